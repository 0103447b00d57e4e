/* Stand-in for Google Analytics (play-services-analytics-impl is not served): an analytics service, so hits are only kept in memory. */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable throwable) {
        return throwable.getClass().getSimpleName() + " (@" + threadName + "): " + throwable.getMessage();
    }
}
