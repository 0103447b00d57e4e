package com.mellabex.hippocall

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import com.mellabex.R
import kotlin.jvm.internal.Ref

class HangupVideoCallAudioRunnable(
    private val mAct: HangupVideoCallRunnable,
    private val am: Ref.ObjectRef<AudioManager?>,
) : Runnable {
    override fun run() {
        // The AudioManager is fetched when the tone plays, 300 ms after teardown, not when it is
        // scheduled.
        am.element = mAct.mAct.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        am.element?.setMode(AudioManager.MODE_IN_COMMUNICATION)
        am.element?.stopBluetoothSco()
        // Video calls play the tone on the speaker; audio calls keep the earpiece.
        am.element?.setSpeakerphoneOn("VIDEO".equals(mAct.mAct.videoCallModel?.callType, true))

        val playbackAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()

        // Video calls use default playback attributes; audio calls switch to in-call mode and pass
        // voice-communication attributes with an explicit audio session id of 1.
        if ("VIDEO".equals(mAct.mAct.videoCallModel?.callType, true)) {
            mAct.mAct.mediaPlayer = MediaPlayer.create(mAct.mAct, R.raw.disconnet_call)
        } else {
            am.element?.setMode(AudioManager.MODE_IN_CALL)
            mAct. mAct.mediaPlayer = MediaPlayer.create(
                mAct.mAct,
                R.raw.disconnet_call,
                playbackAttributes,
                1
            )
        }

        // The tone plays once; looping would keep it running after the call ends.
        mAct.mAct.mediaPlayer?.isLooping = false
        mAct.mAct.mediaPlayer?.start()

    }
}
