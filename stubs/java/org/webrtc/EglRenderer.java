/* Stand-in for the WebRTC library (org.webrtc is not served; a call needs a device and a peer): a renderer's frame callbacks. */
package org.webrtc;

import android.graphics.Bitmap;

public class EglRenderer {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }
}
