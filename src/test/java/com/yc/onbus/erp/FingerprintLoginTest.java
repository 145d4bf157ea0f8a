/*
 * Checks fingerprint login end to end under Robolectric, with a shadowed fingerprint sensor that
 * the test drives itself. One test logs in once with account and password, which must come first,
 * and then reopens the login page and expects 指纹登录 to be refused while the setting is off. It then
 * turns the setting on through 我的, 系统设置 and 指纹登录: with no enrolled fingerprint a prompt sends the
 * user to the security settings, and after one fingerprint is enrolled the toggle switches on.
 * Finally a successful sensor callback opens the main screen, which must show the seed menus of
 * the first company.
 */
package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.nextStarted;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;

import com.yc.onbus.erp.ui.activity.FingerprintLoginActivity;
import com.yc.onbus.erp.ui.activity.FingerprintSettingActivity;
import com.yc.onbus.erp.ui.activity.LoginActivity;
import com.yc.onbus.erp.ui.activity.SystemSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.nio.file.Path;
import java.util.List;

import stubs.server.ErpStubServer;

/**
 * 指纹登录 from the login page, after one login with account and password. It is refused
 * until 系统设置 → 指纹设置 turns it on (where a device without an enrolled fingerprint is first
 * sent to the system settings); then a recognised fingerprint opens the main screen, which logs in
 * with the stored company token. The sensor is a device: the test drives its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {

    /**
     * The same seed directory feeds the server and the expected account and menu values, so the
     * two always agree.
     */
    private static final Path SEED = ErpStubServer.defaultDataDir();

    private ErpStubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** The login page reached by starting the app again, and the fingerprint page it opens. */
    private static FingerprintLoginActivity openFingerprintLogin() {
        LoginActivity login = AppDriver.openLogin();
        assertTrue(tapText(AppDriver.screen(login), "指纹登录"));
        // Tapping 指纹登录 only records the started intent; its target class is checked before the
        // page is launched from it.
        Intent toFingerprint = nextStarted(login);
        assertEquals(FingerprintLoginActivity.class.getName(), toFingerprint.getComponent().getClassName());
        return launch(FingerprintLoginActivity.class, toFingerprint);
    }

    @Test
    public void refusedWhileTheSettingIsOffAllowedWhenOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device reports a fingerprint feature and a detected sensor but no enrolled
        // fingerprints yet, and that missing enrolment is what brings up the prompt further down.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        server = AppDriver.startServer(SEED);
        MainActivity main = AppDriver.logInToMain(SEED);

        FingerprintLoginActivity refused = openFingerprintLogin();
        assertTrue(texts(screen(refused)).contains("请先在系统设置-指纹设置中开启指纹登录"));
        // A refusal only shows the message and starts no activity.
        assertNull(shadowOf(refused).getNextStartedActivity());

        AppDriver.tapTab(main, "我的");
        SystemSettingActivity settings = AppDriver.tapToOpen(main, "系统设置", SystemSettingActivity.class);
        assertTrue(tapText(screen(settings), "指纹登录"));
        Intent toSetting = nextStarted(settings);
        assertEquals(FingerprintSettingActivity.class.getName(), toSetting.getComponent().getClassName());
        FingerprintSettingActivity setting = launch(FingerprintSettingActivity.class, toSetting);
        Dialog tip = AppDriver.latestDialog();
        assertNotNull("no fingerprint enrolled: asks to add one", tip);
        assertTrue(texts(AppDriver.dialogView(tip)).contains("当前设备尚未录入指纹，是否前往系统设置录入？"));
        assertTrue(tapText(AppDriver.dialogView(tip), "确定"));
        // Only the intent's action is checked, since no system settings screen exists in the test.
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, nextStarted(setting).getAction());

        // With one fingerprint now enrolled, tapping the toggle switches the setting on instead of
        // prompting again.
        sensor.setDefaultFingerprints(1);
        assertTrue(tapText(screen(setting), "未开启指纹登录"));
        assertTrue(texts(screen(setting)).contains("已开启指纹登录"));

        FingerprintLoginActivity allowed = openFingerprintLogin();
        assertTrue(texts(screen(allowed)).contains("请验证指纹"));
        // Fires the success callback as if the sensor recognised a finger, which makes the page
        // start the main screen.
        sensor.authenticationSucceeds();
        Intent toMain = nextStarted(allowed);
        assertNotNull("main screen opened", toMain);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity again = launch(MainActivity.class, toMain);
        String companyId = AppDriver.seedAccount(SEED).getAsJsonArray("companies").get(0).getAsJsonObject().get("companyId").getAsString();
        List<String> menus = AppDriver.seedMenuNames(SEED, companyId, "");
        // The menus come from the server after the main screen logs in with the stored company
        // token, so they are waited for.
        assertTrue(waitUntil(() -> texts(screen(again)).containsAll(menus)));
    }
}
