package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityExWarehousing;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.scanWarehousing.ScanExWarehousingHomeActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType17Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 序列号扫码入库 of a purchase receipt. The user has logged in through the screens and opens
 * the receipt (采购管理, 采购入库单, its row); its form shows the serial scan-in, which the document's
 * 更多 offers, and that opens the home screen of the serial numbers. It shows the document's materials and
 * the running count from the server; the user scans for the first material, the scanner reads one
 * serial number (a QR image made and read back by zxing), the server books it in, and back on the
 * home screen the count has grown by one. 序列号扫码出库 of a sales delivery (销售管理, 销售发货单) opens the
 * same screen in its scan-out mode, and a serial scanned there is booked out to the delivery.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialNumberWarehousingTest {

    private static final String DOC_CODE = "RK20250301001";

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
    public void aScannedSerialIsBookedInAndCounted() throws Exception {
        FormType17Activity list = FormTestSupport.openMenu(support.main, "采购管理", "采购入库单", FormType17Activity.class);
        assertTrue(waitUntil(() -> texts(screen(list)).contains(DOC_CODE)));
        FormTypeDetailActivity document = AppDriver.tapToOpen(list, DOC_CODE, FormTypeDetailActivity.class);
        ScanExWarehousingHomeActivity home = MiscTestSupport.openFromMore(document, "序列号扫码入库", ScanExWarehousingHomeActivity.class);

        assertTrue("the running count of the document shows", waitUntil(() ->
                texts(screen(home)).contains("温馨提示：共5个码，已扫1个，还差4个！")));
        assertTrue(texts(screen(home)).contains("不锈钢保温杯"));

        // The scan image of a material row is an image without a word (described 扫码): tapped by its id.
        AppDriver.tap(home.findViewById(R.id.item_qr_icon));
        Intent scanIntent = nextStarted(home);
        assertNotNull("the serial-number scanner opens", scanIntent);
        assertEquals(CaptureActivityExWarehousing.class.getName(), scanIntent.getComponent().getClassName());
        assertEquals(DOC_CODE, scanIntent.getStringExtra("docCode"));

        CaptureActivityExWarehousing scanner = launch(CaptureActivityExWarehousing.class, scanIntent);
        scanner.handleScanResult(ScanTestSupport.qrCode("SN-M1001-07"), null);

        assertTrue("the server booked the serial in", waitUntil(() -> "SN-M1001-07".equals(
                support.scan.serialRows(support.companyId, DOC_CODE).get(0).getAsJsonObject()
                        .get("serialNumbers").getAsString())));
        assertTrue("the scanner lists it", waitUntil(() -> texts(screen(scanner)).contains("SN-M1001-07")));

        // Back to the home screen with what the scanner hands back.
        scanner.finish();
        shadowOf(home).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertTrue("the count has the new serial", waitUntil(() ->
                texts(screen(home)).contains("温馨提示：共5个码，已扫2个，还差3个！")));
    }

    @Test
    public void aScannedSerialIsBookedOut() throws Exception {
        FormType17Activity list = FormTestSupport.openMenu(support.main, "销售管理", "销售发货单", FormType17Activity.class);
        assertTrue(waitUntil(() -> texts(screen(list)).contains("FH20240001")));
        FormTypeDetailActivity document = AppDriver.tapToOpen(list, "FH20240001", FormTypeDetailActivity.class);
        ScanExWarehousingHomeActivity home = MiscTestSupport.openFromMore(document, "序列号扫码出库", ScanExWarehousingHomeActivity.class);
        assertTrue(waitUntil(() -> texts(screen(home)).containsAll(List.of("序列号扫码出库", "温馨提示：共1个码，已扫0个，还差1个！"))));

        // The add image (no word) scans for the whole document.
        AppDriver.tap(home.findViewById(R.id.iconText));
        CaptureActivityExWarehousing scanner = launch(CaptureActivityExWarehousing.class, nextStarted(home));
        scanner.handleScanResult(ScanTestSupport.qrCode("SN-M2001-05"), null);
        assertTrue("the server booked the serial out", waitUntil(() -> "SN-M2001-05".equals(
                support.scan.serialRows(support.companyId, "FH20240001").get(0).getAsJsonObject()
                        .get("serialNumbers").getAsString())));
    }
}
