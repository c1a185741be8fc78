package com.zy.phone.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ad.phone.AdInterface;
import com.ad.phone.RsaUtils;
import com.ad.phone.SDKInit;
import com.xh.earn.bean.union.ZYi;
import com.zy.phone.net.Integral;
import com.zy.phone.service.AppRegistry;
import com.zy.phone.service.BootReceiver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.zy.ZyAdServer;

@RunWith(RobolectricTestRunner.class)
public class ZySdkTest {

    /** The caller of the points requests, as ToThirdActivity is: a Context that is the Integral. */
    static class Answers extends ContextWrapper implements Integral {
        /**
         * Each answer is kept as "kind flag points", for example "add 0 5", in arrival order.
         */
        final List<String> got = new ArrayList<String>();

        Answers(Context base) {
            super(base);
        }

        public void retCheckIntegral(String flag, String integral) {
            got.add("check " + flag + " " + integral);
        }

        public void retMinusIntegral(String flag, String integral) {
            got.add("minus " + flag + " " + integral);
        }

        public void retAddIntegral(String flag, String integral) {
            got.add("add " + flag + " " + integral);
        }
    }

    private ZyAdServer server;
    private Answers answers;

    @Before
    public void setUp() throws Exception {
        server = new ZyAdServer(0);
        System.setProperty("zy.server.url", server.url());
        answers = new Answers(RuntimeEnvironment.getApplication());
        ZYi.initSDK(answers);
        // initSDK saves a Token in SDKInit.PREFS. The tests begin only once it is non-empty.
        await(() -> !answers.getSharedPreferences(SDKInit.PREFS, 0).getString("Token", "").isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that the next test's server address is the one read.
        System.clearProperty("zy.server.url");
    }

    /** Runs the main looper, a second of its clock at a time, until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            // idleFor moves the looper clock a second per round, so delayed posts also run; 1000
            // rounds allow 1000 s of looper time. The 10 ms sleep gives worker threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private void awaitAnswer(String answer) throws Exception {
        await(() -> answers.got.contains(answer));
    }

    @Test
    public void checkThenSpendThePointsTheTestGave() throws Exception {
        SDKInit.addIntegral(answers, "5");
        // Flag 0 means accepted. The second figure is the balance after the call: 5 after adding
        // 5, 0 after spending it.
        awaitAnswer("add 0 5");
        SDKInit.checkIntegral(answers);
        awaitAnswer("check 0 5");
        SDKInit.minusIntegral(answers, "5");
        awaitAnswer("minus 0 0");
        SDKInit.checkIntegral(answers);
        awaitAnswer("check 0 0");
        // a spend above the balance is refused, not reported as taken
        SDKInit.minusIntegral(answers, "5");
        awaitAnswer("minus 1 0");
    }

    @Test
    public void failedRequestReachesTheFailureFlag() throws Exception {
        server.stop();
        SDKInit.minusIntegral(answers, "5");
        // A transport failure comes back as flag 1 with 0 points, the same as a refused spend.
        awaitAnswer("minus 1 0");
    }

    private SDKActivity openWall() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ZYi.showWall(caller);
        // showWall only starts the wall. The activity is built from the intent the caller started.
        return Robolectric.buildActivity(SDKActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void wallLoadsTheAppListUrlFromThePreferences() {
        SDKActivity wall = openWall();
        shadowOf(Looper.getMainLooper()).idle();
        // The URL is built from the server address, token T1, the app's package and its version.
        assertEquals(server.url() + "/AppList?Token=T1&AppCode=com.xh.earn&Version=1.1.4",
                shadowOf(wall.webView).getLastLoadedUrl());
    }

    @Test
    public void installOfATrackedAppSendsTheInstallReportThenTheRewardReport() throws Exception {
        AdInterface page = (AdInterface) shadowOf(openWall().webView).getJavascriptInterface("AdInterface");
        page.downloadApp(7, "com.example.tried", "Tried", 120, false, server.url() + "/tried.apk");
        // Robolectric's manifest receivers take no data scheme, so the install comes as the system hands it
        new BootReceiver().onReceive(answers, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.tried")));
        await(() -> AppRegistry.getInstance().getAppRecord("com.example.tried") == null);
        // The record leaving the registry marks the install as handled. By then the server holds
        // both reports for ad 7, in this order.
        assertEquals(Arrays.asList(0x102 + ":7", 0x103 + ":7"), server.reports);
    }

    @Test
    public void aSliceTooLongForOneRsaBlockFailsTheWholeEncryption() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            text.append("a");
        }
        for (int i = 0; i < 64; i++) {
            text.append("积");
        }
        // The text is 64 one-byte and 64 three-byte UTF-8 characters, 64 + 192 = 256 bytes. The
        // result is null, not a partly encrypted text.
        assertEquals(null, RsaUtils.encrypt(text.toString()));
    }
}
