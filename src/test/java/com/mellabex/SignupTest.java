/*
 * Robolectric tests of the sign-up and onboarding screens, run against the server that
 * StandInServer starts, with the Paper book emptied before each test. Each test writes the user
 * config into Prefs before building a screen, because that config decides which sign-up and
 * onboarding fields appear. It then fills views and clicks. It checks the result through the next
 * started activity (LoginTest.nextScreen), the stored user data or token, or the server itself
 * through post.
 */
package com.mellabex;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.activities.HomeActivity;
import com.mellabex.activities.ProfileActivityName;
import com.mellabex.activities.SignupActivity;
import com.mellabex.activities.SignupOnBoard;
import com.mellabex.database.CommonData;
import com.mellabex.utils.Prefs;
import com.mellabex.utils.filePicker.activity.ImagePickActivity;
import com.mellabex.utils.filePicker.filter.entity.ImageFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignupTest extends StandInServer {
    /** The user config as the launcher keeps it from getUserConfig. */
    private static void userConfig(int consultant, String templates) {
        // Must run before the screen is built. consultant goes into the JSON as a bare number and
        // templates as raw JSON array text, so callers must pass valid JSON: userConfig(0, "[]")
        // gives is_consultant_signup_allowed 0 and no template fields.
        Prefs.with(RuntimeEnvironment.getApplication()).save("userConfig",
                "{\"data\":{\"is_signup_enabled\":true,\"business_properties\":{\"is_consultant_signup_allowed\":" + consultant
                        + ",\"register_as\":\"Agent\"},\"templates\":" + templates + "}}");
    }

    private static void fill(SignupActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Idles the main looper so posted adapter work runs, then measures with zero (UNSPECIFIED)
     * specs and lays the list out at 480x800 so its item views exist for findViewById. Callers
     * repeat it before each lookup, since a click can rebind the items.
     */
    private static RecyclerView layOut(RecyclerView list) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** A photo picked in the picker that the screen started, handed back as the picker's result. */
    static void pickPhoto(android.app.Activity screen) throws Exception {
        ShadowActivity shadow = shadowOf(screen);
        // The request the screen started for a result; receiveResult below needs it to answer that
        // request.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File photo = new File(screen.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A few bytes, so the picked file exists and is not empty.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ImageFile image = new ImageFile();
        image.setPath(photo.getAbsolutePath());
        ArrayList<ImageFile> picked = new ArrayList<>();
        picked.add(image);
        // Takes the picker's start off the application's started-activity queue, so the next
        // activity read there is the one the screen opens after sign-up.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The picked list goes back under "ResultPickImage" with RESULT_OK, as if the user
        // confirmed the choice.
        shadow.receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickImage", picked));
    }

    /**
     * Business sign-up with consultant sign-up off: nothing is sent until the terms are accepted,
     * then the user is logged in and lands on the home screen.
     */
    @Test
    public void businessSignupLogsTheNewAgentIn() throws Exception {
        userConfig(0, "[]");
        SignupActivity screen = Robolectric.buildActivity(SignupActivity.class).setup().get();
        fill(screen, R.id.etBusinessName, "Acme");
        fill(screen, R.id.etName, "Cy Owner");
        fill(screen, R.id.etEmail, "cy@acme.example");
        fill(screen, R.id.etPassword, "secret123");
        // Enter on the password field submits the form, here before the terms box is ticked.
        screen.findViewById(R.id.etPassword).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertNull("the terms are not accepted yet: nothing is sent, so no loader", ShadowDialog.getLatestDialog());
        ((CheckBox) screen.findViewById(R.id.tnc)).setChecked(true);
        screen.findViewById(R.id.bSignUp).performClick();
        assertEquals(HomeActivity.class.getName(), LoginTest.nextScreen().getComponent().getClassName());
        assertEquals("Cy Owner", MyApplication.getInstance().getUserData().getFullName());
        assertEquals("EU", CommonData.getUserContCode());
    }

    /**
     * Agent sign-up with a photo and one required template field stores an access token, opens the
     * onboarding form and leaves the new agent on the server with an uploaded image.
     */
    @Test
    public void agentSignupWithAPhotoGoesOnToTheOnboardingForm() throws Exception {
        userConfig(1, "[{\"title\":\"company\",\"field_type\":\"TEXT\",\"is_required\":true}]");
        SignupActivity screen = Robolectric.buildActivity(SignupActivity.class).setup().get();
        screen.findViewById(R.id.rlImage).performClick();
        pickPhoto(screen);
        // Picking shows a dialog; the form is filled only once it stops showing, which needs the
        // main looper idled meanwhile.
        StandInServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        fill(screen, R.id.etName, "Di Agent");
        fill(screen, R.id.etEmail, "di@demo.example");
        fill(screen, R.id.etPassword, "secret123");
        fill(screen, R.id.etContact, "15550199");
        screen.findViewById(R.id.bSignUp).performClick();
        assertEquals(SignupOnBoard.class.getName(), LoginTest.nextScreen().getComponent().getClassName());
        assertTrue(Prefs.with(screen).getString("access_token", "").length() > 0);
        // Asks the server directly, as another client, for the agents list; the new agent must
        // carry an image URL under this server's uploads/ path.
        assertTrue(post("api/agent/getAgents", "access_token=seed-token-ada").contains("\"email\":\"di@demo.example\",\"user_image\":\"" + url + "uploads/"));
    }

    /**
     * The onboarding form, built from one required TEXT template, refuses to submit while the
     * field is empty and saves and opens the home screen once it is filled.
     */
    @Test
    public void onboardingFormChecksRequiredFieldsThenSavesAndLogsIn() throws Exception {
        userConfig(1, "[{\"title\":\"company\",\"field_type\":\"TEXT\",\"is_required\":true}]");
        Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", "seed-token-bo");
        SignupOnBoard form = Robolectric.buildActivity(SignupOnBoard.class).setup().get();
        RecyclerView list = form.findViewById(R.id.recyclerView);
        layOut(list).findViewById(R.id.button).performClick();
        // Laid out again so the lookup sees the items as they are after the click.
        EditText company = layOut(list).findViewById(R.id.etCustomFieldValue);
        assertNotNull(company.getError());
        company.setText("Acme");
        layOut(list).findViewById(R.id.button).performClick();
        assertEquals(HomeActivity.class.getName(), LoginTest.nextScreen().getComponent().getClassName());
    }

    /**
     * With a token the server refuses, the refresh button hides during the check and shows again
     * when it fails; with an accepted token the next check opens the home screen.
     */
    @Test
    public void aPendingAgentChecksAgainUntilVerified() throws Exception {
        Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", "expired-token");
        SignupOnBoard pending = Robolectric.buildActivity(SignupOnBoard.class, new Intent().putExtra("unverified", true)).setup().get();
        android.view.View refresh = pending.findViewById(R.id.btnRefresh);
        refresh.performClick();
        // Checked straight after the click, before any reply arrives.
        assertEquals(android.view.View.GONE, refresh.getVisibility());
        StandInServer.await(() -> refresh.getVisibility() == android.view.View.VISIBLE);
        Prefs.with(pending).save("access_token", "seed-token-ada");
        refresh.performClick();
        assertEquals(HomeActivity.class.getName(), LoginTest.nextScreen().getComponent().getClassName());
    }

    /**
     * A stored session with user_onboard_value 3 goes through the name step, then the password
     * step, then the home screen.
     */
    @Test
    public void profileOnboardingAsksNameThenPasswordThenOpensHome() throws Exception {
        StartTest.storeSession("seed-token-fresh");
        ProfileActivityName steps = Robolectric.buildActivity(ProfileActivityName.class,
                new Intent().putExtra("user_onboard_value", 3)).setup().get();
        ((EditText) steps.findViewById(R.id.etAgentName)).setText("Ed New");
        ((EditText) steps.findViewById(R.id.etPhone)).setText("5550123");
        steps.findViewById(R.id.btnSaveInfo).performClick();
        // The password step's views exist only after the name is saved, so the test waits for the
        // confirm field.
        StandInServer.await(() -> steps.findViewById(R.id.etConfirmPassword) != null);
        ((EditText) steps.findViewById(R.id.etPassword)).setText("newsecret1");
        ((EditText) steps.findViewById(R.id.etConfirmPassword)).setText("newsecret1");
        steps.findViewById(R.id.btnSave).performClick();
        assertEquals(HomeActivity.class.getName(), LoginTest.nextScreen().getComponent().getClassName());
        assertEquals(0, (int) MyApplication.getInstance().getUserData().getAgentOnboardingComplete());
    }

    /**
     * The launcher asks for onboarding value 1 with this token; after the name is saved the home
     * screen opens and is built from that intent.
     */
    @Test
    public void nameOnlyOnboardingEndsAndTheHomeScreenStays() throws Exception {
        StartTest.storeSession("seed-token-jo");
        Intent step = StartTest.launch();
        assertEquals(1, step.getIntExtra("user_onboard_value", 0));
        ProfileActivityName name = Robolectric.buildActivity(ProfileActivityName.class, step).setup().get();
        ((EditText) name.findViewById(R.id.etAgentName)).setText("Jo Name");
        ((EditText) name.findViewById(R.id.etPhone)).setText("5550124");
        name.findViewById(R.id.btnSaveInfo).performClick();
        Intent home = LoginTest.nextScreen();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNotEquals(ProfileActivityName.class.getName(), String.valueOf(next.getComponent()));
        }
    }
}
