package cn.garmelin.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.xh.earn.bean.union.DMeng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import cn.garmelin.android.db.PreferenceHelper;
import cn.garmelin.android.listener.DLoadListener;
import cn.garmelin.android.net.NetUtils;
import cn.garmelin.android.net.NetWorkcClient;
import cn.garmelin.android.net.NetWorkcClient.ResponseListener;
import cn.garmelin.android.proxy.InterfaceProxy;
import standin.AdWallActivity;

@RunWith(RobolectricTestRunner.class)
public class DMengTest {

    @Test
    public void showAdLoadsInitialisesAndShowsThePluginWallAndItsDownloadsReachTheWrapperUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so showAD sees a live
        // activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ToThirdActivity unregisters in every onDestroy, also when 多盟 was never shown.
        DMeng.unRegisterDownLoadListener(activity);

        // The first press loads the plugin, initialises it and shows its wall.
        DMeng.showAD(activity);
        // getNextStartedActivity removes the intent it returns, so each call reads the next start.
        Intent wall = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdWallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("多盟", wall.getStringExtra(AdWallActivity.EXTRA_NETWORK));
        assertEquals(DService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Another host of the plugin: its download events go to ListenerDispatcher, on to the wrapper's listener.
        InterfaceProxy proxy = new InterfaceProxy(app);
        PluginLoader.getInstance(app).reload();
        proxy.download(app, 7, "com.example.ad");
        // No ad server answers in tests, so the download fails and the wrapper's listener shows
        // the failure toast.
        assertEquals("下载失败：no ad server here", ShadowToast.getTextOfLatestToast());

        DMeng.unRegisterDownLoadListener(activity);
        // Clears earlier toasts, so the count below sees only the download made after
        // unregistering.
        ShadowToast.reset();
        proxy.download(app, 7, "com.example.ad");
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aPluginThatCannotBeLoadedReachesTheLoadListenerAsAFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Refusing every cn.aow. class makes the plugin fail to load, while all other classes
        // still resolve through the app loader.
        final ClassLoader noPlugin = new ClassLoader(app.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("cn.aow.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.loadClass(name, resolve);
            }
        };
        // The singleton is cleared so a new loader is built within this test. The finally puts the
        // old one back for the other tests.
        Field instance = PluginLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object loader = instance.get(null);
        instance.set(null, null);
        try {
            InterfaceProxy proxy = new InterfaceProxy(new ContextWrapper(app) {
                @Override
                public ClassLoader getClassLoader() {
                    return noPlugin;
                }
            });
            final StringBuilder events = new StringBuilder();
            proxy.setLoadListener(new DLoadListener() {
                public void onSuccess() { events.append("success "); }
                public void onStart() { events.append("start "); }
                public void onFail() { events.append("fail "); }
                public void onLoading() { events.append("loading "); }
            });
            PluginLoader.getInstance(app).reload();
            // Only start, then fail; success or loading must not arrive.
            assertEquals("start fail ", events.toString());
        } finally {
            instance.set(null, loader);
        }
    }

    @Test
    public void aUserIdSetBeforeThePluginLoadsIsTheOneItIsInitialisedWith() {
        Application app = RuntimeEnvironment.getApplication();
        new InterfaceProxy(app).setUserId("u-42");
        // The id is stored at once under "userid", so the plugin reads it whenever it is
        // initialised.
        assertEquals("u-42", PreferenceHelper.getInstance(app).getString("userid", null));
    }

    @Test
    public void netHelpersKeepTheWholeAnswerAndTheWholeChecksum() throws Exception {
        File file = File.createTempFile("plugin", ".apk");
        Files.write(file.toPath(), "plugin7".getBytes("UTF-8"));
        // The expected digest starts with 0, so a helper that drops leading zeros would fail.
        assertEquals("076b290eaea5766fe531647a23ca941e", NetUtils.md5(file));

        // Port 0 takes any free port; getAddress() gives back the one bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body holds a newline, so a reader that joins lines without their breaks would
            // fail the equality below.
            byte[] body = "{\"a\":1,\n\"b\":2}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final AtomicReference<String> answer = new AtomicReference<String>();
        try {
            NetWorkcClient.HttpClent(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/", new ResponseListener() {
                        public void onSuccess(String result) { answer.set(result); }
                        public void onFailure(String result) { answer.set("failed " + result); }
                    });
            // Up to 500 rounds of 10 ms, about 5 seconds. Idling runs the callback once it is
            // posted to the main looper.
            for (int i = 0; i < 500 && answer.get() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop(0);
        }
        assertEquals("{\"a\":1,\n\"b\":2}", answer.get());
    }
}
