/*
 * Tests LoginActivity against the stub server. It covers requesting an SMS code and its countdown,
 * rejecting a wrong code before accepting the right one, refusing empty or malformed phone
 * numbers, and gating the login_wx button behind the agreement box. setUp starts the server and
 * the activity for each test. Results are read from toasts, the button text, the stored token and
 * the server's record of sent codes.
 */
package com.dalteren.mylibrary.activity;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.dalteren.design.TestHost;
import com.dalteren.mylibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void waitToast(final String text) throws Exception {
        TestHost.waitFor("the toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(TestHost.toast());
            }
        });
    }

    @Test
    public void codeCountsDownAndOnlyTheRightCodeLogsIn() throws Exception {
        // The last four digits are System.nanoTime() floorMod 10000, which is always 0 to 9999
        // even for a negative value. A nanoTime ending in 0042 gives 13912340042, so runs tend to
        // use a fresh number.
        final String mobile = String.format("1391234%04d", Math.floorMod(System.nanoTime(), 10000L));
        type(R.id.login_phone, mobile);
        TestHost.tap(login, "获取验证码");
        TestHost.waitFor("the SMS code", new Callable<Boolean>() {
            public Boolean call() {
                return server.lastCode(mobile) != null;
            }
        });
        // One second of main-looper time moves the countdown once, so the button reads "已发送59S"
        // and is not clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Button getCode = login.findViewById(R.id.login_getcode);
        assertEquals("已发送59S", getCode.getText().toString());
        assertFalse(getCode.isClickable());

        TestHost.tap(login, "我已阅读并同意");
        String code = server.lastCode(mobile);
        // The wrong code is chosen to differ from the real one: "1111" if the real code is "0000",
        // else "0000".
        type(R.id.login_code, code.equals("0000") ? "1111" : "0000");
        TestHost.tap(login, "登录");
        waitToast("验证码错误");
        assertNull(TestHost.token());

        type(R.id.login_code, code);
        TestHost.tap(login, "登录");
        TestHost.waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // A successful login finishes the activity and stores a 32-character token.
        assertEquals(32, TestHost.token().length());
    }

    @Test
    public void emptyAndMalformedPhonesAreRefused() throws Exception {
        TestHost.tap(login, "获取验证码");
        assertEquals("请输入手机号", TestHost.toast());
        // Ten digits starting with 2 are refused as a malformed number.
        type(R.id.login_phone, "2391234000");
        TestHost.tap(login, "获取验证码");
        assertEquals("手机号格式不正确", TestHost.toast());
        TestHost.idle(300);
        // After 300 ms the server still has no code for that number and the button keeps its first
        // label, so no countdown started.
        assertNull(server.lastCode("2391234000"));
        assertEquals("获取验证码", ((Button) login.findViewById(R.id.login_getcode)).getText().toString());
    }

    @Test
    public void weChatNeedsTheAgreementAndTheClient() {
        login.findViewById(R.id.login_wx).performClick();
        // Without the agreement ticked the button only shows a toast. Once it is ticked, the check
        // moves on to whether the client app is installed, which the test device is not.
        assertEquals("请点击同意用户协议和隐私政策", TestHost.toast());
        TestHost.tap(login, "我已阅读并同意");
        login.findViewById(R.id.login_wx).performClick();
        assertEquals("您还未安装微信客户端", TestHost.toast());
    }
}
