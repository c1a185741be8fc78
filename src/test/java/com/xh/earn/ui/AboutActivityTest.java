package com.xh.earn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.xh.earn.AppTestBase;
import com.xh.earn.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AboutActivityTest extends AppTestBase {

    @Test
    public void aboutShowsTheVersionAndFiveTapsTheChannelAndInADebugBuildItsPanel() throws Exception {
        // The debug panel is asserted visible only with FLAG_DEBUGGABLE set. It is set before
        // launch so the screen sees it when it is built.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        launch();
        OtherActivity other = fromMine(R.id.Other);
        other.findViewById(R.id.other_about_layout).performClick();
        AboutActivity about = openNext(other);
        assertEquals("版本号：1.0", text(about, R.id.about_versionname));

        TextView hint = (TextView) about.findViewById(R.id.about_foot_hint);
        // Four taps must leave the hint hidden. The fifth shows the channel, so the count starts
        // fresh with each opened screen.
        for (int i = 0; i < 4; i++) {
            about.findViewById(R.id.about_icon).performClick();
        }
        assertNotEquals(View.VISIBLE, hint.getVisibility());
        about.findViewById(R.id.about_icon).performClick();
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("official", hint.getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_layout_debug).getVisibility());

        // the panel's own address is a LAN host that is not here: a page of this machine's server instead
        String page = server.getUrl().replace("/app", "/files/share.html");
        ((EditText) about.findViewById(R.id.about_debug_et)).setText(page);
        about.findViewById(R.id.about_debug_btn).performClick();
        WebViewActivity web = openNext(about);
        // The shadow keeps the URL last given to the WebView, so the typed text must reach it
        // unchanged.
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        File cached = new File(about.getCacheDir(), "page.html");
        assertTrue(cached.createNewFile());
        cached.setLastModified(System.currentTimeMillis() - 1000);
        about.findViewById(R.id.about_clear_cache_btn).performClick();
        assertFalse(cached.exists());
    }
}
