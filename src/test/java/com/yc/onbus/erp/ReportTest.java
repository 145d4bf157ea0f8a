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

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType18Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.util.List;

import stubs.server.ErpStubServer;

/**
 * J09 as a user goes through it: the report "销售统计" (form type 18) opens empty, the query of the
 * filter drawer fills it with the server's rows, and its print links (printReport.do) are offered
 * in the function dialog; tapping one opens the report.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private static final Path SEED = ErpStubServer.defaultDataDir();
    private static final String REPORT_FORM = "130501";

    private ErpStubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void queryShowsTheRowsAndThePrintLinkOpensTheReport() throws Exception {
        server = AppDriver.startServer(SEED);
        Application app = RuntimeEnvironment.getApplication();
        String companyId = FormTestSupport.logIn(app, SEED, true);
        JsonObject form = FormTestSupport.seedForm(SEED, companyId, REPORT_FORM);
        List<String> goods = FormTestSupport.seedColumn(form, "matname");
        JsonObject report = form.getAsJsonArray("reports").get(0).getAsJsonObject();
        String reportName = report.get("reportname").getAsString();

        Intent intent = FormTestSupport.menuIntent(app, REPORT_FORM, form);
        assertEquals(FormType18Activity.class.getName(), intent.getComponent().getClassName());
        FormType18Activity screen = launch(FormType18Activity.class, intent);
        assertTrue("title", waitUntil(() -> texts(screen(screen)).contains(form.get("menuname").getAsString())));

        // The filter drawer's confirm runs the query (gtGrid.do m=func).
        screen.findViewById(R.id.filter).performClick();
        screen.findViewById(R.id.select_confirm_button).performClick();
        assertTrue("rows of the server shown", waitUntil(() -> texts(screen(screen)).containsAll(goods)));

        // The function dialog offers the report's print link; tapping it opens the report.
        screen.findViewById(R.id.reset_all_button).performClick();
        assertTrue("print link offered", waitUntil(() -> screen.funcDialog != null && screen.funcDialog.getDialog() != null
                && texts(dialogRoot(screen)).contains(reportName)));
        assertTrue(tapText(dialogRoot(screen), reportName));
        Intent opened = nextStarted(screen);
        assertNotNull("report opened", opened);
        assertEquals(DocActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(reportName, opened.getStringExtra("report_name"));
        assertEquals(report.get("reportid").getAsString(), opened.getStringExtra("report_id"));
        assertTrue(opened.getBooleanExtra("is_report", false));
    }

    private static View dialogRoot(FormType18Activity screen) {
        return AppDriver.dialogView(screen.funcDialog.getDialog());
    }
}
