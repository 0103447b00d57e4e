/* Stand-in for Google Play Core in-app updates (not served): no store here, so no update is available unless a test says so. */
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    private final boolean available;

    AppUpdateInfo(boolean available) {
        this.available = available;
    }

    public int updateAvailability() {
        return available ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }

    public int installStatus() {
        // Always UNKNOWN here, whatever the update state.
        return InstallStatus.UNKNOWN;
    }
}
