/* Stand-in for Google Play Core in-app updates (not served): no store here, so no update is available unless a test says so. */
package com.google.android.play.core.install;

public class InstallState {
    private final int status;

    public InstallState(int status) {
        this.status = status;
    }

    public int installStatus() {
        return status;
    }
}
