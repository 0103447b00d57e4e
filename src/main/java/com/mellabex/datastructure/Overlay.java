package com.mellabex.datastructure;

/**
 * Banner shown over a conversation row, also the chat screen's result code of what happened to it.
 */
public enum Overlay {
    /**
     * Codes 1 to 3 reuse the values of MessageMode and NotificationType.
     */
    DEFAULT(0),
    OPEN_CHAT(1),
    CLOSED_CHAT(2),
    ASSIGNMENT(3);

    private int ordinal;

    Overlay(int i) {
        ordinal = i;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
