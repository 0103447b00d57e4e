/* Stand-in for the WebRTC library (org.webrtc is not served; a call needs a device and a peer): the camera that feeds the local track. */
package org.webrtc;

public interface VideoCapturer {
    void stopCapture() throws InterruptedException;

    void dispose();
}
