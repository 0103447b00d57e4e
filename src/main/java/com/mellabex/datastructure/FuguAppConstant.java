package com.mellabex.datastructure;

import java.util.HashMap;
import java.util.Map;

/**
 * Constants shared by the screens, the push handling and the uploads.
 */
public interface FuguAppConstant {
    /** Local folder of each kind of file. */
    Map<String, String> FOLDER_TYPE = new HashMap<String, String>() {{
        // Keys equal the DocumentType type strings, so DocumentType.VIDEO.type looks up "Hippo
        // Video".
        put("image", "Hippo Images");
        put("file", "Hippo Documents");
        put("audio", "Hippo Audio");
        put("video", "Hippo Video");
    }};

    /** Placeholder art of each file extension, shown where no preview can be made. */
    Map<String, Integer> IMAGE_MAP = new HashMap<String, Integer>() {{
        // Keys are lower-case extensions without the dot. An unlisted extension such as "png" gets
        // null. Both maps are shared mutable interface fields.
        put("pdf", com.mellabex.R.drawable.doc);
        put("doc", com.mellabex.R.drawable.doc);
        put("docx", com.mellabex.R.drawable.doc);
        put("txt", com.mellabex.R.drawable.doc);
    }};

    enum DocumentType {
        IMAGE("image"),
        FILE("file"),
        AUDIO("audio"),
        VIDEO("video");

        public final String type;

        DocumentType(String type) {
            this.type = type;
        }
    }

    enum CallType {
        AUDIO,
        VIDEO
    }

    enum FayeBusEvent {
        MESSAGE_RECEIVED
    }

    enum JitsiCallType {
        START_CONFERENCE,
        OFFER_CONFERENCE,
        REJECT_CONFERENCE,
        HUNGUP_CONFERENCE,
        ANSWER_CONFERENCE,
        READY_TO_CONNECT_CONFERENCE,
        READY_TO_CONNECT_CONFERENCE_IOS,
        USER_BUSY_CONFERENCE
    }
}
