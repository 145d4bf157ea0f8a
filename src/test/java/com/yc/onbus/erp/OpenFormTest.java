package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.windows.FormType01Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType05Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

import stubs.server.ErpStubServer;

/**
 * J05 as a user goes through it: from the main menu the list "客户资料"; its function button 打印
 * offers the form's links; "新建销售订单" asks the
 * server what the form id is (existsFormid.do) and opens the screen of its type. A user without
 * the right to the form gets the refusal and no screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenFormTest {

    private static final Path SEED = ErpStubServer.defaultDataDir();

    private ErpStubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private FormType01Activity customers() throws Exception {
        server = AppDriver.startServer(SEED);
        MainActivity main = AppDriver.logInToMain(SEED);
        FormType01Activity list = FormTestSupport.openMenu(main, "销售管理", "客户资料", FormType01Activity.class);
        assertTrue("list loaded", waitUntil(() -> texts(screen(list)).contains("华东贸易有限公司")));
        return list;
    }

    @Test
    public void aLinkOpensTheScreenOfTheLinkedFormType() throws Exception {
        FormType05Activity order = FormTestSupport.openLink(customers(), "打印", "新建销售订单", FormType05Activity.class);
        assertEquals("110101", order.getIntent().getStringExtra("formId"));
        assertEquals(5, order.getIntent().getIntExtra("formType", 0));
        assertTrue("the linked form is shown", waitUntil(() -> texts(screen(order)).contains("销售订单")));
    }

    @Test
    public void aUserWithoutTheRightIsRefused() throws Exception {
        FormType01Activity list = customers();
        // The same user, now without rights to any form (isAdmin 0, empty perssion).
        JsonObject login = UserUtils.getLoginInfo();
        login.addProperty("isAdmin", "0");
        login.add("perssion", new JsonObject());
        UserUtils.saveLoginInfo(RuntimeEnvironment.getApplication(), login.toString(), "", "");
        shadowOf(list).clearNextStartedActivities();

        assertTrue(AppDriver.tapText(FormTestSupport.showLinks(list, "打印", "新建销售订单"), "新建销售订单"));
        assertTrue(waitUntil(() -> "抱歉！您没有权限查看该页面。".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
