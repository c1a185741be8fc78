package com.xh.earn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.xh.earn.AppTestBase;
import com.xh.earn.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CashCounterActivityTest extends AppTestBase {

    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aWithdrawalAsksToBindTheAccountThenIsSentAgainAndEachTierDrawsItsAmount() throws Exception {
        launch();
        // 850,000 units at 10,000 a yuan show as "85.00".
        credit(850000, 1);
        launch();
        final CashCounterActivity cash = fromMine(R.id.to_cash_money);
        final ListView records = (ListView) cash.findViewById(R.id.pull_listview);
        assertEquals("85.00", text(cash, R.id.yu_e_count));

        // Alipay is not bound: code 104 opens the bind dialog, its answer is sent, then the withdrawal again
        cash.findViewById(R.id.button1).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("请先绑定提现账号", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText account = (EditText) dialog.findViewById(R.id.account_edt);
        assertEquals("支付宝账号", account.getHint().toString());
        ((EditText) dialog.findViewById(R.id.name_edt)).setText("张三");
        account.setText("zhangsan@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> records.getAdapter().getCount() == 1);
        // 85.00 − 80.00: button1 draws the 5.00 tier.
        await(() -> text(cash, R.id.yu_e_count).equals("80.00"));

        // WeChat is bound on its own; then each button draws its tier
        cash.findViewById(R.id.cash_weixin).performClick();
        cash.findViewById(R.id.button2).performClick();
        // The latest dialog stays the earlier one until the new one shows, so wait for it to
        // change.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        AlertDialog weixin = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信账号", ((EditText) weixin.findViewById(R.id.account_edt)).getHint().toString());
        ((EditText) weixin.findViewById(R.id.name_edt)).setText("张三");
        ((EditText) weixin.findViewById(R.id.account_edt)).setText("zhangsan");
        weixin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> records.getAdapter().getCount() == 2);
        cash.findViewById(R.id.button3).performClick();
        await(() -> records.getAdapter().getCount() == 3);
        cash.findViewById(R.id.button4).performClick();
        await(() -> records.getAdapter().getCount() == 4);
        // 50 + 20 + 10 more leave 80.00 − 80.00 = 0.00.
        await(() -> text(cash, R.id.yu_e_count).equals("0.00"));

        ListAdapter adapter = records.getAdapter();
        // Newest first: button4's 50.00 heads the list, and the first withdrawal, 5.00 by Alipay,
        // ends it.
        String[][] rows = {{"50.00元", "微信"}, {"20.00元", "微信"}, {"10.00元", "微信"}, {"5.00元", "支付宝"}};
        for (int i = 0; i < rows.length; i++) {
            View row = adapter.getView(i, null, records);
            assertEquals(rows[i][0], cell(row, R.id.item_cash));
            assertEquals(rows[i][1], cell(row, R.id.item_type));
            assertEquals("待处理", cell(row, R.id.item_state));
        }

        // a pull down loads the first page again in place of the rows shown
        PullToRefreshScrollView pull = (PullToRefreshScrollView) cash.findViewById(R.id.pull_scrollview);
        // A pull down only takes with the scroll view at its top.
        pull.getRefreshableView().scrollTo(0, 0);
        pullDown(pull);
        assertTrue(pull.isRefreshing());
        await(() -> !pull.isRefreshing());
        assertEquals(4, records.getAdapter().getCount());

        // the buttons still follow the total, the server refuses: its message shows once
        int toasts = ShadowToast.shownToastCount();
        cash.findViewById(R.id.button1).performClick();
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void theButtonsOpenTierByTierWithTheTotal() {
        CashCounterActivity cash = Robolectric.buildActivity(CashCounterActivity.class).setup().get();
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};
        // Each tier is checked one unit below its floor and at it. The floors are 50,000
        // (button1), 100,000 (button2), 200,000 (button3) and 500,000 (button4).
        int[] totals = {49999, 50000, 100000, 150000, 199999, 200000, 499999, 500000};
        String[] enabled = {"0000", "1000", "1100", "1100", "1100", "1110", "1110", "1111"};
        for (int i = 0; i < totals.length; i++) {
            cash.setAvailableBtn(totals[i]);
            String shown = "";
            for (int button : buttons) {
                shown += ((Button) cash.findViewById(button)).isEnabled() ? "1" : "0";
            }
            assertEquals("total " + totals[i], enabled[i], shown);
        }
    }
}
