/*
 * getOrdinal gives 1 or 2, while the built-in ordinal() gives 0 or 1.
 */
package com.mellabex.datastructure;

/**
 * Status of a conversation.
 */
public enum MessageMode {
    OPEN_CHAT(1),
    CLOSED_CHAT(2);

    private int ordinal;

    MessageMode(int i) {
        ordinal = i;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
