/*
 * Gathers device details to send as JSON: the OS name, model, manufacturer and OS release are read
 * from Build when an instance is created, and the app version comes from the constructor.
 */
package com.mellabex.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class FuguDeviceDetails {

    @SerializedName("operating_system")
    private String operating_system = "Android";

    @SerializedName("model")
    private String model = Build.MODEL;

    @SerializedName("manufacturer")
    private String manufacturer = Build.MANUFACTURER;

    @SerializedName("app_version")
    private int app_version = 0;

    @SerializedName("os_version")
    private String os_version = Build.VERSION.RELEASE;

    private Context context;

    public FuguDeviceDetails(int app_version) {
        this.app_version = app_version;
    }

    /**
     * Returns a fresh instance carrying the same app version, whose Build-based fields are read
     * again when it is created.
     */
    public FuguDeviceDetails getDeviceDetails() throws PackageManager.NameNotFoundException {
        return new FuguDeviceDetails(app_version);
    }
}
