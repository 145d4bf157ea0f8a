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

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.ui.activity.windows.FormType01Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

import stubs.server.ErpStubServer;

/**
 * J05 as a user goes through it: on the list of "客户资料" the function button offers the form's
 * links; tapping "新建销售订单" asks the server what the form id is (existsFormid.do) and opens the
 * screen of its type. A user without the right to the form gets the refusal and no screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenFormTest {

    private static final Path SEED = ErpStubServer.defaultDataDir();
    private static final String LIST_FORM = "110203";

    private ErpStubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private FormType01Activity openCustomerList(Application app, String companyId) throws Exception {
        JsonObject form = FormTestSupport.seedForm(SEED, companyId, LIST_FORM);
        FormType01Activity list = launch(FormType01Activity.class, FormTestSupport.menuIntent(app, LIST_FORM, form));
        String first = FormTestSupport.seedColumn(form, "cltname").get(0);
        assertTrue("list loaded", waitUntil(() -> texts(screen(list)).contains(first)));
        return list;
    }

    @Test
    public void aLinkOpensTheScreenOfTheLinkedFormType() throws Exception {
        server = AppDriver.startServer(SEED);
        Application app = RuntimeEnvironment.getApplication();
        String companyId = FormTestSupport.logIn(app, SEED, true);
        JsonObject link = FormTestSupport.seedForm(SEED, companyId, LIST_FORM).getAsJsonArray("links").get(0).getAsJsonObject();
        String linkName = link.get("linkdescribe").getAsString();
        String target = link.get("linkformid").getAsString();
        JsonObject targetForm = FormTestSupport.seedForm(SEED, companyId, target);

        FormType01Activity list = openCustomerList(app, companyId);
        // The function button shows the dialog of the form's links.
        list.findViewById(2131297877).performClick();
        assertTrue("links offered", waitUntil(() -> list.funcDialog != null && list.funcDialog.getDialog() != null
                && texts(dialogRoot(list)).contains(linkName)));
        assertTrue(tapText(dialogRoot(list), linkName));

        Intent opened = nextStarted(list);
        assertNotNull("linked form opened", opened);
        int type = targetForm.get("formType").getAsInt();
        assertEquals(FormNavigator.screenFor(type, false), opened.getComponent().getClassName());
        assertEquals(target, opened.getStringExtra("formId"));
        assertEquals(type, opened.getIntExtra("formType", 0));
        assertEquals(targetForm.get("menuname").getAsString(), opened.getStringExtra("menuName"));
    }

    @Test
    public void aUserWithoutTheRightIsRefused() throws Exception {
        server = AppDriver.startServer(SEED);
        Application app = RuntimeEnvironment.getApplication();
        String companyId = FormTestSupport.logIn(app, SEED, true);
        FormType01Activity list = openCustomerList(app, companyId);
        // The same user, now without rights to any form (isAdmin 0, empty perssion).
        FormTestSupport.logIn(app, SEED, false);
        shadowOf(list).clearNextStartedActivities();

        list.openForm("110101", 5, "", null, false, false);
        AppDriver.idle();
        assertEquals("抱歉！您没有权限查看该页面。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    private static View dialogRoot(FormType01Activity list) {
        return AppDriver.dialogView(list.funcDialog.getDialog());
    }
}
