package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.activity.link.EmpowerUnbindActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J21: removing the binding of a linked system, opened as the supplier tab of 已授权系统列表
 * opens it (解除绑定 of a row); after the confirmation the server no longer holds the binding.
 */
@RunWith(RobolectricTestRunner.class)
public class EmpowerUnbindTest {

    private MiscTestSupport support;

    @Before
    public void logIn() throws Exception {
        support = MiscTestSupport.loggedIn();
    }

    @After
    public void stopServer() {
        if (support != null) {
            support.stop();
        }
    }

    private boolean supplierBound(int dbId, String vndCode) {
        for (JsonElement element : support.misc.bindings(support.companyId)) {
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
        assertTrue(supplierBound(32, "V0001"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmpowerUnbindActivity.class);
        intent.putExtra("type", 5112);
        intent.putExtra("db_id", 32);
        intent.putExtra("code", "V0001");
        intent.putExtra("bind_name", "华南原料有限公司");
        EmpowerUnbindActivity unbind = launch(EmpowerUnbindActivity.class, intent);
        assertTrue(texts(screen(unbind)).contains("华南原料有限公司"));

        unbind.findViewById(R.id.ct_un_unbind).performClick();
        Dialog confirm = AppDriver.latestDialog();
        assertNotNull("unbinding asks for confirmation", confirm);
        assertTrue(texts(AppDriver.dialogView(confirm)).contains("确认解除绑定吗？"));
        assertTrue(tapText(AppDriver.dialogView(confirm), "确定"));

        assertTrue("the server drops the binding", waitUntil(() -> !supplierBound(32, "V0001")));
    }
}
