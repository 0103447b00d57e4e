/*
 * Posts CallRejectedDelayedRunnable 3000 ms later on a Handler bound to the current thread's
 * looper.
 */
package com.mellabex.hippocall

import android.os.Handler

class CallRejectedRunnable(val mAct: FuguCallActivity) : Runnable {
    override fun run() {
        Handler().postDelayed(CallRejectedDelayedRunnable(this),3000)
    }
}
