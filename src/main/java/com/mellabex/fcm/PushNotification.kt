/*
 * Holds the fields of one push notification as a mutable data class.
 */
package com.mellabex.fcm

data class PushNotification(
    var channelId: Int,
    var message: String,
    var dateTime: String,
    var title: String,
    var userID: Int,
    var disableReply: Int,
    var label: String
)
