package com.yc.onbus.erp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityScan;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Path;
import java.util.Map;

import stubs.server.ErpStubServer;
import stubs.server.ScanHandlers;

/**
 * What the scanning and ordering tests share: the stand-in server with ScanHandlers, a
 * user logged in through the screens to the first company of the seed account, the scanner opened
 * from the home page, and codes as a camera would read them: a QR image drawn by zxing from a text
 * and decoded again by zxing, the Result the scan screens' decode handlers hand over.
 */
final class ScanTestSupport {

    static final Path SEED = ErpStubServer.defaultDataDir();

    final ErpStubServer server;
    final ScanHandlers scan;
    final MainActivity main;
    final String companyId;
    final String userCode;

    private ScanTestSupport(ErpStubServer server, ScanHandlers scan, MainActivity main, String companyId, String userCode) {
        this.server = server;
        this.scan = scan;
        this.main = main;
        this.companyId = companyId;
        this.userCode = userCode;
    }

    /**
     * The scanners beep with MediaPlayer on each read. Robolectric plays no sound: it has to be
     * told how long a clip is, here 200 ms for any data source (the beep in res/raw).
     */
    static void playableSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    static ScanTestSupport loggedIn() throws Exception {
        playableSounds();
        ErpStubServer server = AppDriver.startServer(SEED);
        ScanHandlers scan = ScanHandlers.of(server);
        assertNotNull("the server registers ScanHandlers", scan);
        MainActivity main = AppDriver.logInToMain(SEED);
        JsonObject membership = AppDriver.seedAccount(SEED).getAsJsonArray("companies").get(0).getAsJsonObject();
        return new ScanTestSupport(server, scan, main, membership.get("companyId").getAsString(),
                membership.get("usercode").getAsString());
    }

    /** The scanner as the home page opens it: its "more" button, then 扫一扫. */
    static CaptureActivityScan openScanner(MainActivity main) {
        assertTrue(AppDriver.tapText(AppDriver.screen(main), "更多"));
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the more button opens its popup", more);
        View content = more.getContentView();
        AppDriver.layout(content);
        assertTrue(AppDriver.tapText(content, "扫一扫"));
        Intent started = AppDriver.nextStarted(main);
        assertNotNull("扫一扫 opens the scanner", started);
        return AppDriver.launch(CaptureActivityScan.class, started);
    }

    /**
     * The Result a camera frame showing a QR code of text gives: drawn and read back by zxing as a
     * code filling the frame (PURE_BARCODE). Searched for in the picture instead, some texts (about
     * 1 in 270 random login codes) have data modules shaped like a corner square, which the
     * locator takes for the third corner, and the read fails with a FormatException.
     */
    static Result qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
    }

    void stop() {
        server.stop();
        // The scanner's QR-login client reports the server's close on the main looper: it is let
        // in within this test, so that its dialog does not reach the next one.
        long end = System.currentTimeMillis() + 300;
        AppDriver.waitUntil(() -> System.currentTimeMillis() > end);
    }
}
