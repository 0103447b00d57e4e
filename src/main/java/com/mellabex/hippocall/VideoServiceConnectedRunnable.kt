/*
 * Finishes binding to VideoCallService on the UI thread, posted by VideoServiceConnection. It
 * marks the activity bound, stores the service and gives it the activity as context. Without a
 * videoCallModel extra, it restores connection, signal and model from the service; for VIDEO calls
 * it also restores the remote stream shown on remoteSurfaceview. With the extra, views are set up
 * and data fetched only while hasAlreadyInitializedViews is false.
 */
package com.mellabex.hippocall

import android.os.IBinder
import android.view.View
import com.mellabex.utils.Log

class VideoServiceConnectedRunnable(
    private val serviceConnection: VideoServiceConnection,
    private val iBinder: IBinder,
) : Runnable {
    override fun run() {

        serviceConnection.mAct.mBounded = true
        // The cast requires the binder to be the service's LocalBinder; any other binder throws
        // ClassCastException.
        serviceConnection.mAct.videoCallService = (iBinder as VideoCallService.LocalBinder).serverInstance

        // No call model in the intent: the activity was recreated while the service kept the call alive
        if (!serviceConnection.mAct.intent.hasExtra("videoCallModel")) {
            serviceConnection.mAct.videoCallService?.setActivityContext(serviceConnection.mAct)
            serviceConnection.mAct.setUpWebRTCViewsKilled()
            serviceConnection.mAct.remoteSurfaceview?.setMirror(false)
            serviceConnection.mAct.remoteSurfaceview?.setZOrderMediaOverlay(true)
            // The remote view is initialized with the shared EGL context before the remote track
            // adds it as a sink below.
            serviceConnection.mAct.remoteSurfaceview?.init(serviceConnection.mAct.rootEglBase?.getEglBaseContext(), null)

           serviceConnection.mAct.connection = serviceConnection.mAct.videoCallService?.getConnectionModel()
            serviceConnection.mAct.signal = serviceConnection.mAct.videoCallService?.getSignal()
            serviceConnection.mAct.videoCallModel = serviceConnection.mAct.videoCallService?.getVideoModel()
            if ("VIDEO".equals(serviceConnection.mAct.videoCallModel?.callType, ignoreCase = true)) {
                serviceConnection.mAct.remoteVideoStream = serviceConnection.mAct.videoCallService?.getRemoteVideoStream()
                // Takes the first video track; an empty track list throws
                // IndexOutOfBoundsException.
                serviceConnection.mAct.remoteVideoTrack = serviceConnection.mAct.remoteVideoStream?.videoTracks?.get(0)
                serviceConnection.mAct.remoteSurfaceview?.setVisibility(View.VISIBLE)
                serviceConnection.mAct.remoteVideoTrack?.addSink(serviceConnection.mAct.remoteSurfaceview)
            }
            Log.e("TAG", "TEST 1 " + serviceConnection.mAct.intent.hasExtra("video_offer"))
        } else {
            serviceConnection.mAct.videoCallService?.setActivityContext(serviceConnection.mAct)
            if (!serviceConnection.mAct.hasAlreadyInitializedViews) {
                serviceConnection.mAct.setUpWebRTCViews()
                serviceConnection.mAct.fetchCommonData()
                Log.e("TAG", "TEST 2 " + serviceConnection.mAct.intent.hasExtra("video_offer"))
            }
        }


    }
}
