package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.SecondMenuActivity;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType01Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType05Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType15DetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import stubs.server.DocumentHandlers;
import stubs.server.ErpStubServer;
import stubs.server.FormHandlers;

/**
 * As a user goes through it: from the main menu the list "客户资料"; its function button 打印
 * offers the form's links; "新建销售订单" asks the
 * server what the form id is (existsFormid.do) and opens the screen of its type. A user without
 * the right to the form gets the refusal and no screen, and the menu does not offer it. From the
 * menu group 基础资料, a type-8 document form (调拨单) shows its head and its lines (a line edited
 * through its own fields, 增行 adding one, 确认 confirming the document, 功能 → 下一单 the next), and a type-22
 * procedure form (库存调整) runs its procedure (execProc.do) with the values typed on 执行.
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
    public void aDocumentFormFromTheMenuShowsItsHeadAndLines() throws Exception {
        server = AppDriver.startServer(SEED);
        FormType15DetailActivity transfer = FormTestSupport.openMenu(AppDriver.logInToMain(SEED), "基础资料", "调拨单", FormType15DetailActivity.class);
        assertTrue("the head and lines with their fields", waitUntil(() -> texts(screen(transfer)).containsAll(
                List.of("调出仓库", "原料仓", "DB20250301001", "物料名称", "不锈钢保温杯", "无线鼠标"))));
        assertFalse("no empty-data hint over the document", String.join("", texts(screen(transfer))).contains("没有满足条件的数据"));
        FormHandlers forms = FormHandlers.of(server);
        String company = UserUtils.getCompanyId(transfer);

        // A line opens with its own fields; its edited 数量 is stored under the document.
        FormTypeDetailActivity line = AppDriver.tapToOpen(transfer, "无线鼠标", FormTypeDetailActivity.class);
        assertTrue("the line's fields", waitUntil(() -> texts(screen(line)).containsAll(List.of("物料名称", "无线鼠标", "数量", "6"))));
        assertFalse(texts(screen(line)).contains("调出仓库"));
        DocumentTestSupport.retype(screen(line), "6", "9");
        assertTrue(tapText(screen(line), "保存"));
        assertTrue("the new 数量 stored", waitUntil(() -> "9".equals(forms.lines(company, "140801").get(1).getAsJsonObject().get("qty").getAsString())));

        // 增行 opens the line editor, and the new line is stored under the document.
        FormTypeDetailActivity added = AppDriver.tapToOpen(transfer, "增行", FormTypeDetailActivity.class);
        assertTrue(waitUntil(() -> texts(screen(added)).contains("数量")));
        DocumentTestSupport.type(screen(added), "物料名称", "机械键盘");
        DocumentTestSupport.type(screen(added), "数量", "4");
        assertTrue(tapText(screen(added), "保存"));
        assertTrue("the line added", waitUntil(() -> forms.lines(company, "140801").size() == 4));
        assertEquals("DB20250301001", forms.lines(company, "140801").get(3).getAsJsonObject().get("doccode").getAsString());

        // 确认 of the document opened from the menu confirms it at the server.
        assertTrue(tapText(screen(transfer), "确认"));
        assertTrue("confirmed", waitUntil(() -> forms.rows(company, "140801").get(0).getAsJsonObject().get("docstatus").getAsInt() == 1));

        // No 流程 word over the lines; 功能 → 下一单 opens the next 调拨单.
        assertFalse(texts(screen(transfer)).contains("流程"));
        FormType15DetailActivity next = FormTestSupport.tapToOpen(transfer, FormTestSupport.showLinks(transfer, "功能", "下一单"), "下一单", FormType15DetailActivity.class);
        assertTrue("the next document shows", waitUntil(() -> texts(screen(next)).contains("DB20250228001")));
    }

    @Test
    public void aDocumentsOverviewNamesItsConfirmerNotItsCreator() throws Exception {
        server = AppDriver.startServer(SEED);
        FormType15DetailActivity transfer = FormTestSupport.openMenu(AppDriver.logInToMain(SEED), "基础资料", "调拨单", FormType15DetailActivity.class);
        assertTrue(waitUntil(() -> texts(screen(transfer)).contains("DB20250301001")));
        // DB20250301001 was entered by 张三 and is not confirmed yet: it has no confirmer.
        assertTrue(tapText(FormTestSupport.showLinks(transfer, "功能", "概况"), "概况"));
        List<String> overview = texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals("张三", overview.get(overview.indexOf("制单人") + 1));
        assertFalse("no creator shown as confirmer", "张三".equals(overview.get(overview.indexOf("确认人") + 1)));
    }

    @Test
    public void aProcedureFormRunsItsProcedureWithTheTypedValues() throws Exception {
        server = AppDriver.startServer(SEED);
        FormTypeDetailActivity adjust = FormTestSupport.openMenu(AppDriver.logInToMain(SEED), "基础资料", "库存调整", FormTypeDetailActivity.class);
        assertTrue("its fields", waitUntil(() -> texts(screen(adjust)).containsAll(List.of("物料编码", "调整数量", "执行"))));
        DocumentTestSupport.type(screen(adjust), "物料编码", "M1001");
        DocumentTestSupport.type(screen(adjust), "调整数量", "5");
        assertTrue(tapText(screen(adjust), "执行"));
        assertTrue(tapText(AppDriver.dialogView(DocumentTestSupport.shownDialog()), "确认"));
        assertTrue("the procedure ran with the typed values", waitUntil(() ->
                DocumentHandlers.of(server).procedures().contains("142201:M1001@p@5")));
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

    @Test
    public void theMenuOfAUserWithoutTheRightDoesNotOfferTheForm() throws Exception {
        // The seed data with the user no administrator, with rights to the menu's forms but 客户资料.
        Path data = Files.createTempDirectory("erp-seed");
        try (Stream<Path> files = Files.list(SEED)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        JsonArray accounts = AppDriver.readSeed(data, "accounts.json").getAsJsonArray();
        JsonObject user = accounts.get(0).getAsJsonObject().getAsJsonArray("companies").get(0).getAsJsonObject();
        JsonObject rights = new JsonObject();
        for (JsonElement menu : AppDriver.readSeed(data, "menus.json").getAsJsonObject().getAsJsonArray(user.get("companyId").getAsString())) {
            String formId = menu.getAsJsonObject().get("formid").getAsString();
            if (!formId.isEmpty() && !formId.equals("110203")) {
                rights.add(formId, JsonParser.parseString("{\"optype\": 255}"));
            }
        }
        user.addProperty("isAdmin", "0");
        user.add("perssion", rights);
        Files.write(data.resolve("accounts.json"), accounts.toString().getBytes(StandardCharsets.UTF_8));
        server = AppDriver.startServer(data);

        SecondMenuActivity sales = AppDriver.tapToOpen(AppDriver.logInToMain(data), "销售管理", SecondMenuActivity.class);
        assertTrue(waitUntil(() -> texts(screen(sales)).contains("销售订单")));
        assertFalse(texts(screen(sales)).contains("客户资料"));
    }
}
