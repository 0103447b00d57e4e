/*
 * Covers the profile tab, profile editing, password change and broadcasts. profileTab selects the
 * third bottom tab and waits until the ViewProfileFragment tagged "tab2" shows the expected agent
 * name. The other tests open ProfileActivityName directly, using extras to choose the editable
 * form or the password fragment. Channel rows in AppDatabase are written and counted through a
 * single-thread executor. Results are checked several ways: through HomeTest.agentField,
 * broadcasts sent to the application, stored Paper data, and toasts and field errors.
 */
package com.mellabex;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.activities.BroadcastDetailsActivity;
import com.mellabex.activities.BroadcastListActivity;
import com.mellabex.activities.FuguChatActivity;
import com.mellabex.activities.HomeActivity;
import com.mellabex.activities.LoginActivity;
import com.mellabex.activities.ProfileActivityName;
import com.mellabex.database.AppDatabase;
import com.mellabex.database.CommonData;
import com.mellabex.database.entity.ChannelInfo;
import com.mellabex.fragments.ViewProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends StandInServer {
    /**
     * getTabAt(2) is the third tab, and the fragment it loads is looked up under tag "tab2" in the
     * container fragment's child manager. The lookup and the name check sit in one await
     * condition, so the method returns only once the fragment exists and shows that name. The
     * array carries the fragment out of the lambda.
     */
    private static ViewProfileFragment profileTab(HomeActivity home, String agent) throws Exception {
        home.findViewById(R.id.bottomTabs);
        ((com.google.android.material.tabs.TabLayout) home.findViewById(R.id.bottomTabs)).getTabAt(2).select();
        Fragment launcher = home.getSupportFragmentManager().findFragmentById(R.id.container);
        ViewProfileFragment[] profile = new ViewProfileFragment[1];
        StandInServer.await(() -> (profile[0] = (ViewProfileFragment) launcher.getChildFragmentManager().findFragmentByTag("tab2")) != null
                && agent.contentEquals(((TextView) profile[0].requireView().findViewById(R.id.tvAgentName)).getText()));
        return profile[0];
    }

    @Test
    public void profileShowsTheAgentAndLogOutEndsTheSession() throws Exception {
        HomeActivity home = HomeTest.home("seed-token-hal");
        AppDatabase database = AppDatabase.getInstance(home);
        // The count is wrapped as a Callable so the same query can run again on the executor after
        // logout.
        java.util.concurrent.Callable<Integer> rows = () -> database.channelInfoDao().getChannelInfo().size();
        java.util.concurrent.ExecutorService io = java.util.concurrent.Executors.newSingleThreadExecutor();
        // get() blocks until the insert has finished, so the count of 1 that follows sees it.
        io.submit(() -> database.channelInfoDao().updateChannel(new ChannelInfo(501, 1L))).get();
        assertEquals(1, (int) io.submit(rows).get());
        ViewProfileFragment profile = profileTab(home, "Hal Agent");
        profile.requireView().findViewById(R.id.logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // After confirming, nextScreen is called repeatedly and earlier screens are skipped until
        // LoginActivity appears.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next;
        do {
            next = LoginTest.nextScreen();
        } while (!LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        // Logout must remove user_data from the book named by CommonData.name.
        assertNull(Paper.book(CommonData.name).read("user_data"));
        // The channel rows must be gone as well; the condition runs the count on the same
        // executor.
        StandInServer.awaitAnswer(() -> io.submit(rows).get() == 0);
    }

    @Test
    public void theEditScreenShowsAStoredPhoneNumberWithoutCountryCodeWhole() throws Exception {
        HomeActivity home = HomeTest.home("seed-token-ada");
        // The edit icon starts ProfileActivityName from home, and that same intent builds the edit
        // screen.
        profileTab(home, "Ada Agent").requireView().findViewById(R.id.ivEdit).performClick();
        ProfileActivityName edit = Robolectric.buildActivity(ProfileActivityName.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The stored number must appear without its country code, as "5550100" alone.
        assertEquals("5550100", ((EditText) edit.findViewById(R.id.etPhone)).getText().toString());
    }

    @Test
    public void editProfileSavesTheNameAndTellsTheOtherScreens() throws Exception {
        StartTest.storeSession("seed-token-gil");
        ProfileActivityName screen = Robolectric.buildActivity(ProfileActivityName.class, new Intent().putExtra("isEditable", true)).setup().get();
        ((EditText) screen.findViewById(R.id.etAgentName)).setText("Gil Lovelace");
        ((EditText) screen.findViewById(R.id.etPhone)).setText("15550100");
        screen.findViewById(R.id.btnSaveInfo).performClick();
        // Waits for the first broadcast the application sent, then checks that it is the
        // agent-update action carrying the new name.
        StandInServer.await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.fugu.agent.update", update.getAction());
        assertEquals("Gil Lovelace", update.getStringExtra("agent_name"));
        // The saved name is also read back through HomeTest.agentField for 15; after that, the app
        // must go on to HomeActivity.
        assertEquals("Gil Lovelace", HomeTest.agentField(15, "full_name"));
        assertEquals(HomeActivity.class.getName(), LoginTest.nextScreen().getComponent().getClassName());
    }

    @Test
    public void aPickedPhotoIsSavedWithTheProfile() throws Exception {
        StartTest.storeSession("seed-token-hal");
        ProfileActivityName screen = Robolectric.buildActivity(ProfileActivityName.class, new Intent().putExtra("isEditable", true)).setup().get();
        screen.findViewById(R.id.rlImage).performClick();
        // pickPhoto supplies an image after the image area is clicked; the saved user_image must
        // then start with url followed by "uploads/".
        SignupTest.pickPhoto(screen);
        ((EditText) screen.findViewById(R.id.etAgentName)).setText("Hal Agent");
        ((EditText) screen.findViewById(R.id.etPhone)).setText("15550116");
        screen.findViewById(R.id.btnSaveInfo).performClick();
        StandInServer.awaitAnswer(() -> HomeTest.agentField(16, "user_image").startsWith(url + "uploads/"));
    }

    @Test
    public void changePasswordChecksTheFieldsAndShowsTheServersAnswer() throws Exception {
        StartTest.storeSession("seed-token-gil");
        // A fragment_type of 1 opens the password fragment.
        ProfileActivityName screen = Robolectric.buildActivity(ProfileActivityName.class, new Intent().putExtra("fragment_type", 1)).setup().get();
        EditText old = screen.findViewById(R.id.etOldPassword), fresh = screen.findViewById(R.id.etPassword), again = screen.findViewById(R.id.etConfirmPassword);
        fresh.setText("better123");
        again.setText("better123");
        // The checks are tried in order: missing old password, a new password under 6 characters,
        // a mismatch, then the server's answer. With the old field empty no request is made, which
        // shows as no loader dialog ever appearing.
        screen.findViewById(R.id.btnSave).performClick();
        assertNotNull(old.getError());
        assertNull("no request without the old password: its loader never showed", ShadowDialog.getLatestDialog());
        fresh.setText("abc");
        again.setText("abc");
        screen.findViewById(R.id.btnSave).performClick();
        // The length message is formatted with 6, and "abc" has only 3 characters.
        assertEquals(screen.getString(R.string.password_length_err, 6), String.valueOf(fresh.getError()));
        fresh.setText("better123");
        again.setText("better124");
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals(screen.getString(R.string.password_match_err), String.valueOf(again.getError()));
        // A wrong old password reaches the server, whose refusal returns as a toast; "secret123"
        // then succeeds with the app's own success string.
        old.setText("not-it");
        again.setText("better123");
        screen.findViewById(R.id.btnSave).performClick();
        StandInServer.await(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        old.setText("secret123");
        screen.findViewById(R.id.btnSave).performClick();
        StandInServer.await(() -> screen.getString(R.string.pass_save_succ).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void broadcastsListTheirCustomersAndAReplyOpensTheChat() throws Exception {
        // The log book is cleared so the check at the end sees only entries made by this test.
        Paper.book("logs").destroy();
        StartTest.storeSession("seed-token-ada");
        BroadcastListActivity list = Robolectric.buildActivity(BroadcastListActivity.class).setup().get();
        RecyclerView broadcasts = list.findViewById(R.id.recyclerViewChatList);
        StandInServer.await(() -> HomeTest.rowTexts(broadcasts).contains("Holiday hours"));
        // Clicking the first broadcast row starts the details screen, and that intent is reused to
        // build it.
        broadcasts.getChildAt(0).findViewById(R.id.relative).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        BroadcastDetailsActivity details = Robolectric.buildActivity(BroadcastDetailsActivity.class, open).setup().get();
        RecyclerView customers = details.findViewById(R.id.recyclerView);
        StandInServer.await(() -> HomeTest.rowTexts(customers).contains("Carla Customer"));
        // onClickItem(0) is called directly for the first customer; the started chat's
        // "conversation" extra is a JSON string that must name channel 501.
        details.onClickItem(0);
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(FuguChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra("conversation").contains("\"channel_id\":501"));
        String logs = String.valueOf(com.mellabex.utils.filelogger.Logger.INSTANCE.getData());
        // The log must mention broadcastStatus and must never contain the session token; the log
        // text is the failure message, so it is printed if the check fails.
        assertTrue(logs, logs.contains("broadcastStatus") && !logs.contains("seed-token-ada"));
    }
}
