package com.mellabex.hippocall

import android.os.IBinder
import android.view.View
import com.mellabex.utils.Log

class VideoServiceConnectedRunnable(
    private val mAct: VideoServiceConnection,
    private val iBinder: IBinder,
) : Runnable {
    override fun run() {

        mAct.mAct.mBounded = true
        // The cast holds only while the bound service returns VideoCallService.LocalBinder.
        mAct.mAct.videoCallService = (iBinder as VideoCallService.LocalBinder).serverInstance

        // No call model in the intent: the activity was recreated while the service kept the call alive
        if (!mAct.mAct.intent.hasExtra("videoCallModel")) {
            mAct.mAct.videoCallService?.setActivityContext(mAct.mAct)
            mAct.mAct.setUpWebRTCViewsKilled()
            mAct.mAct.remoteSurfaceview?.setMirror(false)
            mAct.mAct.remoteSurfaceview?.setZOrderMediaOverlay(true)
            // The remote surface must be initialised with the shared EGL context before any track
            // sink is added to it.
            mAct.mAct.remoteSurfaceview?.init(mAct.mAct.rootEglBase?.getEglBaseContext(), null)

           // Connection, signal and call model are restored from the service instead of the
           // intent.
           mAct.mAct.connection = mAct.mAct.videoCallService?.getConnectionModel()
            mAct.mAct.signal = mAct.mAct.videoCallService?.getSignal()
            mAct.mAct.videoCallModel = mAct.mAct.videoCallService?.getVideoModel()
            if ("VIDEO".equals(mAct.mAct.videoCallModel?.callType, ignoreCase = true)) {
                mAct.mAct.remoteVideoStream = mAct.mAct.videoCallService?.getRemoteVideoStream()
                // Only the first remote video track is shown; an empty track list makes get(0)
                // throw.
                mAct.mAct.remoteVideoTrack = mAct.mAct.remoteVideoStream?.videoTracks?.get(0)
                mAct.mAct.remoteSurfaceview?.setVisibility(View.VISIBLE)
                mAct.mAct.remoteVideoTrack?.addSink(mAct.mAct.remoteSurfaceview)
            }
            Log.e("TAG", "TEST 1 " + mAct.mAct.intent.hasExtra("video_offer"))
        } else {
            mAct.mAct.videoCallService?.setActivityContext(mAct.mAct)
            // The flag keeps views and common data from being set up twice when the service
            // reconnects.
            if (!mAct.mAct.hasAlreadyInitializedViews) {
                mAct.mAct.setUpWebRTCViews()
                mAct.mAct.fetchCommonData()
                Log.e("TAG", "TEST 2 " + mAct.mAct.intent.hasExtra("video_offer"))
            }
        }


    }
}
