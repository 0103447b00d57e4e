/*
 * Calls onFayeConnected at once and replays the stored headset broadcast at 500 and 1500 ms.
 */
package com.mellabex.hippocall

import android.os.Handler

class VideoOfferRunnable(val mAct: FuguCallActivity) : Runnable {
    override fun run() {
        Handler().postDelayed(VideoOfferWiredRunnable(this), 500)
        Handler().postDelayed(VideoOfferWiredLaterRunnable(this), 1500)

        mAct.onFayeConnected()
    }
}
