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
import com.xh.earn.util.CommonPreference;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void theTabsFollowThePagesAndTwoBacksExitKeepingTheToken() throws Exception {
        launch();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mian_viewpager);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radiogroup_tab);

        main.findViewById(R.id.radiobutton_task).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(R.id.radiobutton_mine, tabs.getCheckedRadioButtonId());
        main.findViewById(R.id.radiobutton_home).performClick();
        assertEquals(0, pager.getCurrentItem());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        assertNull(CommonPreference.getUser(main));
        assertNotNull(GlobalApplication.getAccessToken());
        // the window for a second press closes after two seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(MainActivity.class.getName(), launch());
    }
}
