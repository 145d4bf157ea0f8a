package com.yc.onbus.erp;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Path;

import stubs.server.ErpStubServer;
import stubs.server.MiscHandlers;

/**
 * What the tests of the smaller jobs (to-do, linked systems, logistics, payment, radar, help,
 * settings) share: the stand-in server with MiscHandlers, and a user who has logged in to the
 * first company of the seed account by its token, as the app does after the company choice
 * (session cookie kept by ApiClient, login reply stored by UserUtils, company and token saved).
 */
final class MiscTestSupport {

    static final Path SEED = ErpStubServer.defaultDataDir();

    final ErpStubServer server;
    final MiscHandlers misc;
    final String companyId;
    final String sessionId;

    private MiscTestSupport(ErpStubServer server, MiscHandlers misc, String companyId, String sessionId) {
        this.server = server;
        this.misc = misc;
        this.companyId = companyId;
        this.sessionId = sessionId;
    }

    static MiscTestSupport loggedIn() throws IOException {
        ErpStubServer server = AppDriver.startServer(SEED);
        MiscHandlers misc = MiscHandlers.of(server);
        assertNotNull("the server registers MiscHandlers", misc);

        JsonObject account = AppDriver.seedAccount(SEED);
        JsonObject membership = account.getAsJsonArray("companies").get(0).getAsJsonObject();
        String companyId = membership.get("companyId").getAsString();
        String token = membership.get("token").getAsString();
        JsonElement login = ApiClient.getApi().autoLoginByToken(token).blockingFirst();
        Application app = RuntimeEnvironment.getApplication();
        UserUtils.saveUser(app, login.toString(), account.get("account").getAsString(), "");
        String sessionId = login.getAsJsonObject().get("sessionid").getAsString();
        SpUtils.put("app_setting", "key_session_id", sessionId);
        SpUtils.put("app_setting", "key_token", token);
        SpUtils.put("app_setting", "key_user_account", account.get("account").getAsString());
        SpUtils.put("app_setting", "key_company_select_id", companyId);
        SpUtils.put("app_setting", "key_company_select_name", AppDriver.companyName(SEED, companyId));
        return new MiscTestSupport(server, misc, companyId, sessionId);
    }

    void stop() {
        server.stop();
    }
}
