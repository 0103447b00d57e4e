/*
 * getOrdinal returns 1 or 3, so the codes are not the constant positions 0 and 1.
 */
package com.mellabex.datastructure;

/**
 * notification_type of a realtime message.
 */
public enum NotificationType {
    MESSAGE(1),
    ASSIGNMENT(3);

    private int ordinal;

    NotificationType(int i) {
        ordinal = i;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
