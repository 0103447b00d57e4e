/*
 * Builds and posts one notification per chat channel. The chat channel id serves as both the
 * notification id and the PendingIntent request code, so a newer message for a channel replaces
 * the older notification, and clearNotifications cancels it by that same id. Every notification
 * goes through one Android notification channel, which is created before each post on Android O
 * and later.
 */
package com.mellabex.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.mellabex.R;

/**
 * Shows a plain notification for a channel, and clears a channel's notification.
 */
public class NotificationUtils {
    /**
     * The Android notification channel id shared by every notification here; it is unrelated to
     * the chat channelId passed to the methods.
     */
    private static final String CHANNEL_ID = "12001";
    private final Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    public void showNotificationMessage(String title, String message, String label, Intent intent, int channelId) {
        showNotificationMessage(title, message, label, intent, null, channelId);
    }

    public void showNotificationMessage(String title, String message, String label, Intent intent, String imageUrl, int channelId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not add a second channel, so
            // repeating this on every post is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Default notification", NotificationManager.IMPORTANCE_HIGH));
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        // With FLAG_UPDATE_CURRENT and channelId as the request code, a later post for the same
        // channel reuses its PendingIntent with the new intent's extras, while different channels
        // keep separate ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, channelId, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.hippo_notif)
                .setContentTitle(title)
                .setContentText(Html.fromHtml(message == null ? "" : message))
                .setSubText(label)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Posting under channelId replaces any earlier notification of that channel instead of
        // stacking a new one.
        manager.notify(channelId, builder.build());
    }

    public static void clearNotifications(Context context, int channelId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(channelId);
    }
}
