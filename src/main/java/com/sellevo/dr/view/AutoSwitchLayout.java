/*
 * Shows one child at a time and switches between them on a timer. setData builds one child view
 * for each Map in a list through the loader's view builder. setCurrentIndex wraps the index, shows
 * that child with the in animation and hides the others with the out animation. startTimer
 * schedules a SwitchTask whose run posts a message to SwitchHandler, which calls setCurrentIndex
 * on the handler's thread. The add and remove overrides keep currentIndex on a shown child as
 * children come and go.
 */
package com.sellevo.dr.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.sellevo.dr.action.ActionRunner;
import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.ViewBounds;
import com.sellevo.dr.layout.PageLoader;
import com.sellevo.dr.layout.ViewContext;
import com.sellevo.dr.view.assist.ViewNode;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动播放组件
 */
public final class AutoSwitchLayout extends RelativeLayout implements
		DrViewElement {

	/**
	 * 切换消息标识
	 */
	static final int SWITCH_WHAT = 1;

	/**
	 * 设置视图边界样式集
	 */
	private ViewBounds bounds = new ViewBounds();

	/**
	 * 设置单元素的参数集
	 */
	private Map params = null;

	/**
	 * 设置单元素视图样式集
	 */
	private ViewNode displayOptions = null;

	/**
	 * 设置单元素数据集
	 */
	private Object data = null;

	/**
	 * 设置单元素标签名
	 */
	private String caption = null;

	/**
	 * 设置视图生成器
	 */
	private ViewContext loader = null;

	/**
	 * 设置出入动画
	 */
	private Animation outAnimation, inAnimation, fadeAnimation, slideAnimation;

	/**
	 * 设置单元项集
	 */
	private ArrayList items = new ArrayList();

	/**
	 * 设置处理切换任务
	 */
	private TimerTask switchTask = new SwitchTask(this);

	/**
	 * 设置切换计时器
	 */
	private Timer timer = null;

	/**
	 * 设置处理切换对象
	 */
	SwitchHandler handler = new SwitchHandler(this);

	/**
	 * 设置当前项索引
	 */
	int currentIndex = 0;

	/**
	 * 是否尚未显示过子项
	 */
	private boolean firstShow = true;

	/**
	 * 设置能否滚动
	 */
	private boolean scrollable = true;

	/**
	 * 构造函数1
	 */
	public AutoSwitchLayout(Context context) {
		super(context);
	}

	/**
	 * 显示子项
	 */
	private void showChild(int childIndex, boolean canMove) {
		// Only the child at childIndex stays visible. With canMove set, it plays inAnimation, and
		// any child that was visible plays outAnimation as it is hidden. A hidden child that still
		// holds inAnimation and does not play the out animation has it cleared.
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			if (i == childIndex) {

				if (canMove && inAnimation != null) {
					child.startAnimation(inAnimation);
				}
				child.setVisibility(View.VISIBLE);
				// Once any child has been shown, firstShow stays false until the children are all
				// removed, so later switches may animate.
				firstShow = false;
			} else {
				if (canMove && outAnimation != null
						&& child.getVisibility() == View.VISIBLE) {
					child.startAnimation(outAnimation);
				} else if (child.getAnimation() == inAnimation) {
					child.clearAnimation();
				}
				child.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取子项ArrayList
	 */
	private ArrayList getItems() {
		return this.items;
	}

	/**
	 * 设置子项ArrayList
	 */
	private void setItems(ArrayList items) {
		this.items = items;
	}

	/**
	 * 返回能否滚动
	 */
	private boolean isScrollable() {
		return scrollable;
	}

	/**
	 * 设置能否滚动
	 */
	private void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public final void loadScript() {
		if (params != null) {
			// The runner stored under "loadscript" in the params is restarted on each call;
			// without params or that entry nothing happens.
			ActionRunner runner = (ActionRunner) params.get("loadscript");
			if (runner != null) {
				runner.restart();
			}
		}
	}

	@Override
	public final void setParams(Map params) {
		this.params = params;
	}

	@Override
	public final void setLoader(ViewContext loader) {
		this.loader = loader;
	}

	@Override
	public final void setName(String name) {
		this.caption = name;
	}

	@Override
	public final void setBounds(ViewBounds rect) {
		this.bounds = rect;
		DRUtil.setLayoutRect(this, rect);
		// Unlike a plain element, a new rect also lays out the children again.
		DRUtil.layoutChildren(this);
	}

	@Override
	public final void setStyle(ViewNode style) {
		// A style equal to the stored one is skipped; a null style, or the first style, is always
		// stored and applied.
		if (this.displayOptions == null || style == null
				|| !this.displayOptions.equals(style)) {
			this.displayOptions = style;
			DRUtil.applyStyle(this, style);
		}
	}

	/**
	 * 设置滚动数据集
	 */
	@Override
	public final void setData(Object data) {
		// Equal data is ignored, so setting the same list again keeps the current children and
		// index.
		if (this.data == null || data == null || !this.data.equals(data)) {
			this.data = data;
			// Both animations are dropped, so the rebuilt children switch without animation until
			// setInAnimation and setOutAnimation are called again.
			this.inAnimation = this.outAnimation = null;
			// The children and items of the earlier data give way to the new ones.
			for (Object item : this.items) {
				removeView((View) item);
			}
			this.items.clear();

			// count grows for each list entry, nulls included, so a list of only nulls still
			// counts as having items.
			int count = 0;

			// Data that is not an ArrayList leaves the layout with no children, and "noitem" is
			// chosen below.
			if (this.data instanceof ArrayList) {
				ArrayList temp = (ArrayList) data;
				for (int i = 0; i < temp.size(); i++) {
					count++;
					Map t = (Map) temp.get(i);
					if (t != null) {
						// With a non-null first entry, scrollable becomes false, which keeps
						// canMove false until the first child has been shown; after that it has no
						// effect.
						if (i == 0) {
							this.scrollable = false;
						}

						// The loader must be a PageLoader. The entry's "type" value names the view
						// to build, and every item gets this layout's own bounds.
						View itemView = ((PageLoader) this.loader)
								.getViewBuilder().createView(t.get("type")
										.toString(), this.bounds);
						// This goes through the addView override, so only the first child starts
						// visible.
						addView(itemView);
						((DrViewElement) itemView).setData(t);
						this.items.add(itemView);
					}
				}
			}

			if (params != null) {
				// The runner under "hasitem" is restarted when the list had entries, otherwise the
				// one under "noitem"; a missing runner is skipped.
				ActionRunner runner = (ActionRunner) params
						.get(count > 0 ? "hasitem" : "noitem");
				if (runner != null) {
					runner.restart();
				}
			}
		}
	}

	@Override
	public final void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// The other addView overloads reach this method, so a single child is visible and each
		// later one starts hidden.
		if (getChildCount() == 1) {
			child.setVisibility(VISIBLE);
		} else {
			child.setVisibility(GONE);
		}

		// An insert at or before the current index shifts the shown child right, so the index
		// follows it. For example, with currentIndex 2 and an insert at 0, it becomes 3. For the
		// very first child, the index 0 goes to 1, and setCurrentIndex wraps it back to 0. An
		// index of -1 appends and leaves the index alone.
		if (index >= 0 && currentIndex >= index) {
			setCurrentIndex(currentIndex + 1);
		}
	}

	@Override
	public final void removeAllViews() {
		super.removeAllViews();
		currentIndex = 0;
		firstShow = true;
	}

	@Override
	public final void removeView(View view) {
		// A view that is not a child gives -1 and is ignored; the others go through removeViewAt
		// so the index is kept right.
		int index = indexOfChild(view);
		if (index >= 0) {
			removeViewAt(index);
		}
	}

	@Override
	public final void removeViewAt(int index) {
		super.removeViewAt(index);
		int childCount = getChildCount();
		// With no children left, the state goes back to that of a new layout. An index past the
		// end moves to the last child. If the current child itself was removed, the child that
		// moved into its slot is shown.
		if (childCount == 0) {
			currentIndex = 0;
			firstShow = true;
		} else if (currentIndex >= childCount) {
			setCurrentIndex(childCount - 1);
		} else if (currentIndex == index) {
			setCurrentIndex(currentIndex);
		}
	}

	@Override
	public final void removeViewInLayout(View view) {
		// Delegates to removeView so the index bookkeeping applies here too.
		removeView(view);
	}

	@Override
	public final void removeViews(int start, int count) {
		super.removeViews(start, count);
		// If the current child was in the removed range, the same index is shown again and wraps
		// to 0 when it now lies past the end. For example, with four children, current 3 and
		// removeViews(2, 2), the index becomes 0.
		if (getChildCount() == 0) {
			currentIndex = 0;
			firstShow = true;
		} else if (currentIndex >= start && currentIndex < (start + count)) {
			setCurrentIndex(currentIndex);
		}
	}

	@Override
	public final void removeViewsInLayout(int start, int count) {
		// Delegates to removeViews so the index bookkeeping applies here too.
		removeViews(start, count);
	}

	/**
	 * 显示下一张
	 */
	private void showNext() {
		setCurrentIndex(currentIndex + 1);
	}

	/**
	 * 显示前一张
	 */
	private void showPrevious() {
		setCurrentIndex(currentIndex - 1);
	}

	/**
	 * 回滚
	 */
	private void rewind() {
		// Steps back one, like showPrevious; setCurrentIndex turns index 0 into the last index.
		setCurrentIndex(currentIndex - 1);
	}

	/**
	 * 根据索引显示子项
	 */
	private void showChildAt(int childIndex) {
		// canMove is false only while nothing has been shown yet and scrolling is off.
		boolean canMove = !(firstShow && !scrollable);
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			if (i == childIndex) {
				if (canMove && inAnimation != null) {
					child.startAnimation(inAnimation);
				}
				child.setVisibility(View.VISIBLE);
				firstShow = false;
			} else {
				if (canMove && outAnimation != null
						&& child.getVisibility() == View.VISIBLE) {
					child.startAnimation(outAnimation);
				} else if (child.getAnimation() == inAnimation) {
					child.clearAnimation();
				}
				child.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取子项视图
	 */
	private View getCurrentChild() {
		// getChildAt gives null for an index out of range, as with no children.
		return getChildAt(currentIndex);
	}

	/**
	 * 获取当前子项索引
	 */
	private int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * 设置当前子项索引
	 */
	public final void setCurrentIndex(int index) {
		this.currentIndex = index;
		// The index wraps at both ends: with three children, 3 becomes 0 and -1 becomes 2.
		if (index >= getChildCount()) {
			this.currentIndex = 0;
		} else if (index < 0) {
			this.currentIndex = getChildCount() - 1;
		}
		// Focus is checked before the old child is hidden. If a child held focus, requestFocus
		// below passes it on after the switch.
		boolean hasFocus = getFocusedChild() != null;

		// canMove is false only for the first showing while scrolling is off, so that child
		// appears without animation.
		boolean canMove = !(this.firstShow && !this.scrollable);
		int childIndex = this.currentIndex;
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			if (i == childIndex) {
				if (canMove && inAnimation != null) {
					child.startAnimation(inAnimation);
				}
				child.setVisibility(View.VISIBLE);
				firstShow = false;
			} else {
				if (canMove && outAnimation != null
						&& child.getVisibility() == View.VISIBLE) {
					child.startAnimation(outAnimation);
				} else if (child.getAnimation() == inAnimation) {
					child.clearAnimation();
				}
				child.setVisibility(View.GONE);
			}
		}

		if (hasFocus) {
			requestFocus(FOCUS_FORWARD);
		}
	}

	/**
	 * 返回进入动画
	 */
	private Animation getInAnimation() {
		return inAnimation;
	}

	/**
	 * 返回视图消失动画
	 */
	private Animation getOutAnimation() {
		return outAnimation;
	}

	/**
	 * 设置进入动画
	 */
	public final void setInAnimation(Animation inAnimation) {
		this.inAnimation = inAnimation;
	}

	/**
	 * 设置视图消失动画
	 */
	public final void setOutAnimation(Animation outAnimation) {
		this.outAnimation = outAnimation;
	}

	@Override
	public final int getBaseline() {
		// The baseline is the shown child's, or the layout's own when there is no child at
		// currentIndex.
		return (getCurrentChild() != null) ? getCurrentChild().getBaseline()
				: super.getBaseline();
	}

	/**
	 * 获取单元素数据集
	 */
	@Override
	public final Object getData() {
		return this.data;
	}

	/**
	 * 刷新单元素
	 */
	@Override
	public final void refresh() {
		DRUtil.fireScreenEvents(this);
	}

	/**
	 * 获取单元素样式集
	 */
	@Override
	public final ViewNode getStyle() {
		return this.displayOptions;
	}

	/**
	 * 获取单元素标签名
	 */
	@Override
	public final String getName() {
		return this.caption;
	}

	/**
	 * 获取视图生成器
	 */
	@Override
	public final ViewContext getLoader() {
		return this.loader;
	}

	/**
	 * 获取单元素参数集
	 */
	@Override
	public final Map getParams() {
		return this.params;
	}

	/**
	 * 获取单元素视图边界
	 */
	@Override
	public final ViewBounds getBounds() {
		return this.bounds;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		// Two layouts are equal when their item view lists hold equal views in the same order;
		// data, style and index are not compared.
		return this.items.equals(((AutoSwitchLayout) o).items);
	}

	@Override
	public final int hashCode() {
		return this.items.hashCode();
	}

	/**
	 * 开始计时器
	 */
	public final void startTimer() {
		// Each call replaces the Timer and its task, as a cancelled or scheduled task cannot be
		// scheduled again. The "duration" style is the interval in seconds; it must be positive,
		// and displayOptions must be set.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		switchTask = new SwitchTask(this);
		// The first switch runs at once, after a delay of 0. A duration of 2 gives a period of
		// 2000 ms.
		timer.schedule(switchTask, 0, (long) (displayOptions.getDuration() * 1000));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A timer stopped when the view left its window switches again once it is back.
		if (timer != null) {
			startTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The Timer thread would otherwise run on and hold the view after it is gone.
		if (timer != null) {
			timer.cancel();
		}
	}

}
