/*
 * Shows a short toast with argument 0 after interpolation against the runner's view.
 */
package com.sellevo.dr.action;

import android.content.Context;
import android.widget.Toast;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.layout.PageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * 信息通知
 *
 */
public final class ToastAction extends Action
{
    public ToastAction()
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
        Context context = ((PageLoader)runner.host).getContext();
        // Only exactly one argument shows a toast; extra arguments make the step do nothing, yet
        // it still returns true.
        if (args.size() == 1)
        {
            String toast = runner.host.interpolate(args.get(0).toString(), runner.view);
            if (!DRUtil.isEmpty(toast))
            {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
        }

        return true;
    }
}
