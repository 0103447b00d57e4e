/*
 * Event that carries nothing but an int type code.
 */
package com.mellabex.eventbus;

public class ConnectionMessage {
    public int type;

    public ConnectionMessage(int type) {
        this.type = type;
    }
}
