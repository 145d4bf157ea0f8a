package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.dialogView;
import static com.yc.onbus.erp.AppDriver.latestDialog;
import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.activity.link.EmpowerSystemListActivity;
import com.yc.onbus.erp.ui.activity.link.EmpowerUnbindActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ErpStubServer;
import stubs.server.MiscHandlers;

/**
 * Removing the binding of a linked system. In 已授权系统列表, tab 供应商, the more button of a
 * row offers 解除绑定; after the confirmation the server no longer holds the binding.
 */
@RunWith(RobolectricTestRunner.class)
public class EmpowerUnbindTest {

    private ErpStubServer server;
    private String companyId;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        server = AppDriver.startServer(ErpStubServer.defaultDataDir());
        main = AppDriver.logInToMain(ErpStubServer.defaultDataDir());
        // The server's bindings are read per company, and this is the id supplierBound looks them
        // up under.
        companyId = AppDriver.seedAccount(ErpStubServer.defaultDataDir()).getAsJsonArray("companies")
                .get(0).getAsJsonObject().get("companyId").getAsString();
    }

    @After
    public void stopServer() {
        // The server stays null if startServer threw, so teardown must not call stop on it.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Scans every binding the server holds for the company and returns true only for one with this
     * dbId and an equal vndCode; the has check skips bindings without a vndCode, so getAsString is
     * never called on a missing key.
     */
    private boolean supplierBound(int dbId, String vndCode) {
        for (JsonElement element : MiscHandlers.of(server).bindings(companyId)) {
            JsonObject binding = element.getAsJsonObject();
            if (binding.get("dbId").getAsInt() == dbId && binding.has("vndCode")
                    && binding.get("vndCode").getAsString().equals(vndCode)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void unbindRemovesTheSupplierBinding() {
        // Precondition: the seed data binds V0001 under dbId 32, so that the final check proves a
        // removal rather than an absence from the start.
        assertTrue(supplierBound(32, "V0001"));
        AppDriver.tapTab(main, "我的");
        EmpowerSystemListActivity systems = AppDriver.tapToOpen(main, "已授权系统列表", EmpowerSystemListActivity.class);
        AppDriver.tapTab(systems, "供应商");
        assertTrue(waitUntil(() -> texts(screen(systems)).contains("华南原料有限公司")));
        // The row's more button is an image without a word (described 更多): tapped by its id.
        View row = AppDriver.findText(screen(systems), "华南原料有限公司");
        // Walks up from the company name's text to the first ancestor that contains the more
        // button, which is that name's own row.
        while (row.findViewById(R.id.item_empower_more_btn) == null) {
            row = (View) row.getParent();
        }
        AppDriver.tap(row.findViewById(R.id.item_empower_more_btn));
        assertTrue(AppDriver.tapListItem(dialogView(latestDialog()), "解除绑定"));
        // Choosing 解除绑定 only records an intent here, so the unbind page is launched from the
        // intent the list started.
        EmpowerUnbindActivity unbind = launch(EmpowerUnbindActivity.class, nextStarted(systems));
        assertTrue(texts(screen(unbind)).contains("华南原料有限公司"));

        assertTrue(tapText(screen(unbind), "解除绑定"));
        Dialog confirm = latestDialog();
        assertNotNull("unbinding asks for confirmation", confirm);
        assertTrue(texts(dialogView(confirm)).contains("确认解除绑定吗？"));
        assertTrue(tapText(dialogView(confirm), "确定"));

        // The unbind request completes asynchronously, so the server is polled until supplierBound
        // turns false.
        assertTrue("the server drops the binding", waitUntil(() -> !supplierBound(32, "V0001")));
    }
}
