/*
 * Holds one call's data for the call screen that binds to it. onBind reads the call model and the
 * offer signal from the intent's string extras, creates a peer connection if none is held, and
 * returns a binder whose serverInstance gives the screen this service and its getters. The
 * connection lasts until closePeerConnection closes and clears it, so the next bind creates a new
 * one.
 */
package com.mellabex.hippocall

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.google.gson.Gson
import org.json.JSONObject
import org.webrtc.MediaStream
import org.webrtc.PeerConnection

/**
 * Keeps a call while it lasts, bound by the call screen: who calls (videoCallModel), the last
 * signal (video_offer) and the connection to the other side.
 */
class VideoCallService : Service() {
    inner class LocalBinder : Binder() {
        val serverInstance: VideoCallService get() = this@VideoCallService
    }

    private var activity: FuguCallActivity? = null
    private var videoModel: VideoCallModel? = null
    private var signal: JSONObject? = null
    private var connection: PeerConnection? = null
    private val remoteStream = MediaStream()

    override fun onBind(intent: Intent): IBinder {
        // If an extra is absent, the value from an earlier bind stays in place.
        intent.getStringExtra("videoCallModel")?.let { videoModel = Gson().fromJson(it, VideoCallModel::class.java) }
        intent.getStringExtra("video_offer")?.let { signal = JSONObject(it) }
        if (connection == null) connection = PeerConnection()
        return LocalBinder()
    }

    fun setActivityContext(activity: FuguCallActivity) {
        this.activity = activity
    }

    fun getConnectionModel() = connection

    fun getSignal() = signal

    fun getVideoModel() = videoModel

    fun getRemoteVideoStream() = remoteStream

    fun closePeerConnection() {
        connection?.close()
        connection = null
    }
}
