/*
 * Checks the to-do screens against the stub server's messages for company 1001. Each test logs in
 * and opens 我的 → 待办事项 (VerifyActivity). From there it opens one form's message list, switches the
 * sort through a popup, or searches. A deletion is confirmed in two places: serverHas, which scans
 * the stored messages by UNID, and the deleted message's time vanishing from the screen.
 */
package com.yc.onbus.erp;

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

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.ui.activity.VerifyActivity;
import com.yc.onbus.erp.ui.activity.VerifyListActivity;
import com.yc.onbus.erp.ui.activity.VerifySearchActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType05Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubs.server.ErpStubServer;
import stubs.server.MiscHandlers;

/**
 * 我的 → 待办事项 shows the to-do groups of the server, each form with the count of its
 * messages; a form opens its messages grouped by day, a message opens its form, and a message
 * deleted there leaves the server. 排序 → 按时间 shows the messages of all forms by day. 搜索 finds
 * the messages of a key.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyListTest {

    private ErpStubServer server;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        server = AppDriver.startServer(ErpStubServer.defaultDataDir());
        main = AppDriver.logInToMain(ErpStubServer.defaultDataDir());
    }

    @After
    public void stopServer() {
        // JUnit 4 runs @After even when @Before fails, so server may still be null here.
        if (server != null) {
            server.stop();
        }
    }

    private boolean serverHas(String unid) {
        // Linear scan of the server's current messages; answers true on the first UNID match.
        for (JsonElement message : MiscHandlers.of(server).messages("1001")) {
            if (message.getAsJsonObject().get("UNID").getAsString().equals(unid)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aGroupOpensItsMessagesAndADeletedOneLeavesTheServer() {
        AppDriver.tapTab(main, "我的");
        VerifyActivity groups = tapToOpen(main, "待办事项", VerifyActivity.class);
        assertTrue("the server's groups show", waitUntil(() -> texts(screen(groups)).contains("采购订单")));
        assertTrue(texts(screen(groups)).contains("待办事项"));
        // This only checks that some text on the screen reads "3"; it is the count shown beside
        // the form.
        assertTrue("销售订单 has three messages", texts(screen(groups)).contains("3"));

        VerifyListActivity list = tapToOpen(groups, "销售订单", VerifyListActivity.class);
        assertTrue(waitUntil(() -> texts(screen(list)).contains("2025-03-01")));
        assertTrue(texts(screen(list)).contains("销售订单待审核  普通订单  王五  审核"));
        assertTrue(texts(screen(list)).contains("待审核：李四"));
        assertTrue(texts(screen(list)).contains("2025-03-02"));
        // The purchase message's title prefix must not show in the sales list.
        assertFalse("another form's message is not in this list", texts(screen(list)).contains("采购订单待审核  原料采购  "));
        assertTrue(tapText(screen(list), "销售订单待审核  普通订单  王五  审核"));
        Intent form = AppDriver.nextStarted(list);
        assertNotNull("a message opens its form", form);
        assertEquals(FormType05Activity.class.getName(), form.getComponent().getClassName());
        // The form opened carries the message's form id in the formId extra.
        assertEquals("110101", form.getStringExtra("formId"));

        // The first 删除 found on the list is expected to be that of MSG0001, the 09:15:00 message.
        assertTrue(tapText(screen(list), "删除"));
        Dialog confirm = AppDriver.latestDialog();
        assertNotNull("delete asks for confirmation", confirm);
        assertTrue(texts(AppDriver.dialogView(confirm)).contains("是否真的删除当前记录？"));
        assertTrue(tapText(AppDriver.dialogView(confirm), "确定"));

        assertTrue("the server drops the message", waitUntil(() -> !serverHas("MSG0001")));
        // MSG0002 stays, so only the confirmed message was deleted.
        assertTrue(serverHas("MSG0002"));
        assertTrue(waitUntil(() -> !texts(screen(list)).contains("2025-03-01 09:15:00")));
        // The same day's other message still shows after the list reloads.
        assertTrue(texts(screen(list)).contains("2025-03-01 10:20:00"));
    }

    @Test
    public void sortedByTimeTheMessagesOfAllFormsShowByDay() {
        AppDriver.tapTab(main, "我的");
        VerifyActivity groups = tapToOpen(main, "待办事项", VerifyActivity.class);
        assertTrue(waitUntil(() -> texts(screen(groups)).contains("采购订单")));
        assertTrue(tapText(screen(groups), "排序"));
        // 排序 opens a popup; its content view is where 按时间 is tapped.
        View sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(tapText(sorts, "按时间"));
        assertTrue("the day groups show",
                waitUntil(() -> texts(screen(groups)).containsAll(Arrays.asList("2025-03-01", "2025-03-02"))));
        assertTrue(texts(screen(groups)).contains("采购订单待审核  原料采购  "));
        assertTrue(texts(screen(groups)).contains("销售订单待审核  普通订单  王五  审核"));
    }

    @Test
    public void theSearchFindsTheMessagesOfAKey() {
        AppDriver.tapTab(main, "我的");
        VerifyActivity groups = tapToOpen(main, "待办事项", VerifyActivity.class);
        VerifySearchActivity search = tapToOpen(groups, "搜索", VerifySearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("驳回");
        assertTrue("the matching message shows", waitUntil(() -> texts(screen(search)).contains("2025-03-02")));
        assertTrue(texts(screen(search)).contains("2025-03-02 14:05:00"));
        // None of the 2025-03-01 messages contain the key.
        assertFalse("messages without the key are not found", texts(screen(search)).contains("2025-03-01"));
    }
}
