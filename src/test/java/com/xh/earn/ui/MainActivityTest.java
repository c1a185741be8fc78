package com.xh.earn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.xh.earn.AppTestBase;
import com.xh.earn.R;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.common.GlobalConfig;
import com.xh.earn.util.CommonPreference;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void theTabsFollowThePagesAndTwoBacksExitKeepingTheToken() throws Exception {
        launch();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mian_viewpager);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radiogroup_tab);

        main.findViewById(R.id.radiobutton_task).performClick();
        // Tab order follows the pages: home 0, task 1, mine 2, both ways.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(R.id.radiobutton_mine, tabs.getCheckedRadioButtonId());
        main.findViewById(R.id.radiobutton_home).performClick();
        assertEquals(0, pager.getCurrentItem());

        // Only the down event is sent, the same object twice. The screen acts on it alone.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        // Exit drops the stored user but keeps the token, so the next launch goes straight to the
        // main screen.
        assertNull(CommonPreference.getUser(main));
        assertNotNull(GlobalApplication.getAccessToken());
        // the window for a second press closes after two seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(MainActivity.class.getName(), launch());
    }

    @Test
    public void aFinishedStepThatCouldNotBeSentIsSentAgainAtTheNextStart() throws Exception {
        launch();
        // isSubmit 2 marks a finished step not yet sent, and 1 one sent. Its price, 5000, goes
        // onto the total once sent.
        setTried("[{taskId:3,packageName:'standin.task.notebook',taskList:[{id:31,seq:1,pid:3,price:5000,taskState:0,"
                + "isSubmit:2},{id:32,seq:2,pid:3,price:3000,taskState:1}]}]");
        // no network at the first start
        System.setProperty(GlobalConfig.KEY_PROTOCOL_URL, "http://127.0.0.1:1/app");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> ShadowLog.getLogsForTag("TaskFeelActivity1").stream().anyMatch(log -> log.msg.equals("onFailure: ")));
        // A failed send leaves the step marked 2 and the total untouched.
        assertEquals(2, tried().get(0).taskList.get(0).isSubmit);
        assertEquals(0, GlobalApplication.getCurrentUser().getTotalassets());

        System.setProperty(GlobalConfig.KEY_PROTOCOL_URL, server.getUrl());
        // Going through stop and restart runs the start path again, which resends what is marked
        // 2.
        main.pause().stop().restart().resume();
        await(() -> tried().get(0).taskList.get(0).isSubmit == 1);
        assertEquals(5000, GlobalApplication.getCurrentUser().getTotalassets());
    }

    @Test
    public void twoFinishedStepsSentAtOneStartAreBothKeptAsSent() throws Exception {
        launch();
        setTried("[{taskId:3,packageName:'standin.task.notebook',taskList:[{id:31,seq:1,pid:3,price:5000,taskState:0,"
                + "isSubmit:2},{id:32,seq:2,pid:3,price:3000,taskState:0,isSubmit:2}]}]");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both prices land, 5000 + 3000 = 8000, so neither send's reply overwrote the other's
        // mark.
        await(() -> GlobalApplication.getCurrentUser().getTotalassets() == 8000);
        assertEquals(1, tried().get(0).taskList.get(0).isSubmit);
        assertEquals(1, tried().get(0).taskList.get(1).isSubmit);
    }
}
