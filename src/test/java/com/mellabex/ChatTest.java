package com.mellabex;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.activities.FuguChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the Android activities, dialogs and fragments on the JVM, so views can be
 * clicked and read without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends StandInServer {
    /**
     * Runs before each test, so every test starts with a stored session and a live connection.
     */
    @Before
    public void signedIn() throws Exception {
        adaOnline();
    }

    /** Ada signed in, with the app's realtime connection open. */
    static void adaOnline() throws Exception {
        // The session must be stored before `launch` so that the start-up flow finds the token.
        // The realtime connection is opened last; the first test's live reply depends on it.
        StartTest.storeSession("seed-token-ada");
        StartTest.launch();
        com.hippoagent.helper.ConnectionManager.initFayeConnection();
    }

    /**
     * Holds the open screen so `close` can tear it down. A test that destroys the screen itself
     * sets this to null.
     */
    private ActivityController<FuguChatActivity> open;

    /**
     * The customer's user_id is derived as channelId - 400. For example, channel 501 gives user
     * 101 and channel 502 gives user 102, which are the ids the deal tests later query directly.
     * `setup()` drives the activity through create, start and resume.
     */
    private FuguChatActivity chat(int channelId) {
        open = Robolectric.buildActivity(FuguChatActivity.class, new Intent()
                .putExtra("conversation", "{\"channel_id\":" + channelId + ",\"user_id\":" + (channelId - 400) + ",\"label\":\"Carla Customer\"}")).setup();
        return open.get();
    }

    @After
    public void close() {
        // The null check skips a screen that a test has already destroyed, so it is not torn down
        // twice.
        if (open != null) open.pause().stop().destroy();
    }

    /**
     * Returns the raw response body for the channel's stored messages. Callers only search it with
     * `contains`.
     */
    static String storedMessages(int channelId) throws Exception {
        return post("api/conversation/getMessages", "access_token=seed-token-ada&channel_id=" + channelId);
    }

    @Test
    public void theAgentsMessageReachesTheServerAndTheCustomersReplyShowsLive() throws Exception {
        FuguChatActivity chat = chat(501);
        RecyclerView list = chat.findViewById(R.id.rvMessages);
        // Waits for the seeded customer message, which shows that the history has loaded before
        // the test sends anything.
        StandInServer.await(() -> HomeTest.rowTexts(list).contains("Hello, my invoice is wrong"));
        // While the screen is showing, the static `pushChannelId` names its channel. The checks
        // after destroy show it goes back to -1 once the screen is gone.
        assertEquals(501, FuguChatActivity.pushChannelId);
        chat.send("Let me check that for you");
        // Success is read from the server rather than from the list, which proves the message was
        // stored and not only drawn locally.
        StandInServer.awaitAnswer(() -> storedMessages(501).contains("Let me check that for you"));
        HomeTest.customerSays(501, "Thanks a lot");
        StandInServer.await(() -> HomeTest.rowTexts(list).contains("Thanks a lot"));
        // The screen is destroyed inside the test so the reset of `pushChannelId` can be checked.
        // `open` is then cleared so `close` does nothing.
        open.pause().stop().destroy();
        assertEquals(-1, FuguChatActivity.pushChannelId);
        open = null;
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        FuguChatActivity chat = chat(502);
        RecyclerView list = chat.findViewById(R.id.rvMessages);
        StandInServer.await(() -> HomeTest.rowTexts(list).contains("Is anyone there?"));
        // A message of only spaces must leave the row count unchanged, whatever the count was
        // before.
        int before = list.getAdapter().getItemCount();
        chat.send("   ");
        assertEquals(before, list.getAdapter().getItemCount());
    }

    @Test
    public void aSavedReplyFillsTheMessageBox() throws Exception {
        FuguChatActivity chat = chat(501);
        // The saved-reply list opens as a dialog. It is reached through the latest dialog shown,
        // because it has no reference of its own.
        chat.findViewById(R.id.tvCanned).performClick();
        android.app.Dialog canned = ShadowDialog.getLatestDialog();
        RecyclerView replies = canned.findViewById(R.id.rvAgents);
        // a search typed before the replies have loaded
        ((EditText) canned.findViewById(R.id.etSearch)).setText("help");
        // The search typed before loading must still apply once the replies arrive: the matching
        // reply shows and the non-matching one does not.
        StandInServer.await(() -> HomeTest.rowTexts(replies).contains("Greeting"));
        assertFalse(HomeTest.rowTexts(replies).contains("Invoice"));
        replies.getChildAt(0).performClick();
        assertEquals("Hi! How can I help you today?", ((EditText) chat.findViewById(R.id.etMessage)).getText().toString());
    }

    @Test
    public void aGroupChatListsItsMembers() throws Exception {
        // A group conversation (chat_type 2) is built without a user_id, so the screen offers a
        // members list instead of a single customer.
        open = Robolectric.buildActivity(FuguChatActivity.class, new Intent()
                .putExtra("conversation", "{\"channel_id\":501,\"label\":\"Carla Customer\",\"chat_type\":2}")).setup();
        open.get().findViewById(R.id.tvMembers).performClick();
        // The members screen is not started by Robolectric itself. The test takes the intent the
        // chat screen fired and builds that activity from it.
        Intent members = org.robolectric.Shadows.shadowOf(open.get()).getNextStartedActivity();
        com.mellabex.activities.ChatMembersActivity screen = Robolectric.buildActivity(com.mellabex.activities.ChatMembersActivity.class, members).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerViewChatMembers);
        // Members show as name followed by role in parentheses. Both the customer and the agent
        // must appear.
        StandInServer.await(() -> HomeTest.rowTexts(list).contains("Carla Customer (Customer)") && HomeTest.rowTexts(list).contains("Ada Agent (Agent)"));
    }

    /** Waits for the chat screen's deal lookup, which the business's CRM turns on. */
    static void dealLoaded(FuguChatActivity chat) throws Exception {
        // `dealInfo` is private, so it is read by reflection. A non-null value marks the lookup as
        // finished.
        java.lang.reflect.Field deal = FuguChatActivity.class.getDeclaredField("dealInfo");
        deal.setAccessible(true);
        StandInServer.await(() -> {
            try {
                return deal.get(chat) != null;
            } catch (IllegalAccessException e) {
                // Turns the checked reflection exception into an assertion failure, so a broken
                // lookup fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        });
    }

    /** The chat screen's deal form, once the customer's deal is known. */
    private static android.view.View dealForm(FuguChatActivity chat) throws Exception {
        // Waits for the deal first, so the form opens with the customer's deal known.
        dealLoaded(chat);
        chat.findViewById(R.id.tvDeal).performClick();
        // Running the main looper commits the fragment transaction started by the click. Without
        // it, `findFragmentByTag` would find nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("DealinfoFragment")).requireView();
    }

    @Test
    public void aDealIsAddedForACustomerWithoutOne() throws Exception {
        // Channel 502's customer has no deal, so the form opens in add mode.
        android.view.View form = dealForm(chat(502));
        assertEquals("Add deal", ((TextView) form.findViewById(R.id.tv_toolbar_name)).getText().toString());
        // Validation runs in order: a missing name is reported first, then an invalid email, and
        // only a complete form is sent.
        form.findViewById(R.id.apply_btn).performClick();
        assertEquals("*Please enter deal name", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etDealName)).setText("Late parcel");
        ((EditText) form.findViewById(R.id.etDealEmail)).setText("dan@");
        form.findViewById(R.id.apply_btn).performClick();
        assertEquals("*Please enter valid email", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etDealEmail)).setText("dan@customer.example");
        ((EditText) form.findViewById(R.id.etDealCompany)).setText("Doe Ltd");
        form.findViewById(R.id.apply_btn).performClick();
        StandInServer.await(() -> "Deal added".equals(ShadowToast.getTextOfLatestToast()));
        // User 102 is channel 502's customer (502 - 400). The stored deal must carry both the name
        // and the company typed in the form.
        String deal = post("api/users/getDealInfo", "access_token=seed-token-ada&user_id=102");
        assertTrue(deal, deal.contains("\"deal_name\":\"Late parcel\"") && deal.contains("\"name\":\"Doe Ltd\""));
    }

    @Test
    public void aDealsContactIsShownAndItsPhoneSaved() throws Exception {
        // Channel 501's customer already has a deal, so the fields are prefilled and the deal name
        // cannot be edited.
        android.view.View form = dealForm(chat(501));
        assertEquals("Carla GmbH", ((EditText) form.findViewById(R.id.etDealCompany)).getText().toString());
        assertEquals("Ada Agent", ((TextView) form.findViewById(R.id.etDealOwner)).getText().toString());
        assertFalse(form.findViewById(R.id.etDealName).isEnabled());
        ((EditText) form.findViewById(R.id.etDealPhone)).setText("+4915550199");
        form.findViewById(R.id.tvSaveBtn).performClick();
        StandInServer.await(() -> "Details saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(post("api/users/getUserDetails", "access_token=seed-token-ada&user_id=101").contains("+4915550199"));
        // Puts back the seeded phone, with %2B as the URL-encoded plus sign, so later tests see
        // the original contact details.
        post("api/users/editUserDetails", "access_token=seed-token-ada&user_id=101&email=carla@customer.example&phone_number=%2B4915550100");
    }
}
