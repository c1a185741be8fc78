/*
 * Starts or cancels a repeating timer kept in the host's timer map under an id. Arguments are an
 * enable flag and the id. Enabling also needs a delay, an interval and the params key of a runner
 * on the current view. Each tick restarts that runner through the handler.
 */
package com.sellevo.dr.action;

import com.sellevo.dr.view.DrViewElement;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

/**
 * 轮训指令
 *
 */
public final class TimerAction extends Action
{
    /**
     * Since the handler table holds a single TimerAction, this one handler serves the timers of
     * every runner.
     */
    TimerHandler handler = new TimerHandler(this);
    public TimerAction()
    {
        super();
    }

    @Override
    public final boolean execute(ArrayList args, ActionRunner runner, Map extras)
    {
        //开启或者关闭
        boolean enable = Boolean.parseBoolean(args.get(0).toString());
        String id = args.get(1).toString();
        if (!enable)
        {
            // Cancelling leaves the Timer in the map; it is replaced when the same id is enabled
            // again.
            Timer timer = (Timer)runner.host.getTimers().get(id);
            if (timer != null)
            {
                timer.cancel();
            }
        }
        else
        {
            int delay = Integer.valueOf(args.get(2).toString());
            int interval = Integer.valueOf(args.get(3).toString());
            String did = args.get(4).toString();
            final ActionRunner ar = (ActionRunner)((DrViewElement)runner.view).getParams().get(did);
            if (ar == null)
            {
                return false;
            }
            //开始计时器
            Timer timer = new Timer();
            // Replacing an id cancels its previous timer, so each id drives at most one timer.
            Timer old = (Timer)runner.host.getTimers().put(id, timer);
            if (old != null)
            {
                old.cancel();
            }
            // java.util.Timer reads both values as milliseconds, and the interval must be positive
            // or schedule throws IllegalArgumentException.
            timer.schedule(new ActionTimerTask(this, ar), delay, interval);
        }
        return true;
    }
}
