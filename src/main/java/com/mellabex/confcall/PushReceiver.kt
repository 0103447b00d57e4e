/*
 * Posts an incoming-call notification titled with the call's channel name, reading "Incoming
 * <type> call" with the type lowercased. Tapping it opens SplashActivity carrying the raw call
 * JSON under "call". The fixed CALL_NOTIFICATION_ID is also the id that HungUpBroadcast clears.
 */
package com.mellabex.confcall

import android.content.Context
import android.content.Intent
import com.mellabex.activities.SplashActivity
import com.mellabex.fcm.NotificationUtils
import com.mellabex.hippocall.VideoCallModel
import org.json.JSONObject

/**
 * The incoming-call notification of a conference.
 */
class PushReceiver {
    fun getInstance() = this

    fun incomingCallNotification(context: Context, data: JSONObject, callData: VideoCallModel) {
        val open = Intent(context, SplashActivity::class.java).putExtra("call", data.toString())
        NotificationUtils(context).showNotificationMessage(callData.channelName, "Incoming " + callData.callType.lowercase() + " call",
            "", open, CALL_NOTIFICATION_ID)
    }

    companion object {
        const val CALL_NOTIFICATION_ID = 1414
    }
}
