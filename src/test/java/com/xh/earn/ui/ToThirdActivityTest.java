package com.xh.earn.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.ListView;

import com.ad.phone.SDKInit;
import com.sellevo.dr.sdk.DRActivity;
import com.xh.earn.AppTestBase;
import com.xh.earn.R;
import com.xh.earn.bean.User;
import com.xh.earn.bean.UserInfoBean;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.util.ProtocolTool;
import com.zy.phone.net.Integral;
import com.zy.phone.sdk.SDKActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.AdWallActivity;
import standin.zy.ZyAdServer;

public class ToThirdActivityTest extends AppTestBase {

    /** The 中亿 wall's user earns points: the test's own add request, answered before the return. */
    private static void zhongyiAwards(Context context, String points) throws Exception {
        final AtomicBoolean added = new AtomicBoolean();
        // A context that also receives the SDK's integral callbacks. Only the add result is
        // awaited, and the other two are ignored.
        class Caller extends ContextWrapper implements Integral {
            Caller() {
                super(context);
            }

            public void retCheckIntegral(String flag, String integral) {
            }

            public void retMinusIntegral(String flag, String integral) {
            }

            public void retAddIntegral(String flag, String integral) {
                added.set(true);
            }
        }
        SDKInit.addIntegral(new Caller(), points);
        await(added::get);
    }

    @Test
    public void eachWallOpensAndThePointsItReportsAreCreditedThroughTheServer() throws Exception {
        ZyAdServer zhongyi = new ZyAdServer(0);
        // The 中亿 address is set before launch and cleared at the end.
        System.setProperty("zy.server.url", zhongyi.url());
        launch();
        User user = GlobalApplication.getCurrentUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radiobutton_task).performClick();
        main.findViewById(R.id.radiogroup_task_union_tab).performClick();
        ListView walls = (ListView) main.findViewById(R.id.task_union_lv);
        await(() -> walls.getAdapter().getCount() == 6);
        // Waits until the SDK has stored a token, which is empty until then.
        await(() -> !main.getSharedPreferences(SDKInit.PREFS, 0).getString("Token", "").isEmpty());

        String[] names = {"有米", "点财", "贝多", "点入", "中亿", "趣米"};
        Class<?>[] shown = {AdWallActivity.class, AdWallActivity.class, AdWallActivity.class, DRActivity.class,
                SDKActivity.class, AdWallActivity.class};
        // Points are paired with names by index. 点入 is opened but awards nothing, so the total
        // stays unchanged at its step.
        int[] points = {30, 20, 10, 0, 40, 50};
        int total = 0;
        for (int i = 0; i < names.length; i++) {
            // Item clicks pass the position as the id.
            walls.performItemClick(null, i, i);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(names[i], opened.getStringExtra("name"));
            ActivityController<ToThirdActivity> third = Robolectric.buildActivity(ToThirdActivity.class, opened).setup();
            third.get().findViewById(R.id.toyoumi).performClick();
            assertEquals(shown[i].getName(), shadowOf(third.get()).getNextStartedActivity().getComponent().getClassName());
            // The wall covers this screen while its points are awarded. Resuming the screen
            // afterwards is the return, when the points are expected to be credited.
            third.pause().stop();
            if (shown[i] == AdWallActivity.class) {
                AdWallActivity.award(names[i], points[i]);
            } else if (shown[i] == SDKActivity.class) {
                zhongyiAwards(main, String.valueOf(points[i]));
            }
            // back from the wall
            third.restart().resume();
            total += points[i];
            final int credited = total;
            // Running totals are 30, 50, 60, 60, 100, 150. After each wall, both total assets and
            // balance must equal the running total.
            await(() -> user.getTotalassets() == credited);
            assertEquals(credited, user.getBalance(), 0);
        }
        UserInfoBean onServer = answer(ProtocolTool::getUserInfoDataReq);
        assertEquals(total, onServer.totalassets);
        // The wall's own count ends at 0, so points that have been credited are not counted again.
        assertEquals(0, AdWallActivity.getPoints("有米"), 0);
        zhongyi.stop();
        System.clearProperty("zy.server.url");
    }
}
