package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.ui.activity.VerifyListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J11: the to-do messages of one form, opened as a to-do group opens them (FormOpenListener's
 * Intent); the user sees the messages grouped by day and deletes one, which the server drops.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyListTest {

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

    private boolean serverHas(String unid) {
        for (JsonElement message : support.misc.messages(support.companyId)) {
            if (message.getAsJsonObject().get("UNID").getAsString().equals(unid)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void messagesShowAndADeletedOneLeavesTheServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyListActivity.class);
        intent.putExtra("formId", "110101");
        intent.putExtra("isFinish", "0");
        intent.putExtra("msgType", "0");
        intent.putExtra("actionType", "");
        intent.putExtra("title", "销售订单");
        VerifyListActivity list = launch(VerifyListActivity.class, intent);

        assertTrue(waitUntil(() -> texts(screen(list)).contains("2025-03-01")));
        assertTrue(texts(screen(list)).contains("销售订单待审核  普通订单  王五  审核"));
        assertTrue(texts(screen(list)).contains("待审核：李四"));
        assertTrue(texts(screen(list)).contains("2025-03-02"));
        assertFalse("another form's message is not in this list", texts(screen(list)).contains("采购订单待审核  原料采购  "));

        View firstDelete = list.findViewById(R.id.item_btn_delete);
        firstDelete.performClick();
        Dialog confirm = AppDriver.latestDialog();
        assertNotNull("delete asks for confirmation", confirm);
        assertTrue(texts(AppDriver.dialogView(confirm)).contains("是否真的删除当前记录？"));
        assertTrue(tapText(AppDriver.dialogView(confirm), "确定"));

        assertTrue("the server drops the message", waitUntil(() -> !serverHas("MSG0001")));
        assertTrue(serverHas("MSG0002"));
        assertTrue(waitUntil(() -> !texts(screen(list)).contains("2025-03-01 09:15:00")));
        assertTrue(texts(screen(list)).contains("2025-03-01 10:20:00"));
    }
}
