package com.mellabex.confcall

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import org.json.JSONObject

/**
 * Runs while a conference call is on; NotificationServiceState is the call's state. The
 * conference's media is the conference host's, which the invite link opens.
 */
class OngoingCallService : Service() {
    /**
     * Plain process-wide fields. Nothing here is saved, and all of it is lost with the process.
     */
    object NotificationServiceState {
        @JvmField
        var muid: String? = ""
        @JvmField
        var inviteLink: String? = ""
        @JvmField
        var authObj: String? = ""
        @JvmField
        var connected = false

        @JvmStatic
        fun isConferenceConnected() = connected
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /** The conference that was joined ("call", its signal) is the one on. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without a "call" extra nothing changes.
        val call = JSONObject(intent?.getStringExtra("call") ?: return START_NOT_STICKY)
        // optString gives "" for a missing key.
        NotificationServiceState.muid = call.optString("muid")
        NotificationServiceState.inviteLink = call.optString("invite_link")
        NotificationServiceState.connected = true
        // NOT_STICKY means the system won't restart the service with a null intent after killing
        // the process.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // The conference counts as disconnected whenever the service stops, including a stop from
        // HungUpBroadcast.
        NotificationServiceState.connected = false
        super.onDestroy()
    }

    companion object {
        /** Joins a conference: this service runs for it, and its invite link goes to the conference host. */
        @JvmStatic
        fun join(context: Context, call: String) {
            context.startService(Intent(context, OngoingCallService::class.java).putExtra("call", call))
            // The invite link goes to whichever app handles ACTION_VIEW for it.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(JSONObject(call).optString("invite_link"))))
        }
    }
}
