package com.xh.earn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xh.earn.AppTestBase;
import com.xh.earn.R;
import com.xh.earn.util.DateUtil;

import org.junit.Test;

public class AssetDetailActivityTest extends AppTestBase {

    /**
     * The pull-to-refresh list adds its own header and footer views, so they are taken off the
     * count to leave data rows only.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String price(ListView list, int row) {
        int position = list.getHeaderViewsCount() + row;
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.item_price)).getText().toString();
    }

    @Test
    public void theCreditsShowNewestFirstAPullUpAddsTheNextPageAndAPullDownStartsAgain() throws Exception {
        launch();
        // 1 × 700 + 20 × 100 = 2700 units, shown as "0.27", so 10,000 units make one yuan. The 20
        // later credits fill the first page, newest first.
        credit(700, 1);
        credit(100, 20);
        launch();
        AssetDetailActivity detail = fromMine(R.id.AssetDetail);
        final PullToRefreshListView pull = (PullToRefreshListView) detail.findViewById(R.id.pull_listview);
        final ListView list = pull.getRefreshableView();
        assertEquals("0.27", text(detail, R.id.asset_total_count));
        await(() -> rows(list) == 20);
        assertEquals("0.01元", price(list, 0));
        TextView first = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.item_date);
        assertEquals(DateUtil.getTimeformat(System.currentTimeMillis(), "yyyy-MM-dd"), first.getText().toString());

        pullUp(pull);
        assertTrue(pull.isRefreshing());
        await(() -> rows(list) == 21);
        // The 21st row is the first credit, 700 units, shown as "0.07元".
        assertEquals("0.07元", price(list, 20));
        await(() -> !pull.isRefreshing());

        // A pull down only takes with the list's top in view, so scroll back first.
        while (list.getFirstVisiblePosition() > 0) {
            list.scrollListBy(-list.getHeight());
        }
        pullDown(pull);
        await(() -> rows(list) == 20);
        assertEquals("0.01元", price(list, 19));
    }
}
