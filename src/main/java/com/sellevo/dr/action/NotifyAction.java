/*
 * Forwards a script event to the host's SDK delegate, choosing the callback by argument 0. An
 * optional second argument is interpolated against the view and passed along as the payload.
 */
package com.sellevo.dr.action;

import com.sellevo.dr.layout.PageLoader;
import com.sellevo.dr.sdk.DRSdkInterface;

import java.util.ArrayList;
import java.util.Map;

/**
 * 事件通知
 *
 */
public final class NotifyAction extends Action
{
    public NotifyAction()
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
        String type = (String)args.get(0);
        String data = null;
        // A payload is read only when there are exactly two arguments; with three or more, data
        // stays null.
        if (args.size() == 2)
        {
            data = String.valueOf(args.get(1));
        }
        String value;
        // The value falls back to the raw argument when interpolation yields null or an empty
        // string; with no payload, it is null.
        if (data == null
            || (value = runner.host.interpolate(String.valueOf(data), runner.view)) == null
            || value.equals(""))
        {
            value = data;
        }
        //分发事件
        DRSdkInterface delegate = runner.host.getDelegate();
        // Without a delegate nothing happens, not even "exit", yet the step still returns true;
        // unrecognised types are ignored the same way.
        if (delegate != null)
        {
            if ("jump".equals(type))
            {
                delegate.didJumped(((PageLoader)runner.host).getRootView(), value);
            }
            else if ("click".equals(type))
            {
                delegate.didClicked(((PageLoader)runner.host).getRootView(), value);
            }
            else if ("noitem".equals(type))
            {
                // "noitem" reports -1 and "hasitem" reports 0 through the same callback.
                delegate.didDataReceived(((PageLoader)runner.host).getRootView(), -1);
            }
            else if ("hasitem".equals(type))
            {
                delegate.didDataReceived(((PageLoader)runner.host).getRootView(), 0);
            }
            else if ("report".equals(type))
            {
                delegate.didReported(((PageLoader)runner.host).getRootView(), value);
            }
            else if ("exit".equals(type))
            {
                //销毁页面
                ((PageLoader)runner.host).close();
            }
        }

        return true;
    }
}
