package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.ui.activity.LoginActivity;
import com.yc.onbus.erp.ui.activity.SecondMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.util.List;

import stubs.server.ErpStubServer;

/**
 * What every company call rests on (api.AutoReconnector, api.BaseObserver), seen on the menu
 * screen: a call the server answers with 401 (no session) logs in again with the stored company
 * token and is sent again; without a stored token the user is sent to the login page; a server
 * that cannot be reached ends, after the retries, in the "connection failed" message.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRecoveryTest {

    private static final Path SEED = ErpStubServer.defaultDataDir();

    private final Application app = RuntimeEnvironment.getApplication();
    private ErpStubServer server;

    @Before
    public void freshProcess() {
        // Process-wide in the app; a new process starts without a redirect to login under way.
        AutoReconnector.reconnecting = false;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private SecondMenuActivity openMenu(String parentId) {
        Intent intent = new Intent(app, SecondMenuActivity.class);
        intent.putExtra("menuId", parentId);
        intent.putExtra("menuName", "菜单");
        return launch(SecondMenuActivity.class, intent);
    }

    @Test
    public void aCallWithoutSessionLogsInAgainWithTheStoredTokenAndIsRetried() throws Exception {
        server = AppDriver.startServer(SEED);
        JsonObject account = AppDriver.seedAccount(SEED);
        // The second company of the account: the menus shown must be the ones of its token.
        JsonObject company = account.getAsJsonArray("companies").get(1).getAsJsonObject();
        String companyId = company.get("companyId").getAsString();
        SpUtils.put("app_setting", "key_token", company.get("token").getAsString());
        SpUtils.put("app_setting", "key_user_account", account.get("account").getAsString());
        SpUtils.put("app_setting", "key_company_select_id", companyId);
        String group = AppDriver.readSeed(SEED, "menus.json").getAsJsonObject().getAsJsonArray(companyId)
                .get(0).getAsJsonObject().get("menuid").getAsString();
        List<String> children = AppDriver.seedMenuNames(SEED, companyId, group);

        SecondMenuActivity menu = openMenu(group);
        assertTrue("menus shown after the new login", waitUntil(() -> texts(screen(menu)).containsAll(children)));
        assertFalse(SpUtils.getString("app_setting", "key_session_id", "").isEmpty());
        // The new login sends the account encrypted; the account stored stays the one typed.
        assertEquals(account.get("account").getAsString(), SpUtils.getString("app_setting", "key_user_account", ""));
        assertNull("no redirect to login", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aCallWithoutSessionAndWithoutTokenSendsTheUserToLogin() throws Exception {
        server = AppDriver.startServer(SEED);
        openMenu("M10");
        Intent[] started = new Intent[1];
        assertTrue("login opened", waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void anUnreachableServerEndsInTheConnectionMessage() throws Exception {
        server = AppDriver.startServer(SEED);
        server.stop();
        server = null;
        openMenu("M10");
        String expected = app.getString(R.string.loading_failed) + "：连接服务器失败";
        assertTrue("failure shown after the retries",
                waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast())));
    }
}
