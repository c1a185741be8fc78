package com.xh.earn.apkDownloadHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.xh.earn.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GetTopAppServiceTest extends AppTestBase {

    /**
     * 24 * 3600 is int arithmetic (86,400), then * 1000L turns it long. So daysAgo * DAY is long
     * too: 5 days is 432,000,000 ms with no int overflow.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** Keeps the notebook task, taken the days ago given, with the interruptions counted so far. */
    private static void taken(int daysAgo, int times) {
        long now = System.currentTimeMillis();
        // Step 32, at index 1, is the one the test watches: limit 1 minute, state 1. getTaskTime
        // sits daysAgo days before systemTime.
        setTried("[{taskId:3,packageName:'standin.task.notebook',isToken:true,times:" + times + ",getTaskTime:"
                + (now - daysAgo * DAY) + ",systemTime:" + now + ",taskList:[{id:31,limitTime:3,taskState:0},"
                + "{id:32,limitTime:1,taskState:1},{id:33,limitTime:2,taskState:1}]}]");
    }

    @Test
    public void todaysStepEndsWhenItsMinutesAreCountedAndALeaveIsKept() throws Exception {
        GetTopAppService service = Robolectric.buildService(GetTopAppService.class).create().get();
        Intent notebook = new Intent().putExtra("AppName", "standin.task.notebook");
        // nothing taken, or not this app, or its days ran out: nothing to count
        service.onHandleIntent(notebook);
        assertNull(tried());
        taken(1, 0);
        service.onHandleIntent(new Intent().putExtra("AppName", "com.example.other"));
        taken(5, 0);
        service.onHandleIntent(notebook);
        assertEquals(1, tried().get(0).taskList.get(1).getTaskState());

        // a minute to stay: the user has left the app, so the leave is counted and the step stays undone
        taken(1, 0);
        inFront("com.example.other");
        service.onHandleIntent(notebook);
        // The leave is written after onHandleIntent returns, so poll rather than assert at once.
        await(() -> tried().get(0).times == 1);
        assertEquals(1, tried().get(0).taskList.get(1).getTaskState());
        // two leaves counted before: the minute is made up
        taken(1, 2);
        service.onHandleIntent(notebook);
        await(() -> tried().get(0).taskList.get(1).getTaskState() == 0);
        assertEquals(0, tried().get(0).times);
    }
}
