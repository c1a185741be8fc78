/*
 * Does nothing and reports success, so steps with this label pass without effect.
 */
package com.sellevo.dr.action;

import java.util.ArrayList;
import java.util.Map;

/**
 * 空指令
 *
 */
public final class UnusedAction extends Action
{
    public UnusedAction()
    {
        super();
    }

    @Override
    public final boolean execute(ArrayList args, ActionRunner runner, Map extras)
    {
        return true;
    }
}
