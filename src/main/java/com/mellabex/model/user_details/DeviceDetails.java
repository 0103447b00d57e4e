/*
 * Captures device facts for serialization, taking the app version from the caller and reading the
 * OS release, model and manufacturer from android.os.Build when each instance is created.
 */
package com.mellabex.model.user_details;

import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class DeviceDetails
	{
		
		@SerializedName("os")
			private	String operating_system = "Android";
	
		
		@SerializedName("model")
			private String model = Build.MODEL;
		
		@SerializedName("manufacturer")
			private String  manufacturer = Build.MANUFACTURER;
		
	
		@SerializedName("app_version")
			private int app_version = 0;
		
		@SerializedName("os_version")
			private String os_version = Build.VERSION.RELEASE;
		
		
		public DeviceDetails(int app_version)
		{
			this.app_version = app_version;
		}
		
		
		/**
		 * Returns a fresh instance with the same app version, so the Build values are read again
		 * rather than copied from this one.
		 */
		public DeviceDetails getDeviceDetails() throws PackageManager.NameNotFoundException {

			return new DeviceDetails(this.app_version);
		}
		
}
