package com.xh.earn.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xh.earn.AppTestBase;
import com.xh.earn.R;
import com.xh.earn.bean.TaskListBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.common.GlobalConfig;
import com.xh.earn.params.TaskFinishedParams;
import com.xh.earn.ui.MainActivity;
import com.xh.earn.ui.TaskDetailsActivity;
import com.xh.earn.util.DateUtil;
import com.xh.earn.util.ProtocolTool;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainHomeFragmentTest extends AppTestBase {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void theHeaderShowsTheAccountAndTodaysChampionTheListTheTasksAndAPullTheNewTotals() throws Exception {
        launch();
        String id = String.valueOf(GlobalApplication.getCurrentUser().getUsernum());
        // points credited on the server after the login, as an ad wall's are
        TaskFinishedParams params = new TaskFinishedParams();
        params.setId(-1);
        // The 5000 credited here is shown as 0.50 once the totals are reloaded.
        params.setPrice(5000);
        params.setTaskType(2);
        final AtomicBoolean credited = new AtomicBoolean();
        ProtocolTool.postFinishedTaskDataReq(params, new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok, int code, String msg) {
                credited.set(true);
            }
        });
        await(credited::get);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.main_home_pull_listview);
        final ListView list = pull.getRefreshableView();
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        // The champion line is loaded separately from the list, so it is waited for on its own.
        await(() -> text(main, R.id.home_header_id_price_text).contains(id));
        assertEquals("ID：" + id, text(main, R.id.account_user_num));
        // The header still holds the figures from login, made before the credit, so it shows 0.00
        // until the pull below.
        assertEquals("总金额：0.00\u00A5", text(main, R.id.account_total_assets));
        // This account is today's champion with the 0.50 just credited.
        assertEquals(main.getString(R.string.home_header_champion_text, id, "0.50"), text(main, R.id.home_header_id_price_text));
        assertEquals(DateUtil.getTimeformat(System.currentTimeMillis(), "yyyy/MM/dd"), text(main, R.id.home_header_date));

        ListAdapter adapter = list.getAdapter();
        int row = list.getHeaderViewsCount();
        TaskListBean task = (TaskListBean) adapter.getItem(row);
        TextView name = (TextView) adapter.getView(row, null, list).findViewById(R.id.item_name);
        assertEquals(task.taskTitle, name.getText().toString());
        adapter.getView(row, null, list).findViewById(R.id.rel_task).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Tasks of type 0 open the share details screen. Any other type opens TaskFeelActivity.
        assertEquals(task.taskType == 0 ? TaskDetailsActivity.class.getName() : "com.xh.earn.ui.TaskFeelActivity",
                opened.getComponent().getClassName());
        assertEquals(task.id, opened.getIntExtra("taskId", -1));

        pullDown(pull);
        assertTrue(pull.isRefreshing());
        await(() -> text(main, R.id.account_total_assets).equals("总金额：0.50\u00A5"));
        assertEquals("余额：0.50\u00A5", text(main, R.id.account_total_balance));
        await(() -> !pull.isRefreshing());
    }

    @Test
    public void theListFilledAfterThePageIsMadeAgainIsTheOneShown() throws Exception {
        launch();
        // the first load finds no server
        System.setProperty(GlobalConfig.KEY_PROTOCOL_URL, "http://127.0.0.1:1/app");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The address is restored right after setup, so the page made again on the way back
        // reaches the server.
        System.setProperty(GlobalConfig.KEY_PROTOCOL_URL, server.getUrl());
        // two tabs away the home page is let go, and made again on the way back
        main.findViewById(R.id.radiobutton_task).performClick();
        main.findViewById(R.id.radiobutton_mine).performClick();
        main.findViewById(R.id.radiobutton_home).performClick();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.main_home_pull_listview)).getRefreshableView();
        // The page made again must be the one whose list fills and is shown.
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
    }
}
