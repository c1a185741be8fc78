package com.xh.earn.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.xh.earn.AppTestBase;
import com.xh.earn.R;
import com.xh.earn.bean.User;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.ui.AssetDetailActivity;
import com.xh.earn.ui.CashCounterActivity;
import com.xh.earn.ui.MainActivity;
import com.xh.earn.ui.OtherActivity;
import com.xh.earn.ui.ReportActivity;
import com.xh.earn.ui.TaskHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainMineFragmentTest extends AppTestBase {

    @Test
    public void theMineTabShowsTheAccountsFiguresAndItsRowsOpenTheirScreens() throws Exception {
        launch();
        User user = GlobalApplication.getCurrentUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radiobutton_mine).performClick();
        // The mine page is made when its tab is first shown, so its rows are waited for.
        await(() -> main.findViewById(R.id.AssetDetail) != null);

        assertEquals("ID：" + user.getUsernum(), ((TextView) main.findViewById(R.id.account_user_num)).getText().toString());
        assertEquals(String.valueOf(user.getAssetsRanking()),
                ((TextView) main.findViewById(R.id.account_assets_ranking)).getText().toString());
        // A new account starts with zero total and zero balance.
        assertEquals("总金额：0.00\u00A5", ((TextView) main.findViewById(R.id.account_total_assets)).getText().toString());
        assertEquals("余额：0.00\u00A5", ((TextView) main.findViewById(R.id.account_total_balance)).getText().toString());

        // Rows and screens are paired by index. to_cash_money and CashRecord both open
        // CashCounterActivity.
        int[] rows = {R.id.to_cash_money, R.id.AssetDetail, R.id.CashRecord, R.id.TaskHistory, R.id.ScoreReport, R.id.Other};
        Class<?>[] screens = {CashCounterActivity.class, AssetDetailActivity.class, CashCounterActivity.class,
                TaskHistoryActivity.class, ReportActivity.class, OtherActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // Each check takes the started activity off the queue, so the next check sees only its
            // own row's screen.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
