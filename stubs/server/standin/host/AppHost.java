/*
 * The host program of the start: Robolectric is the app's Android host here. It starts the server
 * replacement (standin.earn.EarnServer) and the 中亿 ad server stand-in (standin.zy.ZyAdServer), points
 * the app at them (earn.protocol.url, zy.server.url), launches the launcher
 * WelcomeActivity under GlobalApplication, follows the screens it opens as a user would (through the
 * guide, then each tab of the main screen) and prints what each shows.
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.earn.R;
import com.xh.earn.common.GlobalConfig;
import com.xh.earn.ui.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.earn.EarnServer;
import standin.zy.ZyAdServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppHost {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        EarnServer server = EarnServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty(GlobalConfig.KEY_PROTOCOL_URL, server.getUrl());
        System.out.println("Earn server at " + server.getUrl());
        ZyAdServer zyServer = new ZyAdServer(0);
        System.setProperty("zy.server.url", zyServer.url());
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        zyServer.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(screen);
        while ((screen = next(screen)) != null) {
            show(screen);
            if (screen.findViewById(R.id.welcome_vp) != null) {
                // the guide: page to its last page and press its button
                ViewPager guide = (ViewPager) screen.findViewById(R.id.welcome_vp);
                for (int i = 1; i < guide.getAdapter().getCount(); i++) {
                    guide.setCurrentItem(i);
                    settle();
                    System.out.println("  (guide page " + (i + 1) + ")");
                    show(screen);
                }
                screen.findViewById(R.id.welcome_btn).performClick();
            } else if (screen.findViewById(R.id.radiogroup_tab) != null) {
                // the main screen: each tab in turn
                for (int tab : new int[]{R.id.radiobutton_task, R.id.radiobutton_mine}) {
                    screen.findViewById(tab).performClick();
                    settle();
                    System.out.println("  (tab " + ((TextView) screen.findViewById(tab)).getText() + ")");
                    show(screen);
                }
                return;
            }
        }
    }

    /** The screen the given one opens, once it opens one (within 10 s). */
    private static Activity next(Activity screen) throws Exception {
        for (int i = 0; i < 100 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            settle();
        }
        Intent intent = shadowOf(screen).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // Robolectric only records an activity start, where Android would launch it, so the
        // recorded intent's class is built and set up here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs 100 ms of the main looper's clock and leaves the server time to answer. */
    private static void settle() throws Exception {
        // The main looper's clock moves only when idleFor advances it, unlike on a device, so
        // delayed posts run here only as these calls add up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    private static void show(Activity screen) throws Exception {
        for (int i = 0; i < 10; i++) {
            settle();
        }
        View decor = screen.getWindow().getDecorView();
        // a frame drawn here ends a pager's page scroll, as the screen's next frame would
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        System.out.println("== " + screen.getClass().getSimpleName());
        print(decor);
    }

    /** Prints the text of each view on screen (a pager's pages beside the current one are off it). */
    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
