package com.xh.earn.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.xh.earn.bean.TaskDetailBean;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriceUtilTest {

    private static final long HOUR = 3600 * 1000L;
    /** Midnight UTC, 2016-11-14. */
    private static final long DAY = 17119 * 24 * HOUR;
    private final TimeZone zone = TimeZone.getDefault();

    /** The step to do now, in a three-step task taken at getTaskTime whose steps have the states given. */
    private static int step(long getTaskTime, long systemTime, String states) {
        String[] state = states.split(",");
        String json = "{task:{getTaskTime:" + getTaskTime + ",systemTime:" + systemTime + "},taskChilds:[{taskState:"
                + state[0] + "},{taskState:" + state[1] + "},{taskState:" + state[2] + "}]}";
        return PriceUtil.seekTaskPosition(new Gson().fromJson(json, TaskDetailBean.class));
    }

    @After
    public void restoreZone() {
        // Each test sets the default zone for the whole JVM, so put it back for the tests that
        // follow.
        TimeZone.setDefault(zone);
    }

    @Test
    public void todaysStepCountsWholeLocalDaysFromTheTakingDay() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // With every step done the answer is 0, whatever the days.
        assertEquals(0, step(0, DAY, "1,1,1"));
        // the day it was taken, however late: done for today
        assertEquals(-2, step(DAY + HOUR, DAY + 23 * HOUR, "0,1,1"));
        // past midnight is the next day, however soon
        assertEquals(1, step(DAY - HOUR, DAY + HOUR, "0,1,1"));
        // The next day, with the first two steps done, gives -2, as on the taking day.
        assertEquals(-2, step(DAY, DAY + 24 * HOUR, "0,0,1"));
        // a day missed: the day's own step, not the one left undone
        assertEquals(2, step(DAY, DAY + 48 * HOUR, "0,1,1"));
        // Three days on, past the last step, gives -1.
        assertEquals(-1, step(DAY, DAY + 72 * HOUR, "0,1,1"));
        // in China, taken at 07:00 (23:00 UTC the day before): 10:00 is the same day, 01:00 the next
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        assertEquals(-2, step(DAY - HOUR, DAY + 2 * HOUR, "0,1,1"));
        assertEquals(1, step(DAY - HOUR, DAY + 17 * HOUR, "0,1,1"));
    }
}
