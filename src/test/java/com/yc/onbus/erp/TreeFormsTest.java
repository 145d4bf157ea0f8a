/*
 * Exercises the tree screens of 基础资料 against the stub ERP server for company 1001. Each test opens
 * a form through the menu, expands nodes by tapping their text, and reaches node actions through
 * the long-press popup. Results are checked in the rows the server stores, not only on screen. The
 * helpers share one way of finding the tree: the first RecyclerView whose adapter is a
 * TreeAdapter. Rows are found by a key field within a form id, such as 140201 for the departments
 * opened here.
 */
package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.windows.FormListActivity;
import com.yc.onbus.erp.ui.activity.windows.FormTreeActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType02Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType20Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType30Activity;
import com.yc.onbus.erp.ui.adapter.TreeAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubs.server.ErpStubServer;
import stubs.server.FormHandlers;

/**
 * The tree forms of the menu 基础资料 (a tree of their own rows): each shows its roots and, when a
 * node is tapped, its children; a leaf opens its record (部门资料 type 2, 地区资料 type 20) or its
 * list (物料分类 type 3, 科目资料 type 30). A long press offers the node's menu: a record added
 * under a node is stored as its child (by type 3's 编辑, under the node's parent), and 删除 after its
 * question deletes the node on the server. A save's result reloads the tree (types 3, 30). A pull
 * to refresh whose reload fails stops its spinner (type 2).
 */
@RunWith(RobolectricTestRunner.class)
public class TreeFormsTest {

    private ErpStubServer server;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        server = AppDriver.startServer(ErpStubServer.defaultDataDir());
        main = AppDriver.logInToMain(ErpStubServer.defaultDataDir());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void treeRecordsAreEditedAddedAndDeleted() {
        // openMenu picks 基础资料 then the item, and expects the given activity class to open.
        FormType02Activity depts = FormTestSupport.openMenu(main, "基础资料", "部门资料", FormType02Activity.class);
        shows(depts, "总经办", "生产中心");
        // Tapping a node loads its children; shows waits until they appear in the tree.
        tap(depts, "总经办");
        shows(depts, "行政部");
        tap(depts, "行政部");
        shows(depts, "前台");
        // The tree view is passed as the place to search, so the tap hits the node and not some
        // other text on screen.
        FormTypeDetailActivity record = FormTestSupport.tapToOpen(depts, tree(depts), "前台", FormTypeDetailActivity.class);
        assertTrue("the record shows its fields", waitUntil(() -> texts(screen(record)).containsAll(Arrays.asList("部门名称", "D010101"))));
        DocumentTestSupport.retype(screen(record), "前台", "接待处");
        assertTrue(tapText(screen(record), "保存"));
        // value finds the row whose deptcode is D010101 and reads its deptname; it stays null or
        // the old name until the save reaches the server.
        assertTrue("the server holds the edit", waitUntil(() -> "接待处".equals(value("140201", "deptcode", "D010101", "deptname"))));
        // Tapping an open node collapses it; opening it again must show 前台 once more.
        tap(depts, "行政部");
        assertTrue("the node closes", waitUntil(() -> !texts(tree(depts)).contains("前台")));
        tap(depts, "行政部");
        shows(depts, "前台");
        // delete long-presses the node, picks 删除 from its popup, then confirms with 确定.
        delete(depts, "前台");
        assertTrue("the node is deleted on the server", waitUntil(() -> row("140201", "deptcode", "D010101") == null));
        tap(depts, "总经办");
        shows(depts, "行政部");
        delete(depts, "行政部");
        // A second delete in the same screen must also reach the server.
        assertTrue("a second delete deletes its node", waitUntil(() -> row("140201", "deptcode", "D0101") == null));
        tap(depts, "生产中心");
        shows(depts, "一车间");
        FormTypeDetailActivity workshop = FormTestSupport.tapToOpen(depts, tree(depts), "一车间", FormTypeDetailActivity.class);
        assertTrue(waitUntil(() -> texts(screen(workshop)).contains("D0201")));
        DocumentTestSupport.retype(screen(workshop), "D0201", "D0202");
        assertTrue(tapText(screen(workshop), "保存"));
        // Changing the key code moves the record: D0202 holds the name and no row with D0201 is
        // left, so no copy is added.
        assertTrue("an edited code is stored on its own row", waitUntil(() -> "一车间".equals(value("140201", "deptcode", "D0202", "deptname"))
                && row("140201", "deptcode", "D0201") == null));

        FormType20Activity areas = FormTestSupport.openMenu(main, "基础资料", "地区资料", FormType20Activity.class);
        shows(areas, "华东", "华南");
        tap(areas, "华东");
        shows(areas, "上海", "杭州");
        // The popup's content view is the search root here, so 新增子节点 is tapped in the node menu.
        FormTypeDetailActivity child = FormTestSupport.tapToOpen(areas, longPress(areas, "上海"), "新增子节点", FormTypeDetailActivity.class);
        DocumentTestSupport.type(screen(child), "地区编码", "A010102");
        DocumentTestSupport.type(screen(child), "地区名称", "闵行");
        assertTrue(tapText(screen(child), "保存"));
        // The new row's parentcode must be A0101, the code of the long-pressed node 上海, with the
        // child code A010102 built on it.
        assertTrue("the child is stored under its node", waitUntil(() -> "A0101".equals(value("142001", "areacode", "A010102", "parentcode"))));
        delete(areas, "杭州");
        assertTrue("the node is deleted on the server", waitUntil(() -> row("142001", "areacode", "A0102") == null));
        delete(areas, "华南");
        assertTrue("a second delete deletes its node", waitUntil(() -> row("142001", "areacode", "A02") == null));
    }

