package com.mellabex.hippocall

import android.content.Context
import org.json.JSONObject

/**
 * Entry of call and conference signalling, by push or on a channel: kept by message id.
 */
class HippoCallConfig private constructor() {
    private val callData = HashMap<String, JSONObject>()

    /** A call push is kept by its message id until the call screen takes it. */
    fun onNotificationReceived(context: Context, data: JSONObject) {
        callData[data.optString("muid")] = data
    }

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
        callData[data.optString("muid")] = data
    }

    companion object {
        private val instance = HippoCallConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
