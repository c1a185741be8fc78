/*
 * Stores an interpolated value in the host's data map under the key given by argument 0. Fewer
 * than two arguments returns false; args must not be null.
 */
package com.sellevo.dr.action;

import java.util.ArrayList;
import java.util.Map;

/**
 * 存储
 *
 */
public final class SetAction extends Action
{
    public SetAction()
    {
        super();
    }

    @Override
    public final boolean execute(ArrayList args, ActionRunner runner, Map extras)
    {
        if (args.size() < 2)
        {
            return false;
        }
        String valId = args.get(0).toString();
        String val = args.get(1).toString();
        //取值
        val = runner.host.interpolate(val.toString(), runner.view);
        // A null interpolation leaves any existing entry unchanged, while an empty string is still
        // stored.
        if (val != null)
        {
            runner.host.getDataMap().put(valId, val);
        }

        return true;
    }
}
