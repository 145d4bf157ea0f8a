package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.dialogView;
import static com.yc.onbus.erp.AppDriver.findText;
import static com.yc.onbus.erp.AppDriver.latestDialog;
import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tap;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.activity.ClientDetailActivity;
import com.yc.onbus.erp.ui.activity.order.PlaceOrderActivity;
import com.yc.onbus.erp.ui.activity.order.PlaceOrderGoodsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.FormHandlers;

/**
 * Placing an order from the catalog, opened from the menu item 下单 of the main screen. The
 * order screen lists the goods of the first group the server gives; the user adds one 不锈钢保温杯 with its "+", settles, confirms and picks 销售订单 of
 * the document types: the server holds a sales order with that line. The client of an order is
 * confirmed in the client screen, opened as the client search opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {

    private ScanTestSupport support;

    @Before
    public void logIn() throws Exception {
        support = ScanTestSupport.loggedIn();
    }

    @After
    public void stopServer() {
        if (support != null) {
            support.stop();
        }
    }

    @Test
    public void oneGoodsItemBecomesASalesOrder() throws Exception {
        PlaceOrderActivity order = AppDriver.tapToOpen(support.main, "下单", PlaceOrderActivity.class);
        assertTrue(texts(screen(order)).contains("下单"));
        assertFalse("the sales mode", order.getIntent().getBooleanExtra("is_purchase_mode", false));

        // A goods row shows its name and code together.
        assertTrue("the goods of the first group show", waitUntil(() -> texts(screen(order)).contains("不锈钢保温杯  M1001")));
        assertTrue(texts(screen(order)).contains("正常") || texts(screen(order)).contains("¥59.00"));
        RecyclerView goods = order.findViewById(R.id.goodsRecycler);
        View row = null;
        for (int i = 0; i < goods.getChildCount(); i++) {
            if (findText(goods.getChildAt(i), "不锈钢保温杯  M1001") != null) {
                row = goods.getChildAt(i);
            }
        }
        assertNotNull(row);
        // The "+" of a goods row is an image without a word (described 增加): tapped by its id.
        assertTrue("the goods item is on sale", row.findViewById(R.id.iv_plus).isEnabled());
        tap(row.findViewById(R.id.iv_plus));

        assertTrue(tapText(screen(order), "去结算"));
        if (latestDialog() == null) {
            // The first tap only opened the settle panel, whose button says 提交.
            assertTrue(tapText(screen(order), "提交"));
        }
        assertTrue("the order is to be confirmed", waitUntil(() -> latestDialog() != null
                && texts(dialogView(latestDialog())).contains("确定下单吗？")));
        assertTrue(tapText(dialogView(latestDialog()), "确定"));

        assertTrue("the document types are offered", waitUntil(() -> latestDialog() != null
                && texts(dialogView(latestDialog())).contains("销售订单")));
        assertTrue(tapText(dialogView(latestDialog()), "销售订单"));

        // The order is a document of 销售订单 (110101) on the server, with one line.
        FormHandlers forms = FormHandlers.of(support.server);
        int seedLines = FormTestSupport.seedForm(ScanTestSupport.SEED, support.companyId, "110101").getAsJsonArray("lines").size();
        assertTrue("the server made the order", waitUntil(() -> forms.lines(support.companyId, "110101").size() == seedLines + 1));
        JsonObject line = forms.lines(support.companyId, "110101").get(seedLines).getAsJsonObject();
        assertEquals("M1001", line.get("matcode").getAsString());
        assertEquals(1.0, line.get("qty").getAsDouble(), 0.001);
    }

    @Test
    public void thePlusOfTheGoodsDialogRaisesTheQuantity() {
        // As OpenGoodsDetailListener opens a goods row of the order screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceOrderGoodsDetailActivity.class);
        intent.putExtra("matCode", "M1001");
        intent.putExtra("is_from_goods_search", true);
        PlaceOrderGoodsDetailActivity detail = launch(PlaceOrderGoodsDetailActivity.class, intent);
        assertTrue("the goods load", waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_product_title)).length() > 0));

        tap(detail.findViewById(R.id.btn_add_to_cart));
        EditText quantity = latestDialog().findViewById(R.id.et_number);
        String before = quantity.getText().toString();
        tap(latestDialog().findViewById(R.id.tv_add));
        assertTrue("+ raises " + before, Double.parseDouble(quantity.getText().toString()) > Double.parseDouble(before));
    }

    @Test
    public void theClientOfTheOrderIsConfirmed() {
        Application app = RuntimeEnvironment.getApplication();
        // As ClientClickListener opens it for a client picked in the search of an order.
        Intent intent = new Intent(app, ClientDetailActivity.class);
        intent.putExtra("clt_code", "C001");
        intent.putExtra("is_from_order", true);
        ClientDetailActivity detail = launch(ClientDetailActivity.class, intent);

        assertTrue("the client's values show", waitUntil(() -> "华东商贸".equals(
                ((EditText) detail.findViewById(R.id.edit_name)).getText().toString())));
        assertEquals("C001", ((TextView) detail.findViewById(R.id.tv_cltCode_content)).getText().toString());
        assertEquals("021-5550101", ((EditText) detail.findViewById(R.id.edit_tel)).getText().toString());
        assertEquals("批发", ((TextView) detail.findViewById(R.id.tv_clientType)).getText().toString());

        assertEquals("确定", ((TextView) detail.findViewById(R.id.tv_save)).getText().toString());
        assertTrue(tapText(screen(detail), "确定"));

        assertTrue("the screen hands the client back", waitUntil(detail::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("C001", shadowOf(detail).getResultIntent().getStringExtra("clt_code"));
        JsonObject stored = null;
        for (com.google.gson.JsonElement c : support.scan.clients(support.companyId)) {
            if ("C001".equals(c.getAsJsonObject().get("cltcode").getAsString())) {
                stored = c.getAsJsonObject();
            }
        }
        assertNotNull(stored);
        assertEquals("01", stored.get("clttype").getAsString());
        assertEquals("华东商贸", stored.get("cltname").getAsString());
    }
}
