/*
 * Groups a FuguUploadImageResponse with an optional user id and a device id.
 */
package com.mellabex.utils.filelogger

import com.mellabex.model.FuguUploadImageResponse

data class LoggerParams(var fuguUploadImageResponse: FuguUploadImageResponse,
                   var user_id: Int?,
                   var device_id: String
)
