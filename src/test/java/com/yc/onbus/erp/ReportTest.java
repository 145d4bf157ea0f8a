package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType01Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType18Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType38Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType38ChartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import stubs.server.ErpStubServer;

/**
 * As a user goes through it: the report "销售统计" (form type 18) from the main menu: the query
 * of its filter drawer fills it with the server's rows, and its print link (printReport.do) opens
 * the report, a PDF made by the server from the form's rows, in the document viewer; in 多选, 更多 →
 * 删除 of a chosen row asks, then drops it on the server and from the list. The summary
 * "销售汇总" (type 38, linked from 客户资料) lists its statistic, whose table shows the rows the
 * server computes (gt38Grid.do); opened after a row of 销售统计, the table shows its own settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private static final Path SEED = ErpStubServer.defaultDataDir();

    private ErpStubServer server;
    private MainActivity main;
    private String companyId;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private void logIn() throws Exception {
        server = AppDriver.startServer(SEED);
        main = AppDriver.logInToMain(SEED);
        companyId = AppDriver.seedAccount(SEED).getAsJsonArray("companies").get(0).getAsJsonObject().get("companyId").getAsString();
    }

    @Test
    public void queryShowsTheRowsAndThePrintLinkOpensTheReport() throws Exception {
        logIn();
        JsonObject form = FormTestSupport.seedForm(SEED, companyId, "130501");
        List<String> goods = FormTestSupport.seedColumn(form, "matname");
        String reportName = form.getAsJsonArray("reports").get(0).getAsJsonObject().get("reportname").getAsString();

        FormType18Activity report = FormTestSupport.openMenu(main, "销售管理", form.get("menuname").getAsString(), FormType18Activity.class);
        assertTrue("title", waitUntil(() -> texts(screen(report)).contains(form.get("menuname").getAsString())));
        assertTrue(tapText(screen(report), "筛选"));
        assertTrue("the drawer slides open", waitUntil(() -> {
            // The drawer moves as the screen is drawn, frame by frame.
            screen(report).draw(new android.graphics.Canvas());
            return AppDriver.findText(screen(report), "确定") != null;
        }));
        assertTrue(tapText(screen(report), "确定"));
        assertTrue("rows of the server shown", waitUntil(() -> texts(screen(report)).containsAll(goods)));

        DocActivity viewer = FormTestSupport.openLink(report, "功能", reportName, DocActivity.class);
        assertTrue(viewer.getIntent().getBooleanExtra("is_report", false));
        File[] files = new File[1];
        assertTrue("the report file is shown", waitUntil(() -> {
            File[] stored = viewer.getExternalFilesDir("onBus_file").listFiles((dir, name) -> name.endsWith(".pdf"));
            files[0] = stored == null || stored.length == 0 ? null : stored[0];
            return files[0] != null && !texts(screen(viewer)).contains("加载中...");
        }));
        String pdf = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue("the report holds the rows", pdf.contains(hex(goods.get(0))) && pdf.contains(hex(goods.get(1))));

        // 多选 from a row's long press: the pressed row unchosen, another chosen; 更多 → 删除, asked and
        // confirmed, leaves the server and the list.
        View row = AppDriver.findText(screen(report), goods.get(0));
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        assertTrue(tapText(org.robolectric.Shadows.shadowOf(report.getApplication()).getLatestPopupWindow().getContentView(), "多选"));
        assertTrue(tapText(screen(report), goods.get(0)));
        DocumentTestSupport.pauseBetweenTaps();
        assertTrue(tapText(screen(report), goods.get(1)));
        assertTrue(tapText(screen(report), "更多"));
        assertTrue(tapText(AppDriver.dialogView(report.listView.getDialog()), "删除"));
        assertTrue("it asks first", texts(AppDriver.dialogView(AppDriver.latestDialog())).contains("是否真的删除当前记录？"));
        assertTrue(tapText(AppDriver.dialogView(AppDriver.latestDialog()), "确定"));
        assertTrue("the chosen row is gone on the server and from the list", waitUntil(() -> {
            String held = stubs.server.FormHandlers.of(server).rows(companyId, "130501").toString();
            return !held.contains(goods.get(1)) && held.contains(goods.get(0)) && !texts(screen(report)).contains(goods.get(1));
        }));
        assertTrue("it leaves the selection", report.selectedIndexes.isEmpty());
    }

    @Test
    public void aStatisticShowsItsRows() throws Exception {
        logIn();
        // A row of the type-18 list opened first: the statistic still shows its own settings.
        FormType18Activity list = FormTestSupport.openMenu(main, "销售管理", "销售统计", FormType18Activity.class);
        assertTrue(waitUntil(() -> tapText(screen(list), "螺纹钢")));
        FormType01Activity customers = FormTestSupport.openMenu(main, "销售管理", "客户资料", FormType01Activity.class);
        assertTrue(waitUntil(() -> texts(screen(customers)).contains("华东贸易有限公司")));
        FormType38Activity summary = FormTestSupport.openLink(customers, "打印", "销售汇总", FormType38Activity.class);
        // Its condition 商品名称 is left empty: it does not filter, every row is summed.
        assertTrue("the statistic and its condition", waitUntil(() -> texts(screen(summary)).containsAll(List.of("按客户汇总", "商品名称"))));
        assertTrue(tapText(screen(summary), "按客户汇总"));
        android.content.Intent opened = AppDriver.nextStarted(summary);
        assertEquals(FormType38ChartActivity.class.getName(), opened.getComponent().getClassName());
        FormType38ChartActivity table = AppDriver.launch(FormType38ChartActivity.class, opened);
        // The table draws its cells: its rows are read from the data it draws.
        com.bin.david.form.core.SmartTable<?> cells = table.findViewById(R.id.smart_table);
        // 华东贸易有限公司 has two rows of the form (48000 and 12250.5): the statistic groups them.
        assertTrue("the statistic's rows and total", waitUntil(() -> cells.getTableData() != null
                && cells.getTableData().getT().toString().contains("60250.5")
                && cells.getTableData().getT().toString().contains("华南五金商行")
                && cells.getTableData().getT().toString().contains("76870.5")));
        assertTrue("北方建材集团's 580.4, 800.8 and 238.8 summed in decimals", cells.getTableData().getT().toString().contains("北方建材集团, 金额=1620}"));
        assertEquals("one row a customer", 1, cells.getTableData().getT().toString().split("华东贸易有限公司", -1).length - 1);
        assertEquals("按客户汇总", table.getIntent().getStringExtra("filter_title"));
        assertFalse("its own conditions", texts(screen(table)).contains("开始日期"));
        android.view.View links = FormTestSupport.showLinks(table, "功能", "概况");
        assertTrue(tapText(links, "概况"));
        android.view.View overview = org.robolectric.Shadows.shadowOf(table.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue("its own form type", texts(overview).contains("38"));
    }

    /** The text as the report PDF writes it (UCS-2 hex). */
    private static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (char c : text.toCharArray()) {
            hex.append(String.format("%04X", (int) c));
        }
        return hex.toString();
    }
}
