/*
 * Bridge object for WebView scripts: returnResultToJava forwards a script's result and callback id
 * to the result handler.
 */
package com.mellabex.encription.jsevaluator;

import android.webkit.JavascriptInterface;

import com.mellabex.encription.jsevaluator.interfaces.CallJavaResultInterface;

public class JavaScriptInterface {
    private final CallJavaResultInterface mCallJavaResultInterface;

    public JavaScriptInterface(CallJavaResultInterface callJavaResultInterface) {
        this.mCallJavaResultInterface = callJavaResultInterface;
    }

    /**
     * The annotation exposes this method to JavaScript; WebView invokes it on a background thread.
     */
    @JavascriptInterface
    public void returnResultToJava(String result, int callbackId) {
        mCallJavaResultInterface.jsCallFinished(result, callbackId);
    }
}
