/* Stand-in for Google Analytics (play-services-analytics-impl is not served): an analytics service, so hits are only kept in memory. */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Keeps the hit in memory; nothing is sent.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<>(hit);
        if (screenName != null) {
            copy.put("screen", screenName);
        }
        hits.add(copy);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
