/*
 * Robolectric tests for calls on a chat's channel. Before each test the chat screen for channel
 * 503 opens against StandInServer. A second FuguAgentFayeClient subscribed to /503 acts as the
 * customer, and its Events listener records what it hears. Tests publish or push call signals,
 * then check that the call screen opens, that the app's answers reach the channel, and that
 * hang-up, rejection and busy signals finish the screen.
 */
package com.mellabex;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.mellabex.activities.FuguChatActivity;
import com.mellabex.activities.SplashActivity;
import com.mellabex.confcall.OngoingCallService;
import com.mellabex.hippocall.FuguCallActivity;
import com.mellabex.hippocall.HippoCallConfig;
import com.mellabex.hippocall.VideoCallService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import faye.FuguAgentFayeClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A customer's call on a chat's channel: the call screen opens and its answers go back on the channel. */
@RunWith(RobolectricTestRunner.class)
public class CallTest extends StandInServer {
    private ActivityController<FuguChatActivity> chat;
    private final FayeClientTest.Events customer = new FayeClientTest.Events();
    private FuguAgentFayeClient customerSide;

    @Before
    public void chatOpen() throws Exception {
        ChatTest.adaOnline();
        chat = Robolectric.buildActivity(FuguChatActivity.class, new Intent()
                .putExtra("conversation", "{\"channel_id\":503,\"user_id\":103,\"label\":\"Eve Example\"}")).setup();
        // The test waits for a known history row, so the chat has loaded before any call signal
        // arrives.
        StandInServer.await(() -> HomeTest.rowTexts(chat.get().findViewById(R.id.rvMessages)).contains("Thanks, all solved"));
        // Only the first "http" is replaced, so http becomes ws and https becomes wss, and the
        // path faye is appended.
        customerSide = new FuguAgentFayeClient(StandInServer.url.replaceFirst("http", "ws") + "faye");
        customerSide.setmConnectionListener(customer);
        // Subscribing before connectServer only records the channel; the subscribe goes out after
        // the handshake.
        customerSide.subscribeChannel("/503");
        customerSide.connectServer();
        // The test blocks until the listener reports a connection, so later publishes are sent at
        // once instead of queued.
        customer.await("connected");
    }

    @After
    public void close() {
        customerSide.disconnectServer();
        // The activity is torn down in lifecycle order so the screen releases what it opened.
        chat.pause().stop().destroy();
    }

    private JSONObject signal(String type, String muid) throws Exception {
        // Every call signal has this shape; only video_call_type and muid change between uses.
        return new JSONObject().put("message_type", 18).put("video_call_type", type).put("muid", muid).put("user_id", 103)
                .put("full_name", "Eve Example").put("channel_id", 503).put("call_type", "video");
    }

    /** Waits, as the app runs, until the customer's side has heard the text. */
    private void heard(String text) throws InterruptedException {
        // Each recorded event is matched as raw text, so callers pass the JSON quoting as well.
        StandInServer.await(() -> customer.seen.stream().anyMatch(e -> e.contains(text)));
    }

    /** The customer calls; the call screen opens and binds its service, as the system would bind it. */
    private FuguCallActivity incomingCall(String muid) throws Exception {
        // The signal is published on the channel the chat listens to, and the app reacts by
        // starting FuguCallActivity.
        customerSide.publish("/503", signal("START_CALL", muid), false);
        return callScreen();
    }

