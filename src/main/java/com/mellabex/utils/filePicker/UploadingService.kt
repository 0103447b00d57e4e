/*
 * Uploads a queue of files one at a time. The queue is a JSON list stored under
 * "pref_upload_data". Each upload sends the head entry as multipart with the user's access token,
 * publishes a chat message with the returned URLs to the entry's channel, rewrites the list
 * without that muid, and then calls uploadNext again. An empty queue ends the chain with stopSelf.
 * A failed request also stops the service, and the failed entry stays at the head for the next
 * start.
 */
package com.mellabex.utils.filePicker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hippoagent.helper.ConnectionManager
import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.activities.FuguChatActivity
import com.mellabex.model.FileuploadModel
import com.mellabex.model.FuguUploadImageResponse
import com.mellabex.retrofit.APIError
import com.mellabex.retrofit.MultipartParams
import com.mellabex.retrofit.ResponseResolver
import com.mellabex.retrofit.RestClient
import com.mellabex.utils.Prefs
import com.mellabex.utils.filelogger.Logger
import java.io.File

/**
 * Uploads the files queued under "pref_upload_data" (BaseActivity.checkAutoUpload starts it), one
 * after another, and sends each as a message into its channel; a failed upload stays queued.
 */
class UploadingService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // From Android O a notification channel must exist before the foreground notification can
        // show. Creating a channel with the same id again only updates it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(CHANNEL, "Uploads", NotificationManager.IMPORTANCE_LOW))
            startForeground(1, NotificationCompat.Builder(this, CHANNEL).setSmallIcon(R.mipmap.hippo_notif)
                .setContentTitle(getString(R.string.uploading)).build())
        }
        uploadNext()
        // If the process is killed, the system does not restart the service. Queued entries stay
        // in prefs until something starts it again.
        return START_NOT_STICKY
    }

    private fun uploadNext() {
        // The queue is read again from prefs on every step, so entries added while an upload runs
        // are picked up. The elvis return ends the chain when the list is empty or the stored
        // string is empty.
        val file = queue(this).firstOrNull() ?: return stopSelf()
        val params = MultipartParams.Builder()
            .add("access_token", MyApplication.getInstance().userData.accessToken)
            .addFile("file", File(file.filePath))
            .build()
        Logger.apiRequest("/api/conversation/uploadFile", file.fileName)
        RestClient.getApiInterface().uploadFile(params.map).enqueue(object : ResponseResolver<FuguUploadImageResponse>() {
            override fun success(response: FuguUploadImageResponse) {
                Logger.apiResponse("/api/conversation/uploadFile", "")
                // The message is built from the entry's muid and message type. An IMAGE puts the
                // returned URL under image_url, and every other type puts it under url.
                val message = FuguChatActivity.outgoing(file.muid, "", file.messageType)
                    .put(if (file.messageType == FuguChatActivity.IMAGE) "image_url" else "url", response.data.url)
                    .put("thumbnail_url", response.data.thumbnailUrl)
                    .put("file_name", file.fileName)
                    .put("document_type", file.documentType)
                ConnectionManager.publish("/" + file.channelId, message)
                // The queue is read again here instead of reusing the list from the start, so
                // entries queued during the upload survive. The filter drops every entry with this
                // muid, and an emptied queue is saved as "[]".
                Prefs.with(this@UploadingService).save("pref_upload_data", Gson().toJson(queue(this@UploadingService).filter { it.muid != file.muid }))
                // This call runs from the success callback, so the next upload starts only after
                // this one finishes and uploads never overlap.
                uploadNext()
            }

            override fun failure(error: APIError) {
                Logger.apiFailed("/api/conversation/uploadFile", error.message)
                // Nothing is removed, so the next start of the service retries this same file
                // first.
                stopSelf()
            }
        })
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val CHANNEL = "uploads"
        /**
         * Gson cannot see a generic list's element type at runtime, so a TypeToken captures
         * ArrayList<FileuploadModel>.
         */
        private val type = object : TypeToken<ArrayList<FileuploadModel>>() {}.type

        /** The files waiting to be uploaded ("pref_upload_data"). */
        fun queue(context: Context): ArrayList<FileuploadModel> =
            Gson().fromJson(Prefs.with(context).getString("pref_upload_data", ""), type) ?: ArrayList()
    }
}
