/*
 * Receives the outcome of a JavaScript call: a result or an error.
 */
package com.mellabex.encription;

public interface JsCallback {
    void onResult(String value);

    void onError(String errorMessage);
}
