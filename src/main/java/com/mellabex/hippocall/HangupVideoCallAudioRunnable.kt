/*
 * Plays the disconnect tone after a hang-up; HangupVideoCallRunnable posts it 300 ms after
 * tear-down. The speaker is turned on only for VIDEO calls. The new player is stored in the
 * activity's mediaPlayer so that later code can stop it.
 */
package com.mellabex.hippocall

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import com.mellabex.R

class HangupVideoCallAudioRunnable(
    private val hangup: HangupVideoCallRunnable,
) : Runnable {
    override fun run() {
        val am = hangup.mAct.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        am.setMode(AudioManager.MODE_IN_COMMUNICATION)
        am.stopBluetoothSco()
        // The match ignores case, so a callType of "video" turns the speaker on, while a null
        // model or callType turns it off.
        am.setSpeakerphoneOn("VIDEO".equals(hangup.mAct.videoCallModel?.callType, true))

        val playbackAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()

        // VIDEO calls get a plain player. Other calls switch the mode to MODE_IN_CALL and build a
        // player with voice-communication speech attributes.
        if ("VIDEO".equals(hangup.mAct.videoCallModel?.callType, true)) {
            hangup.mAct.mediaPlayer = MediaPlayer.create(hangup.mAct, R.raw.disconnet_call)
        } else {
            am.setMode(AudioManager.MODE_IN_CALL)
            hangup.mAct.mediaPlayer = MediaPlayer.create(
                hangup.mAct,
                R.raw.disconnet_call,
                playbackAttributes,
                1
            )
        }

        hangup.mAct.mediaPlayer?.isLooping = false
        hangup.mAct.mediaPlayer?.start()

    }
}
