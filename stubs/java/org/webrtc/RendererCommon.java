/* Stand-in for the WebRTC library (org.webrtc is not served; a call needs a device and a peer): a renderer's events. */
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();
    }
}
