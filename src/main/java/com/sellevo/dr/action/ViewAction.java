/*
 * Carries out view-changing script steps, choosing a sub-command by argument 0: hide, enable,
 * close, bind, select, script, show, loadani, content or frame. Views are found through findView,
 * where a leading 'v' limits the search to the runner's view and any other id searches the whole
 * page. Each sub-command checks its exact argument count and returns false on a mismatch. An
 * unknown sub-command changes nothing and returns true. The private static helpers repeat the same
 * lookup-then-act pattern for single operations.
 */
package com.sellevo.dr.action;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.Logger;
import com.sellevo.dr.cache.ViewBounds;
import com.sellevo.dr.layout.PageLoader;
import com.sellevo.dr.pkg.DownloadManager;
import com.sellevo.dr.view.DrStatefulElement;
import com.sellevo.dr.view.DrStyledElement;
import com.sellevo.dr.view.DrViewElement;
import com.sellevo.dr.view.assist.ViewTreeParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 界面操作指令：
 * show/hide＼(enable)＼content
 *
 */
public final class ViewAction extends Action
{
    public ViewAction()
    {
        super();
    }

    @Override
    public final boolean execute(ArrayList args, ActionRunner runner, Map extras)
    {
        // args must not be null, since size() is called without a check.
        if (args.size() <= 0)
        {
            return false;
        }
        String type = (String)args.get(0);
        if ("hide".equals(type))
        {
            // Expected form is [hide, id, flag]: a flag of "true" hides the view and any other
            // text shows it.
            if (args.size() != 3)
            {
                return false;
            }
            String wndId = (String)args.get(1);
            Logger.log("drsdk 显示窗口：" + wndId);
            boolean isHide = Boolean.parseBoolean((String)args.get(2));
            View wnd = ViewAction.findView(wndId, runner);
            if (wnd != null)
            {
                // Outcomes: GONE plus show fades in, makes it VISIBLE and checks it; VISIBLE plus
                // hide fades out, makes it GONE and unchecks it; VISIBLE plus show only checks it.
                // GONE plus hide, or an INVISIBLE view, is left as it is.
                if (wnd.getVisibility() == View.GONE && !isHide)
                {
                    wnd.startAnimation(AnimationUtils.loadAnimation(wnd.getContext(), android.R.anim.fade_in));
                    wnd.setVisibility(View.VISIBLE);
                    //设置穿透号为true
                    if (wnd instanceof DrStatefulElement)
                    {
                        ((DrStatefulElement)wnd).setChecked(true);
                    }
                }
                else if (wnd.getVisibility() == View.VISIBLE)
                {
                    //只有显示状态才方便隐藏
                    if (isHide)
                    {
                        wnd.startAnimation(AnimationUtils.loadAnimation(wnd.getContext(), android.R.anim.fade_out));
                        wnd.setVisibility(View.GONE);
                        //设置穿透号为false
                        if (wnd instanceof DrStatefulElement)
                        {
                            ((DrStatefulElement)wnd).setChecked(false);
                        }
                    }
                    else
                    {
                        //设置穿透号为true
                        if (wnd instanceof DrStatefulElement)
                        {
                            ((DrStatefulElement)wnd).setChecked(true);
                        }
                    }
                }
            }
        }
        //enable
        else if ("enable".equals(type))
        {
            if (args.size() != 3)
            {
                return false;
            }
            String wndId = (String)args.get(1);
            // Only clickability changes; visibility and enabled state stay as they were.
            boolean clickable = Boolean.parseBoolean((String)args.get(2));
            View wnd = ViewAction.findView(wndId, runner);
            if (wnd != null)
            {
                wnd.setClickable(clickable);
            }
        }
        //关闭
        else if ("close".equals(type))
        {
            // A third argument is accepted but not read.
            if (args.size() != 2 && args.size() != 3)
            {
                return false;
            }
            String wndId = (String)args.get(1);
            // "main" releases the host, closes the page loader and releases the download manager.
            // The code then still looks up a view called "main" below and removes it if found.
            if (wndId.equals("main"))
            {
                runner.host.release();
                PageLoader root = (PageLoader)runner.host;
                root.close();
                //释放资源
                DownloadManager.getInstance(root.getContext()).release();
            }
            Log.d("drsdk", "关闭窗口：" + wndId);
            View parent = ViewAction.findView(wndId, runner);
            if (parent != null)
            {
                // After the removal, DRUtil.showChildren is called on the former parent group.
                ViewGroup group = (ViewGroup)parent.getParent();
                if (group != null)
                {
                    group.removeView(parent);
                    DRUtil.showChildren(group);
                }
            }
        }
        else if ("bind".equals(type))
        {
            if (args.size() != 3)
            {
                return false;
            }
            // The data expression is evaluated with '$' relative to the target, even when no
            // target was found; only non-null data is set.
            View toView = ViewAction.findView((String)args.get(1), runner);
            Object data = runner.host.evaluate((String)args.get(2), '$', toView);
            if (toView != null && data != null)
            {
                ((DrViewElement)toView).setData(data);
            }
        }
        else if ("select".equals(type))
        {
            if (args.size() != 3)
            {
                return false;
            }
            View toView = ViewAction.findView((String)args.get(1), runner);
            String id = (String)args.get(2);
            Object data = runner.host.evaluate(id, '$', toView);
            // Data must be a List. The second setColors argument is true only when the expression
            // is exactly "data.select".
            if (toView != null && toView instanceof DrStyledElement && data != null && data instanceof List)
            {
                ((DrStyledElement)toView).setColors(data, "data.select".equals(id));
            }
        }
        else if ("script".equals(type))
        {
            if (args.size() != 3)
            {
                return false;
            }
            View sender = ViewAction.findView((String)args.get(1), runner);
            String id = (String)args.get(2);
            // Restarts the runner stored under argument 2 in the found view's params, typically
            // that view's click script.
            if (sender != null && ((DrViewElement)sender).getParams() != null)
            {
                //主要是响应点击事件
                ActionRunner ar = (ActionRunner)((DrViewElement)sender).getParams().get(id);
                if (ar != null)
                {
                    ar.restart();
                }
            }
        }
        else if ("show".equals(type))
        {
            // Expected form is [show, target, layout] with an optional fourth data-source id,
            // passed to showView.
            if (args.size() != 3 && args.size() != 4)
            {
                return false;
            }
            String targetId = (String)args.get(1);
            String fromId = (String)args.get(2);
            String samId = args.size() == 4 ? (String)args.get(3) : null;
            Log.d("drsdk", "展示窗口：" + targetId);
            showView(targetId, fromId, samId, runner);
        }
        else if ("loadani".equals(type))
        {
            if (args.size() != 3)
            {
                return false;
            }
            String targetID = (String)args.get(1);
            Boolean hide = Boolean.parseBoolean((String)args.get(2));
            View targetView = findView(targetID, runner);
        }
        else if ("content".equals(type))
        {
            if (args.size() != 2)
            {
                return false;
            }
            // Works on the runner's own view with no lookup; the interpolated text becomes its
            // data.
            View view = runner.view;
            String content = runner.host.interpolate((String)args.get(1), runner.view);
            Log.d("drsdk", "设置内容：" + content);
            ((DrViewElement)view).setData(content);
        }
        //动态布局
        else if ("frame".equals(type))
        {
            //各属性￥1￥2￥3￥4
            if (args.size() != 5)
            {
                // Needs four frame values after the sub-command; they are turned into strings so
                // ViewTreeParser can parse them into a relative frame.
                return false;
            }
            ArrayList values = new ArrayList();
            values.add(String.valueOf(args.get(1)));
            values.add(String.valueOf(args.get(2)));
            values.add(String.valueOf(args.get(3)));
            values.add(String.valueOf(args.get(4)));
            //先解析成逻辑
            ViewBounds relativeRect = ViewTreeParser.parseFrame(values);
            DrViewElement current = (DrViewElement)runner.view;
            current.getStyle().setFrame(relativeRect);
            ViewBounds rect = null;
            // A parent must be a DrViewElement, whose bounds become the reference; a detached view
            // is laid out against the screen size instead.
            if (runner.view.getParent() != null)
            {
                //父级容器包裹
                rect = ViewBounds.sizeOf(((DrViewElement)runner.view.getParent()).getBounds());
            } else {
                //设备宽高
                rect = ViewBounds.sizeOf(DRUtil.getScreenSize(((PageLoader)runner.host).getContext()));
            }
            //重新定位Frame
            ViewBounds bounds = DRUtil.resolveRect(rect, current.getStyle().getFrame(), current.getStyle().isCentered());
            //设置当前frame
            current.setBounds(bounds);
        }

        return true;
    }

