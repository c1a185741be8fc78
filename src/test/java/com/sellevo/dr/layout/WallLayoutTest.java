package com.sellevo.dr.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.view.Gravity;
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
import com.sellevo.dr.model.AppInfo;
import com.sellevo.dr.sdk.DRSdkInterface;
import com.sellevo.dr.sdk.ProcessService;
import com.sellevo.dr.view.DrTextView;
import com.sellevo.dr.view.DrViewElement;
import com.sellevo.dr.view.assist.Background;
import com.sellevo.dr.view.assist.TextureParams;
import com.sellevo.dr.view.assist.TextureType;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The wall's layout engine: local layout JSON goes into PageLoader.resolvePath the way a
 * collection reply does, and images and APKs named by full URL come from a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class WallLayoutTest {
    static final byte[] APK = "PK not really an apk".getBytes();
    HttpServer server;
    Activity activity;
    RelativeLayout container;
    View opened;
    String clicked;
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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/logo.png", png.toByteArray());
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

    private void serve(String path, final byte[] body) {
        server.createContext(path, exchange -> {
            fetches.merge(path, 1, Integer::sum);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Sets up a page as PageLoader.load and ViewLoadCallback do, then hands it the reply. */
    PageLoader open(String layout) {
        ViewBounds screen = DRUtil.getScreenSize(activity);
        AppConfig.screenWidth = screen.width;
        AppConfig.screenHeight = screen.height;
        PageLoader loader = new PageLoader();
        PageLoader.setDensity(activity);
        loader.setLayoutId(1);
        loader.setContainer(container);
        loader.setDelegate(delegate);
        loader.setContext(activity);
        loader.setRequestId(1);
        loader.resolvePath("/collection/v12_index_encry.do?", layout.replace('\'', '"'));
        return loader;
    }

    /** Runs the main looper until done, while worker threads and the local server answer. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 200);
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void wallLayoutRendersTextImageListSwitcherAndHttpData() throws Exception {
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
        assertSame(root, opened);
        assertSame(root, container.getChildAt(0));
        assertEquals((int) AppConfig.screenWidth, root.getLayoutParams().width);

        float unit = activity.getResources().getDisplayMetrics().density;
        TextView title = (TextView) loader.findView("main.title", null);
        assertEquals("点入积分墙", title.getText().toString());
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) title.getLayoutParams();
        assertEquals((int) (10 * unit), frame.leftMargin);
        assertEquals((int) (AppConfig.screenWidth - 20 * unit), frame.width);
        assertEquals((int) (40 * unit), frame.height);
        title.performClick();
        assertEquals("yes", clicked);

        ListAdapter list = ((android.widget.ListView) loader.findView("main.list", null)).getAdapter();
        assertEquals(1 + 3, list.getCount());
        View header = list.getView(1, null, null);
        assertEquals("apps", ((TextView) ((ViewGroup) header).getChildAt(0)).getText().toString());
        View cell = list.getView(3, null, null);
        assertEquals("App2", ((TextView) ((ViewGroup) cell).getChildAt(0)).getText().toString());
        assertEquals((int) (60 * unit), cell.getLayoutParams().height);

        ViewGroup banner = (ViewGroup) loader.findView("main.banner", null);
        assertEquals("B", ((TextView) ((ViewGroup) banner.getChildAt(1)).getChildAt(0)).getText().toString());
        waitFor(() -> banner.getChildAt(1).getVisibility() == View.VISIBLE);

        TextView news = (TextView) loader.findView("main.news", null);
        waitFor(() -> "今日任务".equals(news.getText().toString()));

        ImageView logo = (ImageView) loader.findView("main.logo", null);
        waitFor(() -> logo.getDrawable() != null);
        assertEquals(4, logo.getDrawable().getIntrinsicWidth());

        // Opened again within the layout's imagetime, the logo comes from the cache.
        ImageView again = (ImageView) open(layout).findView("main.logo", null);
        waitFor(() -> again.getDrawable() != null);
        assertEquals(1, (int) fetches.get("/logo.png"));
    }

    @Test
    public void openDownloadsTheApkStartsItsInstallAndTracksTheInstalledApp() throws Exception {
        PageLoader loader = open("{'name':'main','type':'view','frame':['0','0','100%','100%'],'view':["
                + "{'name':'get','type':'text','frame':['0','0','100','40'],'content':'下载',"
                + " 'event':{'click':[['open','" + url("/demo.apk") + "','demo','com.example.demo']]}}]}");
        loader.findView("main.get", null).performClick();

        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals("demo.apk", apk.getName());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));

        ComponentName launcher = new ComponentName("com.example.demo", "com.example.demo.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, main);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.demo")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(launcher, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        AppInfo tracked = null;
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (ProcessService.class.getName().equals(service.getComponent().getClassName()) && service.hasExtra("adInfo")) {
                tracked = (AppInfo) service.getSerializableExtra("adInfo");
            }
        }
        assertNotNull(tracked);
        assertEquals("com.example.demo", tracked.packageName);
    }

    @Test
    public void scriptsBranchOnComparisonsAndStoreInterpolatedValues() {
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
        PageLoader loader = open("{'name':'main','type':'view','frame':['0','0','100%','100%'],'event':{"
                + "'start':[['timer','true','poll','0','20','tick']],'stop':[['timer','false','poll']],'tick':[['add','count']]}}");
        Map params = ((DrViewElement) loader.getRootView()).getParams();
        loader.getDataMap().put("count", "0");
        ((ActionRunner) params.get("start")).restart();
        // Started again under the same id, the first timer must stop too.
        ((ActionRunner) params.get("start")).restart();
        waitFor(() -> Integer.parseInt((String) loader.getDataMap().get("count")) >= 3);
        ((ActionRunner) params.get("stop")).restart();
        shadowOf(Looper.getMainLooper()).idle();
        Object stopped = loader.getDataMap().get("count");
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stopped, loader.getDataMap().get("count"));
    }

    @Test
    public void viewCommandsWithoutDataSourceOrTargetRunOn() {
        PageLoader loader = open("[{'name':'main','type':'view','frame':['0','0','100%','100%'],'view':["
                + "{'name':'box','type':'view','frame':['0','0','100%','100']},"
                + "{'name':'go','type':'text','frame':['0','100','100','40'],'event':{'click':["
                + " ['view','script','main.gone','click'],['view','show','main.box','card'],['set','done','yes']]}}]},"
                + "{'name':'card','type':'view','frame':['0','0','100%','100%']}]");
        loader.findView("main.go", null).performClick();
        assertEquals("yes", loader.getDataMap().get("done"));
        assertEquals(1, ((ViewGroup) loader.findView("main.box", null)).getChildCount());
    }

    @Test
    public void notEmptyTestsTheStoredValue() {
        PageLoader loader = open("{'name':'main','type':'view','frame':['0','0','100%','100%'],'event':{'check':[['set','a','b']]}}");
        ActionRunner runner = (ActionRunner) ((DrViewElement) loader.getRootView()).getParams().get("check");
        loader.getDataMap().put("full", "1");
        assertTrue(new NotEmptyAction().execute(new ArrayList<Object>(Arrays.asList("full")), runner, null));
        assertFalse(new NotEmptyAction().execute(new ArrayList<Object>(Arrays.asList("missing")), runner, null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void verticalAndPlainTexturesFillTheBounds() {
        Bitmap image = Bitmap.createBitmap(2, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        image.setPixel(0, 3, Color.BLUE);
        image.setPixel(1, 3, Color.BLUE);
        Background background = new Background();
        background.setTexture(new TextureParams());
        background.getTexture().topHeight = 1;
        background.getTexture().bottomHeight = 1;
        for (TextureType type : new TextureType[] {TextureType.DRTextureVertical, null}) {
            background.getTexture().type = type;
            Bitmap target = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
            DRUtil.drawTextureBitmap(background, new Canvas(target), new ViewBounds(0, 0, 20, 40), image);
            assertEquals(Color.GREEN, target.getPixel(10, 25));
            assertEquals(Color.BLUE, target.getPixel(10, 35));
        }
    }

    @Test
    public void layoutStylesReachTheText() {
        PageLoader loader = open("{'name':'main','type':'view','frame':['0','0','100%','100%'],'view':["
                + "{'name':'price','type':'text','frame':['0','0','100','40'],'content':'9.9','color':'#FF123456','font-size':'16',"
                + " 'align':'right','vCenter':'true','padding':['8','0','8','0'],'border':'2,#FFFF0000',"
                + " 'font-style':{'style':'3'},'background':{'color':'#FFEEEEEE','type':'x','x1':'3','x2':'4'}}]}");
        DrTextView price = (DrTextView) loader.findView("main.price", null);
        assertEquals(0xFF123456, price.getCurrentTextColor());
        assertTrue(price.getPaint().isUnderlineText());
        assertTrue(price.getPaint().isStrikeThruText());
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, price.getGravity());
        assertEquals((int) (8 * activity.getResources().getDisplayMetrics().density), price.getPaddingLeft());
        assertEquals(2, price.getStyle().getBorder().getWidth());
        assertEquals(0xFFFF0000, (int) price.getStyle().getBorder().getColor());
        TextureParams texture = price.getStyle().getBackground().getTexture();
        assertEquals(TextureType.DRTextureHorizontal, texture.type);
        assertEquals(3f, texture.leftWidth, 0f);
        assertEquals(4f, texture.rightWidth, 0f);
    }
}
