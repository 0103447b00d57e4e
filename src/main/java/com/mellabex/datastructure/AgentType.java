/*
 * Agent roles with codes; getOrdinal gives ADMIN 1, AGENT 2.
 */
package com.mellabex.datastructure;

public enum AgentType {
    ADMIN(1),
    AGENT(2);

    private int ordinal;

    AgentType(int i) {
        ordinal = i;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