    @Test
    public void aNodesListShowsTheRowsAddedUnderIt() {
        FormTreeActivity classes = FormTestSupport.openMenu(main, "基础资料", "物料分类", FormTreeActivity.class);
        shows(classes, "原材料", "成品");
        tap(classes, "成品");
        shows(classes, "机床", "仪表");
        // 新增 on 机床 stores the child with parentcode C0201.
        FormTypeDetailActivity added = FormTestSupport.tapToOpen(classes, longPress(classes, "机床"), "新增", FormTypeDetailActivity.class);
        DocumentTestSupport.type(screen(added), "分类编码", "C020101");
        DocumentTestSupport.type(screen(added), "分类名称", "数控机床");
        assertTrue(tapText(screen(added), "保存"));
        assertTrue("the child is stored under its node", waitUntil(() -> "C0201".equals(value("140301", "clscode", "C020101", "parentcode"))));
        // 编辑 on 仪表 with a new code adds a row under 仪表's parent (C02). 仪表's own row C0202 stays
        // until it is deleted below.
        FormTypeDetailActivity edited = FormTestSupport.tapToOpen(classes, longPress(classes, "仪表"), "编辑", FormTypeDetailActivity.class);
        DocumentTestSupport.type(screen(edited), "分类编码", "C0203");
        DocumentTestSupport.type(screen(edited), "分类名称", "量具");
        assertTrue(tapText(screen(edited), "保存"));
        assertTrue("it is stored under the row's parent", waitUntil(() -> "C02".equals(value("140301", "clscode", "C0203", "parentcode"))));
        FormListActivity list = FormTestSupport.tapToOpen(classes, tree(classes), "机床", FormListActivity.class);
        assertTrue("the node's list shows it", waitUntil(() -> texts(screen(list)).contains("数控机床")));
        // The detail screen's result is handed back to the tree screen by hand. Passing edited's
        // intent as the request lets Robolectric match it to the request code the tree screen
        // used.
        shadowOf(classes).receiveResult(edited.getIntent(), shadowOf(edited).getResultCode(), null);
        // The reload collapses 成品, so its child 仪表 disappears until 成品 is tapped again.
        assertTrue("the tree reloads after the save", waitUntil(() -> !texts(tree(classes)).contains("仪表")));
        tap(classes, "成品");
        // After the reload, 量具 shows as a child of 成品.
        shows(classes, "量具");
        // 仪表's row still exists, so it can be deleted.
        delete(classes, "仪表");
        assertTrue("the node is deleted on the server", waitUntil(() -> row("140301", "clscode", "C0202") == null));

        FormType30Activity accounts = FormTestSupport.openMenu(main, "基础资料", "科目资料", FormType30Activity.class);
        shows(accounts, "资产", "负债");
        tap(accounts, "负债");
        shows(accounts, "短期借款");
        // 详情 on 短期借款 opens a record whose save is stored as that node's child, with parentcode
        // 2001.
        FormTypeDetailActivity account = FormTestSupport.tapToOpen(accounts, longPress(accounts, "短期借款"), "详情", FormTypeDetailActivity.class);
        DocumentTestSupport.type(screen(account), "科目编码", "200101");
        DocumentTestSupport.type(screen(account), "科目名称", "银行借款");
        assertTrue(tapText(screen(account), "保存"));
        assertTrue("the child is stored under its node", waitUntil(() -> "2001".equals(value("143001", "acccode", "200101", "parentcode"))));
        // At this point the tree still shows 短期借款 as a leaf, so a tap opens its list.
        FormListActivity accountList = FormTestSupport.tapToOpen(accounts, tree(accounts), "短期借款", FormListActivity.class);
        assertTrue("the node's list shows it", waitUntil(() -> texts(screen(accountList)).contains("银行借款")));
        shadowOf(accounts).receiveResult(account.getIntent(), shadowOf(account).getResultCode(), null);
        assertTrue("the tree reloads after the save", waitUntil(() -> !texts(tree(accounts)).contains("短期借款")));
        tap(accounts, "负债");
        shows(accounts, "短期借款");
        // After the reload 短期借款 has a child, so a tap expands it to show 银行借款 instead of opening
        // its list.
        tap(accounts, "短期借款");
        shows(accounts, "银行借款");
    }

