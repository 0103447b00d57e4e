package com.mellabex.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.mellabex.MyApplication
import com.mellabex.utils.filelogger.FileWriterTask
import com.mellabex.utils.filelogger.Logger
import com.mellabex.utils.filelogger.LoggerObj
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the session's managers up while the app runs: started by HomeActivity, it tells the
 * application when it starts and ends, and sends the diagnostic logs when they are due.
 */
class HippoService : Service() {
    /**
     * Runs once per service instance, so the application hears of a start once, however often the
     * service is started.
     */
    override fun onCreate() {
        super.onCreate()
        MyApplication.getInstance().onServiceStarted()
    }

    /**
     * START_STICKY has the system restart the service after it is killed, possibly with a null
     * intent; the intent is never read.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        uploadLogsWhenDue()
        return START_STICKY
    }

    /** The diagnostic logs go to the server once the business's interval has passed. */
    private fun uploadLogsWhenDue() {
        // No interval (no user data yet) means no upload. Example: 30 minutes needs 1,800,000 ms
        // since the last upload.
        val minutes = MyApplication.getInstance().userData?.userProperties?.deviceLogsIntervalMins ?: return
        val entries: CopyOnWriteArrayList<LoggerObj>? = Logger.getData()
        if (!entries.isNullOrEmpty() && System.currentTimeMillis() - Logger.getLastUploadedTime() >= minutes * 60_000) {
            FileWriterTask(this).execute(entries)
        }
    }

    /**
     * Returning null makes this a started-only service; it can't be bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        MyApplication.getInstance().onServiceDestroy()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, HippoService::class.java)
    }
}
