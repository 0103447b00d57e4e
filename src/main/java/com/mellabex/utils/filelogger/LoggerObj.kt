/*
 * One log entry's time, url and message, stored and written as JSON.
 */
package com.mellabex.utils.filelogger

import java.util.Date

data class LoggerObj(
        var timeStamp: Date,
        var url: String,
        var message: String
)
