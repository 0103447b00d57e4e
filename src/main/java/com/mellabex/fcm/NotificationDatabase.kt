package com.mellabex.fcm

import com.mellabex.database.CommonData
import io.paperdb.Paper

/**
 * The notifications shown for each channel, kept in the app's Paper book so that a channel's
 * notification grows its message list.
 */
object NotificationDatabase {
    /**
     * One Paper key per channel, e.g. channel 42 is kept under notifications_42.
     */
    private fun key(channelId: Int) = "notifications_$channelId"

    /**
     * A channel with nothing kept reads as a new empty list.
     */
    @JvmStatic
    fun getNotifications(channelId: Int): ArrayList<PushNotification> =
        Paper.book(CommonData.name).read(key(channelId), ArrayList<PushNotification>())!!

    @JvmStatic
    fun setNotification(channelId: Int, notifications: ArrayList<PushNotification>) {
        Paper.book(CommonData.name).write(key(channelId), notifications)
    }

    @JvmStatic
    fun removeNotifications(channelId: Int) {
        Paper.book(CommonData.name).delete(key(channelId))
    }
}
