/*
 * A single FileManager copies a picked file, from a content Uri through the ContentResolver or
 * else from the given path, into the folder from Util.getOrCreateDirectoryPath on a new thread;
 * each call ends in exactly one listener callback, posted to the activity's UI thread.
 */
package com.mellabex.utils.filePicker

import android.app.Activity
import android.net.Uri
import com.mellabex.MyApplication
import com.mellabex.model.FileuploadModel
import java.io.File
import java.io.FileInputStream

/**
 * Copies a picked file into the app's folder of its kind before it is uploaded.
 */
class FileManager private constructor() {
    interface FileCopyListener {
        fun onCopingFile(flag: Boolean, fileuploadModel: FileuploadModel)
        fun largeFileSize()
        fun onError()
    }

    fun copyFile(activity: Activity, path: String, folder: String?, model: FileuploadModel, uri: Uri?, listener: FileCopyListener) {
        Thread {
            try {
                val input = if (uri != null && uri.scheme == "content") activity.contentResolver.openInputStream(uri)!!
                            else FileInputStream(File(path))
                val maxSize = MyApplication.getInstance().userData?.maxFileSize ?: Long.MAX_VALUE
                val target = File(Util.getOrCreateDirectoryPath(folder), model.fileName)
                // The whole file is copied before its byte count is compared with the user's
                // maxFileSize; an oversize copy is deleted and reported through largeFileSize. No
                // limit applies when user data is missing.
                val size = input.use { stream -> target.outputStream().use { stream.copyTo(it) } }
                if (size > maxSize) {
                    target.delete()
                    activity.runOnUiThread { listener.largeFileSize() }
                    return@Thread
                }
                model.filePath = target.absolutePath
                activity.runOnUiThread { listener.onCopingFile(true, model) }
            } catch (e: Exception) {
                // Any failure, including a null stream from the content resolver, ends in onError.
                e.printStackTrace()
                activity.runOnUiThread { listener.onError() }
            }
        }.start()
    }

    companion object {
        private val instance = FileManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
