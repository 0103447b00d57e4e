/*
 * Sender kinds, where getOrdinal happens to equal ordinal(): SYSTEM 0, AGENT 2.
 */
package com.mellabex.datastructure;

public enum UserType {
    SYSTEM(0),
    CUSTOMER(1),
    AGENT(2);

    private int ordinal;

    UserType(int i) {
        ordinal = i;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
