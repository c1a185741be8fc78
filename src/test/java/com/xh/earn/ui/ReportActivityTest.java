package com.xh.earn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.xh.earn.AppTestBase;
import com.xh.earn.R;
import com.xh.earn.common.GlobalApplication;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReportActivityTest extends AppTestBase {

    @Test
    public void theReportShowsTheFiguresAndTheRatingAndSharesASnapshotOfThem() throws Exception {
        // The four-task count on the report comes from the two share tasks and the two download
        // tasks counted below.
        launch();
        // two share tasks done, two download tasks begun
        countTask(0, 1, 2);
        countTask(3, 3, 4);
        final ReportActivity report = fromMine(R.id.ScoreReport);
        assertEquals("帐号：" + GlobalApplication.getCurrentUser().getUsernum(), text(report, R.id.account_user_num));
        assertEquals("0.00", text(report, R.id.account_total_assets));
        // The task count arrives after the screen opens, so it is waited for. The other figures
        // are read only once it is there.
        await(() -> text(report, R.id.report_task_count_text).equals("4"));
        assertEquals("1", text(report, R.id.report_use_days_text));
        assertEquals("1", text(report, R.id.report_assert_rank_text));
        assertEquals(3f, ((RatingBar) report.findViewById(R.id.report_work_ratio_text)).getRating(), 0f);

        report.findViewById(R.id.mine_report_share_img).performClick();
        // The share button must leave the report area's drawing cache filled, since that snapshot
        // is what gets shared.
        assertNotNull(report.findViewById(R.id.ll).getDrawingCache());
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.share_btn_weixin).performClick();
        // The panel closes with an animation, so the main looper is run a second ahead before the
        // panel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(share.isShowing());
    }
}
