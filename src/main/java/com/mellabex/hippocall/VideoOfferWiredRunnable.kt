package com.mellabex.hippocall

class VideoOfferWiredRunnable(private val mAct: VideoOfferRunnable) : Runnable {
    override fun run() {
        // The receiver runs only when both a saved context and a saved intent exist.
        if (mAct.mAct.wirelessContext != null && mAct.mAct.wirelessIntent != null) run {
            mAct.mAct.WiredHeadsetReceiver()
                .onReceive(mAct.mAct.wirelessContext!!, mAct.mAct.wirelessIntent!!)
        }
    }
}
