package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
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
import org.robolectric.RuntimeEnvironment;

/**
 * J26: 系统设置 → 退出登录. After the confirmation the server ends the session, the device forgets
 * the company login, and the login page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingLogoutTest {

    private MiscTestSupport support;

    @Before
    public void logIn() throws Exception {
        support = MiscTestSupport.loggedIn();
    }

    @After
    public void stopServer() {
        if (support != null) {
            support.stop();
        }
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        SystemSettingActivity settings = launch(SystemSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemSettingActivity.class));
        assertTrue(texts(AppDriver.screen(settings)).contains("系统设置"));
        assertTrue(texts(AppDriver.screen(settings)).contains(SpUtils.getString("app_setting", "key_company_select_name", "")));
        assertNotNull(support.server.state().session(support.sessionId));

        settings.findViewById(R.id.ll_btn_exit).performClick();
        Dialog confirm = AppDriver.latestDialog();
        assertNotNull("logout asks for confirmation", confirm);
        assertTrue(texts(AppDriver.dialogView(confirm)).contains("确认退出当前账号吗？"));
        assertTrue(tapText(AppDriver.dialogView(confirm), "确定"));

        Intent next = nextStarted(settings);
        assertNotNull("the login page opens", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(waitUntil(() -> support.server.state().session(support.sessionId) == null));
        assertNull(support.server.state().session(support.sessionId));
        assertEquals("", SpUtils.getString("app_setting", "key_token", ""));
        assertEquals("", SpUtils.getString("app_setting", "key_company_select_id", ""));
    }
}
