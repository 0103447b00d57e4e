package com.sydedex.record

/**
 * What a voice recording ends with: the recorded file, or an error.
 */
interface RecordingListener {
    /**
     * Called with the recorded file's path and size.
     */
    fun onRecordedFile(path: String, size: Long)

    /**
     * Called instead of onRecordedFile when recording fails.
     */
    fun onRecordFileError()
}
