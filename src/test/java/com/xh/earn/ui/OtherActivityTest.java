package com.xh.earn.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.xh.earn.AppTestBase;
import com.xh.earn.R;
import com.xh.earn.apkDownloadHelper.APKDownloadService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class OtherActivityTest extends AppTestBase {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndItsUpdateDownloads() throws Exception {
        // Version code 2 is above the installed one, so an update is offered.
        server.setNewVersion(2, "1.1", "修复若干问题");
        launch();
        OtherActivity other = fromMine(R.id.Other);
        // the main screen offers it once on its own
        await(() -> ShadowDialog.getLatestDialog() != null);
        final Dialog offered = ShadowDialog.getLatestDialog();
        offered.dismiss();

        other.findViewById(R.id.other_version_update_layout).performClick();
        // The dismissed dialog stays latest until the new one shows.
        await(() -> ShadowDialog.getLatestDialog() != offered);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1", text(dialog, R.id.tv_dialog_title));
        assertEquals("修复若干问题", text(dialog, R.id.tv_dialog_content));
        // Services started during launch are cleared, so the next one taken is the download.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        dialog.findViewById(R.id.tv_dialog_submit).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(APKDownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.getUrl().replace("/app", "/files/earn.apk"), download.getStringExtra("url"));

        // Code 1 is not newer than the installed version, so no dialog, only a toast.
        server.setNewVersion(1, "1.0", "");
        other.findViewById(R.id.other_version_update_layout).performClick();
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCommonProblemsRowOpensTheHelpPage() throws Exception {
        launch();
        OtherActivity other = fromMine(R.id.Other);
        other.findViewById(R.id.other_commonproblem_layout).performClick();
        WebViewActivity page = openNext(other);
        assertEquals("常见问题", text(page, R.id.toolbar_title));
        // The help page address is fixed and does not follow the protocol server.
        assertEquals("http://www.earnapp.example:10082/webapp/sharehtml/help/263",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // a device with no mobile radio, on WiFi
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) other.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no mobile network info at all, the page must still open with the same address.
        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        other.findViewById(R.id.other_commonproblem_layout).performClick();
        WebView help = (WebView) openNext(other).findViewById(R.id.webview);
        assertEquals(View.VISIBLE, help.getVisibility());
        assertEquals("http://www.earnapp.example:10082/webapp/sharehtml/help/263", shadowOf(help).getLastLoadedUrl());
    }
}
