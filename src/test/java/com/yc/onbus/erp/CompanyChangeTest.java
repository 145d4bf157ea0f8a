/*
 * Each test starts the stub ERP server from the seeded data directory, logs in to the main screen,
 * reaches the company list by its own route and hands the tapped company back through pick. pick
 * waits for CompanyListActivity to finish with result code 2 and feeds that result to the opening
 * screen's shadow, because Robolectric does not deliver it. assertMainShows then checks the main
 * screen against the seed's menu names and the stored company id. The server field is shared with
 * the @After method, so a started server is stopped even when an assertion fails.
 */
package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.findText;
import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.ui.activity.CompanyListActivity;
import com.yc.onbus.erp.ui.activity.SystemSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Path;
import java.util.List;

import stubs.server.ErpStubServer;

/**
 * After logging in to the first company, the user changes to the account's second
 * company, from 系统设置 (更换企业) and from the home page's more → 切换企业. The company list comes
 * from the server for the stored account and password, and the main screen then shows the second
 * company's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyChangeTest {

    /**
     * The server and the expected names and menus are read from this one directory, so the
     * expectations match what the server serves.
     */
    private static final Path SEED = ErpStubServer.defaultDataDir();

    /**
     * Set inside each test; it stays null if startServer throws, which is why stopServer checks
     * it.
     */
    private ErpStubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private String secondCompanyId() throws Exception {
        // Index 1 is the account's second company in the seed, so the seed must list at least two
        // companies or get(1) throws.
        return AppDriver.seedAccount(SEED).getAsJsonArray("companies").get(1).getAsJsonObject().get("companyId").getAsString();
    }

    /** Picks the company in 我的企业 and returns its result to the screen that opened it. */
    private void pick(ShadowActivity opener, Intent toCompanies, String companyId) throws Exception {
        // The list is launched with the exact Intent the opener started, so it gets the extras the
        // opener put there.
        CompanyListActivity companies = launch(CompanyListActivity.class, toCompanies);
        String name = AppDriver.companyName(SEED, companyId);
        // The list is loaded from the server asynchronously, so the name is awaited before it is
        // tapped.
        assertTrue(waitUntil(() -> findText(screen(companies), name) != null));
        assertTrue(tapText(screen(companies), name));
        // Finishing shows that the list has logged in to the company and set its result.
        assertTrue("logged in to the company", waitUntil(companies::isFinishing));
        assertEquals(2, shadowOf(companies).getResultCode());
        // Passing the same request Intent lets the opener's onActivityResult match its request.
        opener.receiveResult(toCompanies, 2, shadowOf(companies).getResultIntent());
    }

    private void assertMainShows(MainActivity main, String companyId) throws Exception {
        List<String> menus = AppDriver.seedMenuNames(SEED, companyId, "");
        // containsAll lets tabs and other texts on the screen be present as well.
        assertTrue("menu of company " + companyId, waitUntil(() -> texts(screen(main)).containsAll(menus)));
        // The "" default means that a missing key fails the comparison instead of matching.
        assertEquals(companyId, SpUtils.getString("app_setting", "key_company_select_id", ""));
    }

    @Test
    public void fromTheSettings() throws Exception {
        server = AppDriver.startServer(SEED);
        MainActivity main = AppDriver.logInToMain(SEED);
        String second = secondCompanyId();

        AppDriver.tapTab(main, "我的");
        SystemSettingActivity settings = AppDriver.tapToOpen(main, "系统设置", SystemSettingActivity.class);
        assertTrue(tapText(screen(settings), "切换企业"));
        Intent toCompanies = nextStarted(settings);
        assertNotNull("company list opened", toCompanies);
        pick(shadowOf(settings), toCompanies, second);

        // After receiving the result, the settings screen starts MainActivity; Robolectric does
        // not launch it, so the test launches that Intent itself.
        Intent toMain = nextStarted(settings);
        assertNotNull("switched", toMain);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertMainShows(launch(MainActivity.class, toMain), second);
    }

    @Test
    public void fromTheHomePage() throws Exception {
        server = AppDriver.startServer(SEED);
        MainActivity main = AppDriver.logInToMain(SEED);
        String second = secondCompanyId();

        assertTrue(tapText(screen(main), "更多"));
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(more);
        assertTrue(tapText(more.getContentView(), "切换企业"));
        // The main screen may have asked for permissions too: the company list's Intent is picked.
        Intent[] toCompanies = new Intent[1];
        // Each poll takes the next started Intent off the queue, so other screens started before
        // the list are passed over; the one-slot array carries the match out of the lambda.
        assertTrue("company list opened", waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && CompanyListActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                toCompanies[0] = next.intent;
            }
            return toCompanies[0] != null;
        }));
        pick(shadowOf(main), toCompanies[0], second);

        // The same main screen, not a new one, must show the second company's menu once it has the
        // result.
        assertMainShows(main, second);
    }
}
