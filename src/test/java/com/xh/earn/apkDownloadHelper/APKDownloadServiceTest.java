package com.xh.earn.apkDownloadHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.xh.earn.AppTestBase;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class APKDownloadServiceTest extends AppTestBase {

    @Test
    public void aStopDuringADownloadDoesNotWaitForItAndARestartWithoutIntentStops() throws Exception {
        // a slow server: it answers the download 2 s after taking it, by hanging up
        final ServerSocket slow = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // taken marks the download's connection being accepted; answered marks the server hanging
        // up.
        final CountDownLatch taken = new CountDownLatch(1), answered = new CountDownLatch(1);
        new Thread(() -> {
            try (ServerSocket s = slow; Socket c = s.accept()) {
                taken.countDown();
                Thread.sleep(2000);
            } catch (Exception e) {
                // Whether or not the thread fails, the finally block still releases answered.
                throw new RuntimeException(e);
            } finally {
                answered.countDown();
            }
        }).start();
        Intent start = new Intent().putExtra("url", "http://127.0.0.1:" + slow.getLocalPort() + "/a.apk").putExtra("name", "a");
        ServiceController<APKDownloadService> download = Robolectric.buildService(APKDownloadService.class, start);
        download.create().startCommand(0, 1);
        // Waiting for the connection makes the destroy below happen in the middle of the download.
        taken.await();
        // The thread is taken before destroy, so it can still be joined afterwards.
        Thread downloading = download.get().mThread;
        download.destroy();
        // answered is still 1, so destroy returned before the server's 2 s answer.
        assertEquals(1, answered.getCount());
        downloading.join();

        // the system restarts the sticky service after its process was killed
        ServiceController<APKDownloadService> restarted = Robolectric.buildService(APKDownloadService.class).create();
        // A null intent is what the system passes when it restarts the sticky service; the service
        // must then stop itself.
        restarted.get().onStartCommand(null, 0, 1);
        assertTrue(shadowOf(restarted.get()).isStoppedBySelf());
        restarted.destroy();
    }
}