    //查询界面
    private static View findView(String name, ActionRunner runner)
    {
        // Example: "vtitle" searches for "title" within the runner's view, while "title" searches
        // with a null scope. An id that itself starts with 'v', such as "video", is read as "ideo"
        // in the local scope. The name must be non-empty.
        View targetView = null;
        //以v开头时在当前视图中查找
        if (name.charAt(0) == 'v')
        {
            targetView = runner.host.findView(name.substring(1), runner.view);
        }
        else
        {
            targetView = runner.host.findView(name, null);
        }

        return targetView;
    }

    /**
     * 从布局取数据
     */
    private static Object resolveValue(String decl, View view)
    {
        // "self" returns the view's own data; anything else is evaluated through the view's loader
        // with no scope view.
        Object value = null;
        if ("self".equals(decl))
        {
            value = ((DrViewElement)view).getData();
        } else {
            value = ((DrViewElement)view).getLoader().evaluate(decl, '$', null);
        }
        return value;
    }

    /**
     * 显示窗口（显示界面）
     *
     * @param targetId 目标容器
     * @param fromId 要构造的布局（数据中有ptype时以其为准）
     * @param samId 数据来源
     * @param runner
     */
    private static void showView(String targetId, String fromId, String samId, ActionRunner runner)
    {
        // A Map from the data source can name a layout in "ptype" that overrides fromId; for
        // example {"ptype":"card2"} with fromId "card" builds "card2". Nothing happens unless the
        // target is a ViewGroup.
        PageLoader host = (PageLoader)runner.host;
        View view = runner.view;
        Object data = samId != null ? resolveValue(samId, view) : null;
        String type = data instanceof Map ? (String)((Map)data).get("ptype") : null;
        fromId = type != null ? type : fromId;
        //展示
        View parent = findView(targetId, runner);
        if (parent != null && parent instanceof ViewGroup)
        {
            ViewGroup _parent = (ViewGroup)parent;
            //隐藏其余的
            for (int i = 0; i < _parent.getChildCount(); i++)
            {
                View child = _parent.getChildAt(i);
                if (child == null)
                {
                    continue;
                }
                if (child instanceof DrStyledElement)
                {
                    DrStyledElement _child = (DrStyledElement)child;
                    Logger.log("testtjt", (_child.isHighlighted() ? "选中" : "未选择"));
                }
                else
                {
                    Logger.log("testtjt", "类型没有匹配上................");
                }
                // Existing children are hidden, not removed, so each call adds one more child
                // while earlier ones stay in the group as GONE.
                child.setVisibility(View.GONE);
            }
            //重新构造
            DrViewElement wb = (DrViewElement)host.getViewBuilder().build(fromId, parent);
            // The new element gets the resolved data, which is null when no data source was given,
            // before it is tagged and appended last.
            wb.setData(data);
            ((View)wb).setTag(18);
            //加入
            ((ViewGroup)parent).addView((View)wb);
        }
    }

