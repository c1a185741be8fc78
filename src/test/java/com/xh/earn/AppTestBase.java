package com.xh.earn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xh.earn.bean.CommandTaskBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.common.GlobalConfig;
import com.xh.earn.params.ShareOrDownloadParams;
import com.xh.earn.params.TaskFinishedParams;
import com.xh.earn.ui.MainActivity;
import com.xh.earn.ui.WelcomeActivity;
import com.xh.earn.util.CommonPreference;
import com.xh.earn.util.ProtocolTool;

import java.lang.reflect.Type;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import standin.earn.EarnServer;

/**
 * The app's tests run its own screens against the server replacement, started here on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Gson needs the full generic type to read a list of CommandTaskBean, not a raw list.
     */
    private static final Type TRIED = new TypeToken<List<CommandTaskBean>>() {}.getType();
    /**
     * Each inFront call gets a higher last-used time than the one before, so the last package put
     * in front is the most recent one.
     */
    private static long uses;

    protected EarnServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the address is only known from the server.
        server = EarnServer.start(0);
        // The app reads its server address from this property, so it must be set before any screen
        // sends a request.
        System.setProperty(GlobalConfig.KEY_PROTOCOL_URL, server.getUrl());
        // the session is static: drop the one a test before left
        GlobalApplication.logout();
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing it keeps a later test from reaching a server that has already stopped.
        System.clearProperty(GlobalConfig.KEY_PROTOCOL_URL);
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds (5 s at most). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // 500 rounds at 10 ms of real sleep give about 5 s of wall time, but up to 50 s of looper
        // clock. The sleep lets the app's background threads answer between rounds.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // If the condition never held, the test fails here.
        assertTrue(condition.call());
    }

    /** Sends one of the app's requests and waits for the server's answer to it. */
    protected static <T> T answer(Consumer<HttpCallback<T>> request) throws Exception {
        final AtomicBoolean answered = new AtomicBoolean();
        final AtomicReference<T> got = new AtomicReference<T>();
        // Only onSuccess sets answered, so any other outcome makes the await fail.
        request.accept(new HttpCallback<T>() {
            @Override
            public void onSuccess(T obj, int code, String msg) {
                got.set(obj);
                answered.set(true);
            }
        });
        await(answered::get);
        return got.get();
    }

    /** Waits until the activity starts another one and returns that intent. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        // Peeking first leaves the intent in the queue until it has arrived; the next line then
        // takes it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the launcher and returns the class name of the screen it goes on to. */
    protected static String launch() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        return nextStarted(welcome).getComponent().getClassName();
    }

    /** The text of the screen's view. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Sets up the screen that the activity starts next. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T openNext(Activity activity) throws Exception {
        Intent intent = nextStarted(activity);
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** On the main screen of the logged-in user, presses a row of the mine tab and sets up the screen it opens. */
    protected static <T extends Activity> T fromMine(final int row) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radiobutton_mine).performClick();
        // The row may only appear after the tab has loaded, so it is waited for before the click.
        await(() -> main.findViewById(row) != null);
        main.findViewById(row).performClick();
        return openNext(main);
    }

    /** Credits the logged-in user on the server the times given, as an ad wall's points are. */
    protected static void credit(int price, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            final TaskFinishedParams params = new TaskFinishedParams();
            params.setId(-1);
            params.setPrice(price);
            params.setTaskType(2);
            // Each credit waits for its answer before the next is sent, so the server has all of
            // them when this returns.
            AppTestBase.<Boolean>answer(callback -> ProtocolTool.postFinishedTaskDataReq(params, callback));
        }
    }

    /** Reports the tasks to the server as the task screens do (taskType 0 shared, 3 started trying). */
    protected static void countTask(int taskType, int... ids) throws Exception {
        for (int id : ids) {
            final ShareOrDownloadParams params = new ShareOrDownloadParams();
            params.setTaskId(id);
            params.setTaskType(taskType);
            AppTestBase.<Boolean>answer(callback -> ProtocolTool.postShareOrDownloadData(params, callback));
        }
    }

    /** The tasks being tried, as the app keeps them (preference "CommandTask"). */
    protected static List<CommandTaskBean> tried() {
        return CommonPreference.getList(RuntimeEnvironment.getApplication(), "CommandTask", TRIED);
    }

    /** Keeps the tasks given in JSON as the ones being tried. */
    protected static void setTried(String json) {
        List<CommandTaskBean> tasks = new Gson().fromJson(json, TRIED);
        CommonPreference.putList(RuntimeEnvironment.getApplication(), tasks, "CommandTask");
    }

    /** Puts the app of the package in front, as the usage stats that the app has access to tell. */
    protected static void inFront(String packageName) {
        // A span from 0 to now puts these stats inside any interval the app asks about.
        UsageStats used = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                .setFirstTimeStamp(0).setLastTimeStamp(System.currentTimeMillis()).setLastTimeUsed(++uses).build();
        ShadowUsageStatsManager stats = shadowOf((UsageStatsManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE));
        // The stats are added under both intervals so the package is found whichever one the app
        // queries.
        stats.addUsageStats(UsageStatsManager.INTERVAL_BEST, used);
        stats.addUsageStats(UsageStatsManager.INTERVAL_DAILY, used);
    }

    /** A finger pulling the view down by half the screen. */
    protected static void pullDown(View view) {
        // The finger goes down at y 100 and moves to y 600, a pull of 500 px.
        drag(view, 100, 120, 200, 400, 600);
    }

    /** Scrolls the list to its end, then a finger pulls it up from its bottom by the same length. */
    protected static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // On an empty list, the last visible position is -1, which is not below -1, so no
        // scrolling happens.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(list.getHeight());
        }
        // The drag starts 10 px above the bottom so the down event lands inside the view, then
        // moves up 500 px, the same length as pullDown.
        float y = pull.getHeight() - 10;
        drag(pull, y, y - 20, y - 100, y - 300, y - 500);
    }

    private static void drag(View view, float... ys) {
        // All events share the down time t; moves are 10 ms apart, and the up comes at t + 100 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }
}
