package com.yc.onbus.erp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Path;

import stubs.server.ClockInHandlers;
import stubs.server.ErpStubServer;

/**
 * What the clock-in tests share: the stand-in server with its clock-in endpoints, and a user who
 * has logged in to the first company of the seed account by its token, as the app does after the
 * company choice (session cookie kept by ApiClient, login reply stored by UserUtils).
 */
final class ClockInTestSupport {

    static final Path SEED = ErpStubServer.defaultDataDir();

    final ErpStubServer server;
    final ClockInHandlers clockIn;
    final String companyId;
    final String userCode;

    private ClockInTestSupport(ErpStubServer server, ClockInHandlers clockIn, String companyId, String userCode) {
        this.server = server;
        this.clockIn = clockIn;
        this.companyId = companyId;
        this.userCode = userCode;
    }

    static ClockInTestSupport loggedIn() throws IOException {
        ErpStubServer server = AppDriver.startServer(SEED);
        ClockInHandlers clockIn = ClockInHandlers.of(server);
        assertNotNull("the server registers the clock-in endpoints (ClockInHandlers.register)", clockIn);

        JsonObject account = AppDriver.seedAccount(SEED);
        JsonObject membership = account.getAsJsonArray("companies").get(0).getAsJsonObject();
        String companyId = membership.get("companyId").getAsString();
        JsonElement login = ApiClient.getApi().autoLoginByToken(membership.get("token").getAsString()).blockingFirst();
        Application app = RuntimeEnvironment.getApplication();
        UserUtils.saveUser(app, login.toString(), account.get("account").getAsString(), "");
        SpUtils.put("app_setting", "key_company_select_id", companyId);
        SpUtils.put("app_setting", "key_company_select_name", AppDriver.companyName(SEED, companyId));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        return new ClockInTestSupport(server, clockIn, companyId, membership.get("usercode").getAsString());
    }

    void stop() {
        server.stop();
    }
}
