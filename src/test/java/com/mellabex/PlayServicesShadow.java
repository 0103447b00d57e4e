package com.mellabex;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The test device has Google Play services, as a real one does. */
@Implements(GoogleApiAvailability.class)
public class PlayServicesShadow {
    /**
     * Any context gets SUCCESS, so code that checks for Play services goes on as it would on a
     * device.
     */
    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
