package com.mellabex.hippocall

class UserBusyDelayedRunnable(private val mAct: UserBusyRunnable) : Runnable {
    override fun run() {
        mAct.mAct.stopServiceCloseActivity(false)
    }
}
