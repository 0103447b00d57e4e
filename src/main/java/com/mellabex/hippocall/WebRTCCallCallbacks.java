package com.mellabex.hippocall;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;

/**
 * Interface for asynchronous callbacks from WebRTC connection events.
 *
 */
public interface WebRTCCallCallbacks {

    /**
     * A new candidate is ready, add to the candidate list
     *
     */
    void onIceCandidate(IceCandidate candidate);

    /**
     * Stream of the remote end is connected, we will display the video stream now
     *
     */
    void onAddStream(MediaStream remoteStream);

}
