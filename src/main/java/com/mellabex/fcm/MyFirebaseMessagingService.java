/*
 * Receives Firebase data pushes, extracts the message JSON object and routes it by
 * notification_type. Video call types go to HippoCallConfig when the stored user data has video
 * calls enabled. Type 19 triggers sign-up auto verification or a verify notification, 21 clears a
 * channel notification, and 23 reports a missed call. Any other type shows a chat notification
 * through PushHandler unless that channel matches FuguChatActivity.pushChannelId. Most branches
 * then call ConnectionManager.onInitialized when the app is running. User data is read lazily from
 * the Paper book and cached per service instance.
 */
package com.mellabex.fcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mellabex.activities.FuguChatActivity;
import com.mellabex.activities.SignupOnBoard;
import com.mellabex.database.CommonData;
import com.mellabex.helper.ConnectionUtils;
import com.mellabex.hippocall.HippoCallConfig;
import com.mellabex.model.LoginResponse.UserData;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.hippoagent.helper.ConnectionManager;

import io.paperdb.Paper;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    UserData userData;
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private NotificationUtils notificationUtils;
    /**
     * Ring duration in seconds passed to AudioPlay as the time extra.
     */
    private static final int BK_SOUND_TIME = 15;
    /**
     * Static, so it stays set across service instances until setAutoVerify replaces it.
     */
    private static SignupOnBoard autoVerify;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null)
            return;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "UserData Payload: " + remoteMessage.getData().toString());

            try {
                try {
                    // First attempt: parse the data map's toString form as JSON and read message
                    // as a nested object.
                    JSONObject data = new JSONObject(remoteMessage.getData().toString());
                    JSONObject callObject = data.getJSONObject("message");
                    handleDataMessage(callObject);
                } catch (JSONException e) {
                    Log.e(TAG, "Exception: " + e.getMessage());

                    try {
                        // Fallback when the first parse fails: treat the message value as its own
                        // JSON text.
                        JSONObject calldata = new JSONObject(remoteMessage.getData().get("message"));
                        handleDataMessage(calldata);
                    } catch (Exception i) {
                        i.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public UserData getUserData() {
        // Caches only a non-null read; a null result is read again on the next call.
        if (userData == null) {
            userData = Paper.book(CommonData.name).read("user_data");
        }

        return userData;
    }

    public static void setAutoVerify(SignupOnBoard autoVerify) {
        MyFirebaseMessagingService.autoVerify = autoVerify;
    }

    private SignupOnBoard getAutoVerify() {
        return autoVerify;
    }

    private void handleDataMessage(JSONObject data) {

        try {
            // Type 14 is handled only for START_CALL or CALL_HUNG_UP with video calls enabled. Any
            // other type-14 push lands in the empty branch below, so it never reaches the chat
            // notification path.
            if (getUserData() != null && getUserData().isVideoCallEnabled() && data.optInt("notification_type") == 14 && (data.optString("video_call_type").equalsIgnoreCase("START_CALL") || data.optString("video_call_type").equalsIgnoreCase("CALL_HUNG_UP"))) {
                videoCallPush(MyFirebaseMessagingService.this, data);
            } else if (data.optInt("notification_type") == 14) {
                // do nothing
            } else if (data.optInt("notification_type") == 19) {
                // When a sign-up screen has registered through setAutoVerify, verification runs in
                // place; otherwise a notification is shown.
                if (getAutoVerify() != null)
                    getAutoVerify().autoVerify();
                else
                    new PushHandler().notificationVerify(MyFirebaseMessagingService.this, data);
            } else if (getUserData() != null && getUserData().isVideoCallEnabled() && data.optInt("notification_type") == 20) {
                HippoConfCallPush(MyFirebaseMessagingService.this, data);
            } else if (data.optInt("notification_type") == 21) {
                int channel = data.optInt("channel_id", -1);
                // channel_id defaults to -1, so a missing id skips the clearing but still checks
                // the connection.
                if (channel > 0)
                    NotificationUtils.clearNotifications(MyFirebaseMessagingService.this, channel);
                checkConnection(MyFirebaseMessagingService.this);
            } else if (data.optInt("notification_type") == 23) {
                new PushHandler().notificationMissedCall(MyFirebaseMessagingService.this, data);
                checkConnection(MyFirebaseMessagingService.this);
            } else {
                int channel = data.optInt("channel_id", -1);
                // Shows nothing for the channel held in FuguChatActivity.pushChannelId; for
                // example, with pushChannelId 42 a push for channel 42 is dropped. Ids of 0 or
                // below are dropped too.
                if (FuguChatActivity.pushChannelId != channel && channel > 0) {
                    new PushHandler().notificationHelper(MyFirebaseMessagingService.this, data);
                }
                checkConnection(MyFirebaseMessagingService.this);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception i) {
                Log.e(TAG, "Json Exception: " + i.getMessage());
            }
        }
    }

    private void checkConnection(Context mContext) {
        // Reinitialises the connection only when ConnectionUtils reports the app as running.
        if (ConnectionUtils.INSTANCE.isAppRunning(mContext))
            ConnectionManager.INSTANCE.onInitialized();

    }

    /**
     * Prepares the launch intent: it starts a new task, clears the old one, and adds channel and
     * user ids only when they are not -1.
     */
    private void showNotificationMessage(Context context, String title, String message, String label, Intent intent, int channelId, int userId, int disable_reply) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (channelId != -1)
            intent.putExtra("channed_id", channelId);

        if (userId != -1)
            intent.putExtra("user_id", userId);

        intent.putExtra("disable_reply", disable_reply);
        notificationUtils.showNotificationMessage(title, message, label, intent, channelId);
    }

    /**
     * Same intent preparation as showNotificationMessage, plus an image URL for a big-picture
     * notification.
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String label, Intent intent, String imageUrl, int channelId, int userId, int disable_reply) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (channelId != -1)
            intent.putExtra("channed_id", channelId);

        if (userId != -1)
            intent.putExtra("user_id", userId);

        intent.putExtra("disable_reply", disable_reply);
        notificationUtils.showNotificationMessage(title, message, label, intent, imageUrl, channelId);
    }

    private void playSound() {

        // Rings only for users for whom CommonData.isBkUser is true, using AudioPlay type 1 for 15
        // seconds, that is 15000 ms.
        if (CommonData.isBkUser()) {
            Intent intentBkMsg = new Intent(MyFirebaseMessagingService.this, AudioPlay.class);
            intentBkMsg.putExtra("type", 1);
            intentBkMsg.putExtra("time", BK_SOUND_TIME);
            startService(intentBkMsg);
        }

    }

    /**
     * Exceptions from HippoCallConfig propagate to the catch in handleDataMessage.
     */
    private void videoCallPush(Context context, JSONObject data) throws Exception {
        HippoCallConfig.getInstance().onNotificationReceived(context, data);
    }

    private void HippoConfCallPush(Context context, JSONObject data) throws Exception {
        HippoCallConfig.getInstance().onConfNotificationReceived(context, data);
    }
}
