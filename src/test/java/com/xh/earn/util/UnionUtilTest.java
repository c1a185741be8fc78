package com.xh.earn.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xh.earn.AppTestBase;
import com.xh.earn.bean.AsertDetailBean;
import com.xh.earn.bean.User;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.params.AsertDetailParams;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UnionUtilTest extends AppTestBase {

    /** Runs the main looper until the one request in flight is answered there. */
    private static void awaitTheAnswer() throws Exception {
        // The first idle runs what is already posted. The loop then sleeps while the looper stays
        // empty, up to 500 × 10 ms = 5 s, until the worker posts the answer, and the last idle
        // runs it.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyPositivePointsArePostedAndOnlyAnAcceptedPostCreditsTheTotals() throws Exception {
        launch();
        User user = GlobalApplication.getCurrentUser();
        String token = GlobalApplication.getAccessToken();
        // a session the server no longer knows is refused
        CommonPreference.setAccessToken(RuntimeEnvironment.getApplication(), "gone");
        UnionUtil.sendTaskFinishPost(20, "", -1, 0, 0, 2);
        awaitTheAnswer();
        // A refused post credits nothing.
        assertEquals(0, user.getTotalassets());

        CommonPreference.setAccessToken(RuntimeEnvironment.getApplication(), token);
        // The 0-point post is not sent, so only 30 arrives. The single credit row of 30 below
        // rests on that.
        UnionUtil.sendTaskFinishPost(0, "", -4, 0, 0, 2);
        UnionUtil.sendTaskFinishPost(30, "", -5, 0, 0, 2);
        await(() -> user.getTotalassets() == 30);
        assertEquals(30, user.getBalance(), 0);
        AsertDetailParams page = new AsertDetailParams();
        page.setPageNo(1);
        List<AsertDetailBean> credits = answer(callback -> ProtocolTool.reqAsertDetail(page, callback));
        assertEquals(1, credits.size());
        assertEquals(30, credits.get(0).price);
    }
}
