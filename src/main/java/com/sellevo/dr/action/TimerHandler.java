/*
 * Restarts a runner when a timer tick message arrives. Because the no-argument Handler constructor
 * binds to the creating thread's Looper, the script re-runs on that thread. The TimerAction is
 * held weakly, and once it is collected, messages are ignored.
 */
package com.sellevo.dr.action;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class TimerHandler extends Handler
{
    private final WeakReference owner;
    public TimerHandler(TimerAction owner)
    {
        super();
        this.owner = new WeakReference(owner);
    }

    @Override
    public final synchronized void handleMessage(Message m)
    {
        super.handleMessage(m);
        if ((TimerAction)owner.get() != null && m != null) {
            switch (m.what) {
            // Code 1 is the only code sent by ActionTimerTask.
            case 1:
                ActionRunner ar = (ActionRunner)m.obj;
                if (ar != null)
                {
                    //重新执行
                    ar.restart();
                }
                break;
            default:
                break;
            }
        }
    }
}