    @Test
    public void aPullToRefreshWhoseReloadFailsStopsItsSpinner() {
        FormType02Activity depts = FormTestSupport.openMenu(main, "基础资料", "部门资料", FormType02Activity.class);
        shows(depts, "总经办");
        // The form's settings are gone from the server, so the reload's formSetting.do fails.
        FormHandlers.of(server).form("1001", "140201").remove("setting");
        SmartRefreshLayout refresh = depts.findViewById(R.id.refresh);
        // autoRefresh answers true when a refresh actually starts.
        assertTrue("the refresh starts", refresh.autoRefresh());
        // RefreshState.None is the idle state, so reaching it means the failed reload ended the
        // refresh.
        assertTrue("the spinner stops", waitUntil(() -> refresh.getState() == RefreshState.None));
    }

    /** The tree of a tree screen: its list of nodes (TreeAdapter). */
    private static View tree(Activity screen) {
        // Depth-first walk with a stack, starting at the screen's root view.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(Arrays.asList(screen(screen)));
        while (!views.isEmpty()) {
            View view = views.pop();
            // The first match wins, and its children are not searched.
            if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof TreeAdapter) {
                return view;
            }
            // Only a ViewGroup has children to push, so the loop condition also stops it for plain
            // views.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views.push(((ViewGroup) view).getChildAt(i));
            }
        }
        // Thrown as an AssertionError, so a missing tree reads as a test failure.
        throw new AssertionError("no tree on " + screen);
    }

    private static void shows(Activity screen, String... nodes) {
        // Every node given must be present; the wait covers children that load after the tap.
        assertTrue(Arrays.toString(nodes) + " shown", waitUntil(() -> texts(tree(screen)).containsAll(Arrays.asList(nodes))));
    }

    private static void tap(Activity screen, String node) {
        // tapText answers false when no view in the tree shows the node's text.
        assertTrue(tapText(tree(screen), node));
    }

    /** Long-presses the node that shows text; returns the menu it pops up. */
    private static View longPress(Activity screen, String node) {
        // performLongClick answers true only when a listener handled the long press.
        assertTrue(AppDriver.findText(tree(screen), node).performLongClick());
        // Runs the pending main-thread work so the popup is actually shown before it is looked up.
        AppDriver.idle();
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // isShowing makes sure this is an open menu and not a popup left over from an earlier
        // step.
        assertTrue("the node's menu pops up", menu != null && menu.isShowing());
        return menu.getContentView();
    }

    /** 删除 from the node's menu, then 确定 to its question. */
    private static void delete(Activity screen, String node) {
        assertTrue(tapText(longPress(screen, node), "删除"));
        // The confirmation question comes up as a dialog; 确定 is tapped in its view.
        assertTrue(tapText(AppDriver.dialogView(DocumentTestSupport.shownDialog()), "确定"));
    }

    private JsonObject row(String formId, String key, String value) {
        // Scans the form's stored rows in order and returns the first whose key field equals
        // value, or null when none does.
        for (JsonElement row : FormHandlers.of(server).rows("1001", formId)) {
            if (value.equals(row.getAsJsonObject().get(key).getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private String value(String formId, String key, String keyValue, String field) {
        JsonObject row = row(formId, key, keyValue);
        // Null both when no row has the key and when the row lacks the field, so waits on it
        // simply keep polling.
        return row == null || !row.has(field) ? null : row.get(field).getAsString();
    }
}
