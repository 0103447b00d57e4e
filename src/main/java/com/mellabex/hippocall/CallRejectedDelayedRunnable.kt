package com.mellabex.hippocall

class CallRejectedDelayedRunnable(private val mAct: CallRejectedRunnable) : Runnable {
    override fun run() {
        // false is passed through unchanged to stopServiceCloseActivity.
        mAct.mAct.stopServiceCloseActivity(false)
    }
}
