/*
 * Shows USER_BUSY in the call timer, plays the busy tone, and schedules the close 3000 ms later.
 */
package com.mellabex.hippocall

import android.media.MediaPlayer
import android.os.Handler
import com.mellabex.R

class UserBusyRunnable(val mAct: FuguCallActivity) : Runnable {
    override fun run() {
        mAct.tvCallTimer?.setText(WebRTCCallConstants.USER_BUSY)


        // The tone plays only if a player already exists; when mediaPlayer is null nothing sounds,
        // but the close is still scheduled.
        if (mAct.mediaPlayer != null) {
            mAct.mediaPlayer?.stop()

            mAct.mediaPlayer = MediaPlayer.create(mAct, R.raw.busy_tone)
            mAct.mediaPlayer?.isLooping = false
            mAct.mediaPlayer?.start()

        }



        Handler().postDelayed(UserBusyDelayedRunnable(this),3000)
    }
}
