package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.dialogView;
import static com.yc.onbus.erp.AppDriver.latestDialog;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityScan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubState;

/**
 * QR login: a web page of the company shows its login code; the user opens the scanner from
 * the home page (more, 扫一扫) and the camera reads the code. The app asks over the websocket
 * channel /ws/qrLogin/...: the server knows the code ("扫码成功！"), the user taps 确定登录, the app
 * sends its login token and the server logs the web page in ("登录成功！").
 */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {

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
    public void theScannedLoginCodeLogsTheWebPageIn() throws Exception {
        String code = support.server.webSockets().newLoginCode(support.companyId);
        CaptureActivityScan scanner = ScanTestSupport.openScanner(support.main);

        scanner.handleScanResult(ScanTestSupport.qrCode(code), null);
        assertTrue("the server knows the code", waitUntil(() -> latestDialog() != null
                && texts(dialogView(latestDialog())).contains("扫码成功！")));
        assertTrue(tapText(dialogView(latestDialog()), "确定登录"));

        assertTrue("the web page is logged in", waitUntil(() -> latestDialog() != null
                && texts(dialogView(latestDialog())).contains("登录成功！")));
        StubState.Session web = support.server.webSockets().webLogin(code);
        assertEquals(support.userCode, web.membership.user.get("usercode").getAsString());
        assertEquals(support.companyId, web.membership.companyId);
    }

    @Test
    public void aCodeTheServerDidNotIssueIsRefused() throws Exception {
        CaptureActivityScan scanner = ScanTestSupport.openScanner(support.main);

        scanner.handleScanResult(ScanTestSupport.qrCode("1001000000000000"), null);
        assertTrue(waitUntil(() -> latestDialog() != null
                && texts(dialogView(latestDialog())).contains("二维码已失效，请刷新网页后重新扫码")));
        assertNull(support.server.webSockets().webLogin("1001000000000000"));
    }
}
