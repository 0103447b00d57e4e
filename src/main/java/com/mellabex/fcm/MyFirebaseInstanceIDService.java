/*
 * Gets the Firebase instance ID token, stores it in the Paper book under device_token, and reports
 * it through a static FCMTokenInterface callback. setCallback answers at once when a token already
 * exists. Otherwise it keeps the callback and arms a 20-second timeout that reports onFailure.
 * When onTokenRefresh later delivers a token, it calls the stored callback, clears it and cancels
 * the timeout.
 */
package com.mellabex.fcm;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.mellabex.database.CommonData;
import com.mellabex.utils.Log;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import io.paperdb.Paper;

public class MyFirebaseInstanceIDService extends com.google.firebase.iid.FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getName();
    private static FCMTokenInterface fcmTokenCallback;
    /**
     * Created when the class loads, using the Looper of the thread that loads it.
     */
    private static Handler handlerOs = new Handler();
    private static final int FCM_CALL_TIMEOUT = 20 * 1000;

    public static void setCallback(FCMTokenInterface fcmTokenCallback, Context context) {

        Log.e(TAG, "in set callback");

        // Firebase must be initialised before FirebaseInstanceId.getInstance can be called.
        FirebaseApp.initializeApp(context);

        // Can be null or empty before the first token has been issued, which leads to the waiting
        // path below.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        if (!TextUtils.isEmpty(refreshedToken))
            Paper.book(CommonData.name).write("device_token", refreshedToken);

        Log.e(TAG, "in set callback token = " + refreshedToken);

        if (refreshedToken != null && !refreshedToken.isEmpty()) {
            // The immediate path never stores the callback, so a later refresh will not call it
            // again.
            fcmTokenCallback.onTokenReceived(refreshedToken);
            return;
        }
        // Stored only when no token exists yet, because only the refresh path and the timeout need
        // it.
        MyFirebaseInstanceIDService.fcmTokenCallback = fcmTokenCallback;

        startHandler();
    }

    private static void startHandler() {
        handlerOs.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback is not cleared here, so after a failure a later refresh can still
                // report a token.
                if (fcmTokenCallback != null)
                    fcmTokenCallback.onFailure();
            }
        }, FCM_CALL_TIMEOUT);
    }

    private static void clearHandler() {
        // Removes every Runnable posted on this shared handler, which here is only the timeout.
        if (handlerOs != null)
            handlerOs.removeCallbacksAndMessages(null);
    }

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Written before the null check, so every refresh overwrites the stored token.
        storeRegIdInPref(refreshedToken);
        if (refreshedToken != null && fcmTokenCallback != null) {
            fcmTokenCallback.onTokenReceived(refreshedToken);
            fcmTokenCallback = null;
            clearHandler();
        }
    }

    private void storeRegIdInPref(String refreshedToken) {
        Paper.book(CommonData.name).write("device_token", refreshedToken);
    }

}
