/*
 * Drives the conversation info screen, which an agent reaches by tapping the chat screen's title.
 * It checks reopening and closing, reassigning, tagging, customer details, journey, media and
 * history. Before each test the seeded agent signs in, and the business's agent list is fetched
 * into local storage, where the assign dialog reads it. `info` opens the chat screen and captures
 * the intent it starts for a result. `handBack` later feeds the info screen's result back through
 * that chat screen, as Android would. Every test that changes server state posts the original
 * status, assignee or tags back at the end.
 */
package com.mellabex;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.activities.ChannelInfoActivity;
import com.mellabex.activities.ChannelJourney;
import com.mellabex.activities.FuguChatActivity;
import com.mellabex.activities.MediaListActivity;
import com.mellabex.database.CommonData;
import com.mellabex.helper.ConversationApiHelper;
import com.mellabex.utils.androidtagview.TagContainerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationInfoTest extends StandInServer {
    /**
     * Runs before each test. Signing in and launching come first because the agent fetch needs the
     * stored session.
     */
    @Before
    public void signedIn() throws Exception {
        StartTest.storeSession("seed-token-ada");
        StartTest.launch();
        // as the home screen does: the business's agents, which the assign list reads
        new ConversationApiHelper().apiGetAgents();
        // The wait ends once the Paper book holds an "agents" entry. The assign dialog opened
        // later reads its list from there.
        StandInServer.await(() -> Paper.book(CommonData.name).contains("agents"));
    }

    /**
     * Channel 503 with status 2 is shown as closed, since its info screen offers reopening.
     * Channel 501 with status 1 is open; the later status queries bear this out.
     */
    private static final String EVE = "{\"channel_id\":503,\"user_id\":103,\"agent_id\":12,\"status\":2,\"label\":\"Eve Example\"}";
    private static final String CARLA = "{\"channel_id\":501,\"user_id\":101,\"agent_id\":11,\"status\":1,\"label\":\"Carla Customer\"}";

    /**
     * The open chat screen, its activity and the intent it started are shared between `info` and
     * `handBack`, so `info` must run first in any test that hands a result back.
     */
    private org.robolectric.android.controller.ActivityController<FuguChatActivity> chatScreen;
    private FuguChatActivity chat;
    private Intent opened;

    @org.junit.After
    public void closeChat() {
        // Destroys the chat screen after each test, so its static state does not leak into the
        // next.
        if (chatScreen != null) chatScreen.pause().stop().destroy();
    }

    /** The chat screen's title opens the info screen, as the agent would. */
    private ChannelInfoActivity info(String conversation) throws Exception {
        chatScreen = Robolectric.buildActivity(FuguChatActivity.class, new Intent().putExtra("conversation", conversation)).setup();
        chat = chatScreen.get();
        // Waits until any message row is drawn, so the title tap happens on a fully loaded screen.
        StandInServer.await(() -> HomeTest.rowTexts(chat.findViewById(R.id.rvMessages)).length() > 0);
        chat.findViewById(R.id.txtToolbarTitle).performClick();
        // The info screen is started for a result. The captured intent is kept in `opened` so the
        // result can later be delivered against it.
        opened = shadowOf(chat).getNextStartedActivityForResult().intent;
        ChannelInfoActivity info = Robolectric.buildActivity(ChannelInfoActivity.class, opened).setup().get();
        // Waits for the close/reopen action, which is the test's signal that the info screen is
        // ready.
        StandInServer.await(() -> info.findViewById(R.id.tvCloseConversation) != null);
        return info;
    }

    /**
     * Opens the tag picker and waits until the latest dialog contains the label list, then returns
     * that dialog.
     */
    private static android.app.Dialog picker(ChannelInfoActivity info) throws Exception {
        info.findViewById(R.id.addTags).performClick();
        StandInServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rvLabels) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the positive button of whatever dialog was shown last. The main looper is run first
     * so the dialog is laid out and its buttons exist. The dialog is returned so a caller can
     * inspect it or confirm it again.
     */
    private static AlertDialog confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /**
     * Depth-first search for the first `EditText` under a view; it returns null if there is none.
     * The closing-note field is found this way, through the dialog's decor view.
     */
    private static android.view.View firstEditText(android.view.View view) {
        if (view instanceof EditText) return view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = firstEditText(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Asks the server for the conversation list filtered by the given query string, and returns
     * the raw body.
     */
    private static String conversations(String query) throws Exception {
        return post("api/conversation/v2/getConversations", "access_token=seed-token-ada&" + query);
    }

    /** The info screen's result goes back through the chat screen to the list that opened it. */
    private void handBack(ChannelInfoActivity info, int code) {
        // The info screen's result code is checked first. It is then delivered to the chat screen,
        // which must pass the same code on, together with the channel id, to whoever opened it.
        // Because the id is fixed as "503", only tests on channel 503 can use this helper.
        ShadowActivity shadow = shadowOf(info);
        assertEquals(code, shadow.getResultCode());
        shadowOf(chat).receiveResult(opened, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(code, shadowOf(chat).getResultCode());
        assertEquals("503", shadowOf(chat).getResultIntent().getStringExtra("channel_id"));
    }

    @Test
    public void reopeningAClosedChatReachesTheServerAndTheChatScreen() throws Exception {
        ChannelInfoActivity info = info(EVE);
        TextView action = info.findViewById(R.id.tvCloseConversation);
        // A closed conversation labels the action as reopening rather than closing.
        assertEquals("Reopen conversation", action.getText().toString());
        action.performClick();
        confirm();
        StandInServer.await(info::isFinishing);
        // Result code 1 follows a reopen; the assign test later expects 3.
        handBack(info, 1);
        assertTrue(conversations("channel_status=[1]").contains("\"channel_id\":503"));
        // Sets channel 503 back to closed for later tests.
        post("api/conversation/markConversation", "access_token=seed-token-ada&channel_id=503&status=2");
    }

    @Test
    public void closingAChatWithADealAsksForAClosingNote() throws Exception {
        // The chat screen is opened by hand here rather than through `info`, so the title can be
        // tapped only after the deal has loaded. The intent then carries the deal id.
        chatScreen = Robolectric.buildActivity(FuguChatActivity.class, new Intent().putExtra("conversation", CARLA)).setup();
        chat = chatScreen.get();
        ChatTest.dealLoaded(chat);
        chat.findViewById(R.id.txtToolbarTitle).performClick();
        opened = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("D-1", opened.getStringExtra("deal_id"));
        ChannelInfoActivity info = Robolectric.buildActivity(ChannelInfoActivity.class, opened).setup().get();
        info.findViewById(R.id.tvCloseConversation).performClick();
        // Confirming with an empty note shows a toast and keeps the dialog open. That is why the
        // same dialog can be filled in and confirmed again.
        AlertDialog note = confirm();
        assertEquals("Please enter note", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        EditText field = (EditText) firstEditText(note.getWindow().getDecorView());
        // Masking with `TYPE_MASK_CLASS` compares only the input class, so extra flags on the
        // field do not affect the check.
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT, field.getInputType() & android.text.InputType.TYPE_MASK_CLASS);
        field.setText("Refund sent");
        confirm();
        // After a note is given, the dialog closes and the info screen finishes.
        assertFalse(note.isShowing());
        StandInServer.await(info::isFinishing);
        assertTrue(conversations("channel_status=[2]").contains("\"channel_id\":501"));
        // Reopens channel 501 for later tests.
        post("api/conversation/markConversation", "access_token=seed-token-ada&channel_id=501&status=1");
    }

    @Test
    public void theAgentSearchFiltersTheListAndThePickIsAssigned() throws Exception {
        ChannelInfoActivity info = info(EVE);
        // The info screen shows the conversation's current assignee before any change is made.
        assertEquals("Bo Agent", ((TextView) info.findViewById(R.id.tvAgentName)).getText().toString());
        info.findViewById(R.id.tvAssignConversation).performClick();
        android.app.Dialog agents = ShadowDialog.getLatestDialog();
        RecyclerView list = agents.findViewById(R.id.rvAgents);
        ((EditText) agents.findViewById(R.id.etSearch)).setText("gil");
        StandInServer.await(() -> list.getAdapter().getItemCount() == 1);
        ((EditText) agents.findViewById(R.id.etSearch)).setText("nobody");
        StandInServer.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(android.view.View.VISIBLE, agents.findViewById(R.id.educationCancelButton).getVisibility());
        ((EditText) agents.findViewById(R.id.etSearch)).setText("gil");
        StandInServer.await(() -> list.getAdapter().getItemCount() == 1);
        // The returned text is discarded. The call only comes before `getChildAt` reads the first
        // row.
        HomeTest.rowTexts(list);
        list.getChildAt(0).findViewById(R.id.rlAgents).performClick();
        confirm();
        StandInServer.await(info::isFinishing);
        // Result code 3 follows an assignment.
        handBack(info, 3);
        // The server must now list channel 503 under the picked agent.
        assertTrue(conversations("channel_status=[2]&agent_ids=[15]").contains("\"channel_id\":503"));
        // Reassigns channel 503 to its seeded agent.
        post("api/agent/assignAgent", "access_token=seed-token-ada&channel_id=503&user_id=12");
    }

    @Test
    public void tagsToggledInThePickerAreSavedTogetherAndANewTagIsCreated() throws Exception {
        ChannelInfoActivity info = info(EVE);
        TagContainerLayout chips = info.findViewById(R.id.tagLayout);
        // The channel starts with one tag chip.
        assertEquals(1, chips.getChildCount());
        android.app.Dialog picker = picker(info);
        RecyclerView tags = picker.findViewById(R.id.rvLabels);
        // the channel's tags come first
        StandInServer.await(() -> HomeTest.rowTexts(tags).contains("vip|billing"));
        // Turning a tag off and on again leaves it as it was, so only "billing" is added. Both
        // changes are saved together by the one add button.
        tags.getChildAt(0).findViewById(R.id.tvLabel).performClick();   // vip off
        tags.getChildAt(0).findViewById(R.id.tvLabel).performClick();   // vip on again: no change
        tags.getChildAt(1).findViewById(R.id.tvLabel).performClick();   // billing on
        picker.findViewById(R.id.btAdd).performClick();
        // The chip count rises from 1 to 2, since only one tag was added.
        StandInServer.await(() -> chips.getChildCount() == 2);
        String stored = post("api/conversation/getMessages", "access_token=seed-token-ada&channel_id=503");
        assertTrue(stored, stored.contains("\"tag_name\":\"billing\"") && stored.contains("\"tag_name\":\"vip\""));

        android.app.Dialog again = picker(info);
        again.findViewById(R.id.ivAddLabel).performClick();
        android.app.Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.etLabelName)).setText("urgent");
        create.findViewById(R.id.btUseLabel).performClick();
        // A new tag with a name but no colour is refused with a toast; the toast text is matched
        // exactly as the screen shows it.
        assertEquals("Please select lable color", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        RecyclerView colors = create.findViewById(R.id.rvLabelColors);
        HomeTest.rowTexts(colors);
        // Picks the fourth colour swatch. The server check then looks for the new tag stored with
        // that swatch's colour code.
        colors.getChildAt(3).findViewById(R.id.vwColor).performClick();
        create.findViewById(R.id.btUseLabel).performClick();
        // Creating the tag also attaches it to the channel, which makes three chips.
        StandInServer.await(() -> chips.getChildCount() == 3);
        assertTrue(post("api/tags/getTags", "access_token=seed-token-ada").contains("\"tag_name\":\"urgent\",\"color_code\":\"#EB5A46\""));
        // Resets the channel's tag assignments so later tests see the seeded tag set.
        post("api/tags/assignTagsToChannel", "access_token=seed-token-ada&channel_id=503&tag_id=1&status=0");
        post("api/tags/assignTagsToChannel", "access_token=seed-token-ada&channel_id=503&tag_id=3&status=0");
    }

    @Test
    public void theCustomersDetailsVisitorInfoAndContactsShow() throws Exception {
        ChannelInfoActivity info = info(CARLA);
        StandInServer.await(() -> "Carla Customer".contentEquals(((TextView) info.findViewById(R.id.tvCustomerName)).getText()));
        TextView phone = info.findViewById(R.id.etCustomerPhone);
        // The phone stored without separators is shown with a hyphen after the country code.
        assertEquals("+49-15550100", phone.getText().toString());
        RecyclerView visitor = info.findViewById(R.id.recycler_view);
        // The visitor section shows two rows at first. "Show more" adds further rows, and tapping
        // it again collapses the list back to two.
        assertEquals("Source|newsletter|Medium|email|", HomeTest.rowTexts(visitor));
        info.findViewById(R.id.show_more_view).performClick();
        assertTrue(HomeTest.rowTexts(visitor).contains("Product|invoices|"));
        info.findViewById(R.id.show_more_view).performClick();
        assertEquals(2, visitor.getAdapter().getItemCount());
        phone.performClick();
        // Tapping the phone starts a dial intent rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, shadowOf(info).getNextStartedActivity().getAction());
        info.findViewById(R.id.etCustomerEmail).performClick();
        // Tapping the email starts a chooser. The wrapped intent's data carries the address as its
        // scheme-specific part.
        Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("carla@customer.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void theJourneyAndTheSharedMediaOpenFromTheInfoScreen() throws Exception {
        ChannelInfoActivity info = info(CARLA);
        StandInServer.await(() -> "Carla Customer".contentEquals(((TextView) info.findViewById(R.id.tvCustomerName)).getText()));
        info.findViewById(R.id.tvChannelJourney).performClick();
        // The journey screen is built from the intent the info screen fired. Its rows pair page
        // names with URLs, and a date row shows as day, short month and year.
        ChannelJourney journey = Robolectric.buildActivity(ChannelJourney.class, shadowOf(info).getNextStartedActivity()).setup().get();
        RecyclerView steps = journey.findViewById(R.id.rvAll);
        StandInServer.await(() -> HomeTest.rowTexts(steps).contains("Invoices|https://shop.example/account/invoices"));
        assertTrue(HomeTest.rowTexts(steps).contains("20 Nov 2026|"));

        info.findViewById(R.id.tvmedia).performClick();
        MediaListActivity media = Robolectric.buildActivity(MediaListActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        RecyclerView files = media.findViewById(R.id.rvMedia);
        // Exactly one shared file is expected. Tapping it must open a view intent whose URL ends
        // with the upload's path.
        StandInServer.await(() -> files.getAdapter().getItemCount() == 1);
        HomeTest.rowTexts(files);
        files.getChildAt(0).performClick();
        assertTrue(shadowOf(media).getNextStartedActivity().getDataString().endsWith("/uploads/invoice.png"));
    }

    @Test
    public void historyListsTheCustomersOtherChatsAndOpensOne() throws Exception {
        ChannelInfoActivity info = info(EVE);
        ((com.google.android.material.tabs.TabLayout) info.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView past = ((androidx.viewpager.widget.ViewPager) info.findViewById(R.id.viewPager)).getChildAt(1).findViewById(R.id.rvAll);
        StandInServer.await(() -> HomeTest.rowTexts(past).contains("My parcel never arrived"));
        // The history list must not show "Thanks, all solved".
        assertTrue(!HomeTest.rowTexts(past).contains("Thanks, all solved"));
        // a new message of that chat updates its row live
        com.hippoagent.helper.ConnectionManager.INSTANCE.onReceivedMessage(new faye.FuguAgentFayeClient(url), "/agent11",
                "{\"notification_type\":1,\"channel_id\":504,\"muid\":\"h1\",\"message\":\"Found it, thanks\",\"last_sent_by_id\":103,\"date_time\":\"2026-12-12T10:00:00.000Z\"}");
        StandInServer.await(() -> HomeTest.rowTexts(past).contains("Found it, thanks"));
        // the list's double-tap guard is static: it outlives the clock of the test that set it
        java.lang.reflect.Field lastClick = com.mellabex.utils.Utils.class.getDeclaredField("mLastClickTime");
        lastClick.setAccessible(true);
        // Moving the stored time 5000 ms into the past lets the next click pass the guard.
        lastClick.setLong(null, android.os.SystemClock.elapsedRealtime() - 5000);
        past.getChildAt(0).performClick();
        Intent chat504 = shadowOf(info).getNextStartedActivity();
        // Opening a history row starts the chat screen for that conversation, with channel 504 in
        // its JSON extra.
        assertEquals(FuguChatActivity.class.getName(), chat504.getComponent().getClassName());
        assertTrue(chat504.getStringExtra("conversation").contains("\"channel_id\":504"));
    }
}
