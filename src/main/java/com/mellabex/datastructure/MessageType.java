package com.mellabex.datastructure;

public enum MessageType {
    MY_CHAT(0),
    /**
     * These codes run 0 to 5 in declaration order, but callers should still use getOrdinal().
     */
    ALL_CHAT(1),
    P2P_CHAT(2),
    O2O_CHAT(3),
    USER_CHAT(4),
    SUPPORT_CHAT(5);


    private int ordinal;

    //Constructor used to relate enum to user defined value
    MessageType(int i) {
        ordinal = i;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
