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

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.activity.LoginActivity;
import com.yc.onbus.erp.ui.activity.RegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

import stubs.server.ErpStubServer;

/**
 * 忘记密码 from the login page. The server sends a verification code to a known phone number
 * only; the new password is taken with that code and refused with another one. The code is the
 * SMS the phone receives: the test reads it from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    private static final Path SEED = ErpStubServer.defaultDataDir();

    private ErpStubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static void type(RegisterActivity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Waits for a message holding the text, then closes it. */
    private static void assertMessage(String text) {
        assertTrue("message " + text, waitUntil(() -> {
            Dialog dialog = AppDriver.latestDialog();
            return dialog != null && String.join("|", texts(AppDriver.dialogView(dialog))).contains(text);
        }));
        AppDriver.latestDialog().dismiss();
    }

    @Test
    public void passwordResetWithTheIssuedCode() throws Exception {
        server = AppDriver.startServer(SEED);
        JsonObject account = AppDriver.seedAccount(SEED);
        String phone = account.get("account").getAsString();
        String oldPassword = account.get("password").getAsString();

        LoginActivity login = AppDriver.openLogin();
        assertTrue(tapText(screen(login), "忘记密码"));
        Intent toReset = nextStarted(login);
        assertEquals(RegisterActivity.class.getName(), toReset.getComponent().getClassName());
        RegisterActivity reset = launch(RegisterActivity.class, toReset);
        assertTrue(texts(screen(reset)).contains("忘记密码"));

        // A number the server does not know gets no code.
        type(reset, R.id.et_register_phone, "13999999999");
        assertTrue(tapText(screen(reset), "获取验证码"));
        assertMessage("发送失败：该手机号未注册");

        type(reset, R.id.et_register_phone, phone);
        assertTrue(tapText(screen(reset), "获取验证码"));
        assertTrue("code sent", waitUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast())));
        String code = server.state().smsCode(phone);
        assertNotNull(code);

        // Another code is refused and the password stays.
        type(reset, R.id.et_register_code, code.equals("000000") ? "111111" : "000000");
        type(reset, R.id.et_register_password, "newpass99");
        assertTrue(tapText(screen(reset), "确定"));
        assertMessage("验证码错误");
        assertEquals(oldPassword, server.state().account(phone).password);

        // The issued code sets the new password; the login page gets the phone number.
        type(reset, R.id.et_register_code, code);
        assertTrue(tapText(screen(reset), "确定"));
        assertTrue("page closed", waitUntil(reset::isFinishing));
        assertEquals("newpass99", server.state().account(phone).password);
        assertEquals(phone, ((EditText) login.findViewById(R.id.userName_edt)).getText().toString());
    }
}
