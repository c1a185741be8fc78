package com.xh.earn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xh.earn.AppTestBase;
import com.xh.earn.R;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class TaskHistoryActivityTest extends AppTestBase {

    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Collects the rows between the headers and the footers as "name type state". The set is
     * sorted, so the check does not depend on list order.
     */
    private static Set<String> rows(ListView list) {
        Set<String> rows = new TreeSet<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(cell(row, R.id.item_name) + " " + cell(row, R.id.item_type) + " " + cell(row, R.id.item_state));
        }
        return rows;
    }

    @Test
    public void theTakenTasksShowWithTheirStateTheTotalComesFromTheFirstRowAndAnEmptyNextPageKeepsThem() throws Exception {
        launch();
        countTask(0, 1, 2);
        countTask(3, 3);
        TaskHistoryActivity history = fromMine(R.id.TaskHistory);
        final PullToRefreshListView pull = (PullToRefreshListView) history.findViewById(R.id.pull_listview);
        final ListView list = pull.getRefreshableView();
        // Three taken tasks are expected: two shares that are done and one download still in
        // progress.
        await(() -> rows(list).size() == 3);
        Set<String> taken = rows(list);
        assertEquals("[分享每日资讯 分享 已完成, 分享生活小窍门 分享 已完成, 记账本 安装 进行中]", taken.toString());
        assertEquals("3", text(history, R.id.task_total_count));

        // The next page comes back empty, so the rows and the total taken from the first row must
        // stay as they were.
        pullUp(pull);
        assertTrue(pull.isRefreshing());
        await(() -> !pull.isRefreshing());
        assertEquals(taken, rows(list));
        assertEquals("3", text(history, R.id.task_total_count));
    }
}
