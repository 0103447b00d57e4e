package com.mellabex.confcall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.mellabex.fcm.NotificationUtils

/**
 * A call hung up elsewhere: its incoming-call notification goes and the call ends.
 */
class HungUpBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NotificationUtils.clearNotifications(context, PushReceiver.CALL_NOTIFICATION_ID)
        // Stopping the service runs its onDestroy, which marks the conference as not connected.
        context.stopService(Intent(context, OngoingCallService::class.java))
        OngoingCallService.NotificationServiceState.muid = ""
    }
}
