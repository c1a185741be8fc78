package cn.garmelin.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.xh.earn.bean.union.DMeng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

        // The stand-in plugin opens its wall only once initialised with the D_PPID meta-data.
        DMeng.showAD(activity);
        Intent wall = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdWallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("多盟", wall.getStringExtra(AdWallActivity.EXTRA_NETWORK));
        assertEquals(DService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Another host of the plugin: its download events go to ListenerDispatcher, on to the wrapper's listener.
        InterfaceProxy proxy = new InterfaceProxy(app);
        proxy.show(app);
        proxy.download(app, 7, "com.example.ad");
        assertEquals("下载失败：no ad server here", ShadowToast.getTextOfLatestToast());

        DMeng.unRegisterDownLoadListener(activity);
        ShadowToast.reset();
        proxy.download(app, 7, "com.example.ad");
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
