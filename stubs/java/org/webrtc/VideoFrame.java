/* Stand-in for the WebRTC library (org.webrtc is not served; a call needs a device and a peer): one video frame. */
package org.webrtc;

public class VideoFrame {
}
