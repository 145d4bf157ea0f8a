package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.yc.onbus.erp.ui.activity.LogisticsInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ErpStubServer;

/**
 * J22: 物流信息 of a document. The user has logged in through the screens; the logistics screen
 * opens with the Intent FormType05Activity builds for that link (carrier, tracking number, form and
 * document; the document screens' link is not reachable by taps yet). The user sees the carrier
 * and the traces the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class LogisticsInfoTest {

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
    public void tracesOfTheShipmentShow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsInfoActivity.class);
        intent.putExtra("shipper_code", "SF");
        intent.putExtra("shipper_name", "顺丰速运");
        intent.putExtra("logistics_code", "SF1234567890");
        intent.putExtra("form_id", "110101");
        intent.putExtra("doc_code", "XS20250301001");
        intent.putExtra("phone", "13800000001");
        LogisticsInfoActivity logistics = launch(LogisticsInfoActivity.class, intent);

        assertTrue(waitUntil(() -> texts(screen(logistics)).contains("【深圳市】快件已到达 深圳转运中心")));
        assertTrue(texts(screen(logistics)).contains("物流状态"));
        assertTrue(texts(screen(logistics)).contains("顺丰速运"));
        assertTrue(texts(screen(logistics)).contains("SF1234567890"));
        assertTrue(texts(screen(logistics)).contains("【广州市】顺丰速运 已收取快件"));
        assertTrue(texts(screen(logistics)).contains("2025-03-02 20:30:00"));
    }
}
