package com.mellabex.datastructure;

public enum ConversationMode {
    DEFAULT(0),
    MY_CHATS(1),
    UNASSIGNED(2),
    /**
     * Values are not sequential: ALL is 10 and TAGGED is 4, so getOrdinal(), not ordinal(), gives
     * the number.
     */
    ALL(10),
    TAGGED(4),
    P2P(11),
    O2O(12),
    SUPPORT_CHAT(13);

    private int ordinal;

    //Constructor used to relate enum to user defined value
    ConversationMode(int i) {
        ordinal = i;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
