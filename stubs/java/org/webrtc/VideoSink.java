/* Stand-in for the WebRTC library (org.webrtc is not served; a call needs a device and a peer): where a track's frames go. */
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
