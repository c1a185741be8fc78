package com.xh.earn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.xh.earn.AppTestBase;
import com.xh.earn.R;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.util.CommonPreference;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BindingPhoneActivityTest extends AppTestBase {

    private static String next(BindingPhoneActivity binding) {
        return shadowOf(binding).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aWeChatLoginGoesOnToBindAPhoneWhoseCodeCanBeEnteredThenToTheMainScreen() throws Exception {
        // The server refuses this token, so the welcome screen goes on to login rather than the
        // main screen.
        CommonPreference.setAccessToken(RuntimeEnvironment.getApplication(), "unknown");
        LoginActivity login = openNext(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        login.findViewById(R.id.login_third_weixin).performClick();
        Intent bind = nextStarted(login);
        assertEquals("weixin user", GlobalApplication.getCurrentUser().getNickName());
        assertTrue(login.isFinishing());

        // Built from the intent the login started, so it carries the login's extras. On a first
        // binding, skip shows and the old-number field stays hidden.
        BindingPhoneActivity binding = Robolectric.buildActivity(BindingPhoneActivity.class, bind).setup().get();
        assertEquals(View.VISIBLE, binding.findViewById(R.id.binding_phone_skip).getVisibility());
        assertEquals(View.GONE, binding.findViewById(R.id.binding_phone_old_input).getVisibility());
        ((EditText) binding.findViewById(R.id.binding_phone_input)).setText("13800138000");
        binding.findViewById(R.id.binding_phone_get_code).performClick();
        // The code request and its toast run on the main looper, so let a second pass before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(binding.isFinishing());

        ((EditText) binding.findViewById(R.id.binding_phone_code_input)).setText("1357");
        binding.findViewById(R.id.binding_phone_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(binding));
        assertTrue(binding.isFinishing());

        // skipping goes on to the main screen too
        BindingPhoneActivity skipped = Robolectric.buildActivity(BindingPhoneActivity.class, bind).setup().get();
        skipped.findViewById(R.id.binding_phone_skip).performClick();
        assertEquals(MainActivity.class.getName(), next(skipped));
        assertTrue(skipped.isFinishing());
    }
}
