package com.xh.earn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.xh.earn.AppTestBase;
import com.xh.earn.R;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.util.CommonPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void firstLoginOpensTheGuideAndLaterOnesTheMainScreenOnTheSameAccount() throws Exception {
        assertEquals(SplashActivity.class.getName(), launch());
        Integer usernum = GlobalApplication.getUser_2().getUsernum();
        assertNotNull(GlobalApplication.getAccessToken());

        assertEquals(MainActivity.class.getName(), launch());
        // the stored token logged in again: the server knew the account by it
        assertEquals(usernum, GlobalApplication.getUser_2().getUsernum());
    }

    @Test
    public void aRefusedLoginDropsTheTokenAndTheRetryDialogLogsInAgain() throws Exception {
        CommonPreference.setAccessToken(RuntimeEnvironment.getApplication(), "unknown");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络异常，请重试？", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        assertNull(GlobalApplication.getAccessToken());

        dialog.findViewById(R.id.tv_dialog_submit).performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertNotNull(GlobalApplication.getUser_2());
    }
}
