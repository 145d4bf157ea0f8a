/*
 * Walks a user through the app against ErpStubServer and checks both what each screen opens and
 * what the app stores in SpUtils. The main test goes through privacy consent, login, the first
 * company, the top menu, a group and a form, and takes its expected names from the same seed data
 * the server uses. A second test checks the login's input validation without any server. A third
 * test starts the server on a changed copy of the seed data in which one company has an empty
 * token. The server field is shared with the @After method, which stops it only when a test set
 * it.
 */
package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.ui.activity.CompanyListActivity;
import com.yc.onbus.erp.ui.activity.LoginActivity;
import com.yc.onbus.erp.ui.activity.SecondMenuActivity;
import com.yc.onbus.erp.ui.activity.StartPageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubs.server.ErpStubServer;

/**
 * As a user goes through it, against the stand-in server: privacy consent on the start
 * page, account and password, the company, the main menu and a form opened from it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLoginMenuTest {

    /**
     * The seed directory serves two purposes: tests start the server from it and read their
     * expected accounts, company names and menus from it.
     */
    private static final Path SEED = ErpStubServer.defaultDataDir();

    private ErpStubServer server;

    /**
     * The null check is needed because emptyAccountOrPasswordIsNotSent starts no server.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void agreeLogInChooseCompanyAndOpenAForm() throws Exception {
        server = AppDriver.startServer(SEED);
        JsonObject account = AppDriver.seedAccount(SEED);
        // The first company of the first seed account is the one chosen later on the company list.
        String companyId = account.getAsJsonArray("companies").get(0).getAsJsonObject().get("companyId").getAsString();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        // First start shows the privacy dialog; agreeing stores it, starts push, opens login.
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        // The dialog is expected because consent has not been stored yet in this test's app data.
        Dialog privacy = AppDriver.latestDialog();
        assertNotNull("privacy dialog", privacy);
        assertTrue(tapText(AppDriver.dialogView(privacy), app.getString(R.string.agree)));
        assertTrue(SpUtils.getBoolean("app_setting", "key_privacy_agreement", false));
        // Agreeing is expected to initialise push as well as store the consent flag.
        assertTrue(JPushInterface.isInitialized());
        Intent toLogin = nextStarted(start);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // Account and password of the seed data.
        LoginActivity login = launch(LoginActivity.class, toLogin);
        ((EditText) login.findViewById(R.id.userName_edt)).setText(account.get("account").getAsString());
        ((EditText) login.findViewById(R.id.passWord_edt)).setText(account.get("password").getAsString());
        assertTrue(tapText(screen(login), "登录"));
        Intent toCompanies = nextStarted(login);
        assertNotNull("company list opened", toCompanies);
        assertEquals(CompanyListActivity.class.getName(), toCompanies.getComponent().getClassName());
        // The server got the account and password encrypted with the app's public key (one
        // 2048-bit RSA block each, Base64); the password is kept as sent for the next logins.
        String[] sent = server.state().lastSignIn();
        assertEquals(256, Base64.getDecoder().decode(sent[0]).length);
        assertEquals(256, Base64.getDecoder().decode(sent[1]).length);
        // The company list receives the password in its encrypted form, exactly as the server got
        // it, not the typed text.
        assertEquals(sent[1], toCompanies.getStringExtra("pwd"));

        // The companies of the account; the first one is chosen.
        CompanyListActivity companies = launch(CompanyListActivity.class, toCompanies);
        String companyName = AppDriver.companyName(SEED, companyId);
        assertTrue(texts(screen(companies)).contains(companyName));
        assertTrue(tapText(screen(companies), companyName));
        Intent toMain = nextStarted(companies);
        assertNotNull("main screen opened", toMain);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(2, shadowOf(companies).getResultCode());
        // After a company is chosen, the app keeps the company id, the account as typed, and the
        // encrypted password.
        assertEquals(companyId, SpUtils.getString("app_setting", "key_company_select_id", ""));
        assertEquals(account.get("account").getAsString(), SpUtils.getString("app_setting", "key_user_account", ""));
        assertEquals(sent[1], SpUtils.getString("app_setting", "key_user_password", ""));

        // The home menu is the company's top level on the server.
        MainActivity main = launch(MainActivity.class, toMain);
        // An empty parent id yields the top-level names. The wait is needed because the home menu
        // loads from the server asynchronously.
        List<String> topLevel = AppDriver.seedMenuNames(SEED, companyId, "");
        assertTrue(waitUntil(() -> texts(screen(main)).containsAll(topLevel)));
        String group = topLevel.get(0);
        assertTrue(tapText(screen(main), group));
        Intent toSecond = nextStarted(main);
        assertEquals(SecondMenuActivity.class.getName(), toSecond.getComponent().getClassName());

        SecondMenuActivity second = launch(SecondMenuActivity.class, toSecond);
        // Children are looked up under the menuId the intent carries, so the expectation follows
        // the group actually tapped.
        List<String> children = AppDriver.seedMenuNames(SEED, companyId, toSecond.getStringExtra("menuId"));
        assertTrue(waitUntil(() -> texts(screen(second)).containsAll(children)));
        String item = children.get(0);
        assertTrue(tapText(screen(second), item));
        Intent toForm = nextStarted(second);
        assertNotNull("form opened", toForm);
        // -1 is returned if the extra is absent. The form must open on the activity that
        // FormNavigator.screenFor chooses for its type when the second argument is false.
        int formType = toForm.getIntExtra("formType", -1);
        assertEquals(FormNavigator.screenFor(formType, false), toForm.getComponent().getClassName());
        assertEquals(item, toForm.getStringExtra("menuName"));
    }

    @Test
    public void emptyAccountOrPasswordIsNotSent() {
        // No server is running, so both messages must come from checks made before any request is
        // sent. The user name is checked before the password.
        LoginActivity login = launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertTrue(tapText(screen(login), "登录"));
        assertEquals(login.getString(R.string.please_input_username), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.userName_edt)).setText("13800000001");
        assertTrue(tapText(screen(login), "登录"));
        assertEquals(login.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void companyWithoutTokenIsRefused() throws Exception {
        // The seed data with the token of the account's second company taken away.
        Path data = Files.createTempDirectory("erp-seed");
        // The three seed files are copied to a temporary directory so the shared seed data stays
        // unchanged; only the copy's accounts.json is rewritten.
        for (String file : new String[]{"accounts.json", "companies.json", "menus.json"}) {
            Files.copy(SEED.resolve(file), data.resolve(file));
        }
        JsonArray accounts = AppDriver.readSeed(data, "accounts.json").getAsJsonArray();
        // The second company of the first account gets an empty token. It is written back before
        // the server starts on the copy.
        JsonObject barred = accounts.get(0).getAsJsonObject().getAsJsonArray("companies").get(1).getAsJsonObject();
        barred.addProperty("token", "");
        Files.write(data.resolve("accounts.json"), accounts.toString().getBytes(StandardCharsets.UTF_8));
        server = AppDriver.startServer(data);

        // The account comes from the changed copy; only the token differs, so login still
        // succeeds.
        JsonObject account = accounts.get(0).getAsJsonObject();
        LoginActivity login = launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.userName_edt)).setText(account.get("account").getAsString());
        ((EditText) login.findViewById(R.id.passWord_edt)).setText(account.get("password").getAsString());
        assertTrue(tapText(screen(login), "登录"));
        Intent toCompanies = nextStarted(login);
        CompanyListActivity companies = launch(CompanyListActivity.class, toCompanies);

        String barredName = AppDriver.companyName(data, barred.get("companyId").getAsString());
        // The tap must show the message in a dialog rather than open the main screen.
        assertTrue(tapText(screen(companies), barredName));
        Dialog message = AppDriver.latestDialog();
        assertNotNull("message shown", message);
        assertTrue(texts(AppDriver.dialogView(message)).contains("登录token为空，请检查当前系统是否已被禁止登录！"));
        // Nothing is started and no token is stored, so the refused company leaves no session
        // behind.
        assertNull(shadowOf(companies).getNextStartedActivity());
        assertEquals("", SpUtils.getString("app_setting", "key_token", ""));
    }
}
