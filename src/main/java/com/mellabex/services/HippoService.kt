package com.mellabex.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.mellabex.MyApplication

/**
 * Keeps the session's managers up while the app runs: started by HomeActivity, it tells the
 * application when it starts and ends.
 */
class HippoService : Service() {
    override fun onCreate() {
        super.onCreate()
        MyApplication.getInstance().onServiceStarted()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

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
