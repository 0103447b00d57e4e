/* Stand-in for the WebRTC library (org.webrtc is not served; a call needs a device and a peer): the connection to the other side; no media flows. */
package org.webrtc;

public class PeerConnection {
    private boolean open = true;

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
    }
}
