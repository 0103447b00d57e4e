/*
 * Pairs a callback with a flag for delivering its result on the UI thread; the constructor's value
 * replaces the default true.
 */
package com.mellabex.encription.jsevaluator;

import com.mellabex.encription.JsCallback;

public class JsCallbackData {

    public JsCallbackData(JsCallback cb, Boolean callOnUiThread) {
        this.callback = cb;
        this.callOnUiThread = callOnUiThread;
    }

    public JsCallback callback;

    public Boolean callOnUiThread = true;
}
