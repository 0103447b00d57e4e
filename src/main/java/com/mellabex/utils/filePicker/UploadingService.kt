package com.mellabex.utils.filePicker

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Uploads the files queued under "pref_upload_data" (BaseActivity.checkAutoUpload starts it).
 */
class UploadingService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
