/*
 * Robolectric tests of the reminders tab against a stub server that is started from the seed data
 * before each test and stopped after it. Each test logs in through AppDriver, taps 提醒, and then
 * polls the screen's texts with waitUntil, because the panels load asynchronously. Server-side
 * results are read through MiscHandlers for the keys "1001" and "U0001". The missing-form test
 * copies the seed, edits misc.json, restarts the server on the copy and logs in again before
 * tapping anything.
 */
package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.findText;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.tapToOpen;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.activity.remind.RemindSettingActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType05Activity;
import com.yc.onbus.erp.ui.view.EchartBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import stubs.server.ErpStubServer;
import stubs.server.MiscHandlers;

/**
 * Reminders: the 提醒 tab shows the panels of the user's desk that are switched on, each headed
 * by its title; a linked entry opens its document and is read on the server, one whose form is
 * missing stays unread; 设置 switches a panel on, and the page shows
 * it after the save. The chart panels load the ECharts page that the APK's assets hold.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    /**
     * Replaced in the missing-form test, so stopServer stops whichever server is current.
     */
    private ErpStubServer server;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        server = AppDriver.startServer(ErpStubServer.defaultDataDir());
        main = AppDriver.logInToMain(ErpStubServer.defaultDataDir());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The list is read again from the server on each call, so a waitUntil lambda sees changes the
     * app has made; callers chain straight onto the result, so they rely on the panel existing
     * rather than on the null return.
     */
    private JsonObject panel(String formId) {
        for (JsonElement element : MiscHandlers.of(server).reminders("1001", "U0001")) {
            if (element.getAsJsonObject().get("formId").getAsString().equals(formId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** RemindSettingActivity's own record of a save that the server confirmed. */
    private static boolean saved(RemindSettingActivity settings) {
        try {
            // The field is looked up by name; if it is renamed, getDeclaredField throws and the
            // wrapped IllegalStateException fails the test.
            java.lang.reflect.Field saved = RemindSettingActivity.class.getDeclaredField("saved");
            saved.setAccessible(true);
            return saved.getBoolean(settings);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the asset in chunks of up to 64 KiB, so an asset larger than one buffer is appended
     * pass by pass.
     */
    private static String asset(String name) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[65536];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Bytes are decoded only once all reads are done, so a UTF-8 character split across
            // two reads stays whole.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * Depth-first search that returns the first EchartBarView in child order, or null if there is
     * none.
     */
    private static EchartBarView barChart(View view) {
        if (view instanceof EchartBarView) {
            return (EchartBarView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EchartBarView found = barChart(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void panelsShowALinkOpensItsDocumentAndSettingsChangeThePage() {
        AppDriver.tapTab(main, "提醒");
        assertTrue("the switched-on panels show", waitUntil(() -> texts(screen(main)).contains("待审核销售订单")));
        assertTrue(texts(screen(main)).contains("本月销售额"));
        assertTrue(texts(screen(main)).contains("XS20250301002 华北商贸 待审核"));
        assertFalse("a panel switched off does not show", texts(screen(main)).contains("新增客户"));
        List<String> shown = texts(screen(main));
        // Both comparisons use positions in the flattened text list, so the title must come before
        // 表单, and 表单 before the panel's first entry.
        assertTrue("a panel's title and 表单 head its entries", shown.indexOf("待审核销售订单") < shown.indexOf("表单")
                && shown.indexOf("表单") < shown.indexOf("XS20250301001 华东商贸 待审核"));

        assertTrue(tapText(screen(main), "XS20250301001 华东商贸 待审核"));
        // The tap starts the document screen but does not launch it; nextStarted only reads the
        // intent.
        Intent document = nextStarted(main);
        assertNotNull("the linked document opens", document);
        assertEquals(FormType05Activity.class.getName(), document.getComponent().getClassName());
        assertEquals("110101", document.getStringExtra("formId"));
        assertEquals("XS20250301001", document.getStringExtra("docCode"));
        // Entry 0 of panel 110101 gains isRead on the server once the app reports the read; the
        // page then drops the entry.
        assertTrue("the reminder is read on the server", waitUntil(() ->
                panel("110101").getAsJsonArray("content").get(0).getAsJsonObject().has("isRead")));
        assertTrue(waitUntil(() -> !texts(screen(main)).contains("XS20250301001 华东商贸 待审核")));

        RemindSettingActivity settings = tapToOpen(main, "设置", RemindSettingActivity.class);
        assertTrue(waitUntil(() -> texts(screen(settings)).contains("新增客户")));
        // The label's parent is its row, so the 显示 tapped below belongs to this panel and not to
        // another.
        View row = (View) findText(screen(settings), "新增客户").getParent();
        assertTrue(tapText(row, "显示"));
        // Panel 110203 is the one shown as 新增客户; isShow of 1 means it is switched on.
        assertTrue("the setting is saved", waitUntil(() -> panel("110203").get("isShow").getAsInt() == 1));
        // Checked before 返回 so that the RESULT_OK asserted afterwards follows a confirmed save.
        assertTrue("the screen has the server's answer", waitUntil(() -> saved(settings)));
        assertTrue(tapText(screen(settings), "返回"));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // Robolectric does not pass the settings result back by itself; handing RESULT_OK to main
        // is what makes the page load its panels again.
        shadowOf(main).receiveResult(new Intent(main, RemindSettingActivity.class), Activity.RESULT_OK, null);
        assertTrue("the page loads the panels again", waitUntil(() -> texts(screen(main)).contains("新增客户")));
        assertTrue(texts(screen(main)).contains("华南电子 新客户"));
    }

    @Test
    public void aLinkToAFormThatIsMissingLeavesItsReminderUnread() throws Exception {
        // Data of the test's own: the second entry links a form that the company does not have.
        Path data = Files.createTempDirectory("remind-data");
        // Only top-level entries are copied, into a fresh directory, so the default seed is left
        // unchanged for other tests.
        try (Stream<Path> files = Files.list(ErpStubServer.defaultDataDir())) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        JsonObject misc = AppDriver.readSeed(data, "misc.json").getAsJsonObject();
        // Path: key 1001, its desk, user U0001, first panel, entry 1, and the first display item,
        // whose link is set to a form ID the server has no form for.
        misc.getAsJsonObject("1001").getAsJsonObject("desk").getAsJsonArray("U0001").get(0).getAsJsonObject()
                .getAsJsonArray("content").get(1).getAsJsonObject().getAsJsonArray("display").get(0).getAsJsonObject()
                .addProperty("linkformid", "119999");
        Files.write(data.resolve("misc.json"), misc.toString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped first, and main is replaced because it was logged in against
        // that server.
        server.stop();
        server = AppDriver.startServer(data);
        main = AppDriver.logInToMain(data);

        AppDriver.tapTab(main, "提醒");
        assertTrue(waitUntil(() -> texts(screen(main)).contains("XS20250301002 华北商贸 待审核")));
        assertTrue(tapText(screen(main), "XS20250301002 华北商贸 待审核"));
        // The toast carries the server's error text for the unknown form.
        assertTrue("the server says why", waitUntil(() -> "功能号119999不存在".equals(ShadowToast.getTextOfLatestToast())));
        // The entry that opens is read; the one that did not stays.
        assertTrue(tapText(screen(main), "XS20250301001 华东商贸 待审核"));
        assertTrue(waitUntil(() -> !texts(screen(main)).contains("XS20250301001 华东商贸 待审核")));
        // Entry 1 of the panel has no isRead, so the failed open did not mark it.
        assertFalse(panel("110101").getAsJsonArray("content").get(1).getAsJsonObject().has("isRead"));
        assertTrue(texts(screen(main)).contains("XS20250301002 华北商贸 待审核"));
    }

    @Test
    public void theChartPanelLoadsTheEChartsPageOfTheAssets() throws IOException {
        AppDriver.tapTab(main, "提醒");
        // The chart view exists only after the panels have loaded, hence the poll.
        assertTrue(waitUntil(() -> barChart(screen(main)) != null));
        // Robolectric records the URL the chart view last loaded, which is the page inside the
        // APK's assets.
        String page = shadowOf(barChart(screen(main))).getLastLoadedUrl();
        assertEquals("file:///android_asset/echarts/echarts.html", page);
        String html = asset("echarts/echarts.html");
        assertTrue(html.contains("function loadEcharts(option)"));
        // The page loads the script by a relative path, so echarts.min.js has to sit beside it in
        // assets/echarts.
        assertTrue(html.contains("<script src=\"echarts.min.js\"></script>"));
        assertTrue("the served ECharts script", asset("echarts/echarts.min.js").contains("echarts"));
    }
}
