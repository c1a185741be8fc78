package com.xh.earn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.xh.earn.AppTestBase;
import com.xh.earn.R;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.common.GlobalConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void firstLoginOpensTheGuideAndLaterOnesTheMainScreenOnTheSameAccount() throws Exception {
        // The first login on a new account leads to the guide. Later logins lead to the main
        // screen.
        assertEquals(SplashActivity.class.getName(), launch());
        Integer usernum = GlobalApplication.getCurrentUser().getUsernum();
        assertNotNull(GlobalApplication.getAccessToken());

        assertEquals(MainActivity.class.getName(), launch());
        // the stored token logged in again: the server knew the account by it
        assertEquals(usernum, GlobalApplication.getCurrentUser().getUsernum());
    }

    @Test
    public void aFailedLoginThatIsNoRefusalKeepsTheTokenAndTheRetryDialogLogsInAgain() throws Exception {
        launch();
        String token = GlobalApplication.getAccessToken();
        // an address the server has no interface at: it answers code 2, a failure but no refusal
        System.setProperty(GlobalConfig.KEY_PROTOCOL_URL, server.getUrl() + "/none");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The dialog appears only after the failed request returns, so it is waited for.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络异常，请重试？", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        // A failure that is no refusal must leave the stored token in place.
        assertEquals(token, GlobalApplication.getAccessToken());

        // The address is restored before the retry, so the second login reaches the server.
        System.setProperty(GlobalConfig.KEY_PROTOCOL_URL, server.getUrl());
        dialog.findViewById(R.id.tv_dialog_submit).performClick();
        // The retry logs in with the kept token and goes on to the main screen.
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertEquals(token, GlobalApplication.getAccessToken());
    }
}
