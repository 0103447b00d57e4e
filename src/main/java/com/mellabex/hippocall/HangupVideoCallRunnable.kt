/*
 * Tears down a call held by the activity. It stops the player, detaches the local preview for
 * VIDEO calls, closes the peer connection, then stops and disposes the capturer. The disconnect
 * tone is scheduled last, guarded by isAlreadyHungUp.
 */
package com.mellabex.hippocall

import android.media.MediaPlayer
import android.os.Handler

class HangupVideoCallRunnable(val mAct: FuguCallActivity) : Runnable {
    override fun run() {
        if (mAct.mediaPlayer != null) {


            mAct.mediaPlayer?.stop()
        } else {
            mAct.mediaPlayer = MediaPlayer()
            mAct.mediaPlayer?.stop()
        }

        if ("VIDEO".equals(mAct.videoCallModel?.callType, true)) {
            mAct.localVideoTrack?.removeSink(mAct.localSurfaceView)
        }

        mAct.videoCallService?.closePeerConnection()

        try {
            mAct.videoCapturer?.stopCapture()
            mAct.videoCapturer?.dispose()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        // The flag is set before posting, so a second run still tears down again but never
        // schedules a second tone.
        if (!mAct.isAlreadyHungUp) {


            mAct.isAlreadyHungUp = true

            // Play the disconnect tone shortly after the call has been torn down
            Handler().postDelayed(HangupVideoCallAudioRunnable(this), 300)

        }

    }
}
