package com.mellabex;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mellabex.adapters.ConversationChatAdapter;
import com.mellabex.model.Conversation;

import com.mellabex.activities.HomeActivity;
import com.mellabex.services.HippoService;
import com.mellabex.utils.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StandInServer {
    /** The home screen of an agent whose session the launcher has already stored. */
    static HomeActivity home(String accessToken) throws Exception {
        // The session is stored before the launcher runs, so the launcher goes on to the home
        // screen.
        StartTest.storeSession(accessToken);
        StartTest.launch();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Joins the text of every TextView in the rows now laid out, each text followed by '|'. Only
     * rows that fit in the 480x1600 area are included.
     */
    static String rowTexts(RecyclerView list) {
        StringBuilder texts = new StringBuilder();
        // A RecyclerView that is not attached to a window creates no child rows until it is
        // measured and laid out. Without this, getChildCount() stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) collect(list.getChildAt(i), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // Subclasses such as EditText and Button are TextViews too, so their text is collected as
        // well.
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), texts);
        }
    }

    static void customerSays(int channelId, String message) throws Exception {
        // This is a form body. Spaces become '+', and no other character is encoded.
        post("api/customer/sendMessage", "channel_id=" + channelId + "&message=" + message.replace(" ", "+"));
    }

    @Test
    public void myChatsListTheAgentsConversationsAndACustomersMessageArrivesLive() throws Exception {
        HomeActivity home = home("seed-token-ada");
        RecyclerView list = home.findViewById(R.id.rvAll);
        // The list has no adapter until the first conversations arrive.
        StandInServer.await(() -> list.getAdapter() != null && rowTexts(list).contains("Carla Customer"));
        customerSays(501, "Any news on my invoice");
        StandInServer.await(() -> rowTexts(list).contains("Any news on my invoice"));
        // Child 0 must be Carla's row, so the conversation that just got a message has to be the
        // top row.
        android.view.View top = list.getChildAt(0);
        assertEquals("Carla Customer", ((TextView) top.findViewById(R.id.tvName)).getText().toString());
        TextView unread = top.findViewById(R.id.tvUnread);
        assertEquals(android.view.View.VISIBLE, unread.getVisibility());
        assertTrue(Integer.parseInt(unread.getText().toString()) >= 1);
    }

    @Test
    public void aChatGivenToAnotherAgentLeavesMyChatsLive() throws Exception {
        HomeActivity home = home("seed-token-ada");
        RecyclerView list = home.findViewById(R.id.rvAll);
        StandInServer.await(() -> list.getAdapter() != null && rowTexts(list).contains("Carla Customer"));
        // The finally hands channel 501 back to user 11. The seeded assignment then holds even
        // when the wait times out.
        try {
            post("api/agent/assignAgent", "access_token=seed-token-bo&channel_id=501&user_id=12");
            StandInServer.await(() -> !rowTexts(list).contains("Carla Customer"));
        } finally {
            post("api/agent/assignAgent", "access_token=seed-token-ada&channel_id=501&user_id=11");
        }
    }

    /**
     * Returns the field as a string from the server's agent list, so a numeric 1 reads as "1".
     * Returns null when no agent has this user id.
     */
    static String agentField(int userId, String field) throws Exception {
        org.json.JSONArray agents = new org.json.JSONObject(post("api/agent/getAgents", "access_token=seed-token-ada"))
                .getJSONObject("data").getJSONArray("agents");
        for (int i = 0; i < agents.length(); i++) {
            if (agents.getJSONObject(i).getInt("user_id") == userId) return agents.getJSONObject(i).getString(field);
        }
        return null;
    }

    @Test
    public void onlineSwitchSendsTheStatusAndTheServersNoticeUpdatesIt() throws Exception {
        StartTest.storeSession("seed-token-ada");
        StartTest.launch();
        org.robolectric.android.controller.ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        SwitchButton online = screen.get().findViewById(R.id.switchOnline);
        // The switch starts checked only after the agent's status has loaded as online.
        StandInServer.await(() -> online.isChecked());
        online.setPressed(true);
        online.performClick();
        StandInServer.await(() -> "AWAY".equals(MyApplication.getInstance().getUserData().getOnlineStatus()));
        // The server must hold the new status, not just the app's stored copy.
        assertEquals("AWAY", agentField(11, "online_status"));
        online.setPressed(true);
        online.performClick();
        // the server's answer may come after the screen is gone
        screen.pause().stop().destroy();
        // The app's stored status must still update after the screen is destroyed.
        StandInServer.await(() -> "AVAILABLE".equals(MyApplication.getInstance().getUserData().getOnlineStatus()));
    }

    @Test
    public void termsMustBeAcceptedBeforeWorking() throws Exception {
        HomeActivity home = home("seed-token-bo");
        // Bo has not accepted the terms yet, so the latest dialog must be the terms dialog.
        android.app.Dialog terms = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.tnc_title), ((TextView) terms.findViewById(R.id.tvTitle)).getText().toString());
        terms.findViewById(R.id.btnAction).performClick();
        StandInServer.awaitAnswer(() -> "1".equals(agentField(12, "terms_and_conditions")));
        StandInServer.await(() -> MyApplication.getInstance().getUserData().getUserProperties().getTermsAndConditions() == 1);
        // No other dialog may open after the terms are accepted.
        assertSame(terms, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theConnectionBarFollowsTheNetwork() throws Exception {
        HomeActivity home = home("seed-token-ada");
        // The service is created before the broadcasts go out.
        Robolectric.buildService(HippoService.class).create();
        android.app.Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be brought back after it is taken away.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        View bar = home.findViewById(R.id.retry_layout);
        // A null active network means the device has no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandInServer.await(() -> bar.getVisibility() == View.VISIBLE && "No internet connected".contentEquals(((TextView) home.findViewById(R.id.btnRetry)).getText()));
        shadowOf(network).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandInServer.await(() -> bar.getVisibility() == View.GONE);
    }

    @Test
    public void theSupportTabListsTheAgentsSupportChats() throws Exception {
        // Place 2 is the support tab.
        RecyclerView support = tab(home("seed-token-ada"), 2, "Bo Agent: refund rules");
        StandInServer.await(() -> rowTexts(support).contains("Gil Agent: export broken"));
        // a pull to refresh that the server refuses stops its spinner
        MyApplication.getInstance().getUserData().setAccessToken("expired-token");
        SwipeRefreshLayout pull = (SwipeRefreshLayout) support.getParent();
        // Reaches the listener through the private field mListener of SwipeRefreshLayout, because
        // a pull gesture is hard to simulate here. If that field is renamed, this line throws
        // NoSuchFieldException.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The app's listener turns the spinner on itself.
        assertTrue(pull.isRefreshing());
        StandInServer.await(() -> !pull.isRefreshing());
    }

    @Test
    public void aRowShownAgainForAnotherChatLosesTheSupportChatsTags() throws Exception {
        HomeActivity home = home("seed-token-ada");
        ArrayList<Object> chats = new ArrayList<>();
        String row = "\"status\":1,\"unread_count\":0,\"message\":\"hi\",\"last_sent_by_id\":101,\"last_sent_by_user_type\":1,\"label\":\"Chat\"";
        // Row 0 is assigned to agent 11 and has chat_type 3. Row 1 has agent_id 0, so it is
        // unassigned. The same holder is bound to both rows, so anything row 0 shows must be
        // cleared when the holder is bound to row 1.
        chats.add(new Gson().fromJson("{\"channel_id\":1,\"user_id\":11,\"agent_id\":11,\"chat_type\":3," + row + "}", Conversation.class));
        chats.add(new Gson().fromJson("{\"channel_id\":2,\"user_id\":101,\"agent_id\":0," + row + "}", Conversation.class));
        RecyclerView list = home.findViewById(R.id.rvAll);
        ConversationChatAdapter adapter = new ConversationChatAdapter(chats, home, null, list);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tvMychat).getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tvMychat).getVisibility());
        assertEquals(home.getString(R.string.unassigned), ((TextView) holder.itemView.findViewById(R.id.tvUnassigned)).getText().toString());
    }

    /**
     * The home tab at this place, turned to at once as a finished swipe leaves it (the pager's
     * listener tells the filter button the tab), and its list once it shows the text.
     */
    static RecyclerView tab(HomeActivity home, int place, String shows) throws Exception {
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.pagerView);
        // false switches pages without a smooth scroll.
        pager.setCurrentItem(place, false);
        // An array, because the lambda cannot assign a local variable.
        RecyclerView[] found = new RecyclerView[1];
        StandInServer.await(() -> {
            // Every page the pager holds is searched, since child order need not follow page
            // order. The last list that shows the text wins.
            for (int i = 0; i < pager.getChildCount(); i++) {
                RecyclerView list = pager.getChildAt(i).findViewById(R.id.rvAll);
                if (rowTexts(list).contains(shows)) found[0] = list;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
