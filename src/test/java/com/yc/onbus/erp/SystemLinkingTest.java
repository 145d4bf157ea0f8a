package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.dialogView;
import static com.yc.onbus.erp.AppDriver.latestDialog;
import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityScan;
import com.yc.onbus.erp.ui.activity.link.ApplySystemLinkingActivity;
import com.yc.onbus.erp.ui.activity.link.EmpowerAccessActivity;
import com.yc.onbus.erp.ui.activity.link.EmpowerSystemListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ErpStubServer;

/**
 * Both sides in one app: company 示例贸易有限公司 applies for a link (申请系统对接 shows its
 * link code and waits on the websocket channel); the user of 示例制造有限公司 scans that code from
 * the home page's scanner, and the authorisation screen opens. Then the sides take turns over the
 * channel: the authorising side agrees, the applying side confirms, the authorising side confirms;
 * the applying side shows 完成授权 and the server holds the link.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemLinkingTest {

    private static final String APPLYING = "1001";
    private static final String AUTHORISING = "1002";

    private ErpStubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void bothSidesLinkTheirSystems() throws Exception {
        ScanTestSupport.playableSounds();
        server = AppDriver.startServer(ScanTestSupport.SEED);

        // The applying company.
        MainActivity main = AppDriver.logInToMain(ScanTestSupport.SEED, APPLYING);
        AppDriver.tapTab(main, "我的");
        EmpowerSystemListActivity systems = AppDriver.tapToOpen(main, "已授权系统列表", EmpowerSystemListActivity.class);
        // Its menu is an image without a word (described 菜单): tapped by its id.
        AppDriver.tap(systems.findViewById(R.id.common_header_second_right_iv));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the menu opens", menu);
        assertTrue(AppDriver.tapListItem(menu.getContentView(), "申请系统对接"));
        ApplySystemLinkingActivity apply = launch(ApplySystemLinkingActivity.class, nextStarted(systems));
        assertTrue(tapText(screen(apply), "确定"));
        ImageView qrImage = apply.findViewById(R.id.qrImage);
        assertTrue("the link code shows", waitUntil(() -> apply.findViewById(R.id.qrLayout).getVisibility() == View.VISIBLE
                && qrImage.getDrawable() instanceof BitmapDrawable));
        String linkCode = read(qrImage.getDrawable());

        // The authorising company scans it.
        MainActivity other = AppDriver.logInToMain(ScanTestSupport.SEED, AUTHORISING);
        CaptureActivityScan scanner = ScanTestSupport.openScanner(other);
        scanner.handleScanResult(ScanTestSupport.qrCode(linkCode), null);
        Intent accessIntent = nextStarted(scanner);
        assertNotNull("the scan opens the authorisation", accessIntent);
        EmpowerAccessActivity access = launch(EmpowerAccessActivity.class, accessIntent);
        assertTrue(texts(screen(access)).contains("示例贸易有限公司"));
        assertTrue("the applying side sees who scanned", waitUntil(() -> texts(screen(apply)).contains("示例制造有限公司")));

        assertTrue(waitUntil(() -> texts(screen(access)).contains("同意授权")));
        assertTrue(tapText(screen(access), "同意授权"));
        confirm("同意授权吗？");

        TextView applyButton = apply.findViewById(R.id.confirmText);
        assertTrue(waitUntil(() -> "同意授权".contentEquals(applyButton.getText())));
        assertTrue(tapText(screen(apply), "同意授权"));
        confirm("确认授权吗？");

        assertTrue(waitUntil(() -> texts(screen(access)).contains("确认授权")));
        assertTrue(tapText(screen(access), "确认授权"));
        confirm("同意授权吗？");

        assertTrue("the applying side is done", waitUntil(() -> "完成授权".contentEquals(applyButton.getText())));
        assertTrue(texts(screen(access)).contains("完成授权"));
        JsonObject link = server.webSockets().links().get(0).getAsJsonObject();
        assertEquals(APPLYING, link.get("applicantCompanyId").getAsString());
        assertEquals(AUTHORISING, link.get("authoriserCompanyId").getAsString());
        assertEquals(6, link.get("setup").getAsInt());
    }

    /** Confirms the dialog that asks the question. */
    private static void confirm(String question) {
        assertTrue(waitUntil(() -> latestDialog() != null && texts(dialogView(latestDialog())).contains(question)));
        assertTrue(tapText(dialogView(latestDialog()), "确定"));
    }

    /** What a camera pointed at the screen reads: the QR code in the image. */
    private static String read(Drawable drawable) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
