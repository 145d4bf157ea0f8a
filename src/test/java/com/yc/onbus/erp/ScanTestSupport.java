package com.yc.onbus.erp;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Path;

import stubs.server.ErpStubServer;
import stubs.server.ScanHandlers;

/**
 * What the scanning and ordering tests (J16-J20) share: the stand-in server with ScanHandlers, a
 * user logged in to the first company of the seed account by its token (as the app does after the
 * company choice), and codes as a camera would read them: a QR image drawn by zxing from a text and
 * decoded again by zxing, the Result the scan screens' decode handlers hand over.
 */
final class ScanTestSupport {

    static final Path SEED = ErpStubServer.defaultDataDir();

    final ErpStubServer server;
    final ScanHandlers scan;
    final String companyId;
    final String userCode;

    private ScanTestSupport(ErpStubServer server, ScanHandlers scan, String companyId, String userCode) {
        this.server = server;
        this.scan = scan;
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

        JsonObject account = AppDriver.seedAccount(SEED);
        JsonObject membership = account.getAsJsonArray("companies").get(0).getAsJsonObject();
        String companyId = membership.get("companyId").getAsString();
        String token = membership.get("token").getAsString();
        JsonElement login = ApiClient.getApi().autoLoginByToken(token).blockingFirst();
        Application app = RuntimeEnvironment.getApplication();
        UserUtils.saveUser(app, login.toString(), account.get("account").getAsString(), "");
        SpUtils.put("app_setting", "key_session_id", login.getAsJsonObject().get("sessionid").getAsString());
        SpUtils.put("app_setting", "key_token", token);
        SpUtils.put("app_setting", "key_user_account", account.get("account").getAsString());
        SpUtils.put("app_setting", "key_company_select_id", companyId);
        return new ScanTestSupport(server, scan, companyId, membership.get("usercode").getAsString());
    }

    /** The Result a camera frame showing a QR code of text gives: drawn and read back by zxing. */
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
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
    }

    void stop() {
        server.stop();
    }
}
