package com.xh.earn.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xh.earn.AppTestBase;
import com.xh.earn.R;
import com.xh.earn.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainTaskHallFragmentTest extends AppTestBase {

    private static String rowName(ListView list, int i) {
        int row = list.getHeaderViewsCount() + i;
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.item_name)).getText().toString();
    }

    @Test
    public void theHallListsDownloadAndShareTasksAPullReloadsThemAndAFailedPullStillEnds() throws Exception {
        launch();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radiobutton_task).performClick();
        PullToRefreshListView downloads = (PullToRefreshListView) main.findViewById(R.id.pull_refresh_task_nimble);
        ListView nimble = downloads.getRefreshableView();
        await(() -> nimble.getAdapter().getCount() == nimble.getHeaderViewsCount() + nimble.getFooterViewsCount() + 2);
        assertEquals("记账本", rowName(nimble, 0));
        assertEquals("天气通", rowName(nimble, 1));
        pullDown(downloads);
        assertTrue(downloads.isRefreshing());
        await(() -> !downloads.isRefreshing());
        assertEquals(nimble.getHeaderViewsCount() + nimble.getFooterViewsCount() + 2, nimble.getAdapter().getCount());

        main.findViewById(R.id.radiogroup_task_share_tab).performClick();
        PullToRefreshListView shares = (PullToRefreshListView) main.findViewById(R.id.pull_refresh_task_share);
        ListView share = shares.getRefreshableView();
        await(() -> share.getAdapter().getCount() == share.getHeaderViewsCount() + share.getFooterViewsCount() + 2);
        assertEquals("分享每日资讯", rowName(share, 0));
        assertEquals("分享生活小窍门", rowName(share, 1));

        server.stop();
        pullDown(shares);
        assertTrue(shares.isRefreshing());
        await(() -> !shares.isRefreshing());
    }
}
