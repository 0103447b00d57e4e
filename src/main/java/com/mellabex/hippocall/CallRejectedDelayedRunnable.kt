/*
 * Calls the activity's stopServiceCloseActivity with false; CallRejectedRunnable posts it 3000 ms
 * after it runs.
 */
package com.mellabex.hippocall

class CallRejectedDelayedRunnable(private val callRejected: CallRejectedRunnable) : Runnable {
    override fun run() {
        callRejected.mAct.stopServiceCloseActivity(false)
    }
}
