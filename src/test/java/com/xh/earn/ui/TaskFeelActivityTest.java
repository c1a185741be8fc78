package com.xh.earn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xh.earn.AppTestBase;
import com.xh.earn.R;
import com.xh.earn.apkDownloadHelper.APKDownloadService;
import com.xh.earn.apkDownloadHelper.GetTopAppDataService;
import com.xh.earn.bean.UserInfoBean;
import com.xh.earn.params.TaskFinishedParams;
import com.xh.earn.util.ProtocolTool;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

public class TaskFeelActivityTest extends AppTestBase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row the step list shows for a step. */
    private static View step(RecyclerView steps, int position) {
        RecyclerView.ViewHolder row = steps.getAdapter().createViewHolder(steps, 0);
        steps.getAdapter().bindViewHolder(row, position);
        return row.itemView;
    }

    /** The system installer puts the downloaded app on the device, with its launcher activity. */
    private static void install(TaskFeelActivity feel, File apk) throws Exception {
        PackageManager pm = feel.getPackageManager();
        PackageInfo app = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_ACTIVITIES);
        ComponentName main = new ComponentName(app.packageName, app.activities[0].name);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addActivityIfNotPresent(main);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void aDownloadTaskIsDownloadedInstalledTriedAndItsStepCreditedOnce() throws Exception {
        launch();
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.radiobutton_task).performClick();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_task_nimble)).getRefreshableView();
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.rel_task).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The main screen is stopped, as it would be under the task screen, so that restarting it
        // later runs its resume path.
        mainScreen.pause().stop();

        ActivityController<TaskFeelActivity> feelScreen = Robolectric.buildActivity(TaskFeelActivity.class, opened).setup();
        TaskFeelActivity feel = feelScreen.get();
        View page = feel.getWindow().getDecorView();
        RecyclerView steps = (RecyclerView) feel.findViewById(R.id.step_recycler_view);
        // The task has three steps, and the images list below it has two items.
        await(() -> steps.getAdapter().getItemCount() == 3);
        assertEquals("记账本", text(page, R.id.details_feel_name_tv));
        assertEquals("总奖励：1.00元", text(page, R.id.total_money_tv));
        assertEquals("第1天：打开记账本体验3分钟", text(step(steps, 0), R.id.step_desc));
        // The first day's step pays 0.50 of the task's 1.00 total.
        assertEquals("0.50元", text(step(steps, 0), R.id.step_money));
        assertEquals(2, ((RecyclerView) feel.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        TextView button = (TextView) feel.findViewById(R.id.task_tetails_feel_tv);
        assertEquals("下载", button.getText().toString());
        button.performClick();
        assertEquals("正在下载", button.getText().toString());
        // While the download runs, the button reads 正在下载 and cannot be clicked again.
        assertFalse(button.isEnabled());
        ServiceController<APKDownloadService> download =
                Robolectric.buildService(APKDownloadService.class, shadowOf(feel).getNextStartedService());
        // Robolectric does not run started services by itself. The service the click started is
        // created and given its start command by hand.
        download.create().startCommand(0, 1);
        await(() -> button.getText().toString().equals("安装"));
        assertTrue(button.isEnabled());
        // The file is named after task id 3 and must have the same length as the archive the
        // server hands out.
        File apk = new File(Environment.getExternalStoragePublicDirectory("download"), "3.apk");
        assertEquals(new File("stubs/server/files/notebook.apk").length(), apk.length());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + apk, install.getDataString());
        assertEquals(100, download.get().getProgress(), 0);

        // the system installs it; the user comes back and tries it
        install(feel, apk);
        // Only after the screen comes back to the front does it see the installed package, so the
        // button then reads 体验.
        feelScreen.pause().stop().restart().resume();
        assertEquals("体验", button.getText().toString());
        inFront(feel.getPackageName());
        button.performClick();
        Intent tried = shadowOf(feel).getNextStartedActivity();
        assertEquals("standin.task.notebook", tried.getComponent().getPackageName());
        ServiceController<GetTopAppDataService> timer =
                Robolectric.buildService(GetTopAppDataService.class, shadowOf(feel).getNextStartedService()).create();
        inFront("standin.task.notebook");
        // the step asks for 3 minutes in front, counted every 30 s
        for (int i = 0; i < 6; i++) {
            // Six ticks of 30 s make the step's 180 s. The timer service must then have stopped
            // itself.
            timer.get().doTask();
        }
        assertTrue(shadowOf(timer.get()).isStoppedBySelf());
        timer.destroy();

        // back on the main screen the finished step is sent once and the totals follow
        feelScreen.pause().stop().destroy();
        mainScreen.restart().resume();
        // The step's price of 5000 is shown as 0.50, so 10000 stands for 1.00.
        await(() -> text(main.getWindow().getDecorView(), R.id.account_total_assets).equals("总金额：0.50\u00A5"));
        // isSubmit 1 marks the step as sent, so it is not credited a second time.
        assertEquals(1, tried().get(0).taskList.get(0).isSubmit);
        UserInfoBean onServer = answer(ProtocolTool::getUserInfoDataReq);
        assertEquals(5000, onServer.totalassets);
    }

    @Test
    public void aStepMissedOnItsDayShowsOverdueAndAFailedDownloadCanBeRetried() throws Exception {
        launch();
        // the first day's step was credited, two days ago
        TaskFinishedParams first = new TaskFinishedParams();
        first.setId(3);
        first.setChildId(31);
        first.setPrice(5000);
        first.setTaskType(1);
        // Credits step 31 of task 3 on the server directly, at the same 5000 price that the screen
        // shows as 0.50.
        Boolean credited = answer(callback -> ProtocolTool.postFinishedTaskDataReq(first, callback));
        assertTrue(credited);
        // Two days on, the second day's step has passed unfinished, and the third is still open.
        server.passDays(2);

        Intent opened = new Intent(RuntimeEnvironment.getApplication(), TaskFeelActivity.class).putExtra("taskId", 3);
        TaskFeelActivity feel = Robolectric.buildActivity(TaskFeelActivity.class, opened).setup().get();
        RecyclerView steps = (RecyclerView) feel.findViewById(R.id.step_recycler_view);
        await(() -> steps.getAdapter().getItemCount() == 3);
        assertEquals("√", text(step(steps, 0), R.id.step_num));
        assertEquals("×", text(step(steps, 1), R.id.step_num));
        assertEquals("3", text(step(steps, 2), R.id.step_num));

        // With the server stopped, the download fails. Both buttons must be enabled again so the
        // download can be retried.
        server.stop();
        feel.findViewById(R.id.task_tetails_feel_tv).performClick();
        Robolectric.buildService(APKDownloadService.class, shadowOf(feel).getNextStartedService()).create().startCommand(0, 1);
        await(() -> "下载失败，链接出错了。。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载", text(feel.getWindow().getDecorView(), R.id.task_tetails_feel_tv));
        assertTrue(feel.findViewById(R.id.task_tetails_feel_tv).isEnabled());
        assertTrue(feel.findViewById(R.id.task_details_feel_btn).isEnabled());
    }
}
