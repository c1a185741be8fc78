/*
 * Either downloads a URL or launches an installed app. Argument 0 is the target and argument 1 an
 * optional title, with a fixed default. Argument 2 is an optional package name handed to the
 * download manager. Each argument is interpolated against the runner's view before use.
 */
package com.sellevo.dr.action;

import android.content.Context;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.layout.PageLoader;
import com.sellevo.dr.pkg.DownloadManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * 下载处理
 *
 */
public final class OpenAction extends Action
{
    public OpenAction()
    {
        super();
    }

    @Override
    public final boolean execute(ArrayList args, ActionRunner runner, Map extras)
    {
        if (args == null || args.size() <= 0)
        {
            return false;
        }
        String openURL = (String)args.get(0);
        // The raw target is checked here and again after interpolation below, since interpolation
        // may turn a non-empty template into an empty string.
        if (DRUtil.isEmpty(openURL))
        {
            return false;
        }
        String title = "应用下载";
        // Any second argument replaces the default title, even when it interpolates to an empty
        // value.
        if (args.size() != 1)
        {
            title = runner.host.interpolate(args.get(1).toString(), runner.view);
        }
        String target = runner.host.interpolate(openURL, runner.view);
        String packageName = null;
        if (args.size() > 2 && args.get(2) != null)
        {
            packageName = runner.host.interpolate(args.get(2).toString(), runner.view);
        }
        if (DRUtil.isEmpty(target))
        {
            return false;
        }
        //处理
        Context context = ((PageLoader)runner.host).getContext();
        //不是网络地址的话，是包名
        if (target.startsWith("http://") || target.startsWith("https://"))
        {
            //下载
            DownloadManager manager = DownloadManager.getInstance(context);
            manager.startDownload(title, target, packageName);
        }
        else
        {
            //打开应用
            DRUtil.launchAppByPackage(context, target);
        }

        return true;
    }
}
