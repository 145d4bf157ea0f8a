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

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityWarehousing;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.scanWarehousing.ScanWarehousingHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * On the document FH20240001 the field 序列号 (control type 46) shows its batch-scan button;
 * a tap starts the scanner for the field. The camera reads two codes and one of them again (QR
 * images made and read back by zxing); the list of collected codes hands them back to the field,
 * which shows them, and the saved document holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchScanIntoFieldTest {

    private DocumentTestSupport support;

    @Before
    public void logIn() throws Exception {
        support = DocumentTestSupport.loggedIn();
    }

    @After
    public void stopServer() {
        if (support != null) {
            // The null check matters because support stays null when logIn throws before assigning
            // it.
            support.stop();
        }
    }

    @Test
    public void theCollectedCodesGoBackToTheField() throws Exception {
        ScanTestSupport.playableSounds();
        FormTypeDetailActivity document = support.openDocument();
        // The label's parent is taken as the field row, so the scan-button checks below look only
        // inside this field.
        ViewGroup field = (ViewGroup) AppDriver.findText(screen(document), "序列号").getParent();
        assertEquals("the scan button is shown", View.VISIBLE, field.findViewById(R.id.iv_field_scan_button).getVisibility());
        assertTrue(AppDriver.tapImage(field, "扫描"));
        Intent toScanner = nextStarted(document);
        assertNotNull("the scanner opens", toScanner);
        assertEquals("serialnos", toScanner.getStringExtra("fieldId"));
        CaptureActivityWarehousing scanner = launch(CaptureActivityWarehousing.class, toScanner);

        // handleDecode is fed directly in place of the camera. Decoding A-0001 a second time
        // checks that repeats are dropped.
        scanner.handleDecode(ScanTestSupport.qrCode("A-0001"), null);
        scanner.handleDecode(ScanTestSupport.qrCode("A-0002"), null);
        scanner.handleDecode(ScanTestSupport.qrCode("A-0001"), null);
        assertTrue(waitUntil(() -> texts(screen(scanner)).contains("A-0002")));

        assertTrue(tapText(screen(scanner), "提交"));
        ScanWarehousingHomeActivity list = AppDriver.launch(ScanWarehousingHomeActivity.class, nextStarted(scanner));
        ArrayList<String> codes = list.getIntent().getStringArrayListExtra("data");
        // Three decodes give two codes, so the repeated A-0001 was dropped before the list screen
        // was started.
        assertEquals(2, codes.size());
        assertTrue(waitUntil(() -> texts(screen(list)).containsAll(codes)));
        assertTrue(tapText(screen(list), "提交"));
        assertTrue(list.isFinishing());

        // The field shows the returned codes joined with ';' in scan order.
        assertTrue("the field shows the codes", waitUntil(() -> texts(screen(document)).contains("A-0001;A-0002")));
        assertTrue(tapText(screen(document), "保存"));
        // serverRow reads the stored row, so this checks what the save request sent and not only
        // what the screen shows.
        assertTrue("the server holds them", waitUntil(() -> "A-0001;A-0002".equals(support.serverRow().get("serialnos").getAsString())));
    }
}
