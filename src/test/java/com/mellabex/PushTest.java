/*
 * Feeds data pushes into MyFirebaseMessagingService and checks three things: the notifications the
 * app posts, the per-channel messages in NotificationDatabase, and the services that act on a
 * notification. Each test starts signed in and launched. push wraps the JSON under a "message"
 * key. reply builds a PushIntentService intent with inline reply text attached through
 * RemoteInput. handle creates an IntentService and calls its protected onHandleIntent by
 * reflection, so the work runs on the test thread. In these tests, notifications are looked up by
 * an id equal to the channel id.
 */
package com.mellabex;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.google.firebase.messaging.RemoteMessage;
import com.mellabex.fcm.AudioPlay;
import com.mellabex.fcm.CancelIntentService;
import com.mellabex.fcm.MyFirebaseMessagingService;
import com.mellabex.fcm.NotificationDatabase;
import com.mellabex.utils.PushIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends StandInServer {
    @Before
    public void signedIn() throws Exception {
        StartTest.storeSession("seed-token-ada");
        StartTest.launch();
    }

    /** A data push, as the host hands it to the app's messaging service. */
    static void push(String json) {
        Map<String, String> data = new HashMap<>();
        data.put("message", json);
        // setupService creates the service, and onMessageReceived is then called directly with a
        // RemoteMessage built from "host" and the data map.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("host", data));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The json extra names the channel and user the reply belongs to. The text is stored under
     * "key_reply", the same key the RemoteInput is built with, so it can be read back from the
     * intent.
     */
    private static Intent reply(String text) {
        Intent reply = new Intent(RuntimeEnvironment.getApplication(), PushIntentService.class)
                .putExtra("json", "{\"channel_id\":501,\"user_id\":101}");
        Bundle results = new Bundle();
        results.putCharSequence("key_reply", text);
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("key_reply").build()}, reply, results);
        return reply;
    }

    private static void handle(Class<? extends android.app.IntentService> service, Intent intent) throws Exception {
        // Only create() runs, so no intent is queued to the service's own worker. Reflection is
        // needed because onHandleIntent is protected.
        ServiceController<? extends android.app.IntentService> controller = Robolectric.buildService(service, intent).create();
        java.lang.reflect.Method onHandle = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandle.setAccessible(true);
        onHandle.invoke(controller.get(), intent);
    }

    @Test
    public void aMessagePushIsShownAndAnInlineReplyIsSentThenClears() throws Exception {
        push("{\"notification_type\":1,\"channel_id\":501,\"user_id\":101,\"title\":\"Carla Customer\",\"last_sent_by_full_name\":\"Carla Customer\",\"new_message\":\"Are you there?\",\"date_time\":\"2026-12-12T10:00:00.000Z\"}");
        Notification shown = shadowOf(notifications()).getNotification(501);
        assertNotNull(shown);
        // One push leaves one stored message for the channel, and a sent reply must clear both the
        // notification and the stored messages.
        assertEquals(1, NotificationDatabase.getNotifications(501).size());
        handle(PushIntentService.class, reply("On it now"));
        StandInServer.await(() -> shadowOf(notifications()).getNotification(501) == null);
        assertEquals(0, NotificationDatabase.getNotifications(501).size());
    }

    @Test
    public void aFailedReplyComesBackWithRetryAndCancel() throws Exception {
        push("{\"notification_type\":1,\"channel_id\":501,\"user_id\":101,\"title\":\"Carla Customer\",\"last_sent_by_full_name\":\"Carla Customer\",\"new_message\":\"Hello?\",\"date_time\":\"2026-12-12T10:00:00.000Z\"}");
        // A reply of only spaces fails, so the notification is reposted with two actions, the
        // first being retry. The title is uppercased before comparing, so its case does not
        // matter.
        handle(PushIntentService.class, reply("   "));
        StandInServer.await(() -> {
            Notification again = shadowOf(notifications()).getNotification(501);
            return again != null && again.actions != null && again.actions.length == 2;
        });
        Notification again = shadowOf(notifications()).getNotification(501);
        assertEquals("RETRY", again.actions[0].title.toString().toUpperCase());
        // CancelIntentService, given the channel_id extra, removes the notification at once; no
        // wait is needed.
        handle(CancelIntentService.class, new Intent().putExtra("channel_id", 501));
        assertNull(shadowOf(notifications()).getNotification(501));
    }

    @Test
    public void theRingerRingsForTheTimeItIsGiven() {
        // Every media source reports a length of 1000 ms; the ringer is started with type 1 and
        // time 15.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioPlay ringer = Robolectric.buildService(AudioPlay.class, new Intent().putExtra("type", 1).putExtra("time", 15)).create().startCommand(0, 1).get();
        assertTrue(ringer.mediaPlayer.isPlaying());
        // Idling 16 seconds of main-looper time runs past the 15 given in the intent, after which
        // the ringer's mediaPlayer field is null.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(16));
        assertNull(ringer.mediaPlayer);
    }

    @Test
    public void aClearPushRemovesTheChannelsNotification() {
        push("{\"notification_type\":1,\"channel_id\":502,\"user_id\":102,\"title\":\"Dan Doe\",\"last_sent_by_full_name\":\"Dan Doe\",\"new_message\":\"Hi\",\"date_time\":\"2026-12-12T10:00:00.000Z\"}");
        assertNotNull(shadowOf(notifications()).getNotification(502));
        // Type 21 with only the channel id removes that channel's notification.
        push("{\"notification_type\":21,\"channel_id\":502}");
        assertNull(shadowOf(notifications()).getNotification(502));
    }

    @Test
    public void openingAChatFromItsNotificationForgetsItsMessages() throws Exception {
        String message = "{\"notification_type\":1,\"channel_id\":503,\"user_id\":103,\"title\":\"Eve Example\",\"last_sent_by_full_name\":\"Eve Example\",\"date_time\":\"2026-12-12T10:00:00.000Z\",\"new_message\":";
        push(message + "\"First\"}");
        // The notification's content intent is read back as its saved intent and handled directly,
        // as a tap would deliver it.
        handle(PushIntentService.class, shadowOf(shadowOf(notifications()).getNotification(503).contentIntent).getSavedIntent());
        assertNull(shadowOf(notifications()).getNotification(503));
        push(message + "\"Second\"}");
        // After the chat was opened, only the second message is stored, which shows the first was
        // forgotten.
        assertEquals(1, NotificationDatabase.getNotifications(503).size());
    }
}
