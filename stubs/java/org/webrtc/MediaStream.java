/* Stand-in for the WebRTC library (org.webrtc is not served; a call needs a device and a peer): the tracks that a peer sends. */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<VideoTrack> videoTracks = new ArrayList<>();
}
