/*
 * Launcher tests against the server StandInServer starts. launch builds the splash screen and
 * waits for the first activity it starts. storeSession writes a UserData holding only an access
 * token into the Paper book, as a stored login would. The tests then check which screen opens and
 * what the book holds afterwards.
 */
package com.mellabex;

import android.app.Application;
import android.content.Intent;

import com.mellabex.activities.HomeActivity;
import com.mellabex.activities.LoginActivity;
import com.mellabex.activities.SplashActivity;
import com.mellabex.database.CommonData;
import com.mellabex.model.LoginResponse.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends StandInServer {
    /** Runs the launcher and returns the screen it opens. */
    static Intent launch() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        StandInServer.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    static void storeSession(String accessToken) {
        UserData stored = new UserData();
        stored.setAccessToken(accessToken);
        // Written under "user_data" in the CommonData book, the same entry the tests read back.
        Paper.book(CommonData.name).write("user_data", stored);
    }

    @Test
    public void launcherWithoutSessionOpensLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void storedSessionLogsInAndKeepsTheServersUserData() throws Exception {
        storeSession("seed-token-ada");
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
        // The entry now holds the server's user data, not just the stored token.
        UserData saved = Paper.book(CommonData.name).read("user_data");
        assertEquals("Ada Agent", saved.getFullName());
        assertEquals("agent11", saved.getUserChannel());
    }

    @Test
    public void sessionRefusedByServerLogsOut() throws Exception {
        storeSession("expired-token");
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        // A refused token also removes the stored user data.
        assertNull(Paper.book(CommonData.name).read("user_data"));
    }
}
