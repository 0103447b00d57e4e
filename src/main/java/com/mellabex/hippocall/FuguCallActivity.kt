/*
 * Runs the incoming call screen on top of a bound VideoCallService. The service supplies the call
 * model and the peer connection, and the activity signals answer, reject or hang-up on the call's
 * channel while reacting to the same kinds of signals from the other side. Signals arrive as
 * FayeMessage posts on the bus, filtered to the call's channel, and the speaker follows the
 * headset state. Binding, the bus and the headset receiver are set up in onCreate and undone in
 * onDestroy, and stopServiceCloseActivity ends the call.
 */
package com.mellabex.hippocall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.hippoagent.helper.ConnectionManager
import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.database.CommonData
import com.mellabex.datastructure.FuguAppConstant
import com.mellabex.eventbus.BusProvider
import com.mellabex.helper.FayeMessage
import com.squareup.otto.Subscribe
import org.json.JSONObject
import org.webrtc.EglBase
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoCapturer
import org.webrtc.VideoTrack

/**
 * The call screen of an audio or video call from a customer ("videoCallModel", and the signal that
 * started it as "video_offer"): answer, reject or hang up, and the other side's hang-up, rejection
 * or busy line, as signalled on "/<channel_id>".
 */
class FuguCallActivity : AppCompatActivity(), WebRTCFayeCallbacks {
    var mediaPlayer: MediaPlayer? = null
    var videoCallModel: VideoCallModel? = null
    var videoCallService: VideoCallService? = null
    /**
     * Guards unbinding so that the connection is released at most once between
     * stopServiceCloseActivity and onDestroy.
     */
    var mBounded = false
    var connection: PeerConnection? = null
    var signal: JSONObject? = null
    var rootEglBase: EglBase? = null
    var localSurfaceView: SurfaceViewRenderer? = null
    var remoteSurfaceview: SurfaceViewRenderer? = null
    var localVideoTrack: VideoTrack? = null
    var remoteVideoStream: MediaStream? = null
    var remoteVideoTrack: VideoTrack? = null
    var videoCapturer: VideoCapturer? = null
    var tvCallTimer: TextView? = null
    var isAlreadyHungUp = false
    var hasAlreadyInitializedViews = false
    var wirelessContext: Context? = null
    var wirelessIntent: Intent? = null
    /**
     * Set by answer; it decides whether hangUp sends a hang-up or a rejection.
     */
    private var answered = false
    private val serviceConnection = VideoServiceConnection(this)
    private val headset = WiredHeadsetReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fugu_call)
        tvCallTimer = findViewById(R.id.tvCallTimer)
        localSurfaceView = findViewById(R.id.localSurfaceView)
        remoteSurfaceview = findViewById(R.id.remoteSurfaceView)
        findViewById<View>(R.id.btnAnswer).setOnClickListener { answer() }
        findViewById<View>(R.id.btnHangup).setOnClickListener { hangUp() }
        intent.getStringExtra("video_offer")?.let { signal = JSONObject(it) }
        // ACTION_HEADSET_PLUG is a sticky broadcast, so the receiver also runs at once with the
        // current headset state.
        registerReceiver(headset, IntentFilter(Intent.ACTION_HEADSET_PLUG))
        BusProvider.getInstance().register(this)
        // The activity's extras are passed on to the service, and BIND_AUTO_CREATE creates the
        // service if it is not already running.
        bindService(Intent(this, VideoCallService::class.java).putExtras(intent), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /** The surfaces of a video call, once the service holds the call. */
    fun setUpWebRTCViews() {
        rootEglBase = EglBase.create()
        // The call type comes from the service's model, or else from the one in the intent, and is
        // matched without regard to case; an audio call leaves both surfaces uninitialized.
        if ("VIDEO".equals(videoCallModel?.callType ?: intentModel()?.callType, true)) {
            localSurfaceView?.init(rootEglBase?.eglBaseContext, null)
            remoteSurfaceview?.init(rootEglBase?.eglBaseContext, null)
            localSurfaceView?.visibility = View.VISIBLE
        }
        hasAlreadyInitializedViews = true
    }

    /** The screen brought back while the service still holds the call. */
    fun setUpWebRTCViewsKilled() {
        rootEglBase = EglBase.create()
        hasAlreadyInitializedViews = true
    }

    /** Who calls, and how, from the service's call; the call's channel carries its signals. */
    fun fetchCommonData() {
        // The service's model wins over the intent's; when neither exists, the screen text and the
        // channel subscription are left unset.
        videoCallModel = videoCallService?.getVideoModel() ?: intentModel()
        connection = videoCallService?.getConnectionModel()
        val model = videoCallModel ?: return
        findViewById<TextView>(R.id.tvCallerName).text = model.channelName
        tvCallTimer?.text = getString(R.string.incoming_call, model.callType.lowercase())
        // This is the channel that publish sends on and that onCallSignal filters by.
        ConnectionManager.subScribeChannel("/" + model.channelId)
    }

    /**
     * Reads back the VideoCallModel JSON that HippoCallConfig.openCall puts in the intent; returns
     * null when the extra is absent.
     */
    private fun intentModel() = intent.getStringExtra("videoCallModel")?.let { Gson().fromJson(it, VideoCallModel::class.java) }

    private fun answer() {
        answered = true
        // Sends VIDEO_ANSWER to the caller; the answer button is then hidden so the UI cannot send
        // it twice.
        publish(WebRTCCallConstants.VideoCallType.VIDEO_ANSWER.toString())
        findViewById<View>(R.id.btnAnswer).visibility = View.GONE
        tvCallTimer?.setText(R.string.connected)
    }

    /** Before answering this rejects the call, after it hangs up. */
    private fun hangUp() {
        // The signal is published before the teardown runs and before the service is stopped.
        publish((if (answered) WebRTCCallConstants.VideoCallType.CALL_HUNG_UP else WebRTCCallConstants.VideoCallType.CALL_REJECTED).toString())
        HangupVideoCallRunnable(this).run()
        stopServiceCloseActivity(false)
    }

    /** A call signal on the call's channel, as the customer's side reads it. */
    private fun publish(type: String) {
        // Nothing is sent while the call model is unknown.
        val model = videoCallModel ?: return
        val userData = MyApplication.getInstance().userData
        // The invite link goes out as the message's unique id, and this device's id travels in the
        // device payload beside the sender's name and user id.
        ConnectionManager.publish("/" + model.channelId, JSONObject()
            .put("message_type", 18)
            .put(WebRTCCallConstants.VIDEO_CALL_TYPE, type)
            .put(WebRTCCallConstants.MESSAGE_UNIQUE_ID, model.inviteLink)
            .put(WebRTCCallConstants.CALL_TYPE, model.callType)
            .put(WebRTCCallConstants.FULL_NAME, userData.fullName)
            .put("user_id", userData.userId)
            .put("channel_id", model.channelId)
            .put(WebRTCCallConstants.DEVICE_PAYLOAD, JSONObject().put("device_id", CommonData.getUniqueIMEIId(this))))
    }

    @Subscribe
    fun onCallSignal(event: FayeMessage) {
        val model = videoCallModel ?: return
        // Only received messages on this call's channel are handled, which is the channel
        // HippoCallConfig posts on for a known call.
        if (event.type != FuguAppConstant.FayeBusEvent.MESSAGE_RECEIVED.toString() || event.channelId != "/" + model.channelId) return
        val data = JSONObject(event.message ?: return)
        // Our own published signals come back on the channel carrying our user_id, so they are
        // skipped here.
        if (data.optInt("user_id") == MyApplication.getInstance().userData.userId) return
        // Any other call type falls through and is ignored.
        when (data.optString(WebRTCCallConstants.VIDEO_CALL_TYPE)) {
            WebRTCCallConstants.VideoCallType.CALL_HUNG_UP.toString() -> onCallHungUp(data, false)
            WebRTCCallConstants.VideoCallType.CALL_REJECTED.toString() -> onCallRejected(data)
            WebRTCCallConstants.VideoCallType.USER_BUSY.toString() -> onUserBusyRecieved(data)
            WebRTCCallConstants.VideoCallType.VIDEO_OFFER.toString() -> onVideoOfferRecieved(data)
        }
    }

    override fun onFayeConnected() {
        // Restores the incoming-call text once the connection is up; without a model, the type
        // reads as empty.
        tvCallTimer?.text = getString(R.string.incoming_call, (videoCallModel?.callType ?: "").lowercase())
    }

    override fun onCallHungUp(jsonObject: JSONObject, isFromScreenSharingCall: Boolean) {
        tvCallTimer?.setText(R.string.call_ended)
        HangupVideoCallRunnable(this).run()
        // The call-ended text stays on screen for one second before the service stops and the
        // screen closes.
        Handler().postDelayed({ stopServiceCloseActivity(false) }, 1000)
    }

    override fun onCallRejected(jsonObject: JSONObject) {
        tvCallTimer?.setText(R.string.call_rejected)
        CallRejectedRunnable(this).run()
    }

    override fun onVideoOfferRecieved(videoCallJsonObject: JSONObject) {
        signal = videoCallJsonObject
        VideoOfferRunnable(this).run()
    }

    override fun onVideoOfferScreenSharingRecieved(videoCallJsonObject: JSONObject) = onVideoOfferRecieved(videoCallJsonObject)

    override fun onVideoAnswerRecieved(videoCallJsonObject: JSONObject) {}

    override fun onIceCandidateRecieved(videoCallJsonObject: JSONObject) {}

    override fun onReadyToConnectRecieved(videoCallJsonObject: JSONObject) {}

    override fun onErrorRecieved(error: String) {}

    override fun onUserBusyRecieved(videoCallJsonObject: JSONObject) {
        UserBusyRunnable(this).run()
    }

    /** The call is over: the service goes and the screen closes. */
    fun stopServiceCloseActivity(keepService: Boolean) {
        if (mBounded) {
            unbindService(serviceConnection)
            mBounded = false
        }
        // Passing keepService as true only unbinds and leaves the service running.
        if (!keepService) stopService(Intent(this, VideoCallService::class.java))
        finish()
    }

    override fun onDestroy() {
        BusProvider.getInstance().unregister(this)
        // Everything registered or bound in onCreate is undone here; mBounded is already false if
        // stopServiceCloseActivity has unbound.
        unregisterReceiver(headset)
        if (mBounded) unbindService(serviceConnection)
        mediaPlayer?.release()
        super.onDestroy()
    }

    /** A headset plugged in or out: the sound goes to it, or back to the speaker for video. */
    inner class WiredHeadsetReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            wirelessContext = context
            wirelessIntent = intent
            val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // The state extra is 0 when the headset is unplugged, and the speaker turns on only
            // then and only for a video call; for example, unplugging during an audio call keeps
            // the speaker off.
            audio.isSpeakerphoneOn = intent.getIntExtra("state", 0) == 0 && "VIDEO".equals(videoCallModel?.callType, true)
        }
    }
}
