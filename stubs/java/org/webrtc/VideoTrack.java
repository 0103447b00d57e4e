/* Stand-in for the WebRTC library (org.webrtc is not served; a call needs a device and a peer): a video track and the sinks that show it. */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack {
    private final List<VideoSink> sinks = new ArrayList<>();

    /**
     * Never passes frames to sinks, unlike WebRTC.
     */
    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }
}
