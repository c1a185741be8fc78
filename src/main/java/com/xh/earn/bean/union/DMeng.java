package com.xh.earn.bean.union;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.garmelin.android.PluginLoader;
import cn.garmelin.android.dispatch.ListenerDispatcher;
import cn.garmelin.android.listener.DownloadListener;
import cn.garmelin.android.proxy.InterfaceProxy;

/**
 * 多盟积分墙
 */
public class DMeng {

    private static InterfaceProxy proxy;
    private static DownloadListener downloadListener;

    /**
     * 加载多盟插件并打开积分墙，并注册下载监听
     */
    public static void showAD(Activity activity) {
        // Application context, so the proxy and listener held in static fields do not keep the
        // activity alive.
        final Context context = activity.getApplicationContext();
        // The proxy is created on the first open and reused afterwards.
        if (proxy == null) {
            proxy = new InterfaceProxy(context);
        }
        if (downloadListener == null) {
            downloadListener = new DownloadListener() {
                @Override
                public void onDownloadStart(int id) {
                    Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onProgressChange(int id, long total, long process) {
                }

                @Override
                public void onDownloadSuccess(int id) {
                    Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onDownloadFailed(int id, String failedReason) {
                    Toast.makeText(context, "下载失败：" + failedReason, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onInstallSuccess(int id) {
                    Toast.makeText(context, "安装成功", Toast.LENGTH_SHORT).show();
                }
            };
            // Registered only when created, so repeated opens add the listener once.
            ListenerDispatcher.getInstance().addListener(downloadListener);
        }
        // The plugin is reloaded on every open, before the wall is shown.
        PluginLoader.getInstance(context).reload();
        proxy.show(activity);
    }

    /**
     * 注销下载监听，没打开过多盟时什么也不做
     */
    public static void unRegisterDownLoadListener(Activity activity) {
        if (downloadListener != null) {
            ListenerDispatcher.getInstance().removeListener(downloadListener);
            // Cleared so that the next showAD creates and registers a new listener.
            downloadListener = null;
        }
    }
}
