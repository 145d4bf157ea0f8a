package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.yc.onbus.erp.ui.activity.pay.PayHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bank.abc.pay.AbcPayClient;
import stubs.server.ErpStubServer;

/**
 * J23: 在线支付 of a document. The user has logged in through the screens; the payment home opens
 * with the Intent the form screens build (orderNo, payment_type 2016; the document screens' pay
 * step is not reachable by taps yet). The user chooses the bank's app; the server gives the pay
 * token, PayActivity hands it to the bank, and the bank (a billing service, stood in by
 * AbcPayClient) answers unpaid: the screen shows the app's message for it.
 */
@RunWith(RobolectricTestRunner.class)
public class PayHomeTest {

    private ErpStubServer server;

    @Before
    public void logIn() throws Exception {
        server = AppDriver.startServer(ErpStubServer.defaultDataDir());
        AppDriver.logInToMain(ErpStubServer.defaultDataDir());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theBankAnswersUnpaidAndTheAppSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayHomeActivity.class);
        intent.putExtra("orderNo", "XS20250301001");
        intent.putExtra("payment_type", 2016);
        PayHomeActivity home = launch(PayHomeActivity.class, intent);

        home.findViewById(R.id.ll_pay_online).performClick();
        Intent payIntent = nextStarted(home);
        assertNotNull("the pay screen opens with the server's token", payIntent);
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        String tokenId = payIntent.getStringExtra("tokenId");
        assertTrue(tokenId != null && !tokenId.isEmpty());
        assertEquals("128.50", payIntent.getStringExtra("price"));

        PayActivity pay = launch(PayActivity.class, payIntent);
        assertTrue(texts(AppDriver.screen(pay)).contains("XS20250301001"));
        pay.findViewById(R.id.container_pay).performClick();
        assertTrue(waitUntil(() -> AppDriver.latestDialog() != null
                && texts(AppDriver.dialogView(AppDriver.latestDialog())).contains("支付未完成！")));
        assertEquals(tokenId, AbcPayClient.lastTokenId());
        Dialog dialog = AppDriver.latestDialog();
        assertTrue(dialog.isShowing());
    }
}
