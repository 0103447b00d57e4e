/* Stand-in for Google Play Core in-app updates (not served): no store here, so no update is available unless a test says so. */
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {
    /** Only a test's own call makes an update available; the last flow started is kept. */
    public static boolean updateAvailable;
    public static Integer lastFlowType;

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(new AppUpdateInfo(updateAvailable));
    }

    public void registerListener(InstallStateUpdatedListener listener) {
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
        // Starts no screen here; it only records the type.
        lastFlowType = type;
        return info.updateAvailability() == com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE;
    }

    public Task<Void> completeUpdate() {
        return new Task<>(null);
    }
}
