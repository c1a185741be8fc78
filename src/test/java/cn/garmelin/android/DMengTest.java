package cn.garmelin.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;

import com.xh.earn.bean.union.DMeng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.garmelin.android.listener.DLoadListener;
import cn.garmelin.android.proxy.InterfaceProxy;
import standin.AdWallActivity;

@RunWith(RobolectricTestRunner.class)
public class DMengTest {

    @Test
    public void showAdLoadsInitialisesAndShowsThePluginWallAndItsDownloadsReachTheWrapperUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ToThirdActivity unregisters in every onDestroy, also when 多盟 was never shown.
        DMeng.unRegisterDownLoadListener(activity);

        // The first press loads the plugin, initialises it and shows its wall.
        DMeng.showAD(activity);
        Intent wall = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdWallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("多盟", wall.getStringExtra(AdWallActivity.EXTRA_NETWORK));
        assertEquals(DService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Another host of the plugin: its download events go to ListenerDispatcher, on to the wrapper's listener.
        InterfaceProxy proxy = new InterfaceProxy(app);
        PluginLoader.getInstance(app).reload();
        proxy.download(app, 7, "com.example.ad");
        assertEquals("下载失败：no ad server here", ShadowToast.getTextOfLatestToast());

        DMeng.unRegisterDownLoadListener(activity);
        ShadowToast.reset();
        proxy.download(app, 7, "com.example.ad");
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aPluginThatCannotBeLoadedReachesTheLoadListenerAsAFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final ClassLoader noPlugin = new ClassLoader(app.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("cn.aow.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.loadClass(name, resolve);
            }
        };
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
            assertEquals("start fail ", events.toString());
        } finally {
            instance.set(null, loader);
        }
    }
}
