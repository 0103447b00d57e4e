/*
 * Checks the app's request log and its web pages. Before each test the Paper "logs" book is wiped,
 * so each test begins with an empty log. Request, response and failure entries are then fed into
 * Logger.INSTANCE. They are read back directly, shown in DatabaseLogs, written to a file by
 * FileWriterTask, and reached from the login screen's debug dialog. The last two tests check that
 * the analytics tab loads a page under StandInServer.url and that redirectUserToUrl opens
 * WebviewActivity with the address it was given.
 */
package com.mellabex;

import android.content.Intent;
import android.webkit.WebView;

import com.mellabex.activities.DatabaseLogs;
import com.mellabex.activities.HomeActivity;
import com.mellabex.activities.LoginActivity;
import com.mellabex.activities.WebviewActivity;
import com.mellabex.dialogs.ConfirmationDialog;
import com.mellabex.utils.filelogger.Logger;
import com.mellabex.utils.filelogger.LoggerObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogsAndPagesTest extends StandInServer {
    @Before
    public void noLogs() {
        // Clears the stored log entries so that counts in each test start from zero.
        Paper.book("logs").destroy();
    }

    @Test
    public void everyRequestAnswerAndFailureIsRecordedAndShown() throws Exception {
        Logger.INSTANCE.apiRequest("/api/x", "{\"a\":1}");
        // An empty response body is still recorded as an entry of its own.
        Logger.INSTANCE.apiResponse("/api/x", "");
        Logger.INSTANCE.apiFailed("/api/x", "timeout");
        List<LoggerObj> entries = Logger.INSTANCE.getData();
        // There is one entry per call, in call order, so index 2 is the failure carrying
        // "timeout".
        assertEquals(3, entries.size());
        assertTrue(entries.get(2).toString().contains("timeout"));
        DatabaseLogs logs = Robolectric.buildActivity(DatabaseLogs.class).setup().get();
        logs.findViewById(R.id.logsBtn).performClick();
        // Idling the main looper runs the work posted by the button click before the TextView is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((android.widget.TextView) logs.findViewById(R.id.tvLogs)).getText().toString().contains("timeout"));
    }

    @Test
    public void dueLogsAreWrittenToTheLogFileAndSent() throws Exception {
        // Starts from a signed-in, launched app, then adds one failure so the written file has a
        // known entry to look for.
        StartTest.storeSession("seed-token-ada");
        StartTest.launch();
        Logger.INSTANCE.apiFailed("/api/y", "refused");
        java.util.concurrent.CopyOnWriteArrayList<LoggerObj> entries = Logger.INSTANCE.getData();
        // FileWriterTask receives the list returned by getData; the file is expected under the
        // app's files directory at logs/logs.txt.
        new com.mellabex.utils.filelogger.FileWriterTask(RuntimeEnvironment.getApplication()).execute(entries);
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "logs/logs.txt");
        // Waits until getLastUploadedTime turns positive, and only then reads the file.
        StandInServer.await(() -> Logger.INSTANCE.getLastUploadedTime() > 0);
        assertTrue(file.exists() && new String(java.nio.file.Files.readAllBytes(file.toPath())).contains("refused"));
    }

    @Test
    public void theLoginScreensDebugOptionsOpenTheLogs() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.dialogServerChange(login);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvLogs).performClick();
        Intent next;
        // Unlike nextScreen, this loop does not wait: the logs screen must already be queued after
        // the click, and intents without a component are skipped.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next.getComponent() == null);
        assertEquals(DatabaseLogs.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void analyticsTabsShowTheServersPages() throws Exception {
        HomeActivity home = HomeTest.home("seed-token-ada");
        ((com.google.android.material.tabs.TabLayout) home.findViewById(R.id.bottomTabs)).getTabAt(1).select();
        // The web view may not exist until the tab's page is attached, so both the view and a
        // loaded URL are checked before reading.
        StandInServer.await(() -> home.findViewById(R.id.webView) != null
                && shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        // Only the prefix is compared, so anything appended after the analytics path does not
        // affect the result.
        assertTrue(shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl().startsWith(StandInServer.url + "analytics/overview"));
    }

    @Test
    public void theTermsLinkOpensTheWebPageScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        com.mellabex.utils.Utils.redirectUserToUrl(login, "https://api.chat.example/terms");
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next.getComponent() == null);
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        // The started intent itself is reused to build the page, so WebviewActivity gets the URL
        // exactly as the intent carries it.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
        assertEquals("https://api.chat.example/terms", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
