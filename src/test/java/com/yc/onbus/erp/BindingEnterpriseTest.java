/*
 * Binds the app to a company from the login screen under Robolectric, against a stub ERP server
 * started from the seed data. The test taps 绑定企业, fills the binding form with the server's company
 * domain and the second seeded company's token, and confirms. It then launches the main screen
 * from the intent the binding screen starts, waits for that company's seeded menu names, and
 * checks the stored user info.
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
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.BindingEnterpriseActivity;
import com.yc.onbus.erp.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;
import java.util.List;

import stubs.server.ErpStubServer;

/**
 * 绑定企业 from the login page, without an account login: the company server's address and
 * the login token the company gave out. The main screen logs in to that company with them and
 * shows its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingEnterpriseTest {

    /**
     * Both the stub server and the test's expected company and menus are read from this one
     * directory, so they agree.
     */
    private static final Path SEED = ErpStubServer.defaultDataDir();

    private ErpStubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void bindByServerAddressAndToken() throws Exception {
        server = AppDriver.startServer(SEED);
        // Index 1 picks the seeded account's second company; its token goes into the form and its
        // id is checked at the end.
        JsonObject company = AppDriver.seedAccount(SEED).getAsJsonArray("companies").get(1).getAsJsonObject();
        String companyId = company.get("companyId").getAsString();

        LoginActivity login = AppDriver.openLogin();
        assertTrue(tapText(screen(login), "绑定企业"));
        // A tap under Robolectric only records the started intent, so each next screen is launched
        // by hand from that intent.
        Intent toBinding = nextStarted(login);
        assertEquals(BindingEnterpriseActivity.class.getName(), toBinding.getComponent().getClassName());
        BindingEnterpriseActivity binding = launch(BindingEnterpriseActivity.class, toBinding);
        assertTrue(texts(screen(binding)).contains("绑定企业"));
        ((EditText) binding.findViewById(R.id.et_enterprise_domain)).setText(server.companyDomain());
        ((EditText) binding.findViewById(R.id.et_enterprise_token)).setText(company.get("token").getAsString());
        assertTrue(tapText(screen(binding), "确定"));

        Intent toMain = nextStarted(binding);
        assertNotNull("main screen opened", toMain);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = launch(MainActivity.class, toMain);
        List<String> menus = AppDriver.seedMenuNames(SEED, companyId, "");
        // Polled, because the login and menu load finish asynchronously; containsAll lets other
        // texts share the screen.
        assertTrue("the company's menu", waitUntil(() -> texts(screen(main)).containsAll(menus)));
        assertEquals(companyId, UserUtils.getUserInfo().get("companyid").getAsString());
    }
}
