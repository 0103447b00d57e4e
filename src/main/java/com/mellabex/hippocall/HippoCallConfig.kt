package com.mellabex.hippocall

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.mellabex.MyApplication
import com.mellabex.datastructure.FuguAppConstant
import com.mellabex.eventbus.BusProvider
import com.mellabex.helper.FayeMessage
import org.json.JSONObject

/**
 * Entry of call and conference signalling, by push or on a channel: kept by message id; a call
 * from someone else opens the call screen, and its later signals go to that screen.
 */
class HippoCallConfig private constructor() {
    /**
     * Keyed by muid; each new signal of a call replaces its entry.
     */
    private val callData = HashMap<String, JSONObject>()

    /** A call push, as the same signal on the call's channel would be. */
    fun onNotificationReceived(context: Context, data: JSONObject) = signal(context, data, "/" + data.optLong("channel_id"))

    fun onConfNotificationReceived(context: Context, data: JSONObject) {
        callData[data.optString("muid")] = data
    }

    /** The auth of a call, as its signalling gave it. */
    fun getAuthObj(muid: String): String = callData[muid]?.optString("auth0") ?: ""

    fun saveData(muid: String, message: String) {
        callData[muid] = JSONObject(message)
    }

    /** Signalling of the older call flow (START_CALL, VIDEO_OFFER) on a channel. */
    fun oldSDKCall(message: String?, channel: String?) {
        val data = JSONObject(message ?: return)
        // Signals with this user's own id are ignored.
        if (data.optInt("user_id") == MyApplication.getInstance().userData.userId) return
        signal(MyApplication.getInstance(), data, channel)
    }

    /** A known call's signal goes to its screen on the bus; only a call's start opens a screen. */
    private fun signal(context: Context, data: JSONObject, channel: String?) {
        val muid = data.optString("muid")
        // Once a muid is known, every later signal of that call goes to the open screen, whatever
        // its type.
        if (callData.containsKey(muid)) {
            callData[muid] = data
            BusProvider.getInstance().post(FayeMessage(FuguAppConstant.FayeBusEvent.MESSAGE_RECEIVED.toString(), channel, data.toString()))
        } else if (data.optString(WebRTCCallConstants.VIDEO_CALL_TYPE) in listOf(WebRTCCallConstants.VideoCallType.START_CALL.toString(),
                WebRTCCallConstants.VideoCallType.VIDEO_OFFER.toString())) {
            // Stored before the screen opens, so the call's next signals are treated as known.
            callData[muid] = data
            openCall(context, data)
        }
    }

    private fun openCall(context: Context, data: JSONObject) {
        val me = MyApplication.getInstance().userData
        val turn = AppContants().turnCredentials
        val call = VideoCallModel(data.optLong("channel_id"), data.optString("user_thumbnail_image"), data.optString("full_name"),
            me.userId, data.optLong("user_id"), me.fullName, turn.turnApiKey, turn.username, turn.credentials, ArrayList(), ArrayList(),
            WebRTCCallConstants.AcitivityLaunchState.OTHER.toString(), data.optString("muid"), data.optString("call_type", "AUDIO").uppercase(),
            "", "", "", me.fullName, me.userImage)
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may be the application rather than
        // an activity.
        context.startActivity(Intent(context, FuguCallActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("videoCallModel", Gson().toJson(call)).putExtra("video_offer", data.toString()))
    }

    companion object {
        /**
         * One instance for the process, so push and channel entries share the same kept calls.
         */
        private val instance = HippoCallConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
