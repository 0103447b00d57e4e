/* Stand-in for Google Play Core in-app updates (not served): no store here, so no update is available unless a test says so. */
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
