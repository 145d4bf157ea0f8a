package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.dialogView;
import static com.yc.onbus.erp.AppDriver.latestDialog;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityScan;
import com.yc.onbus.erp.ui.activity.ShoppingCartActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType05Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * The cart, opened from the cart button of the scanner (home page, more, 扫一扫). Two goods
 * were scanned into the cart of the blank scan document. The user selects all, taps "generate",
 * picks 销售订单 of the document types the server offers: the server stores the sales order made
 * from the two lines as a document of that form, the app opens it, and the cart, shown again, is
 * empty.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartToDocumentTest {

    private ScanTestSupport support;

    @Before
    public void logInAndFillTheCart() throws Exception {
        support = ScanTestSupport.loggedIn();
        addToCart("M1001", "不锈钢保温杯", 2, 59.0);
        addToCart("M2001", "无线鼠标", 1, 89.0);
    }

    @After
    public void stopServer() {
        if (support != null) {
            support.stop();
        }
    }

    /** What the scanner sends for one scanned goods item (qr/addCart.do). */
    private static void addToCart(String matCode, String matName, double quantity, double price) {
        JsonObject item = new JsonObject();
        item.addProperty("matCode", matCode);
        item.addProperty("matName", matName);
        item.addProperty("special", "");
        item.addProperty("quantity", quantity);
        item.addProperty("photoPath", "");
        item.addProperty("price", price);
        item.addProperty("manualPrice", price);
        JsonArray carts = new JsonArray();
        carts.add(item);
        JsonObject body = new JsonObject();
        body.addProperty("refDocCode", "");
        body.addProperty("refFormId", "");
        body.addProperty("refFormType", "");
        body.addProperty("refRowId", "");
        body.add("carts", carts);
        assertEquals(0, ApiClient.getApi().addCart(body).blockingFirst().getAsJsonObject().get("state").getAsInt());
    }

    @Test
    public void theSelectedLinesBecomeASalesOrder() {
        CaptureActivityScan scanner = ScanTestSupport.openScanner(support.main);
        ScanGoodsToCartTest.chooseEditMode(scanner);
        assertTrue(tapText(screen(scanner), "购物车"));
        ActivityController<ShoppingCartActivity> opened = Robolectric.buildActivity(ShoppingCartActivity.class,
                AppDriver.nextStarted(scanner)).setup();
        ShoppingCartActivity cart = opened.get();

        assertTrue("the cart shows both lines", waitUntil(() -> texts(screen(cart)).contains("不锈钢保温杯")
                && texts(screen(cart)).contains("无线鼠标")));
        assertTrue(tapText(screen(cart), "全选"));
        assertTrue(texts(screen(cart)).contains("207.00"));
        assertTrue(tapText(screen(cart), "生成单据"));

        assertTrue("the document types are offered", waitUntil(() -> latestDialog() != null
                && texts(dialogView(latestDialog())).contains("销售订单")));
        assertTrue(tapText(dialogView(latestDialog()), "销售订单"));

        // The server stores the order as a document of 销售订单 (110101); the app opens it.
        Intent made = AppDriver.nextStarted(cart);
        assertNotNull("the made document opens", made);
        assertEquals("110101", made.getStringExtra("formId"));
        String docCode = made.getStringExtra("docCode");
        FormType05Activity order = AppDriver.launch(FormType05Activity.class, made);
        assertTrue("the document shows its lines", waitUntil(() -> texts(screen(order)).containsAll(
                Arrays.asList(docCode, "不锈钢保温杯", "无线鼠标"))));

        // Back on the cart, it reloads without the lines.
        opened.pause().stop().restart().start().resume();
        assertTrue("the cart is empty", waitUntil(() -> "0".contentEquals(((TextView) cart.findViewById(R.id.cart_count)).getText())));
        assertFalse(texts(screen(cart)).contains("不锈钢保温杯"));
        assertEquals(0, support.scan.cart(support.companyId, "").size());
    }
}
