/* Stand-in for Google Analytics (play-services-analytics-impl is not served): an analytics service, so hits are only kept in memory. */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    /**
     * Sends nothing; hits stay in each Tracker.
     */
    public void dispatchLocalHits() {
    }
}
