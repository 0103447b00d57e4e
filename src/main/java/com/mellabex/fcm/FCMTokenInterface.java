/*
 * Callback that receives either a Firebase messaging token or a failure signal.
 */
package com.mellabex.fcm;

public interface FCMTokenInterface {

    void onTokenReceived(String token);

    void onFailure();
}
