/*
 * Checks that the start page's privacy consent survives across three starts in one test, which
 * share app data. The start helper enables clicks, builds StartPageActivity through to resumed,
 * and idles so that the dialog or the navigation posted during setup has already happened before
 * the checks. Declining finishes the page and stores nothing; agreeing on the next start opens
 * login; the third start finds the stored flag, shows no dialog, goes to login and finishes.
 */
package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.ui.activity.LoginActivity;
import com.yc.onbus.erp.ui.activity.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The privacy consent of the start page across starts of the app: declining closes the app
 * without storing anything, so the next start asks again; once agreed, later starts go straight
 * to the login page without the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPageConsentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private StartPageActivity start() {
        AppDriver.enableClicks();
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        AppDriver.idle();
        return start;
    }

    @Test
    public void declineAsksAgainNextStartAgreeIsRemembered() {
        // Both location permissions are granted up front, so every start sees them already
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        StartPageActivity first = start();
        Dialog privacy = AppDriver.latestDialog();
        assertNotNull("privacy dialog", privacy);
        // Declining must only finish the page: no activity is started and the flag stays false,
        // which is why the second start asks again.
        assertTrue(tapText(AppDriver.dialogView(privacy), app.getString(R.string.disagree)));
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(SpUtils.getBoolean("app_setting", "key_privacy_agreement", false));

        StartPageActivity second = start();
        privacy = AppDriver.latestDialog();
        assertNotNull("asked again", privacy);
        assertTrue(tapText(AppDriver.dialogView(privacy), app.getString(R.string.agree)));
        assertEquals(LoginActivity.class.getName(), nextStarted(second).getComponent().getClassName());

        // Only the stored agreement differs from the earlier starts, so the missing dialog and the
        // direct start of login both come from that flag.
        StartPageActivity third = start();
        assertNull("no dialog once agreed", AppDriver.latestDialog());
        Intent toLogin = shadowOf(third).getNextStartedActivity();
        assertNotNull(toLogin);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(third.isFinishing());
    }
}
