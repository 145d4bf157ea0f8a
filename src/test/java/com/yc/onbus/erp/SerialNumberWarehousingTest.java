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
import com.yc.onbus.erp.ui.activity.scanWarehousing.ScanExWarehousingHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J19: 序列号扫码入库 of a purchase receipt. The user has logged in through the screens; the home
 * screen of the serial numbers opens with the Intent the document screen builds for that link
 * (formId, docCode, formType, formName, type 238, canEdit). It shows the document's materials and
 * the running count from the server; the user scans for the first material, the scanner reads one
 * serial number (a QR image made and read back by zxing), the server books it in, and back on the
 * home screen the count has grown by one.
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
        // The document screens' 序列号扫码入库 link is not reachable by taps yet: its Intent is
        // built here as FormType05Activity builds it.
        Intent intent = new Intent(support.main, ScanExWarehousingHomeActivity.class);
        intent.putExtra("formId", "110105");
        intent.putExtra("docCode", DOC_CODE);
        intent.putExtra("formType", 5);
        intent.putExtra("formName", "采购入库单");
        intent.putExtra("type", 238);
        intent.putExtra("canEdit", true);
        ScanExWarehousingHomeActivity home = launch(ScanExWarehousingHomeActivity.class, intent);

        assertTrue("the running count of the document shows", waitUntil(() ->
                texts(screen(home)).contains("温馨提示：共5个码，已扫1个，还差4个！")));
        assertTrue(texts(screen(home)).contains("不锈钢保温杯"));

        // The scan image has no word yet: tapped by its id.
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
}
