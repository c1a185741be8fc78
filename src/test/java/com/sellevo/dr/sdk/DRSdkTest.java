package com.sellevo.dr.sdk;

import static com.sellevo.dr.layout.WallLayoutTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.device.SdkApi;
import com.xh.earn.bean.union.DRu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * DR's host is hidden, so every call to its server fails here and must end in the caller's
 * failure path: score 0, spend false, and a wall screen that closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DRSdkTest {
    Activity activity;
    Integer score;
    Boolean spent;

    /**
     * The fields stay null until a callback runs, so a null score or spent means that call has not
     * answered yet.
     */
    final DRScoreInterface scores = new DRScoreInterface() {
        public void scoreResultCallback(int value) { score = value; }
        public void spendScoreCallback(boolean success) { spent = success; }
    };

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK is set up before each test, because every test calls into it through this
        // activity.
        DRu.initSDK(activity);
    }

    @Test
    public void scoreAndSpendWithoutAReachableServerAnswerZeroAndFalse() throws Exception {
        DRSdk.getScore(activity, scores);
        // Any amount ends the same way: with no server answer, the spend callback gets false.
        DRSdk.spendScore(30, activity, scores);
        // The callbacks can arrive after these calls return, so the asserts run only once both
        // fields are set.
        waitFor(() -> score != null && spent != null);
        assertEquals(0, (int) score);
        assertFalse(spent);
    }

    @Test
    public void appWithoutMetaDataHasAnEmptyKeyAndBlankPackagesJoinToNothing() {
        PackageInfo bare = new PackageInfo();
        bare.packageName = "com.example.bare";
        bare.applicationInfo = new ApplicationInfo();
        bare.applicationInfo.packageName = bare.packageName;
        shadowOf(activity.getPackageManager()).installPackage(bare);
        // The wrapper makes the SDK read the bare package installed above, whose application info
        // has no meta-data.
        Context context = new ContextWrapper(activity) {
            @Override public String getPackageName() { return "com.example.bare"; }
        };
        assertEquals("", SdkApi.getAppKey(context));
        assertEquals("", DRUtil.joinNonEmpty(new ArrayList<>(Arrays.asList(""))));
        // Empty and blank entries are both dropped; the rest are joined with "$".
        assertEquals("a$b", DRUtil.joinNonEmpty(new ArrayList<>(Arrays.asList("a", "", " ", "b"))));
    }

    @Test
    public void wallScreenClosesEachTimeItsLayoutCannotLoad() throws Exception {
        // Opening the wall twice checks that the second opening closes too, after the first has
        // already failed.
        for (int open = 0; open < 2; open++) {
            DRu.showWall(activity);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(DRActivity.class.getName(), intent.getComponent().getClassName());
            DRActivity wall = Robolectric.buildActivity(DRActivity.class, intent).setup().get();
            waitFor(wall::isFinishing);
        }
    }
}
