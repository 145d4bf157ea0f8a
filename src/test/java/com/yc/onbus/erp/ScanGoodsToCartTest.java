package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.dialogView;
import static com.yc.onbus.erp.AppDriver.latestDialog;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityScan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The QR scanner, opened from the home page (more, 扫一扫). On its first start the scanner asks
 * for the scan mode; the user picks "edit the goods before adding" (mode 2). The camera reads the
 * code of a goods item (a QR image made with zxing and read back by zxing, handed to the screen's
 * own result method as the decode handler does): the server names the goods, the quantity dialog
 * opens, the user sets 3 and confirms. The server's cart of the current (blank) scan document then
 * holds the goods, and the cart button shows one entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanGoodsToCartTest {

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

    /** The scan-mode chooser the first start opens: the second mode (连续扫码), then 确定. */
    static void chooseEditMode(CaptureActivityScan scanner) {
        Dialog chooser = latestDialog();
        assertNotNull("the first start asks for the scan mode", chooser);
        assertTrue(tapText(dialogView(chooser), "连续扫码"));
        assertTrue(tapText(dialogView(chooser), "确定"));
        assertTrue("the mode is kept", waitUntil(() -> UserUtils.getScanMode() == 2 && !chooser.isShowing()));
    }

    @Test
    public void aScannedGoodsCodeGoesIntoTheCartOfTheCurrentScanDocument() throws Exception {
        CaptureActivityScan scanner = ScanTestSupport.openScanner(support.main);
        chooseEditMode(scanner);

        scanner.handleScanResult(ScanTestSupport.qrCode("QR-M1001"), null);
        assertTrue("the goods dialog names the scanned goods", waitUntil(() -> latestDialog() != null
                && texts(dialogView(latestDialog())).contains("不锈钢保温杯")));
        Dialog dialog = latestDialog();
        EditText quantity = dialog.findViewById(R.id.et_quantity);
        quantity.setText("3");
        assertTrue(tapText(dialogView(dialog), "确定"));

        assertTrue("the server's cart holds the goods",
                waitUntil(() -> support.scan.cart(support.companyId, "").size() == 1));
        JsonObject line = support.scan.cart(support.companyId, "").get(0).getAsJsonObject();
        assertEquals("M1001", line.get("matCode").getAsString());
        assertEquals(3.0, line.get("quantity").getAsDouble(), 0.001);
        assertEquals(59.0, line.get("price").getAsDouble(), 0.001);

        TextView cartCount = scanner.findViewById(R.id.hint_view);
        assertTrue("the cart button counts one entry", waitUntil(() -> "1".contentEquals(cartCount.getText())));
    }

    @Test
    public void anUnknownCodeIsRefusedWithTheServersMessage() throws Exception {
        CaptureActivityScan scanner = ScanTestSupport.openScanner(support.main);
        chooseEditMode(scanner);

        scanner.handleScanResult(ScanTestSupport.qrCode("NOT-A-GOODS-CODE"), null);
        assertTrue(waitUntil(() -> latestDialog() != null
                && texts(dialogView(latestDialog())).contains("无法识别的二维码：NOT-A-GOODS-CODE")));
        assertEquals(0, support.scan.cart(support.companyId, "").size());
    }
}