    /**
     * Same steps as the select sub-command: the data must be a List, and the flag is true only for
     * "data.select".
     */
    private static void selectItems(String targetId, String dataId, ActionRunner runner)
    {
        View to = findView(targetId, runner);
        String id = dataId;
        Object data = runner.host.evaluate(id, '$', to);
        boolean show = "data.select".equals(id);
        if (to != null && to instanceof DrStyledElement && data != null && data instanceof List)
        {
            ((DrStyledElement)to).setColors(data, show);
        }
    }

    /**
     * 绑定数据
     *
     * @param targetId
     * @param dataId
     * @param runner
     */
    private static void bindData(String targetId, String dataId, ActionRunner runner)
    {
        // Same steps as the bind sub-command, with the expression evaluated relative to the
        // target.
        View targetView = findView(targetId, runner);
        //获取数据
        Object _data = runner.host.evaluate(dataId, '$', targetView);
        //插入数据
        if (targetView != null && _data != null)
        {
            ((DrViewElement)targetView).setData(_data);
        }
    }
    /**
     * 视图触发
     *
     * @param targetId
     * @param runner
     */
    private static void touchView(String targetId, ActionRunner runner)
    {
        View targetView = findView(targetId, runner);
    }
    /**
     * 启⽤或停⽤点击事件
     *
     * @param viewId
     * @param clickable
     * @param runner
     */
    private static void setClickable(String viewId, boolean clickable, ActionRunner runner)
    {
        // A view that is not found is ignored.
        View view = findView(viewId, runner);
        if (view != null)
        {
            view.setClickable(clickable);
        }
    }

