/*
 * Handles intents raised from push notifications on IntentService's background thread. If the
 * intent carries inline reply text, that text and the parsed "json" extra go to SendReplyMessage.
 * Otherwise a Conversation is built from the payload and an activity is started: SplashActivity
 * for promotional pushes, FuguChatActivity when MyApplication's app-open value is non-null and the
 * channel id is positive, and otherwise the package's launch intent. For pushes that are not
 * promotional, the channel's stored and shown notifications are also cleared.
 */
package com.mellabex.utils;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.mellabex.MyApplication;
import com.mellabex.activities.FuguChatActivity;
import com.mellabex.activities.SplashActivity;
import com.mellabex.database.CommonData;
import com.mellabex.datastructure.MessageMode;
import com.mellabex.fcm.NotificationDatabase;
import com.mellabex.fcm.NotificationUtils;
import com.mellabex.fcm.PushHandler;
import com.mellabex.fcm.SendReplyMessage;
import com.mellabex.model.Conversation;
import com.google.gson.Gson;

import org.json.JSONObject;

public class PushIntentService extends IntentService {

    private static final String TAG = "PushIntentService";

    public PushIntentService() {
        super("PushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Null or empty reply text means the notification was tapped rather than answered inline.
        String message = (String) PushHandler.Reply.INSTANCE.getReplyMessage(intent);
        if (!TextUtils.isEmpty(message)) {

            Log.d(TAG, "Message := " + message);

            try {

                String jsonString = intent.getStringExtra("json");
                // A missing or malformed "json" extra throws here, and the catch below only logs
                // it, so no reply is sent.
                JSONObject jsonObject = new JSONObject(jsonString);

                SendReplyMessage replyMessage = new SendReplyMessage(this);
                replyMessage.sendMessage(jsonObject, message);


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            String jsonString = null;
            Intent launchIntent = null;
            try {

                jsonString = intent.getStringExtra("json");
                JSONObject jsonObject = new JSONObject(jsonString);


                // A missing channel_id becomes -1, which fails the conversationId > 0 test below,
                // so the chat screen is not opened directly.
                int conversationId = jsonObject.optInt("channel_id", -1);
                int userId = jsonObject.optInt("user_id", -1);
                int disableReply = jsonObject.optInt("disable_reply", 0);
                String label = jsonObject.optString("label", "User");
                boolean isRecreated = jsonObject.optBoolean("is_recreated", false);
                // Unlike the other fields, the promotional flag is read from an intent extra, not
                // from the JSON.
                boolean isPromotional = intent.getBooleanExtra("is_promotional", false);

                Conversation conversation = new Conversation();
                conversation.setChannelId(conversationId);
                conversation.setLabel(label);

                // The push_message text is copied only for recreated conversations.
                if (isRecreated) {
                    String messageData = jsonObject.optString("push_message");
                    Log.e(TAG, "messageData = " + messageData);
                    conversation.setPushMessage(messageData);
                }

                conversation.setUserId(userId);
                conversation.setStatus(MessageMode.OPEN_CHAT.getOrdinal());
                conversation.setDisableReply(disableReply);

                if (isPromotional) {

                    launchIntent = new Intent(PushIntentService.this, SplashActivity.class);
                    // NEW_TASK is needed because the activity is started from a Service context.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    );

                } else if (MyApplication.getInstance().getIsAppOpen() != null && conversationId > 0) {

                    launchIntent = new Intent(PushIntentService.this, FuguChatActivity.class);
                    launchIntent.putExtra("conversation", new Gson().toJson(conversation, Conversation.class));

                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    );
                } else {

                    // Falls back to the app's launcher activity. The conversation JSON and
                    // startChatActivity extras let that screen go on to open the chat.
                    launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    launchIntent.putExtra("startChatActivity", true);
                    launchIntent.putExtra("conversation", new Gson().toJson(conversation, Conversation.class));
                }
                // the chat that opens has been read: its stored messages and notification go
                if (!isPromotional) {
                    clearNotification(conversationId);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // launchIntent stays null if parsing threw before it was assigned, and then nothing is
            // started.
            if (launchIntent != null) {
                startActivity(launchIntent);
            }

        }
    }

    /**
     * Removes the channel's entries from the notification database, the shown notifications and
     * CommonData. Any failure is logged and swallowed so that the activity launch in the caller
     * still goes ahead.
     */
    private void clearNotification(int channelId) {
        try {
            NotificationDatabase.INSTANCE.removeNotifications(channelId);
            NotificationUtils.clearNotifications(PushIntentService.this, channelId);
            CommonData.removeNotificationChannel(channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
