package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.zxing.Result;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityWarehousing;
import com.yc.onbus.erp.ui.activity.scanWarehousing.ScanWarehousingHomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * J20: batch scanning into a form field, started as the field's scan button starts it (fieldId and
 * the codes the field holds). The camera reads two codes and one of them again (QR images made and
 * read back by zxing); "submit" opens the list of collected codes, and "save" hands them to the field
 * (the EventBus message {fieldId, data, formType 46} the form screens listen for). No server is
 * involved.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchScanIntoFieldTest {

    /** Stands in for the form screen listening for the codes. */
    public static final class FieldListener {
        final List<Map<?, ?>> received = new ArrayList<>();

        @Subscribe
        public void onCodes(Map<?, ?> message) {
            received.add(message);
        }
    }

    private final FieldListener field = new FieldListener();

    @After
    public void unregister() {
        if (EventBus.getDefault().isRegistered(field)) {
            EventBus.getDefault().unregister(field);
        }
    }

    @Test
    public void theCollectedCodesGoBackToTheField() throws Exception {
        ScanTestSupport.playableSounds();
        EventBus.getDefault().register(field);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        intent.putExtra("fieldId", "serialnos");
        intent.setClass(app, CaptureActivityWarehousing.class);
        ArrayList<String> existing = new ArrayList<>();
        existing.add("A-0001");
        intent.putStringArrayListExtra("data", existing);
        CaptureActivityWarehousing scanner = launch(CaptureActivityWarehousing.class, intent);

        Result second = ScanTestSupport.qrCode("A-0002");
        scanner.handleDecode(second, null);
        scanner.handleDecode(ScanTestSupport.qrCode("A-0001"), null);
        assertTrue(waitUntil(() -> texts(screen(scanner)).contains("A-0002")));

        scanner.findViewById(R.id.warehousing_submit_text).performClick();
        Intent listIntent = nextStarted(scanner);
        assertNotNull(listIntent);
        assertEquals(ScanWarehousingHomeActivity.class.getName(), listIntent.getComponent().getClassName());
        ArrayList<String> codes = listIntent.getStringArrayListExtra("data");
        assertEquals(2, codes.size());

        ScanWarehousingHomeActivity list = launch(ScanWarehousingHomeActivity.class, listIntent);
        assertTrue(waitUntil(() -> texts(screen(list)).contains("A-0001") && texts(screen(list)).contains("A-0002")));
        list.findViewById(R.id.scan_warehousing_submit).performClick();

        assertTrue(waitUntil(() -> field.received.size() == 1));
        Map<?, ?> message = field.received.get(0);
        assertEquals("serialnos", message.get("fieldId"));
        assertEquals(46, message.get("formType"));
        assertEquals(codes, message.get("data"));
        assertTrue(list.isFinishing());
    }
}
