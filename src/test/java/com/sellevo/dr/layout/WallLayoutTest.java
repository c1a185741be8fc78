package com.sellevo.dr.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevo.dr.action.ActionRunner;
import com.sellevo.dr.action.NotEmptyAction;
import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.ViewBounds;
import com.sellevo.dr.config.AppConfig;
import com.sellevo.dr.http.ResponseListener;
import com.sellevo.dr.model.AppInfo;
import com.sellevo.dr.sdk.DRSdkInterface;
import com.sellevo.dr.sdk.ProcessService;
import com.sellevo.dr.storage.DiskCache;
import com.sellevo.dr.view.AutoSwitchLayout;
import com.sellevo.dr.view.DRListView;
import com.sellevo.dr.view.DrImageView;
import com.sellevo.dr.view.DrTextView;
import com.sellevo.dr.view.DrViewElement;
import com.sellevo.dr.view.assist.Background;
import com.sellevo.dr.view.assist.TextureParams;
import com.sellevo.dr.view.assist.TextureType;
import com.sellevo.dr.view.assist.ViewNode;
import com.sun.net.httpserver.HttpServer;
import com.xh.earn.bean.union.DRu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import javax.imageio.ImageIO;

/**
 * The wall's layout engine: local layout JSON goes into PageLoader.onSuccess the way a
 * collection reply does, and images and APKs named by full URL come from a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class WallLayoutTest {
    /**
     * Tests compare only the bytes, so this need not be a real package.
     */
    static final byte[] APK = "PK not really an apk".getBytes();
    HttpServer server;
    Activity activity;
    RelativeLayout container;
    View opened;
    String clicked;
    /**
     * Written from the server's threads, hence a concurrent map. Tests use the counts to tell
     * cache hits from fetches.
     */
    final Map<String, Integer> fetches = new ConcurrentHashMap<>();

    final DRSdkInterface delegate = new DRSdkInterface() {
        public void didViewOpen(View view) { opened = view; }
        public void didViewClose(View view) { }
        public void didJumped(View view, String value) { }
        public void didClicked(View view, String value) { clicked = value; }
        public void didDataReceived(View view, int state) { }
        public void didReported(View view, String value) { }
    };

    @Before
    public void setUp() throws Exception {
        // External storage is reported as mounted so downloads and the image cache have somewhere
        // to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool lets a held reply, as /slow.png does, leave other requests answered.
        server.setExecutor(Executors.newCachedThreadPool());
        serve("/logo.png", png(4, 3));
        serve("/demo.apk", APK);
        serve("/feed.json", "{\"title\":\"今日任务\"}".getBytes("UTF-8"));
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DRu.initSDK(activity);
        container = new RelativeLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * A blank ARGB PNG of the given size. Tests tell images apart by intrinsic width, e.g. 4
     * against 2.
     */
    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", png);
        return png.toByteArray();
    }

    private void serve(String path, final byte[] body) {
        server.createContext(path, exchange -> {
            // Counted before the reply is sent, so a check on fetches can pass while the body is
            // still on its way.
            fetches.merge(path, 1, Integer::sum);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
    }

    /**
     * The server binds port 0, so the real port is read back here.
     */
    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Sets up a page as PageLoader.load and ViewLoadCallback do, then hands it the reply. */
    PageLoader open(String layout) {
        // Screen size goes into AppConfig first, because percent and negative frame values are
        // resolved against it.
        ViewBounds screen = DRUtil.getScreenSize(activity);
        AppConfig.screenWidth = screen.width;
        AppConfig.screenHeight = screen.height;
        PageLoader loader = new PageLoader();
        // Frame numbers are dp, so density must be set before the layout is built.
        PageLoader.setDensity(activity);
        loader.setLayoutId(1);
        loader.setContainer(container);
        loader.setDelegate(delegate);
        loader.setContext(activity);
        loader.setRequestId(1);
        // Single quotes turn into double quotes, which lets layouts be written inside Java
        // strings. Any single quote in text content changes too.
        loader.onSuccess("/collection/v12_index_encry.do?", layout.replace('\'', '"'));
        return loader;
    }

    /** Runs the main looper until done, while worker threads and the local server answer. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 seconds, before the test fails.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 200);
            Thread.sleep(25);
            // Idling runs whatever the workers have posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void wallLayoutRendersTextImageListSwitcherAndHttpData() throws Exception {
        // The element named main is the page. The others, slide and apps here, are styles that
        // items and rows pick by name.
        String layout = "["
                + "{'name':'main','type':'view','frame':['0','0','100%','100%'],'imagetime':'60000','event':{'load':[['ani','banner','8'],"
                + " ['http',{'result':'feed'},'" + url("/feed.json") + "'],['view','bind','main.news','feed.title']]},'view':["
                + " {'name':'title','type':'text','frame':['10','10','-20','40'],'content':'点入积分墙',"
                + "  'event':{'click':[['set','clicked','yes'],['notify','click','${clicked}']]}},"
                + " {'name':'news','type':'text','frame':['10','60','-70','20']},"
                + " {'name':'logo','type':'image','frame':['10','60','48','48'],'content':'" + url("/logo.png") + "'},"
                + " {'name':'banner','type':'inter','frame':['0','120','100%','100'],'duration':'0.1',"
                + "  'content':[{'type':'slide','title':'A'},{'type':'slide','title':'B'}]},"
                + " {'name':'list','type':'table','frame':['0','230','100%','-230'],'content':{'apps':[{'title':'App1'},{'title':'App2'}]},"
                + "  'view':[{'name':'apps','type':'view','frame':['0','0','100%','30'],'view':[{'name':'name','type':'text','frame':['0','0','100%','100%']}]}]}]},"
                + "{'name':'slide','type':'view','frame':['0','0','100%','100%'],'view':[{'name':'title','type':'text','frame':['0','0','100%','100%']}]},"
                + "{'name':'apps','type':'view','frame':['0','0','100%','60'],'view':[{'name':'title','type':'text','frame':['10','0','-20','100%']}]}]";
        PageLoader loader = open(layout);
        View root = loader.getRootView();
        // The delegate's didViewOpen gets the root itself.
        assertSame(root, opened);
        assertSame(root, container.getChildAt(0));
        // A 100% width equals the full screen width in pixels.
        assertEquals((int) AppConfig.screenWidth, root.getLayoutParams().width);

        float unit = activity.getResources().getDisplayMetrics().density;
        TextView title = (TextView) loader.findView("main.title", null);
        assertEquals("点入积分墙", title.getText().toString());
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) title.getLayoutParams();
        assertEquals((int) (10 * unit), frame.leftMargin);
        // A negative width is taken from the screen: '-20' gives screenWidth minus 20 dp.
        assertEquals((int) (AppConfig.screenWidth - 20 * unit), frame.width);
        assertEquals((int) (40 * unit), frame.height);
        // The click script sets clicked, then notify passes the interpolated ${clicked} to
        // didClicked.
        title.performClick();
        assertEquals("yes", clicked);

        ListAdapter list = ((android.widget.ListView) loader.findView("main.list", null)).getAdapter();
        // 1 + 3: the list's own header, then the "apps" group header and its two rows.
        assertEquals(1 + 3, list.getCount());
        View header = list.getView(1, null, null);
        assertEquals("apps", ((TextView) ((ViewGroup) header).getChildAt(0)).getText().toString());
        View cell = list.getView(3, null, null);
        assertEquals("App2", ((TextView) ((ViewGroup) cell).getChildAt(0)).getText().toString());
        // The row takes the height of 60 from the page's "apps" style, not the 30 inside the
        // table.
        assertEquals((int) (60 * unit), cell.getLayoutParams().height);

        ViewGroup banner = (ViewGroup) loader.findView("main.banner", null);
        // Each switcher item becomes a child built from the style its type names; child 1 is item
        // B.
        assertEquals("B", ((TextView) ((ViewGroup) banner.getChildAt(1)).getChildAt(0)).getText().toString());
        // The 'ani' load event starts the switching, so B turns visible after one duration.
        waitFor(() -> banner.getChildAt(1).getVisibility() == View.VISIBLE);

        TextView news = (TextView) loader.findView("main.news", null);
        // The http event stores the reply under "feed", and the bind copies feed.title into
        // main.news.
        waitFor(() -> "今日任务".equals(news.getText().toString()));

        ImageView logo = (ImageView) loader.findView("main.logo", null);
        waitFor(() -> logo.getDrawable() != null);
        assertEquals(4, logo.getDrawable().getIntrinsicWidth());

        // Opened again within the layout's imagetime, the logo comes from the cache.
        ImageView again = (ImageView) open(layout).findView("main.logo", null);
        waitFor(() -> again.getDrawable() != null);
        // The server counts one fetch for both openings.
        assertEquals(1, (int) fetches.get("/logo.png"));
    }

    @Test
    public void openDownloadsTheApkStartsItsInstallAndTracksTheInstalledApp() throws Exception {
        // A reply without a length, over an older and longer file, gives exactly the APK too.
        server.createContext("/chunked.apk", exchange -> {
            // A length of 0 makes HttpServer send a chunked reply with no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(APK);
            exchange.close();
        });
        File fresh = new File(DiskCache.getDownloadDir() + "fresh.apk");
        // The old file is three times the APK's length, so any bytes left past the new end would
        // fail the check below.
        Files.write(fresh.toPath(), new byte[3 * APK.length]);
        PageLoader loader = open("{'name':'main','type':'view','frame':['0','0','100%','100%'],'view':["
                + "{'name':'fresh','type':'text','frame':['0','0','100','40'],'content':'下载',"
                + " 'event':{'click':[['open','" + url("/chunked.apk") + "','fresh','com.example.fresh']]}},"
                + "{'name':'get','type':'text','frame':['0','0','100','40'],'content':'下载',"
                + " 'event':{'click':[['open','" + url("/demo.apk") + "','demo','com.example.demo']]}}]}");
        Intent[] install = new Intent[1];
        loader.findView("main.fresh", null).performClick();
        // The assignment inside the condition keeps the intent that ended the wait.
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertArrayEquals(APK, Files.readAllBytes(fresh.toPath()));

        loader.findView("main.get", null).performClick();
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The install intent carries the APK MIME type, which the system installer matches on.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals("demo.apk", apk.getName());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));

        ComponentName launcher = new ComponentName("com.example.demo", "com.example.demo.Main");
        ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // Both packages get a launcher activity, so only the package name can tell them apart.
        for (ComponentName app : new ComponentName[] {launcher, other}) {
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, main);
        }
        // Another app installed meanwhile is not the one awaited.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.demo")));
        shadowOf(Looper.getMainLooper()).idle();
        // The awaited package is launched through its launcher activity.
        assertEquals(launcher, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        AppInfo tracked = null;
        // Drains every recorded service start; the last ProcessService start with "adInfo" wins.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (ProcessService.class.getName().equals(service.getComponent().getClassName()) && service.hasExtra("adInfo")) {
                tracked = (AppInfo) service.getSerializableExtra("adInfo");
            }
        }
        assertNotNull(tracked);
        assertEquals("com.example.demo", tracked.packageName);
    }

    @Test
    public void emptyLayoutReplyTellsTheDelegateNothingOpened() {
        // Set to a non-null value first, so the null below proves the delegate was told.
        opened = container;
        open("");
        assertNull(opened);
    }

    @Test
    public void switcherHoldsOnlyItsNewItemsAndStopsSwitchingOnceRemoved() throws Exception {
        PageLoader loader = open("[{'name':'main','type':'view','frame':['0','0','100%','100%'],'event':{'load':[['ani','banner','8']]},'view':["
                + " {'name':'banner','type':'inter','frame':['0','0','100%','100'],'duration':'0.02',"
                + "  'content':[{'type':'slide','title':'A'},{'type':'slide','title':'B'}]}]},"
                + "{'name':'slide','type':'view','frame':['0','0','100%','100%'],'view':[{'name':'title','type':'text','frame':['0','0','100%','100%']}]}]");
        AutoSwitchLayout banner = (AutoSwitchLayout) loader.findView("main.banner", null);
        ArrayList<Map<String, String>> items = new ArrayList<>();
        for (String title : new String[] {"C", "D", "E"}) {
            Map<String, String> item = new HashMap<>();
            item.put("type", "slide");
            item.put("title", title);
            items.add(item);
        }
        // setData replaces the two items from the layout rather than adding to them.
        banner.setData(items);
        assertEquals(3, banner.getChildCount());

        // A switch already under way when the view leaves may still come; none comes after it.
        container.removeView(loader.getRootView());
        // Longer than the 0.02 s duration, so a switch already due fires before the baseline is
        // taken.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // Index of the visible child. One child is expected to be visible.
        IntSupplier shown = () -> {
            int i = 0;
            while (banner.getChildAt(i).getVisibility() != View.VISIBLE) {
                i++;
            }
            return i;
        };
        // Four waits of 40 ms, each twice the duration, must all leave the same child shown.
        for (int i = 0, first = shown.getAsInt(); i < 4; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(first, shown.getAsInt());
        }
    }

    @Test
    public void textShowsWhenItsImageFailsFetchesTheImageOfANewStyleAndClears() throws Exception {
        server.createContext("/missing.png", exchange -> {
            fetches.merge("/missing.png", 1, Integer::sum);
            // -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        serve("/a.png", png(4, 3));
        serve("/b.png", png(2, 2));
        PageLoader loader = open("[{'name':'main','type':'view','frame':['0','0','100%','100%'],'view':["
                + "{'name':'tip','type':'text','frame':['0','0','100','40'],'content':'Tip','background':{'image':'" + url("/missing.png") + "'}}]},"
                + "{'name':'a','type':'text','frame':['0','0','100','40'],'background':{'image':'" + url("/a.png") + "'}},"
                + "{'name':'b','type':'text','frame':['0','0','100','40'],'background':{'image':'" + url("/b.png") + "'}}]");
        DrTextView tip = (DrTextView) loader.findView("main.tip", null);
        // Draws into a real canvas and counts text draws to tell whether the text showed.
        Bitmap shot = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        BooleanSupplier drawsText = () -> {
            Canvas canvas = new Canvas(shot);
            tip.draw(canvas);
            return shadowOf(canvas).getTextHistoryCount() > 0;
        };
        // Once the image has failed, the text is drawn without it.
        waitFor(drawsText);

        for (String image : new String[] {"a", "b"}) {
            // A style with its own image hides the text until that image has arrived.
            tip.setStyle((ViewNode) loader.getSecondaryData().get(image));
            assertFalse(drawsText.getAsBoolean());
            waitFor(() -> fetches.containsKey("/" + image + ".png") && drawsText.getAsBoolean());
        }

        // Null data clears the text to the empty string.
        tip.setData(null);
        assertEquals("", tip.getText().toString());
    }

    @Test
    public void imageKeepsItsNewDataImageWhenTheOldOneArrivesLate() throws Exception {
        CountDownLatch late = new CountDownLatch(1);
        byte[] big = png(4, 3);
        // The slow reply is held until the latch opens, so it ends after /small.png.
        server.createContext("/slow.png", exchange -> {
            try {
                late.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, big.length);
            exchange.getResponseBody().write(big);
            exchange.close();
        });
        serve("/small.png", png(2, 2));
        PageLoader loader = open("{'name':'main','type':'view','frame':['0','0','100%','100%'],'view':["
                + "{'name':'logo','type':'image','frame':['0','0','48','48']}]}");
        DrImageView logo = (DrImageView) loader.findView("main.logo", null);
        // The slow image is asked for first; the small one then replaces it.
        for (String path : new String[] {"/slow.png", "/small.png"}) {
            Map<String, String> data = new HashMap<>();
            data.put("image", url(path));
            logo.setData(data);
        }
        waitFor(() -> logo.getDrawable().getIntrinsicWidth() == 2);
        int[] shown = new int[1];
        loader.getEngine().loadImage(url("/slow.png"), new ResponseListener() {
            // Told the old image right after the image view, which asked for it first.
            public void onSuccess(String url, Object result) { shown[0] = logo.getDrawable().getIntrinsicWidth(); }
            public void onFailure(Throwable error) { }
        });
        late.countDown();
        waitFor(() -> shown[0] != 0);
        // Width 2 is the small image; the late 4-wide one did not take its place.
        assertEquals(2, shown[0]);
    }

    @Test
    public void listTakesNoGroupsKeepsOneHeaderWhenRestyledAndHidesItWhenAPullIsCancelled() {
        // Empty content means no groups. The update event is set only so the pull header is in
        // play.
        PageLoader loader = open("[{'name':'main','type':'view','frame':['0','0','100%','100%'],'view':["
                + "{'name':'list','type':'table','frame':['0','0','100%','100%'],'content':{},'event':{'update':[['set','updated','yes']]}}]},"
                + "{'name':'other','type':'table','frame':['0','0','100%','50%']}]");
        DRListView list = (DRListView) loader.findView("main.list", null);
        // With no groups only the header remains.
        assertEquals(1, list.getCount());
        list.setStyle((ViewNode) loader.getSecondaryData().get("other"));
        // Restyling keeps a single header rather than adding a second.
        assertEquals(1, list.getHeaderViewsCount());
        assertTrue(list.isActive());

        View header = list.getAdapter().getView(0, null, list);
        // The header's top padding before any pull.
        int hidden = header.getPaddingTop();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A 90 px drag down pulls the header open.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
        assertTrue(header.getPaddingTop() > hidden);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_CANCEL, 10, 100, 0));
        // Cancel returns the header to its hidden padding.
        assertEquals(hidden, header.getPaddingTop());
    }

    @Test
    public void scriptsBranchOnComparisonsAndStoreInterpolatedValues() {
        // code jumps to the first label if the comparison holds, else to the second. With n 7 the
        // result is "big-yes"; with n 3 it is "small-no".
        PageLoader loader = open("{'name':'main','type':'view','frame':['0','0','100%','100%'],'event':{'check':["
                + "['code','${n}','>','5','big','small'],['block','big'],['set','size','big'],['break','big'],"
                + "['block','small'],['set','size','small'],['break','small'],"
                + "['code','${n}','==','7','seven','other'],['block','seven'],['set','same','yes'],['break','seven'],"
                + "['block','other'],['set','same','no'],['break','other'],['set','result','${size}-${same}']]}}");
        ActionRunner check = (ActionRunner) ((DrViewElement) loader.getRootView()).getParams().get("check");
        loader.getDataMap().put("n", "7");
        check.restart();
        assertEquals("big-yes", loader.getDataMap().get("result"));
        loader.getDataMap().put("n", "3");
        check.restart();
        assertEquals("small-no", loader.getDataMap().get("result"));
    }

    @Test
    public void timerRunsItsScriptUntilStopped() throws Exception {
        // Starting under an id that already runs must stop the first timer, or count would rise
        // twice as fast.
        PageLoader loader = open("{'name':'main','type':'view','frame':['0','0','100%','100%'],'event':{"
                + "'start':[['timer','true','poll','0','20','tick']],'stop':[['timer','false','poll']],'tick':[['add','count']]}}");
        Map params = ((DrViewElement) loader.getRootView()).getParams();
        loader.getDataMap().put("count", "0");
        ((ActionRunner) params.get("start")).restart();
        // Started again under the same id, the first timer must stop too.
        ((ActionRunner) params.get("start")).restart();
        // Waits for at least three ticks.
        waitFor(() -> Integer.parseInt((String) loader.getDataMap().get("count")) >= 3);
        ((ActionRunner) params.get("stop")).restart();
        shadowOf(Looper.getMainLooper()).idle();
        // Read after stop and an idle, so a tick already posted has run.
        Object stopped = loader.getDataMap().get("count");
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stopped, loader.getDataMap().get("count"));
    }

    @Test
    public void viewCommandsWithoutDataSourceOrTargetRunOn() {
        // main.gone does not exist and main.box has no data source. Both commands must be skipped
        // without ending the script, so set still runs.
        PageLoader loader = open("[{'name':'main','type':'view','frame':['0','0','100%','100%'],'view':["
                + "{'name':'box','type':'view','frame':['0','0','100%','100']},"
                + "{'name':'go','type':'text','frame':['0','100','100','40'],'event':{'click':["
                + " ['view','script','main.gone','click'],['view','show','main.box','card'],['set','done','yes']]}}]},"
                + "{'name':'card','type':'view','frame':['0','0','100%','100%']}]");
        loader.findView("main.go", null).performClick();
        assertEquals("yes", loader.getDataMap().get("done"));
        // show puts one card view into box.
        assertEquals(1, ((ViewGroup) loader.findView("main.box", null)).getChildCount());
    }

    @Test
    public void notEmptyTestsTheStoredValue() {
        // The script is never run; the runner only supplies the data map.
        PageLoader loader = open("{'name':'main','type':'view','frame':['0','0','100%','100%'],'event':{'check':[['set','a','b']]}}");
        ActionRunner runner = (ActionRunner) ((DrViewElement) loader.getRootView()).getParams().get("check");
        loader.getDataMap().put("full", "1");
        // The action takes a key and tests the value stored under it.
        assertTrue(new NotEmptyAction().execute(new ArrayList<Object>(Arrays.asList("full")), runner, null));
        assertFalse(new NotEmptyAction().execute(new ArrayList<Object>(Arrays.asList("missing")), runner, null));
    }

    /**
     * Native graphics so pixels are really drawn and getPixel reads them back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void verticalAndPlainTexturesFillTheBounds() {
        // A 2×4 image: rows 0 to 2 are green, and row 3 is blue.
        Bitmap image = Bitmap.createBitmap(2, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        image.setPixel(0, 3, Color.BLUE);
        image.setPixel(1, 3, Color.BLUE);
        Background background = new Background();
        background.setTexture(new TextureParams());
        // One-pixel top and bottom caps; the rows between them stretch.
        background.getTexture().topHeight = 1;
        background.getTexture().bottomHeight = 1;
        for (TextureType type : new TextureType[] {TextureType.DRTextureVertical, null}) {
            background.getTexture().type = type;
            Bitmap target = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
            DRUtil.drawTextureBitmap(background, new Canvas(target), new ViewBounds(0, 0, 20, 40), image);
            // Either way the image scales ×10 here, so row 3 covers y 30 to 40 and the green rows
            // cover y 0 to 30.
            assertEquals(Color.GREEN, target.getPixel(10, 25));
            assertEquals(Color.BLUE, target.getPixel(10, 35));
        }
    }

    @Test
    public void layoutStylesReachTheText() {
        // 'style' 3 sets both underline and strike-through. The border is a width then a colour.
        // Background type 'x' gives a horizontal texture, with x1 and x2 as left and right widths.
        PageLoader loader = open("{'name':'main','type':'view','frame':['0','0','100%','100%'],'view':["
                + "{'name':'price','type':'text','frame':['0','0','100','40'],'content':'9.9','color':'#FF123456','font-size':'16',"
                + " 'align':'right','vCenter':'true','padding':['8','0','8','0'],'border':'2,#FFFF0000',"
                + " 'font-style':{'style':'3','linewidth':2},'background':{'color':'#FFEEEEEE','type':'x','x1':'3','x2':'4'}}]}");
        DrTextView price = (DrTextView) loader.findView("main.price", null);
        assertEquals(0xFF123456, price.getCurrentTextColor());
        assertTrue(price.getPaint().isUnderlineText());
        assertTrue(price.getPaint().isStrikeThruText());
        // align right and vCenter combine into one gravity.
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, price.getGravity());
        // Padding is in dp, scaled by density.
        assertEquals((int) (8 * activity.getResources().getDisplayMetrics().density), price.getPaddingLeft());
        // The border width stays 2 and is not scaled by density, unlike padding.
        assertEquals(2, price.getStyle().getBorder().getWidth());
        assertEquals(0xFFFF0000, (int) price.getStyle().getBorder().getColor());
        TextureParams texture = price.getStyle().getBackground().getTexture();
        assertEquals(TextureType.DRTextureHorizontal, texture.type);
        assertEquals(3f, texture.leftWidth, 0f);
        assertEquals(4f, texture.rightWidth, 0f);
    }
}
