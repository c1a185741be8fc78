/*
 * Posts a message with what set to 1, carrying the runner, to the owner's handler on each timer
 * tick, so the restart runs on the handler's thread and not the Timer thread.
 */
package com.sellevo.dr.action;

import java.util.TimerTask;

final class ActionTimerTask extends TimerTask
{
    private TimerAction owner;
    private ActionRunner runner;

    ActionTimerTask(TimerAction owner, ActionRunner runner)
    {
        super();
        this.owner = owner;
        this.runner = runner;
    }

    @Override
    public final void run()
    {
        owner.handler.sendMessage(owner.handler.obtainMessage(1, runner));
    }
}
