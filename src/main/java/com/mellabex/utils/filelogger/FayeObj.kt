/*
 * Mutable record of a timestamped message with its url, channel and optional user id.
 */
package com.mellabex.utils.filelogger

import java.util.Date

data class FayeObj(
        var userId: Int?,
        var timeStamp: Date,
        var url: String,
        var channelId: String,
        var message: String
)
