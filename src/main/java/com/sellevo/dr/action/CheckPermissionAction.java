/*
 * Runs one of two scripts depending on whether an app package is installed. Argument 0 is
 * interpolated against the runner's view to give the package name. DRUtil then checks the
 * installation, and the view's params entry "pstrue" or "psfalse" is restarted if it is present. A
 * missing or empty name returns false without running either script.
 */
package com.sellevo.dr.action;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.layout.PageLoader;
import com.sellevo.dr.view.DrViewElement;

import java.util.ArrayList;
import java.util.Map;

/**
 * 应用检测
 *
 */
public final class CheckPermissionAction extends Action
{
    public CheckPermissionAction()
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
        String packageName = (String)args.get(0);
        packageName = runner.host.interpolate(packageName, runner.view);
        if (DRUtil.isEmpty(packageName))
        {
            return false;
        }
        // The host must be a PageLoader and the view a DrViewElement for these casts; a missing
        // branch script is skipped, and the action still returns true.
        boolean result = DRUtil.isAppInstalled(((PageLoader)runner.host).getContext(), packageName);
        //获取参数
        Map params = ((DrViewElement)runner.view).getParams();
        if (result)
        {
            //执行是的脚本
            ActionRunner ps = (ActionRunner)params.get("pstrue");
            if (ps != null)
            {
                ps.restart();
            }
        }
        else
        {
            //执行否的脚本
            ActionRunner ps = (ActionRunner)params.get("psfalse");
            if (ps != null)
            {
                ps.restart();
            }
        }

        return true;
    }
}
