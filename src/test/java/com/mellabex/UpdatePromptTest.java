/*
 * Tests LoginActivity's update prompts on a freshly built screen with an emptied Paper book. The
 * tests set and read AppUpdateManager's static updateAvailable and lastFlowType, and these are
 * reset after each test.
 */
package com.mellabex;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.mellabex.activities.LoginActivity;
import com.mellabex.database.CommonData;
import com.mellabex.helper.VersionUpdate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
    private LoginActivity screen;

    @Before
    public void setUp() {
        Paper.book(CommonData.name).destroy();
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void noStore() {
        AppUpdateManager.updateAvailable = false;
        AppUpdateManager.lastFlowType = null;
    }

    @Test
    public void softUpdateIsOfferedOnlyForANewerVersionAndOnlyOncePerInterval() {
        // This version info gives no snackbar; the next one gives one, and cancelling it stores
        // 270 as the last version.
        CommonData.saveVersionInfo(new VersionUpdate(269, 0, true, 0, 0, "", ""));
        screen.softupdate();
        assertNull(screen.getSnackbar());

        CommonData.saveVersionInfo(new VersionUpdate(270, 0, true, 0, 60, "New", "link"));
        screen.softupdate();
        assertTrue(screen.getSnackbar().isShown());
        screen.getSnackbar().getView().findViewById(R.id.btnCancel).performClick();
        assertEquals(270, CommonData.getVersionInfo().getLastVersion());

        // Clears the screen's reference so the null check below reflects only the third call.
        screen.setSnackbar(null);
        screen.softupdate();
        assertNull(screen.getSnackbar());
    }

    @Test
    public void forcedUpdateStartsTheStoresImmediateFlow() {
        AppUpdateManager.updateAvailable = true;
        screen.showForceUpdate();
        assertEquals(Integer.valueOf(AppUpdateType.IMMEDIATE), AppUpdateManager.lastFlowType);
        // Starting the forced flow also stores install type 1.
        assertEquals(1, CommonData.getInstallType());
    }
}
