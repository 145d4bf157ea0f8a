/*
 * Drives the app under Robolectric against a local stub ERP server: each test logs in first, and
 * the server is stopped after it. The logout test walks 我的 → 系统设置 → 退出登录 → 确定 and then checks both
 * sides. On the app side, LoginActivity is the next activity started, and the token and company id
 * in the app_setting preferences are empty. On the server side, the session is no longer held.
 */
package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.ui.activity.LoginActivity;
import com.yc.onbus.erp.ui.activity.SystemSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ErpStubServer;

/**
 * 我的 → 系统设置 → 退出登录. After the confirmation the server ends the session, the device forgets
 * the company login, and the login page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingLogoutTest {

    private ErpStubServer server;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        server = AppDriver.startServer(ErpStubServer.defaultDataDir());
        main = AppDriver.logInToMain(ErpStubServer.defaultDataDir());
    }

    @After
    public void stopServer() {
        // JUnit 4 still runs @After when @Before throws, so a failed startServer leaves server
        // null; the guard keeps that failure from being hidden by a NullPointerException here.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        // Read before logging out, so that the final server lookup uses the id this session had
        // while logged in.
        String sessionId = SpUtils.getString("app_setting", "key_session_id", "");
        AppDriver.tapTab(main, "我的");
        assertFalse("the 我的 page has no logout of its own", texts(AppDriver.screen(main)).contains("退出登录"));
        SystemSettingActivity settings = AppDriver.tapToOpen(main, "系统设置", SystemSettingActivity.class);
        assertTrue(texts(AppDriver.screen(settings)).contains("系统设置"));
        // The company name shown on the settings page must match the one stored in preferences at
        // login.
        assertTrue(texts(AppDriver.screen(settings)).contains(SpUtils.getString("app_setting", "key_company_select_name", "")));
        // Precondition: the session exists now, so finding it missing at the end is down to the
        // logout.
        assertNotNull(server.state().session(sessionId));

        assertTrue(tapText(AppDriver.screen(settings), "退出登录"));
        Dialog confirm = AppDriver.latestDialog();
        assertNotNull("logout asks for confirmation", confirm);
        assertTrue(texts(AppDriver.dialogView(confirm)).contains("确认退出当前账号吗？"));
        assertTrue(tapText(AppDriver.dialogView(confirm), "确定"));

        Intent next = nextStarted(settings);
        assertNotNull("the login page opens", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The server may end the session after LoginActivity has already been started, so this
        // polls instead of checking once.
        assertTrue(waitUntil(() -> server.state().session(sessionId) == null));
        assertNull(server.state().session(sessionId));
        assertEquals("", SpUtils.getString("app_setting", "key_token", ""));
        assertEquals("", SpUtils.getString("app_setting", "key_company_select_id", ""));
    }
}
