/*
 * Event pairing an int type code with a raw JSONObject, passed on unparsed and by reference.
 */
package com.mellabex.eventbus;

import org.json.JSONObject;

public class ReceivedMessage {
    public int type;
    public JSONObject object;

    public ReceivedMessage(int type, JSONObject object) {
        this.type = type;
        this.object = object;
    }
}
