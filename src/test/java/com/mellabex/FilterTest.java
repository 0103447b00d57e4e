/*
 * Checks the filter screen that the home list opens. It builds `FilterActivity` from the intent
 * the home screen fired, acts on its tabs and checkboxes, and hands the result back with
 * `RESULT_OK`. It then waits for the home list to show only the matching conversations. The
 * `FilterModel` carried as JSON in the result intent is also decoded and checked directly.
 * `openFilter` must run before `apply`, because it stores the intent that the result is delivered
 * against.
 */
package com.mellabex;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mellabex.activities.FilterActivity;
import com.mellabex.activities.FuguChatActivity;
import com.mellabex.activities.HomeActivity;
import com.mellabex.model.FilterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterTest extends StandInServer {
    /**
     * The intent the home screen started for a result. `apply` delivers the filter's result
     * against it.
     */
    private Intent open;

    /** The filter screen as the home list opens it. */
    private FilterActivity openFilter(HomeActivity home, RecyclerView list) throws Exception {
        // Waits for the seeded list to load before tapping the filter button.
        StandInServer.await(() -> HomeTest.rowTexts(list).contains("Carla Customer"));
        home.findViewById(R.id.filter).performClick();
        open = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FilterActivity.class, open).setup().get();
    }

    @Test
    public void theUnassignedTypeShowsOnlyUnassignedConversations() throws Exception {
        HomeActivity home = HomeTest.home("seed-token-ada");
        RecyclerView list = home.findViewById(R.id.rvAll);
        FilterActivity filter = openFilter(home, list);
        CheckBox unassigned = filter.findViewById(R.id.cbUnassigned);
        // Each box is marked pressed before its click, as a real touch would leave it.
        unassigned.setPressed(true);
        unassigned.performClick();
        filter.findViewById(R.id.btnApply).performClick();
        assertTrue(filter.isFinishing());
        // The chosen filter travels as JSON in the "filterData" extra. Position 1 of the type list
        // is the unassigned type.
        FilterModel chosen = new Gson().fromJson(shadowOf(filter).getResultIntent().getStringExtra("filterData"), FilterModel.class);
        assertEquals(0, chosen.getViewType());
        assertTrue(chosen.getTypeArrayList().get(1).getChecked());
        apply(home, filter);
        // Only the unassigned customer's chat may remain once the result reaches the home screen.
        StandInServer.await(() -> HomeTest.rowTexts(list).contains("Dan Doe") && !HomeTest.rowTexts(list).contains("Carla Customer"));
    }

    @Test
    public void resetClearsEveryChoice() throws Exception {
        HomeActivity home = HomeTest.home("seed-token-ada");
        FilterActivity filter = openFilter(home, home.findViewById(R.id.rvAll));
        CheckBox unassigned = filter.findViewById(R.id.cbUnassigned);
        unassigned.setPressed(true);
        unassigned.performClick();
        // The date position is set straight on the model. Reset must then return it to 0 and
        // untick the type.
        filter.getFilterModel().setDatePos(3);
        filter.resetFilter();
        // `resetFilter` writes a result intent of its own, so the cleared model can be read
        // without pressing apply.
        FilterModel cleared = new Gson().fromJson(shadowOf(filter).getResultIntent().getStringExtra("filterData"), FilterModel.class);
        assertFalse(cleared.getTypeArrayList().get(1).getChecked());
        assertEquals(0, cleared.getDatePos());
    }

    @Test
    public void eachChannelSearchFindsItsConversation() throws Exception {
        HomeActivity home = HomeTest.home("seed-token-ada");
        openFilter(home, home.findViewById(R.id.rvAll));
        // as the all-chats tab's filter button starts it
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, new Intent(open).putExtra("isAllChat", true)).setup().get();
        ((com.google.android.material.tabs.TabLayout) filter.findViewById(R.id.filterTabs)).getTabAt(1).select();
        RecyclerView found = filter.findViewById(R.id.search_list);
        // Each pair holds a search text and the name that must appear for it. The searches run one
        // after another in the same field.
        for (String[] search : new String[][]{{"Eve", "Eve Example"}, {"Dan", "Dan Doe"}}) {
            ((EditText) filter.findViewById(R.id.search_view)).setText(search[0]);
            StandInServer.await(() -> HomeTest.rowTexts(found).contains(search[1]));
        }
    }

    /** Ada's all-chats tab, the list that shows Dan's unassigned chat beside Carla's. */
    private static RecyclerView allChats(HomeActivity home) throws Exception {
        // Tab 1 is waited on until it shows a conversation that the first tab would not list.
        return HomeTest.tab(home, 1, "Dan Doe");
    }

    /** The filter page with this title; its list. */
    private static RecyclerView page(FilterActivity filter, String title) {
        com.google.android.material.tabs.TabLayout tabs = filter.findViewById(R.id.filterTabs);
        // Selects every tab whose title matches. The container's first child is the page shown,
        // which is either the list itself or a view holding a search list.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        android.view.View page = ((ViewGroup) filter.findViewById(R.id.filterContainer)).getChildAt(0);
        return page instanceof RecyclerView ? (RecyclerView) page : page.findViewById(R.id.search_list);
    }

    /** Ticks or unticks the named rows as the agent would. */
    private static void toggle(RecyclerView list, String... names) {
        // The returned text is discarded. The call only comes before the rows are walked by index.
        HomeTest.rowTexts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.cbLabel);
            // A click flips each named row, so a row already ticked becomes unticked. Rows not
            // named are left alone.
            if (java.util.Arrays.asList(names).contains(box.getText().toString())) {
                box.setPressed(true);
                box.performClick();
            }
        }
    }

    /** The filter screen's choice handed back to the home screen that opened it. */
    private void apply(HomeActivity home, FilterActivity filter) {
        // The filter must already be finishing, which shows apply accepted the choice before the
        // result is handed on.
        assertTrue(filter.isFinishing());
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    @Test
    public void closedStatusListsOnlyClosedConversations() throws Exception {
        HomeActivity home = HomeTest.home("seed-token-ada");
        RecyclerView list = allChats(home);
        FilterActivity filter = openFilter(home, list);
        // Flipping both status rows leaves the list showing only the closed conversation.
        toggle(page(filter, "Status"), "Open Chats", "Closed Chats");
        filter.findViewById(R.id.btnApply).performClick();
        apply(home, filter);
        StandInServer.await(() -> HomeTest.rowTexts(list).contains("Eve Example") && !HomeTest.rowTexts(list).contains("Carla Customer")
                && !HomeTest.rowTexts(list).contains("Dan Doe"));
    }

    @Test
    public void aLabelListsOnlyItsConversations() throws Exception {
        HomeActivity home = HomeTest.home("seed-token-ada");
        RecyclerView list = allChats(home);
        FilterActivity filter = openFilter(home, list);
        // Ticking one label keeps only the conversations that carry it.
        toggle(page(filter, "Labels"), "billing");
        filter.findViewById(R.id.btnApply).performClick();
        apply(home, filter);
        StandInServer.await(() -> HomeTest.rowTexts(list).contains("Carla Customer") && !HomeTest.rowTexts(list).contains("Dan Doe"));
    }

    /** The people page after a search for this text, once the person shows. */
    private static RecyclerView searchPeople(FilterActivity filter, String text, String name) throws Exception {
        // Opens the people page, types the search, and returns the list once the expected person
        // appears.
        RecyclerView found = page(filter, "People");
        ((EditText) filter.findViewById(R.id.search_view)).setText(text);
        StandInServer.await(() -> HomeTest.rowTexts(found).contains(name));
        return found;
    }

    @Test
    public void aPickedPersonListsOnlyTheirConversations() throws Exception {
        HomeActivity home = HomeTest.home("seed-token-ada");
        RecyclerView list = allChats(home);
        FilterActivity filter = openFilter(home, list);
        // Picking a person's row acts as the choice; apply is not pressed here before the result
        // is handed back.
        searchPeople(filter, "Dan", "Dan Doe").getChildAt(0).performClick();
        apply(home, filter);
        StandInServer.await(() -> HomeTest.rowTexts(list).contains("Dan Doe") && !HomeTest.rowTexts(list).contains("Carla Customer"));
    }

    @Test
    public void aNewChatWithACustomerOpensTheirChannel() throws Exception {
        HomeActivity home = HomeTest.home("seed-token-ada");
        FilterActivity filter = openFilter(home, home.findViewById(R.id.rvAll));
        // The new-chat control inside the row starts a conversation instead of filtering by that
        // person.
        searchPeople(filter, "Finn", "Finn Newcomer").getChildAt(0).findViewById(R.id.tvNewChat).performClick();
        apply(home, filter);
        // the chat screen that the list opens for the new chat
        Intent[] chat = new Intent[1];
        StandInServer.await(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && FuguChatActivity.class.getName().equals(next.getComponent().getClassName())) chat[0] = next;
            return chat[0] != null;
        });
        ActivityController<FuguChatActivity> screen = Robolectric.buildActivity(FuguChatActivity.class, chat[0]).setup();
        // A positive `pushChannelId` shows that the new channel has been created and the screen
        // has picked it up.
        StandInServer.await(() -> FuguChatActivity.pushChannelId > 0);
        screen.get().send("Welcome, Finn");
        // The sent message must appear among the conversations of the new customer's user id.
        StandInServer.awaitAnswer(() -> StandInServer.post("api/conversation/v2/getConversations", "access_token=seed-token-ada&search_user_id=104").contains("Welcome, Finn"));
        // This screen is not held in a field, so the test destroys it itself.
        screen.pause().stop().destroy();
    }
}
