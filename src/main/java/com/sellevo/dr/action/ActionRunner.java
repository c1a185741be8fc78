/*
 * Interprets a list of labelled script steps for one view, looking up each step's handler by its
 * label in a handler table shared by all runners. The constructor indexes "block" and "break"
 * steps by the id in their first item. run() and jumpToBlock() use that index to move the position
 * cursor. run() walks forward from the current position until the list ends or the stopped flag is
 * set. restart() rewinds to the first step. Each Action is handed this runner and reads its host
 * and view fields directly.
 */
package com.sellevo.dr.action;

import android.view.View;

import com.sellevo.dr.layout.ViewContext;
import com.sellevo.dr.view.DrViewElement;
import com.sellevo.dr.view.assist.AssistData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 指令运行器
 *
 */
public final class ActionRunner
{
    /**
     * Shared by every runner and filled on the first construction only, so all runners dispatch to
     * the same Action instances; a label with no entry is skipped at run time.
     */
    private static Map handlers = null;

    //宿主
    ViewContext host = null;
    //当前视图
    View view = null;

    //当前位
    private int position = 0;
    //停止执行标志
    boolean stopped = false;
    //blocks
    private Map blockIndexes = new HashMap();
    //breaks
    private Map breakIndexes = new HashMap();

    private ArrayList actions;

    /**
     * The view must be a DrViewElement, because the host is taken from its loader; the steps
     * between a block and its break are found here once, before any run.
     */
    private ActionRunner(View view, ArrayList actions)
    {
        if (handlers == null) {
            handlers = new HashMap();
            handlers.put("view", new ViewAction());
            handlers.put("open", new OpenAction());
            handlers.put("http", new HttpRequestAction());
            handlers.put("ani", new AnimationAction());
            handlers.put("notify", new NotifyAction());
            handlers.put("alert", new AlertAction());
            handlers.put("block", new NoOpAction());
            handlers.put("break", new SkipAction());
            handlers.put("code", new CompareAction());
            handlers.put("set", new SetAction());
            handlers.put("delete", new RemoveAction());
            handlers.put("timer", new TimerAction());
            handlers.put("add", new IncrementAction());
            handlers.put("minus", new DecrementAction());
            handlers.put("unuse", new UnusedAction());
            handlers.put("download", new PassAction());
            handlers.put("install", new IdleAction());
            handlers.put("toast", new ToastAction());
            handlers.put("checkps", new CheckPermissionAction());
            handlers.put("click_ad", new NotEmptyAction());
        }
        this.actions = actions;
        this.view = view;
        this.host = ((DrViewElement)view).getLoader();
        for (int i = 0; i < actions.size(); i++)
        {
            AssistData ad = (AssistData)actions.get(i);
            // Block and break steps need at least one item, whose string form is the id; a later
            // step with the same id overwrites the earlier index.
            if (ad.getLabel().equals("block"))
            {
                blockIndexes.put(ad.getItems().get(0).toString(), i);
            }
            if (ad.getLabel().equals("break"))
            {
                breakIndexes.put(ad.getItems().get(0).toString(), i);
            }
        }
    }

    public static ActionRunner create(View view, ArrayList actions)
    {
        return new ActionRunner(view, actions);
    }

    private void stop()
    {
        this.stopped = true;
    }

    /**
     * Clears the stop flag and continues from the current position rather than from the start.
     */
    private void resume()
    {
        this.stopped = false;
        this.run();
    }

    private ViewContext getHost()
    {
        return this.host;
    }

    private View getView()
    {
        return this.view;
    }

    /**
     * 执行
     */
    public final void run()
    {
        while (this.position < actions.size())
        {
            // The cursor is advanced before the handler runs, so a handler that calls jumpToBlock
            // or restart runs a nested pass; when that returns, the outer loop sees the position
            // it left, usually at the end, and exits.
            AssistData ad = (AssistData)actions.get(position++);
            //执行
            Action action = (Action)handlers.get(ad.getLabel());
            if (action != null)
            {
                // The handler's boolean result is ignored; a failing step does not stop the
                // script.
                action.execute(ad.getItems(), this, ad.getExtras());
            }
            // A block step sends the cursor to its matching break, so the steps between them are
            // skipped in normal flow. Example: [block a, x, y, break a, z] runs block at 0, jumps
            // to 3, then runs break a and z. Every block id therefore needs a break with the same
            // id.
            if (ad.getLabel().equals("block"))
            {
                String id = ad.getItems().get(0).toString();
                //回到break中
                this.position = Integer.parseInt(((Integer)breakIndexes.get(id)).toString());
            }
            // Stopping is only noticed between steps; the current handler always finishes first.
            if (this.stopped || position >= this.actions.size())
            {
                break;
            }
        }
    }

    /**
     * 跳转块
     *
     * @param id
     */
    public final void jumpToBlock(String id)
    {
        // An unknown id leaves the runner untouched. For block a at index 0, the cursor goes to 1,
        // so x and y run without re-running the block step, which would jump straight to the
        // break.
        Object index = blockIndexes.get(id);
        if (index != null)
        {
            this.position = Integer.parseInt(index.toString()) + 1;
            run();
        }
    }

    /**
     * Used by timers and by other actions to re-run a whole script from its first step, even after
     * an earlier stop.
     */
    public final void restart()
    {
        this.stopped = false;
        this.position = 0;
        run();
    }
}
