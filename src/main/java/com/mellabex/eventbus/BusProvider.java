package com.mellabex.eventbus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus. Events posted from other threads are delivered on the main thread.
 */
public class BusProvider {
    /**
     * ThreadEnforcer.ANY lets any thread post; the override below moves delivery to the main
     * thread.
     */
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY) {
        private final Handler mainThread = new Handler(Looper.getMainLooper());

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                // Off the main thread, the event is queued to the main looper, where this same
                // method runs again and delivers it.
                mainThread.post(() -> post(event));
            }
        }
    };

    public static Bus getInstance() {
        return BUS;
    }
}