    private FuguCallActivity callScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] opened = new Intent[1];
        // The test polls until an activity start is recorded; the one-slot array lets the lambda
        // hand the intent out.
        StandInServer.await(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(FuguCallActivity.class.getName(), opened[0].getComponent().getClassName());
        VideoCallService service = Robolectric.buildService(VideoCallService.class).create().get();
        // Robolectric does not bind real services, so the service is built here and its binder
        // registered for the component the call screen binds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoCallService.class),
                service.onBind(new Intent(opened[0])));
        // The activity is built from the intent the app started, so it gets the same extras.
        FuguCallActivity call = Robolectric.buildActivity(FuguCallActivity.class, opened[0]).setup().get();
        // The caller name from the signal shows once the screen has read its data.
        StandInServer.await(() -> "Eve Example".contentEquals(((TextView) call.findViewById(R.id.tvCallerName)).getText()));
        return call;
    }

    @Test
    public void anIncomingCallIsAnsweredAndHungUpOnTheChannel() throws Exception {
        FuguCallActivity call = incomingCall("call-1");
        // Before answering, the timer label shows the incoming state.
        assertEquals("Incoming video call", ((TextView) call.findViewById(R.id.tvCallTimer)).getText().toString());
        call.findViewById(R.id.btnAnswer).performClick();
        // Answering sends VIDEO_ANSWER on the channel, which the customer side hears.
        heard("\"video_call_type\":\"VIDEO_ANSWER\"");
        call.findViewById(R.id.btnHangup).performClick();
        heard("\"video_call_type\":\"CALL_HUNG_UP\"");
        // Hanging up after answering sends CALL_HUNG_UP and finishes the screen.
        assertTrue(call.isFinishing());
    }

    @Test
    public void theCustomersHangUpRejectionOrBusyLineEndsTheCall() throws Exception {
        String[][] cases = {{"CALL_HUNG_UP", "Call ended"}, {"CALL_REJECTED", "Call rejected"}, {"USER_BUSY", "USER_BUSY"}};
        for (int i = 0; i < cases.length; i++) {
            // Each case uses its own muid so the calls stay distinct, and the end signal reuses
            // that muid.
            FuguCallActivity call = incomingCall("call-end-" + i);
            customerSide.publish("/503", signal(cases[i][0], "call-end-" + i), false);
            // A hang-up, rejection or busy signal from the customer each finish the call screen.
            StandInServer.await(() -> call.isFinishing());
        }
        FuguCallActivity call = incomingCall("call-reject");
        // Hanging up a call that was never answered goes out as CALL_REJECTED, not CALL_HUNG_UP.
        call.findViewById(R.id.btnHangup).performClick();
        heard("\"video_call_type\":\"CALL_REJECTED\"");
    }

    @Test
    public void aCallByPushEndsWithItsHangUpPushAndAStrayHangUpOpensNothing() throws Exception {
        // This hang-up push is for a call that never started.
        PushTest.push(signal("CALL_HUNG_UP", "call-stray").put("notification_type", 14).toString());
        Intent next;
        // The loop drains every recorded activity start and checks that none of them is
        // FuguCallActivity.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNotEquals(FuguCallActivity.class.getName(), String.valueOf(next.getComponent().getClassName()));
        }
        PushTest.push(signal("START_CALL", "call-push").put("notification_type", 14).toString());
        // A start push opens the call screen the same way a channel signal does.
        FuguCallActivity call = callScreen();
        PushTest.push(signal("CALL_HUNG_UP", "call-push").put("notification_type", 14).toString());
        // The matching hang-up push finishes that screen.
        StandInServer.await(call::isFinishing);
    }

    @Test
    public void aConferenceStartIsAnsweredReadyToConnectAndATapOnTheOffersRingJoins() throws Exception {
        JSONObject start = signal("START_CONFERENCE", "conf-1").put("invite_link", "https://meet.example/conf-1");
        // Auth data is saved under the conference muid, and the app's reply is expected to carry
        // it.
        HippoCallConfig.getInstance().saveData("conf-1", new JSONObject().put("auth0", "auth-of-conf-1").toString());
        customerSide.publish("/503", start, false);
        // The app answers a conference start on the channel with READY_TO_CONNECT_CONFERENCE.
        heard("READY_TO_CONNECT_CONFERENCE");
        heard("auth-of-conf-1");
        customerSide.publish("/503", signal("OFFER_CONFERENCE", "conf-3").put("invite_link", "https://meet.example/conf-3"), false);
        // An offer posts notification 1414; the test polls until it exists.
        StandInServer.await(() -> shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(1414) != null);
        android.app.Notification ring = shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(1414);
        // a tap joins: the conference's service runs and the conference host gets its invite link
        Robolectric.buildActivity(SplashActivity.class, shadowOf(ring.contentIntent).getSavedIntent()).create();
        Application app = RuntimeEnvironment.getApplication();
        // The first activity started after the tap opens the offer's invite link.
        assertEquals("https://meet.example/conf-3", shadowOf(app).getNextStartedActivity().getDataString());
        // The next started service is built and given one start command, because Robolectric does
        // not run started services itself.
        ServiceController<OngoingCallService> joined = Robolectric.buildService(OngoingCallService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        // Running that service's start command marks the conference as connected.
        assertTrue(OngoingCallService.NotificationServiceState.isConferenceConnected());
        joined.destroy();
    }
}
