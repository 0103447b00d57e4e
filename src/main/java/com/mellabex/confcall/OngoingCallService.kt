package com.mellabex.confcall

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Runs while a conference call is on; NotificationServiceState is the call's state.
 */
class OngoingCallService : Service() {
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

    override fun onDestroy() {
        NotificationServiceState.connected = false
        super.onDestroy()
    }
}
