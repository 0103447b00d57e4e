package com.mellabex.fcm

import android.app.IntentService
import android.content.Intent
import org.json.JSONObject

/**
 * RETRY of a notification whose inline reply failed: sends the kept reply again.
 */
class RetryIntentService : IntentService("RetryIntentService") {
    override fun onHandleIntent(intent: Intent?) {
        try {
            // A missing json extra ends the work without sending. A malformed one lands in the
            // catch below.
            val json = JSONObject(intent?.getStringExtra("json") ?: return)
            SendReplyMessage(this).sendMessage(json, json.optString("push_message"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
