/*
 * First replay, at 500 ms, of the saved headset broadcast through a new WiredHeadsetReceiver;
 * skipped while either saved value is null.
 */
package com.mellabex.hippocall

class VideoOfferWiredRunnable(private val videoOffer: VideoOfferRunnable) : Runnable {
    override fun run() {
        if (videoOffer.mAct.wirelessContext != null && videoOffer.mAct.wirelessIntent != null) run {
            videoOffer.mAct.WiredHeadsetReceiver()
                .onReceive(videoOffer.mAct.wirelessContext!!, videoOffer.mAct.wirelessIntent!!)
        }
    }
}
