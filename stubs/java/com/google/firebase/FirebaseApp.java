/* Stand-in for Firebase Cloud Messaging (not served): the host delivers pushes to the service, and the device token is one made for this install and kept. */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static Context appContext;

    public static FirebaseApp initializeApp(Context context) {
        appContext = context.getApplicationContext();
        return new FirebaseApp();
    }

    public static Context getContext() {
        return appContext;
    }
}
