/*
 * Marker event with no fields; its class alone carries the meaning.
 */
package com.mellabex.eventbus;

public class OnResume {

    public OnResume() {
    }
}
