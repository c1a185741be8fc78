package com.xh.earn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.xh.earn.AppTestBase;
import com.xh.earn.R;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.util.CommonPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginActivityTest extends AppTestBase {

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void aRefusedTokenLandsOnTheLoginScreenWhereAPhoneAndItsSmsCodeLogIn() throws Exception {
        // A token the server refuses: the welcome screen opens login and clears the token.
        CommonPreference.setAccessToken(RuntimeEnvironment.getApplication(), "unknown");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        LoginActivity login = openNext(welcome);
        assertTrue(welcome.isFinishing());
        assertNull(GlobalApplication.getAccessToken());

        type(login, R.id.login_phone_input, "13800138000");
        login.findViewById(R.id.login_phone_get_code).performClick();
        // The code request goes over the network, so wait for its toast.
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // the countdown holds the button
        assertFalse(login.findViewById(R.id.login_phone_get_code).isEnabled());

        type(login, R.id.login_phone_code, "2468");
        login.findViewById(R.id.login_login_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals("13800138000", GlobalApplication.getCurrentUser().getMobile());
        assertNotNull(GlobalApplication.getAccessToken());
    }

    @Test
    public void theNumberAndTheCodeAreCheckedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits are refused before any request, and the get-code button stays enabled with no
        // countdown.
        type(login, R.id.login_phone_input, "1380013800");
        login.findViewById(R.id.login_phone_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.login_phone_get_code).isEnabled());
        login.findViewById(R.id.login_login_btn).performClick();
        // The login button gives the same refusal, one toast per click, so two in all.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_phone_input, "13800138000");
        login.findViewById(R.id.login_login_btn).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Still enabled and no screen started: the empty code stopped the login before a request.
        assertTrue(login.findViewById(R.id.login_login_btn).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void oneBackShowsTheHintAndASecondOneClosesTheScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int press = 1; press <= 2; press++) {
            // Down and up are both sent. The hint shows on each press, and only the second inside
            // the window finishes.
            login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
            assertEquals(press == 2, login.isFinishing());
        }
        // the window for a second press closes after two seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
