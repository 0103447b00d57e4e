/*
 * Event with a type code and a position; the one-argument constructor leaves position at 0.
 */
package com.mellabex.eventbus;

public class UpdateEvent {
    public int type, position;

    public UpdateEvent(int type) {
        this.type = type;
    }

    public UpdateEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }
}
