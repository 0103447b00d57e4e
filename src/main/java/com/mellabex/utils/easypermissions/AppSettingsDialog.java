package com.mellabex.utils.easypermissions;

import android.app.Activity;

/**
 * The served "open the app's settings" dialog, for a permission the user denied for good; the
 * builder also takes whether the permission is the manage-storage one (1) or not (0).
 */
public class AppSettingsDialog {
    private final pub.devrel.easypermissions.AppSettingsDialog dialog;

    private AppSettingsDialog(pub.devrel.easypermissions.AppSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final pub.devrel.easypermissions.AppSettingsDialog.Builder builder;

        public Builder(Activity activity) {
            builder = new pub.devrel.easypermissions.AppSettingsDialog.Builder(activity);
        }

        /**
         * Only 1 sets the manage-storage rationale; any other value keeps the library's default.
         */
        public Builder setIsManageStoragePermission(int isManageStorage) {
            if (isManageStorage == 1) {
                builder.setRationale("Allow the app to manage all files in its settings.");
            }
            return this;
        }

        /**
         * Call after the setters.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(builder.build());
        }
    }
}
