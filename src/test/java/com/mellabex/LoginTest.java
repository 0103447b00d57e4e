/*
 * Drives the login and forgot-password screens through Robolectric by typing into their fields and
 * clicking their buttons. Each test then checks which activity starts next, what the app keeps as
 * the session, and which field error, dialog or toast appears. signIn builds a fresh LoginActivity
 * for each attempt. nextScreen pulls intents off the application's started-activity queue until
 * one names a component. The class extends StandInServer, and its await helper holds each
 * assertion back until the server's answer has arrived.
 */
package com.mellabex;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mellabex.activities.ForgotPassword;
import com.mellabex.activities.HomeActivity;
import com.mellabex.activities.LoginActivity;
import com.mellabex.activities.ProfileActivityName;
import com.mellabex.model.LoginResponse.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StandInServer {
    /**
     * Builds and fully starts a new LoginActivity, fills both fields and clicks sign-in. The
     * activity is returned so callers can read field errors afterwards; any network answer comes
     * later, so callers wait for it separately.
     */
    private static LoginActivity signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.bSignIn).performClick();
        return login;
    }

    /**
     * Each getNextStartedActivity call removes one intent from the application's queue, so the
     * condition drains the queue until it finds an intent with a component. Intents without one,
     * such as a permission request, are dropped on the way. The one-element array carries the
     * found intent out of the lambda.
     */
    static Intent nextScreen() throws Exception {
        Intent[] next = new Intent[1];
        StandInServer.await(() -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null;
        });
        return next[0];
    }

    @Test
    public void emailAndPasswordOpenHomeAndKeepTheSession() throws Exception {
        signIn("agent@demo.example", "secret123");
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        // Reading the saved user through MyApplication checks that the login answer was kept, not
        // only that HomeActivity opened.
        UserData saved = MyApplication.getInstance().getUserData();
        assertEquals("Ada Agent", saved.getFullName());
        assertTrue(saved.getAccessToken().length() > 0);
    }

    @Test
    public void pendingOnboardingOpensTheProfileSteps() throws Exception {
        signIn("new@demo.example", "secret123");
        Intent next = nextScreen();
        assertEquals(ProfileActivityName.class.getName(), next.getComponent().getClassName());
        // The onboarding step arrives as an int extra, with 0 as the default when it is absent, so
        // a missing extra fails the comparison with 3.
        assertEquals(3, next.getIntExtra("user_onboard_value", 0));
    }

    @Test
    public void malformedOrEmptyFieldsShowTheAppsErrorAndCallNothing() {
        LoginActivity login = signIn("not-an-email", "secret123");
        // getError may return null; String.valueOf turns that into "null", so a missing error
        // fails the comparison instead of throwing.
        assertEquals(login.getString(R.string.err_msg_email), String.valueOf(((EditText) login.findViewById(R.id.etEmail)).getError()));
        // A second activity is built for the blank-password case; a password of only spaces must
        // be refused like an empty one.
        login = signIn("agent@demo.example", "  ");
        assertEquals(login.getString(R.string.err_msg_password), String.valueOf(((EditText) login.findViewById(R.id.etPassword)).getError()));
        Intent next;
        // Drains every intent started during both attempts; any intent with a component would mean
        // a screen opened despite the invalid fields.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNull("only the permission request starts", next.getComponent());
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        signIn("agent@demo.example", "wrong");
        // The server's refusal comes as an AlertDialog, not a toast, so the test waits for the
        // dialog and then reads its standard message view.
        StandInServer.await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Invalid email or password", message.getText().toString());
        // A failed login must leave no user data stored.
        assertNull(MyApplication.getInstance().getUserData());
    }

    @Test
    public void debugServerSwitchRefusesWithoutAPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opens the code popup directly on the created activity rather than through the gesture
        // that exposes it on screen.
        login.confirmDebugPasswordPopup(login);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.etCode);
        code.setText("anything");
        ((Button) dialog.findViewById(R.id.btnConfirm)).performClick();
        // Any code typed here is refused, with the error set on the code field itself.
        assertEquals("Code not matched.", String.valueOf(code.getError()));
    }

    @Test
    public void forgotPasswordSendsTheRequestAndShowsTheServersAnswer() throws Exception {
        ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        ((EditText) screen.findViewById(R.id.etEmail)).setText("agent@demo.example");
        screen.findViewById(R.id.bDone).performClick();
        // The screen finishes itself once the reset request is answered, so isFinishing marks the
        // point at which the toast is present.
        StandInServer.await(screen::isFinishing);
        assertEquals("A reset link has been sent to your email", ShadowToast.getTextOfLatestToast());
    }
}
