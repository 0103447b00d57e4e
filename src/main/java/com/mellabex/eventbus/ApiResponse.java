/*
 * Event pairing any object with an int type code; receivers must cast obj themselves.
 */
package com.mellabex.eventbus;

public class ApiResponse {
    public Object obj;
    public int type;

    public ApiResponse(Object obj, int type) {
        this.obj = obj;
        this.type = type;
    }
}
