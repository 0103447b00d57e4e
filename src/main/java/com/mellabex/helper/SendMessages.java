/*
 * Hands out one lazily created SendMessages through double-checked locking in getInstance; its
 * Messages method addMessage has an empty body.
 */
package com.mellabex.helper;

import com.mellabex.callback.Messages;

public class SendMessages implements Messages{
    private static final String TAG = "SendMessages";
    public static SendMessages instance;
    private SendMessages(){};

    public static SendMessages getInstance() {
        if (null == instance) {
            synchronized (SendMessages.class) {
                if (null == instance) {
                    instance = new SendMessages();
                }
            }
        }
        return instance;
    }

    @Override
    public void addMessage() {

    }
}
