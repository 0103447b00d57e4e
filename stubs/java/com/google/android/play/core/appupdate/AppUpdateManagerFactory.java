/* Stand-in for Google Play Core in-app updates (not served): no store here, so no update is available unless a test says so. */
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
