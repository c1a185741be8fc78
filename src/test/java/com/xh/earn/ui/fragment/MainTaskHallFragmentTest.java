package com.xh.earn.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xh.earn.AppTestBase;
import com.xh.earn.R;
import com.xh.earn.adapter.TaskNimbleAdapter;
import com.xh.earn.adapter.TaskShareAdapter;
import com.xh.earn.bean.TaskListBean;
import com.xh.earn.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainTaskHallFragmentTest extends AppTestBase {

    /**
     * Rows are counted past the list's header views, so with one header the task at i = 0 is row
     * 1.
     */
    private static String rowName(ListView list, int i) {
        int row = list.getHeaderViewsCount() + i;
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.item_name)).getText().toString();
    }

    /**
     * Tasks only: an adapter count of 4 with one header and one footer gives 2.
     */
    private static int tasks(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * The first attached child page of that type; with none, get() throws NoSuchElementException.
     */
    private static Fragment page(FragmentManager pages, Class<?> type) {
        return pages.getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    /**
     * Detach then attach destroys and rebuilds the page's view while the fragment object stays.
     * commitNow makes each step finish before the next one starts.
     */
    private static void remake(FragmentManager pages, Class<?> type) {
        pages.beginTransaction().detach(page(pages, type)).commitNow();
        pages.beginTransaction().attach(page(pages, type)).commitNow();
    }

    /** Waits until the list's adapter is told of a change, as a reply tells it. */
    private static void awaitChange(ListView list) throws Exception {
        final AtomicBoolean changed = new AtomicBoolean();
        // The observer sees only changes made after it is registered, so call this before the
        // reply that should trigger it is handled.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed.set(true);
            }
        });
        await(changed::get);
    }

    @Test
    public void theHallListsDownloadAndShareTasksAPullReloadsThemAndAFailedPullStillEnds() throws Exception {
        launch();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radiobutton_task).performClick();
        PullToRefreshListView downloads = (PullToRefreshListView) main.findViewById(R.id.pull_refresh_task_nimble);
        ListView nimble = downloads.getRefreshableView();
        await(() -> tasks(nimble) == 2);
        assertEquals("记账本", rowName(nimble, 0));
        assertEquals("天气通", rowName(nimble, 1));
        // The pull starts a refresh at once. It must end when the reply arrives, and the list
        // still holds its two tasks.
        pullDown(downloads);
        assertTrue(downloads.isRefreshing());
        await(() -> !downloads.isRefreshing());
        assertEquals(2, tasks(nimble));

        main.findViewById(R.id.radiogroup_task_share_tab).performClick();
        PullToRefreshListView shares = (PullToRefreshListView) main.findViewById(R.id.pull_refresh_task_share);
        ListView share = shares.getRefreshableView();
        await(() -> tasks(share) == 2);
        assertEquals("分享每日资讯", rowName(share, 0));
        assertEquals("分享生活小窍门", rowName(share, 1));

        // With the server gone the reload fails, yet the refresh must still end, or the last await
        // never holds.
        server.stop();
        pullDown(shares);
        assertTrue(shares.isRefreshing());
        await(() -> !shares.isRefreshing());
    }

    @Test
    public void theHallPagesMadeAgainShowEachTaskAndWallOnce() throws Exception {
        launch();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radiobutton_task).performClick();
        ListView nimble = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_task_nimble)).getRefreshableView();
        await(() -> tasks(nimble) == 2);
        main.findViewById(R.id.radiogroup_task_share_tab).performClick();
        ListView share = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_task_share)).getRefreshableView();
        await(() -> tasks(share) == 2);

        // the walls are listed by a worker thread; the list shown changes only when the main thread is told
        main.findViewById(R.id.radiogroup_task_union_tab).performClick();
        FragmentManager pages = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainTaskHallFragment).findFirst().get().getChildFragmentManager();
        ListView walls = (ListView) main.findViewById(R.id.task_union_lv);
        TaskUnionFragment union = (TaskUnionFragment) page(pages, TaskUnionFragment.class);
        // Joining the worker first makes the 0 below show that its result waits for the main
        // thread, not for the worker.
        union.getDataThread.join();
        assertEquals(0, walls.getAdapter().getCount());
        await(() -> walls.getAdapter().getCount() == 6);

        // each page's view let go and made anew, as a pager does
        remake(pages, TaskUnionFragment.class);
        // The walls survive a view rebuild without another load: the count is 6 at once, not 0 and
        // not 12.
        assertEquals(6, walls.getAdapter().getCount());
        remake(pages, TaskNimbleFragment.class);
        // These pages load again on rebuild. A count still at 2 after the change shows that the
        // rows are replaced, not appended.
        awaitChange(nimble);
        assertEquals(2, tasks(nimble));
        remake(pages, TaskShareFragment.class);
        awaitChange(share);
        assertEquals(2, tasks(share));
    }

    @Test
    public void aRowReusedForATaskWithoutIconShowsTheDefaultCover() throws Exception {
        TaskListBean withIcon = new TaskListBean();
        // The icon URL is the server URL with /app swapped for /files/icon_app.png.
        withIcon.taskIcon = server.getUrl().replace("/app", "/files/icon_app.png");
        List<TaskListBean> tasks = new ArrayList<TaskListBean>();
        tasks.add(withIcon);
        tasks.add(new TaskListBean());
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        for (BaseAdapter adapter : new BaseAdapter[] {new TaskShareAdapter(RuntimeEnvironment.getApplication(), tasks),
                new TaskNimbleAdapter(RuntimeEnvironment.getApplication(), tasks)}) {
            View row = adapter.getView(0, null, parent);
            ImageView cover = (ImageView) row.findViewById(R.id.item_cover);
            await(() -> cover.getDrawable() instanceof BitmapDrawable);
            // The row that showed a bitmap is reused for a task with no icon. It must fall back to
            // the default cover rather than keep the old bitmap.
            adapter.getView(1, row, parent);
            assertFalse(cover.getDrawable() instanceof BitmapDrawable);
        }
    }
}
