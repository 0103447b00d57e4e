/*
 * Callback for a finished JavaScript call, receiving a String and an Integer.
 */
package com.mellabex.encription.jsevaluator.interfaces;

public interface CallJavaResultInterface {

    void jsCallFinished(String functionName, Integer methodName);
}
