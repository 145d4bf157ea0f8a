package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yc.onbus.erp.ui.activity.LogisticsInfoActivity;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType17Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ErpStubServer;

/**
 * 物流信息 of a document. The user has logged in through the screens and opens the delivery
 * FH20240001 (销售管理, 销售发货单, its row); the document has a carrier and a tracking number, so its
 * 更多 offers 物流信息, which opens the logistics screen. The user sees the carrier and the traces
 * the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class LogisticsInfoTest {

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
    public void tracesOfTheShipmentShow() {
        FormType17Activity list = FormTestSupport.openMenu(main, "销售管理", "销售发货单", FormType17Activity.class);
        assertTrue(waitUntil(() -> texts(screen(list)).contains("FH20240001")));
        FormTypeDetailActivity document = AppDriver.tapToOpen(list, "FH20240001", FormTypeDetailActivity.class);
        LogisticsInfoActivity logistics = MiscTestSupport.openFromMore(document, "物流信息", LogisticsInfoActivity.class);
        assertEquals("FH20240001", logistics.getIntent().getStringExtra("doc_code"));

        assertTrue(waitUntil(() -> texts(screen(logistics)).contains("【深圳市】快件已到达 深圳转运中心")));
        assertTrue(texts(screen(logistics)).contains("物流状态"));
        assertTrue(texts(screen(logistics)).contains("顺丰速运"));
        assertTrue(texts(screen(logistics)).contains("SF1234567890"));
        assertTrue(texts(screen(logistics)).contains("【广州市】顺丰速运 已收取快件"));
        assertTrue(texts(screen(logistics)).contains("2025-03-02 20:30:00"));
    }
}
