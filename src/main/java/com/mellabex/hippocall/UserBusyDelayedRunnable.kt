/*
 * Calls stopServiceCloseActivity(false) on the activity; UserBusyRunnable posts it 3000 ms after
 * it runs.
 */
package com.mellabex.hippocall

class UserBusyDelayedRunnable(private val userBusy: UserBusyRunnable) : Runnable {
    override fun run() {
        userBusy.mAct.stopServiceCloseActivity(false)
    }
}
