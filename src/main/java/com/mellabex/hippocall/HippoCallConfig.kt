package com.mellabex.hippocall

import android.content.Context
import org.json.JSONObject

/**
 * Entry of call and conference signalling that arrives by push.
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

    companion object {
        private val instance = HippoCallConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
