/* Stand-in for the WebRTC library (org.webrtc is not served; a call needs a device and a peer): the GL context that renderers share; no GL here. */
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    /**
     * Frees no GL context here, unlike WebRTC.
     */
    public void release() {
    }
}
