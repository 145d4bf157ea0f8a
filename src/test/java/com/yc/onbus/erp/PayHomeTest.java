package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yc.onbus.erp.ui.activity.pay.PayHomeActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType05Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bank.abc.pay.AbcPayClient;
import stubs.server.ErpStubServer;

/**
 * 在线支付 of a sales order. The user has logged in through the screens and opens the order
 * XS20250301001 from its reminder (提醒); its form takes online payment, so 确认 saves the order and,
 * the server asking for the payment, opens the payment home. The user chooses the bank's app; the
 * server gives the pay token, PayActivity hands it to the bank, and the bank (a billing service,
 * stood in by AbcPayClient) answers unpaid: the screen shows the app's message for it. An order of
 * the same form whose row shows no payment is confirmed by 确认.
 */
@RunWith(RobolectricTestRunner.class)
public class PayHomeTest {

    private static final String ORDER = "XS20250301001";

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

    @Test
    public void theBankAnswersUnpaidAndTheAppSaysSo() {
        AppDriver.tapTab(main, "提醒");
        String reminder = ORDER + " 华东商贸 待审核";
        assertTrue(waitUntil(() -> texts(screen(main)).contains(reminder)));
        FormType05Activity order = AppDriver.tapToOpen(main, reminder, FormType05Activity.class);
        assertTrue("the order offers 确认", waitUntil(() -> texts(screen(order)).contains("确认")));
        assertTrue(tapText(screen(order), "确认"));
        Intent homeIntent = nextStarted(order);
        assertNotNull("the payment home opens", homeIntent);
        assertEquals(PayHomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        assertEquals(ORDER, homeIntent.getStringExtra("orderNo"));
        // The save reloads the order: its head and lines show once, not after those of the first load.
        assertEquals(1, java.util.Collections.frequency(texts(screen(order)), ORDER));
        PayHomeActivity home = launch(PayHomeActivity.class, homeIntent);

        PayActivity pay = AppDriver.tapToOpen(home, "农行掌银支付", PayActivity.class);
        String tokenId = pay.getIntent().getStringExtra("tokenId");
        assertTrue("the pay screen opens with the server's token", tokenId != null && !tokenId.isEmpty());
        assertEquals("128.50", pay.getIntent().getStringExtra("price"));

        assertTrue(texts(screen(pay)).contains(ORDER));
        // The title says 支付 too: the 支付 that reacts to a tap is the button.
        assertTrue(tapTappable(screen(pay), "支付"));
        assertTrue(waitUntil(() -> AppDriver.latestDialog() != null
                && texts(AppDriver.dialogView(AppDriver.latestDialog())).contains("支付未完成！")));
        assertEquals(tokenId, AbcPayClient.lastTokenId());
        Dialog dialog = AppDriver.latestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anOrderThatShowsNoPaymentIsConfirmed() throws Exception {
        String companyId = AppDriver.seedAccount(ErpStubServer.defaultDataDir()).getAsJsonArray("companies").get(0)
                .getAsJsonObject().get("companyId").getAsString();
        // SO20240001 (销售订单 from the menu) is of the same form, its row without the payment.
        FormType05Activity order = FormTestSupport.openMenu(main, "销售管理", "销售订单", FormType05Activity.class);
        assertTrue("the order offers 确认", waitUntil(() -> texts(screen(order)).containsAll(java.util.Arrays.asList("SO20240001", "确认"))));
        assertTrue(tapText(screen(order), "确认"));
        assertTrue("the server holds it confirmed", waitUntil(() -> stubs.server.DocumentHandlers.of(server)
                .document(companyId, "110101", "SO20240001").get("docstatus").getAsInt() == 1));
        Intent started = org.robolectric.Shadows.shadowOf(order).getNextStartedActivity();
        assertTrue("no payment opened", started == null || !PayHomeActivity.class.getName().equals(started.getComponent().getClassName()));
    }

    /** Taps the first view showing text that sits in a view reacting to a tap. */
    private static boolean tapTappable(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return tapText(view, text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapTappable(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
