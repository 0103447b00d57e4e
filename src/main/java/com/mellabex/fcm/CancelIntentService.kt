package com.mellabex.fcm

import android.app.IntentService
import android.content.Intent
import com.mellabex.database.CommonData

/**
 * CANCEL (or swipe) of a channel's notification: forgets the channel's kept notifications.
 */
class CancelIntentService : IntentService("CancelIntentService") {
    override fun onHandleIntent(intent: Intent?) {
        val channelId = intent?.getIntExtra("channel_id", -1) ?: -1
        // A missing extra reads as -1, so nothing is cleared without a channel id.
        if (channelId < 0) return
        NotificationUtils.clearNotifications(this, channelId)
        NotificationDatabase.removeNotifications(channelId)
        CommonData.removeNotificationChannel(channelId)
    }
}
