package com.xh.earn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xh.earn.AppTestBase;
import com.xh.earn.R;
import com.xh.earn.bean.TaskHistoryBean;
import com.xh.earn.params.TaskHistoryParams;
import com.xh.earn.util.ProtocolTool;

import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TaskDetailsActivityTest extends AppTestBase {

    private static String text(TaskDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /**
     * The latest popup is looked up on every call. After the panel is opened again, this finds the
     * new panel, not the one still closing.
     */
    private static View popupButton(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void aShareTaskShowsItsPageAndAmountsASharedOneIsCountedAndItsCopiedLinkPays() throws Exception {
        launch();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radiobutton_task).performClick();
        main.findViewById(R.id.radiogroup_task_share_tab).performClick();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_task_share)).getRefreshableView();
        // Waits until the adapter holds more than the headers plus one entry, so the first row
        // after the headers is a task.
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.rel_task).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();

        TaskDetailsActivity details = Robolectric.buildActivity(TaskDetailsActivity.class, opened).setup().get();
        // The task's page is served from /files on the same test server, in place of /app.
        assertEquals(server.getUrl().replace("/app", "/files/share.html"),
                shadowOf((WebView) details.findViewById(R.id.details_introduce_webview)).getLastLoadedUrl());
        assertEquals("分享总金额：100元", text(details, R.id.total_rwd_tv));
        await(() -> text(details, R.id.current_share_money).equals("已分享金额：0.00元"));

        details.findViewById(R.id.share_details_tv).performClick();
        // The closing panel's root is kept so it can be told apart from the panel opened next.
        View closing = popupButton(R.id.share_btn_weixin).getRootView();
        popupButton(R.id.share_btn_weixin).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // opened again while the panel still slides out: a new panel shows, and stays
        details.findViewById(R.id.share_details_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotSame(closing, popupButton(R.id.share_btn_weixin).getRootView());
        assertTrue(popupButton(R.id.share_btn_weixin).isShown());
        TaskHistoryParams page = new TaskHistoryParams();
        page.setPageNo(1);
        // the share report goes out on its own request: wait until the server has counted it
        await(() -> AppTestBase.<List<TaskHistoryBean>>answer(callback -> ProtocolTool.reqTaskHistory(page, callback)).size() == 1);
        List<TaskHistoryBean> taken = answer(callback -> ProtocolTool.reqTaskHistory(page, callback));
        assertEquals(opened.getIntExtra("taskId", -1), taken.get(0).getId());

        details.findViewById(R.id.share_text).performClick();
        popupButton(R.id.share_btn_link).performClick();
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must be exactly the shareUrl the task screen was opened with.
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(opened.getStringExtra("shareUrl"), link);

        // a friend opens the copied link: the sharer earns the task's price
        new URL(link).openStream().close();
        TaskDetailsActivity again = Robolectric.buildActivity(TaskDetailsActivity.class, opened).setup().get();
        await(() -> text(again, R.id.current_share_money).equals("已分享金额：0.10元"));
    }
}
