/*
 * Queues runnables on the looper of the thread that built the wrapper; building it on a thread
 * without a looper throws.
 */
package com.mellabex.encription.jsevaluator;

import android.os.Handler;

import com.mellabex.encription.jsevaluator.interfaces.HandlerWrapperInterface;

public class HandlerWrapper implements HandlerWrapperInterface {
    private final Handler mHandler;

    public HandlerWrapper() {
        mHandler = new Handler();
    }

    @Override
    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
