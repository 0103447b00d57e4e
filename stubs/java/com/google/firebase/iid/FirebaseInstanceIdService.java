/* Stand-in for Firebase Cloud Messaging (not served): the host delivers pushes to the service, and the device token is one made for this install and kept. */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
