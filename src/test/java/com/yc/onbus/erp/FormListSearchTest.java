package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType01Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType07Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType09Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType10Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType15ListActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType497ListActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ErpStubServer;

/**
 * As a user goes through it: the form "客户资料" opened from the main menu shows the documents
 * the server holds; its search screen (搜索, then 确定) narrows the list to the matching ones,
 * whatever the case of the typed text; a customer's document shows its fields. A type-9 list ("销售订单列表", linked from the same list) shows its documents.
 * A type-15 list (采购管理, 物料资料) shows its rows, a row's long press offers 导出 (the server's
 * file of that row), 删除 (the server drops the pressed row) and 更多 (its function dialog's 删除, asked
 * as well, drops it too) and 多选 (its 查看 → 删除 drops the chosen rows), and 筛选 (its keyword row
 * once) narrows it; a type-10
 * query (库存查询) shows its rows on 查询, and those of a condition typed in its drawer; an empty text
 * condition does not refresh the conditions without end. A type-7 query (基础资料, 出入库明细) lists
 * the rows of the conditions of its drawer, an empty one not filtering, and keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class FormListSearchTest {

    private static final Path SEED = ErpStubServer.defaultDataDir();

    private static final List<String> GOODS = List.of("不锈钢保温杯", "陶瓷马克杯", "无线鼠标");

    private ErpStubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        RxJavaPlugins.reset();
    }

    @Test
    public void listShowsTheDocumentsAndSearchNarrowsThem() throws Exception {
        server = AppDriver.startServer(SEED);
        MainActivity main = AppDriver.logInToMain(SEED);
        String companyId = AppDriver.seedAccount(SEED).getAsJsonArray("companies").get(0).getAsJsonObject().get("companyId").getAsString();
        JsonObject form = FormTestSupport.seedForm(SEED, companyId, "110203");
        List<String> names = FormTestSupport.seedColumn(form, "cltname");
        List<String> codes = FormTestSupport.seedColumn(form, "cltcode");

        FormType01Activity list = FormTestSupport.openMenu(main, "销售管理", form.get("menuname").getAsString(), FormType01Activity.class);
        assertTrue("rows of the server shown", waitUntil(() -> texts(screen(list)).containsAll(names)));

        assertTrue(tapText(screen(list), "搜索"));
        // Taken off the list's started screens, so that the link's screen, started when the server
        // answers, is not mistaken for it; receiveResult checks it was started for a result.
        Intent request = AppDriver.nextStarted(list);
        assertEquals(SearchActivity.class.getName(), request.getComponent().getClassName());
        SearchActivity search = launch(SearchActivity.class, request);
        assertTrue("the search field", waitUntil(() -> screen(search).findViewById(2131298272) != null));
        EditText input = screen(search).findViewById(2131298272);
        input.setText(codes.get(1).toLowerCase());
        assertTrue(tapText(screen(search), "确定"));
        shadowOf(list).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue("only the matching customer shown", waitUntil(() -> {
            List<String> shown = texts(screen(list));
            return shown.contains(names.get(1)) && !shown.contains(names.get(0));
        }));
        assertFalse(texts(screen(list)).contains(names.get(2)));

        // The customer's document shows its fields.
        FormTypeDetailActivity customer = AppDriver.tapToOpen(list, names.get(1), FormTypeDetailActivity.class);
        assertTrue("the document shows its fields", waitUntil(() -> texts(screen(customer)).containsAll(
                List.of("电话", FormTestSupport.seedColumn(form, "tel").get(1)))));
        customer.finish();

        FormType09Activity orders = FormTestSupport.openLink(list, "打印", "销售订单列表", FormType09Activity.class);
        assertTrue("the type-9 list shows its documents", waitUntil(() -> texts(screen(orders)).containsAll(List.of("SO20240001", "常规订单"))));
    }

    @Test
    public void multiSelectShowsTheSelectionBarOfATypeNineAndAQuotationList() throws Exception {
        server = AppDriver.startServer(SEED);
        MainActivity main = AppDriver.logInToMain(SEED);
        FormType01Activity customers = FormTestSupport.openMenu(main, "销售管理", "客户资料", FormType01Activity.class);
        assertTrue(waitUntil(() -> texts(screen(customers)).contains("华东贸易有限公司")));
        FormType09Activity orders = FormTestSupport.openLink(customers, "打印", "销售订单列表", FormType09Activity.class);
        assertTrue(waitUntil(() -> texts(screen(orders)).contains("SO20240001")));
        assertTrue(tapText(longPress(orders, "SO20240001"), "多选"));
        assertTrue("the type-9 selection bar", texts(screen(orders)).contains("全选"));

        FormType497ListActivity quotations = FormTestSupport.openLink(customers, "打印", "报价单", FormType497ListActivity.class);
        assertTrue(waitUntil(() -> texts(screen(quotations)).contains("BJ20240001")));
        assertTrue(tapText(longPress(quotations, "BJ20240001"), "多选"));
        assertTrue("the quotation selection bar", texts(screen(quotations)).contains("批量操作"));
        assertTrue(tapText(screen(quotations), "取消"));
        assertTrue("its own bar again", texts(screen(quotations)).contains("新增") && !texts(screen(quotations)).contains("批量操作"));
    }

    @Test
    public void aTypeFifteenListShowsExportsDeletesAndFiltersItsRows() throws Exception {
        server = AppDriver.startServer(SEED);
        MainActivity main = AppDriver.logInToMain(SEED);
        FormType15ListActivity materials = FormTestSupport.openMenu(main, "采购管理", "物料资料", FormType15ListActivity.class);
        assertTrue("the type-15 rows", waitUntil(() -> texts(screen(materials)).containsAll(GOODS)));

        // A long press on a row offers its popup; 导出 makes the server's file of that row.
        DocActivity viewer = FormTestSupport.tapToOpen(materials, longPress(materials, GOODS.get(1)), "导出", DocActivity.class);
        File file = new File(viewer.getExternalFilesDir("onBus_file"), "物料资料.xls");
        assertTrue("the export file is shown", waitUntil(() -> file.exists() && !texts(screen(viewer)).contains("加载中...")));
        String table = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(table.contains(GOODS.get(1)) && !table.contains(GOODS.get(0)));

        // 删除 on another row's long press, confirmed, drops that row on the server.
        assertTrue(tapText(longPress(materials, GOODS.get(2)), "删除"));
        assertTrue(tapText(AppDriver.dialogView(AppDriver.latestDialog()), "确定"));
        String companyId = AppDriver.seedAccount(SEED).getAsJsonArray("companies").get(0).getAsJsonObject().get("companyId").getAsString();
        assertTrue("the pressed row is gone on the server", waitUntil(() -> {
            String held = stubs.server.FormHandlers.of(server).rows(companyId, "110301").toString();
            return !held.contains("M2001") && held.contains("M1001") && held.contains("M1002");
        }));

        // 筛选: a word typed in the drawer, then 查询, narrows the list.
        openFilter(materials, R.id.drawer_layout);
        assertEquals("the keyword row once", 1, java.util.Collections.frequency(texts(screen(materials)), "精确查询"));
        ((EditText) screen(materials).findViewById(R.id.et_search_keyword)).setText("马克");
        assertTrue(tapText(screen(materials), "查询"));
        assertTrue("only the matching row", waitUntil(() -> texts(screen(materials)).contains(GOODS.get(1))
                && !texts(screen(materials)).contains(GOODS.get(0)) && !texts(screen(materials)).contains(GOODS.get(2))));
        // The keyword cleared, 查询 lists every row again.
        ((EditText) screen(materials).findViewById(R.id.et_search_keyword)).setText("");
        assertTrue(tapText(screen(materials), "查询"));
        assertTrue("all rows again", waitUntil(() -> texts(screen(materials)).containsAll(List.of(GOODS.get(0), GOODS.get(1)))));

        // 更多 on that row's long press opens the function dialog; its 删除 drops the row on the server.
        assertTrue(tapText(longPress(materials, GOODS.get(1)), "更多"));
        assertTrue(tapText(AppDriver.dialogView(materials.listView.getDialog()), "删除"));
        assertTrue("it asks first", texts(AppDriver.dialogView(AppDriver.latestDialog())).contains("确认删除")
                && stubs.server.FormHandlers.of(server).rows(companyId, "110301").toString().contains("M1002"));
        assertTrue(tapText(AppDriver.dialogView(AppDriver.latestDialog()), "确定"));
        assertTrue("the chosen row is gone on the server", waitUntil(() -> {
            String held = stubs.server.FormHandlers.of(server).rows(companyId, "110301").toString();
            return !held.contains("M1002") && held.contains("M1001");
        }));

        // 多选 from a row's popup shows the selection toolbar; 查看 → 删除 drops both chosen rows.
        assertTrue(tapText(longPress(materials, "白板马克笔"), "多选"));
        assertTrue(tapText(screen(materials), "白板马克笔"));
        DocumentTestSupport.pauseBetweenTaps();
        assertTrue(tapText(screen(materials), "油性马克笔"));
        assertTrue(tapText(screen(materials), "查看"));
        assertTrue(tapText(AppDriver.dialogView(materials.listView.getDialog()), "删除"));
        assertTrue(tapText(AppDriver.dialogView(AppDriver.latestDialog()), "确定"));
        assertTrue("both chosen rows are gone on the server", waitUntil(() -> {
            String held = stubs.server.FormHandlers.of(server).rows(companyId, "110301").toString();
            return !held.contains("M3001") && !held.contains("M3002") && held.contains("M1001");
        }));
    }

    @Test
    public void aTypeTenQueryShowsTheRowsOfItsCondition() throws Exception {
        server = AppDriver.startServer(SEED);
        MainActivity main = AppDriver.logInToMain(SEED);
        FormType10Activity stock = FormTestSupport.openMenu(main, "采购管理", "库存查询", FormType10Activity.class);
        // An empty text condition, set again on each refresh of the items, must not refresh them anew.
        List<Throwable> lost = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(lost::add);
        openFilter(stock, R.id.dl_right);
        assertTrue(tapText(screen(stock), "查询"));
        assertTrue("the rows of the query", waitUntil(() -> texts(screen(stock)).containsAll(GOODS)));

        openFilter(stock, R.id.dl_right);
        ((EditText) screen(stock).findViewById(R.id.item_edit_value_et)).setText("M1002");
        assertTrue(tapText(screen(stock), "查询"));
        assertTrue("the rows of the condition", waitUntil(() -> texts(screen(stock)).containsAll(List.of(GOODS.get(1), "45"))
                && !texts(screen(stock)).contains(GOODS.get(0))));
        assertFalse("the items' refresh did not loop", lost.toString().contains("StackOverflowError"));
    }

    @Test
    public void aTypeSevenQueryListsTheRowsOfItsConditionsAndKeepsThem() throws Exception {
        server = AppDriver.startServer(SEED);
        MainActivity main = AppDriver.logInToMain(SEED);
        FormType07Activity query = FormTestSupport.openMenu(main, "基础资料", "出入库明细", FormType07Activity.class);
        // 筛选 shows the conditions; 仓库 typed, 物料编码 left empty: the rows of that warehouse.
        openFilter(query, R.id.drawer_layout);
        View conditions = ((DrawerLayout) query.findViewById(R.id.drawer_layout)).getChildAt(1);
        assertTrue("the conditions", waitUntil(() -> texts(conditions).contains("物料编码")));
        DocumentTestSupport.type(conditions, "仓库", "原料仓");
        assertTrue(tapText(screen(query), "确定"));
        assertTrue("the rows of the condition", waitUntil(() -> texts(screen(query)).containsAll(List.of("CR20250301002", "CR20250302001"))
                && !texts(screen(query)).contains("CR20250301001")));
        openFilter(query, R.id.drawer_layout);
        assertTrue("the conditions stay", texts(conditions).containsAll(List.of("物料编码", "仓库", "原料仓")));
    }

    /** Long-presses the row showing this text; the popup's view. */
    private static View longPress(android.app.Activity list, String text) {
        View row = AppDriver.findText(screen(list), text);
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps 筛选 and lets the drawer slide open: it moves as the screen is drawn, frame by frame. */
    private static void openFilter(android.app.Activity list, int drawer) {
        assertTrue(tapText(screen(list), "筛选"));
        assertTrue("the drawer slides open", waitUntil(() -> {
            screen(list).draw(new Canvas());
            return ((DrawerLayout) list.findViewById(drawer)).isDrawerOpen(Gravity.END);
        }));
    }
}