    /**
     * 展示或隐藏视图
     *
     * @param targetId
     * @param parentId
     * @param runner
     */
    private static void setVisible(String targetId, boolean parentId, ActionRunner runner)
    {
        // parentId acts as the hide flag, with the same outcomes as the hide sub-command: true
        // hides a VISIBLE view, and false shows a GONE one.
        View view = findView(targetId, runner);
        if (view != null)
        {
            if (view.getVisibility() == View.GONE && !parentId)
            {
                //说明要展示
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
                view.setVisibility(View.VISIBLE);
                if (view instanceof DrStatefulElement)
                {
                    ((DrStatefulElement)view).setChecked(true);
                }
            }
            else if (view.getVisibility() == View.VISIBLE)
            {
                //说明要隐藏
                if (parentId)
                {
                    view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_out));
                    view.setVisibility(View.GONE);
                    if (view instanceof DrStatefulElement)
                    {
                        ((DrStatefulElement)view).setChecked(false);
                    }
                }
                else
                {
                    //说明就是显示状态
                    if (view instanceof DrStatefulElement)
                    {
                        ((DrStatefulElement)view).setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * 运行脚本
     *
     * @param viewBuilderId
     * @param viewId
     * @param runner
     */
    private static void runScript(String viewBuilderId, String viewId, ActionRunner runner)
    {
        // The first parameter is the params key and the second the view id. The view must be
        // found, since its params are read without a null check.
        View sender = findView(viewId, runner);
        if (((DrViewElement)sender).getParams() != null)
        {
            //主要是响应点击事件
            ActionRunner ar = (ActionRunner)((DrViewElement)sender).getParams().get(viewBuilderId);
            if (ar != null)
            {
                ar.restart();
            }
        }
    }

    /**
     * 删除视图
     * @param targetId
     * @param runner
     */
    private static void removeView(String targetId, ActionRunner runner)
    {
        // Same removal as the close sub-command, but without the special handling for "main".
        View target = findView(targetId, runner);
        if (target != null)
        {
            //删除自己
            ViewGroup group = (ViewGroup)target.getParent();
            if (group != null)
            {
                group.removeView(target);
                DRUtil.showChildren(group);
            }
        }
    }
}
