package com.mellabex.model

/**
 * A file waiting to be uploaded: its name, size, local path, message id and the channel it goes to.
 */
class FileuploadModel(var fileName: String, var fileSize: String, var filePath: String, var muid: String) {
    /**
     * These are set after construction; until then they are empty and channelId is 0.
     */
    var fileSizeReadable: String = ""
    var documentType: String = ""
    var messageType: Int = 0
    var channelId: Int = 0
}
