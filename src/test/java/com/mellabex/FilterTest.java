package com.mellabex;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mellabex.activities.FilterActivity;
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
    private Intent open;

    /** The filter screen as the home list opens it. */
    private FilterActivity openFilter(HomeActivity home, RecyclerView list) throws Exception {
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
        unassigned.setPressed(true);
        unassigned.performClick();
        filter.findViewById(R.id.btnApply).performClick();
        assertTrue(filter.isFinishing());
        FilterModel chosen = new Gson().fromJson(shadowOf(filter).getResultIntent().getStringExtra("filterData"), FilterModel.class);
        assertEquals(0, chosen.getViewType());
        assertTrue(chosen.getTypeArrayList().get(1).getChecked());
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        StandInServer.await(() -> HomeTest.rowTexts(list).contains("Dan Doe") && !HomeTest.rowTexts(list).contains("Carla Customer"));
    }

    @Test
    public void resetClearsEveryChoice() throws Exception {
        HomeActivity home = HomeTest.home("seed-token-ada");
        FilterActivity filter = openFilter(home, home.findViewById(R.id.rvAll));
        CheckBox unassigned = filter.findViewById(R.id.cbUnassigned);
        unassigned.setPressed(true);
        unassigned.performClick();
        filter.getFilterModel().setDatePos(3);
        filter.resetFilter();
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
        for (String[] search : new String[][]{{"Eve", "Eve Example"}, {"Dan", "Dan Doe"}}) {
            ((EditText) filter.findViewById(R.id.search_view)).setText(search[0]);
            StandInServer.await(() -> HomeTest.rowTexts(found).contains(search[1]));
        }
    }
}
