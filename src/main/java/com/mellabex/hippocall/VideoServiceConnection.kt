/*
 * Bind callbacks for VideoCallService. Connection work is posted to the UI thread through
 * VideoServiceConnectedRunnable, while disconnection clears mBounded and the service reference
 * directly.
 */
package com.mellabex.hippocall

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class VideoServiceConnection(val mAct: FuguCallActivity) : ServiceConnection {
    override fun onServiceDisconnected(componentName: ComponentName) {
        mAct.mBounded = false
        mAct.videoCallService = null
    }

    override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
        mAct.runOnUiThread(VideoServiceConnectedRunnable(this, iBinder))
    }
}
