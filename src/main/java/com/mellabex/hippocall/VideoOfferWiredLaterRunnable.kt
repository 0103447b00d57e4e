package com.mellabex.hippocall

class VideoOfferWiredLaterRunnable(private val mAct: VideoOfferRunnable) : Runnable {
    override fun run() {
        // This second replay at 1500 ms repeats the same check as the 500 ms one.
        if (mAct.mAct.wirelessContext != null && mAct.mAct.wirelessIntent != null) run {
            mAct.mAct.WiredHeadsetReceiver()
                .onReceive(mAct.mAct.wirelessContext!!, mAct.mAct.wirelessIntent!!)
        }
    }
}
