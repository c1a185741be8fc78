package com.xh.earn.apkDownloadHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.xh.earn.AppTestBase;
import com.xh.earn.bean.CommandTaskBean;
import com.xh.earn.bean.TaskDetailBean;

import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class GetTopAppDataServiceTest extends AppTestBase {

    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void todaysStepCountsHalfMinutesOnlyWhileTheTaskAppIsInFrontUntilItsMinutesAreDone() throws Exception {
        long now = System.currentTimeMillis();
        // taken yesterday: today's step is the second, one minute
        setTried("[{taskId:3,packageName:'standin.task.notebook',isToken:true,getTaskTime:" + (now - DAY) + ",systemTime:"
                + now + ",taskList:[{id:31,price:5000,limitTime:3,taskState:0},{id:32,price:3000,limitTime:1,taskState:1},"
                + "{id:33,price:2000,limitTime:2,taskState:1}]}]");
        ServiceController<GetTopAppDataService> timer = Robolectric.buildService(GetTopAppDataService.class).create();

        inFront("com.example.other");
        // With another app in front, nothing is counted.
        timer.get().doTask();
        assertEquals(0, tried().get(0).taskList.get(1).times);
        inFront("standin.task.notebook");
        timer.get().doTask();
        TaskDetailBean.TaskChild step = tried().get(0).taskList.get(1);
        assertEquals(1, step.times);
        assertEquals(1, step.getTaskState());
        assertFalse(shadowOf(timer.get()).isStoppedBySelf());

        timer.get().doTask();
        CommandTaskBean task = tried().get(0);
        step = task.taskList.get(1);
        // When the step is done, it leaves its state, isSubmit becomes 2, and isToken is cleared.
        // The third step is left as it was, and the service stops itself.
        assertEquals(0, step.getTaskState());
        assertEquals(2, step.isSubmit);
        assertFalse(task.isToken);
        assertEquals(1, task.taskList.get(2).getTaskState());
        assertTrue(shadowOf(timer.get()).isStoppedBySelf());
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(notices).getAllNotifications().get(0);
        // 3000 is the price of the step just finished.
        assertEquals("你的任务已完成，获得3000积分", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        timer.destroy();
    }

    @Test
    public void theDayIsTheLocalOneAndATaskWhoseDaysRanOutIsNotCounted() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // taken at 07:00 in China (23:00 UTC the day before) and tried at 10:00: the first day's step
            long taken = 17119 * DAY - 3600 * 1000L;
            String steps = ",taskList:[{id:31,limitTime:3,taskState:1},{id:32,limitTime:1,taskState:1}]}]";
            setTried("[{packageName:'standin.task.notebook',isToken:true,getTaskTime:" + taken + ",systemTime:"
                    + (taken + 3 * 3600 * 1000L) + steps);
            GetTopAppDataService timer = Robolectric.buildService(GetTopAppDataService.class).create().get();
            inFront("standin.task.notebook");
            timer.doTask();
            assertEquals(1, tried().get(0).taskList.get(0).times);
            setTried("[{packageName:'standin.task.notebook',isToken:true,getTaskTime:" + taken + ",systemTime:"
                    + (taken + 5 * DAY) + steps);
            timer.doTask();
            assertEquals(0, tried().get(0).taskList.get(1).times);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
