/*
 * Second replay, at 1500 ms, of the saved wirelessContext and wirelessIntent through a new
 * WiredHeadsetReceiver; skipped if either value is null.
 */
package com.mellabex.hippocall

class VideoOfferWiredLaterRunnable(private val videoOffer: VideoOfferRunnable) : Runnable {
    override fun run() {
        if (videoOffer.mAct.wirelessContext != null && videoOffer.mAct.wirelessIntent != null) run {
            videoOffer.mAct.WiredHeadsetReceiver()
                .onReceive(videoOffer.mAct.wirelessContext!!, videoOffer.mAct.wirelessIntent!!)
        }
    }
}
