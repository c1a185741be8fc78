/*
 * Shows rows from a Map through GroupedListAdapter and adds a pull-to-refresh header above them.
 * setStyle must run first: it applies the style and builds the header widgets that setData, reset
 * and the touch code use. setData runs the hasitem or noitem action, installs the adapter, turns
 * on pulling when an update action exists, and loads the style's background image into the header
 * arrow through onSuccess. onTouchEvent measures the drag from the top of the list and moves the
 * header through its states via updateHeaderState, starting the update action on release. reset
 * hides the header again.
 */
package com.sellevo.dr.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevo.dr.action.ActionRunner;
import com.sellevo.dr.cache.DensityUtil;
import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.Logger;
import com.sellevo.dr.cache.ViewBounds;
import com.sellevo.dr.http.ResponseListener;
import com.sellevo.dr.layout.ViewContext;
import com.sellevo.dr.view.assist.ViewNode;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 列表元素,包括下拉刷新特性的实现，
 * 
 */
public final class DRListView extends ListView implements AbsListView.OnScrollListener, ResponseListener, DrStatefulElement {
	/**
	 * 刷新动画状态定义
	 */
	private static final int STATE_RELEASE = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_DONE = 3;
	private static final int STATE_LOCKED = 4;
	/**
	 * STATE_IDLE has the same value, 3, as STATE_DONE, so the two stand for the same state in
	 * every comparison and switch case.
	 */
	private static final int STATE_IDLE = 3;

	/**
	 * Holds 0, STATE_RELEASE, until initHeader sets STATE_IDLE; after that only onTouchEvent and
	 * reset change it.
	 */
	private int state;

	/**
	 * 控件
	 */
	private ProgressBar progressBar;
	/**
	 * The arrow and the progress bar sit in the same spot left of the text, and updateHeaderState
	 * shows at most one of them.
	 */
	private ImageView arrowView;
	private TextView timeText;
	private TextView tipText;
	private LinearLayout headerLayout;

	/**
	 * 动画
	 */
	private RotateAnimation flipDownAnimation;
	private RotateAnimation flipUpAnimation;

	private Context context;

	/**
	 * touchStarted is set on the first down or move seen while position 0 is at the top, and
	 * touchStartY is then the base of every drag distance; touchStarted clears on lift or cancel,
	 * so the next gesture takes a new base.
	 */
	private boolean touchStarted;
	private int firstVisibleItem;
	private int touchStartY;

	/**
	 * Set when entering STATE_RELEASE so that a drag back into STATE_PULLING plays
	 * flipDownAnimation once; updateHeaderState clears it again.
	 */
	private boolean releaseArmed;
	private boolean headerVisible = false;
	/**
	 * Gates all touch handling in onTouchEvent. setData sets it only when it finds an update
	 * action, and isActive reports it.
	 */
	private boolean pullEnabled;
	public boolean atTop = false;

	private RefreshTrigger refreshListener;
	private DRListView self;

	/**
	 * Measured header height in pixels. The hidden header uses its negative as top padding, and
	 * the release threshold is this much header travel, which takes three times as much finger
	 * travel.
	 */
	private int headerHeight;

	private ViewBounds bounds;
	/**
	 * Params from setParams, looked up by the keys loadscript, hasitem, noitem and update, each
	 * holding an ActionRunner.
	 */
	private Map callbacks;
	private ViewContext imageLoader;
	private Object data;
	private ViewNode headerStyle;
	private String key;
	/**
	 * Child elements by name, filled by addView.
	 */
	private Map viewMap = null;

	public DRListView(Context context) {
		super(context);
		this.bounds = new ViewBounds();
		this.callbacks = null;
		this.imageLoader = null;
		this.data = null;
		this.headerStyle = null;
		this.key = null;
		this.context = context;
		self = this;
		viewMap = new HashMap();
	}

	/**
	 * 初始化下拉刷新头部
	 * 
	 * @param context
	 */
	private void initHeader(Context context) {
		setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
		headerLayout = new LinearLayout(context);

		RelativeLayout headLayout = new RelativeLayout(context);

		LinearLayout headerText = new LinearLayout(context);
		headerText.setId(DRUtil.nextId());
		headerText.setOrientation(LinearLayout.VERTICAL);

		tipText = new TextView(context);
		tipText.setText("下拉刷新");
		tipText.setTextSize(12);
		tipText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout.LayoutParams timeParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		timeParam.setMargins(0, DensityUtil.dipToPx(this.context, 3), 0, 0);
		timeText = new TextView(context);
		timeText.setTextSize(12);
		timeText.setLayoutParams(timeParam);

		headerText.addView(tipText);
		headerText.addView(timeText);

		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		headerText.setLayoutParams(textParams);
		headerText.setGravity(Gravity.CENTER);
		arrowView = new ImageView(context);

		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowParams.addRule(RelativeLayout.LEFT_OF, headerText.getId());
		arrowParams.setMargins(DensityUtil.dipToPx(this.context, -35), 0, 0, 0);
		arrowParams.rightMargin = DensityUtil.dipToPx(context, 10);

		// These minimums are raw pixels, unlike the dp-converted sizes around them.
		arrowView.setMinimumWidth(70);
		arrowView.setMinimumHeight(50);
		arrowView.setMaxHeight(DensityUtil.dipToPx(context, 36));
		arrowView.setLayoutParams(arrowParams);

		progressBar = new ProgressBar(context);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressParams.width = DensityUtil.dipToPx(this.context, 30);
		progressParams.height = DensityUtil.dipToPx(this.context, 30);
		progressParams.setMargins(DensityUtil.dipToPx(this.context, -40), 0, 0, 0);
		progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
		progressParams.addRule(RelativeLayout.LEFT_OF, headerText.getId());
		progressParams.rightMargin = DensityUtil.dipToPx(context, 10);
		// Starts invisible so that the arrow alone shows until a refresh begins.
		progressBar.setVisibility(View.INVISIBLE);
		progressBar.setLayoutParams(progressParams);

		headLayout.addView(headerText);
		headLayout.addView(arrowView);
		headLayout.addView(progressBar);

		// Fixed 60dp row; this is the height measureView later reports as headerHeight.
		headLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dipToPx(this.context, 60)));
		headerLayout.addView(headLayout);
		headerLayout.setGravity(Gravity.BOTTOM);

		// Rotates about the arrow's centre. fillAfter holds the end angle, so flipUp leaves the
		// arrow turned over until flipDown turns it back.
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		// headerLayout has no layout params yet, so measureView measures it as wrap-content with
		// unbounded height and gets the 60dp row. A top padding of minus that height then pushes
		// the whole row above the list's top edge; at density 2.0 that is 120px and padding -120.
		measureView(headerLayout);
		headerHeight = headerLayout.getMeasuredHeight();
		headerLayout.setPadding(0, headerHeight * -1, 0, 0);
		headerLayout.invalidate();
		// Added as an unselectable header at position 0, so from now on getAdapter returns a
		// HeaderViewListAdapter and the first data row is position 1.
		addHeaderView(headerLayout, null, false);
		// Registered so that onScroll keeps firstVisibleItem current for the touch code.
		setOnScrollListener(this);
		state = STATE_IDLE;

		pullEnabled = false;
	}

	/**
	 * 测量视图尺寸
	 * 
	 * @param child
	 */
	private static void measureView(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();

		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The width spec depends only on params.width. The height is exact only for a positive
		// fixed height; otherwise it is unbounded, so the view takes its natural height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int lpHeight = params.height;
		int childHeightSpec;

		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public final void loadScript() {
		if (callbacks != null) {
			// Restarts the action stored under loadscript. Nothing happens when the params or that
			// entry are missing.
			ActionRunner ui = (ActionRunner) callbacks.get("loadscript");
			if (ui != null) {
				ui.restart();
			}
		}
	}

	@Override
	public final void setLoader(ViewContext iml) {
		imageLoader = iml;
	}

	@Override
	public final void setBounds(ViewBounds bounds) {
		this.bounds = bounds;
		DRUtil.setLayoutRect(this, bounds);
		// Makes the list redraw its rows after the bounds change. With the header, the adapter is
		// wrapped.
		if (self.getAdapter() != null) {
			ListAdapter adapter = self.getAdapter() instanceof HeaderViewListAdapter
					? ((HeaderViewListAdapter) self.getAdapter()).getWrappedAdapter() : self.getAdapter();
			if (adapter instanceof GroupedListAdapter) {
				((GroupedListAdapter) adapter).notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void setStyle(ViewNode s) {
		// The style is applied only when it changes; the header, which no style shapes, is built
		// once. The header widgets are null until the first call, so setData and reset need
		// setStyle to have run first.
		if (this.headerStyle == null || !this.headerStyle.equals(s)) {
			this.headerStyle = s;
			DRUtil.applyStyle(this, s);
			if (headerLayout == null) {
				initHeader(context);
			}
		}
	}

	@Override
	public final void setData(Object data) {
		// Re-applies whenever the old or the new value is null or the two differ, so equal
		// non-null data is skipped. Data that is not a Map is stored but builds nothing.
		if (this.data == null || data == null || !this.data.equals(data)) {
			this.data = data;
			if (this.data instanceof Map) {
				Map temp = (Map) this.data;
				if (callbacks != null) {
					// An empty map runs noitem and a non-empty one runs hasitem; a map with three
					// entries runs hasitem.
					ActionRunner action = (ActionRunner) callbacks.get(temp.size() > 0 ? "hasitem" : "noitem");
					if (action != null) {
						action.restart();
					}
					// 添加刷新事件
					action = (ActionRunner) callbacks.get("update");
					if (action != null) {
						// Each update action found replaces the refresh trigger. Pulling stays
						// enabled once turned on, even if a later map has no update entry.
						refreshListener = new RefreshTrigger(action);
						pullEnabled = true;
					}
				}
				setTimedAdapter(new GroupedListAdapter(this, temp));
				try {
					// The style's background image becomes the arrow bitmap through onSuccess. Any
					// exception here, such as one from a null style or loader, is only logged, and
					// the adapter stays installed.
					String url = self.headerStyle.getBackground().getImage();
					imageLoader.getEngine().loadImage(url, this);
				} catch (Exception e) {
					Logger.error(e + "");
				}
			}
		}
	}

	/**
	 * 上次更新的时间
	 * 
	 * @param adapter
	 */
	private void setTimedAdapter(BaseAdapter adapter) {
		// Needs timeText from initHeader. The timestamp is stamped each time a new adapter goes
		// in.
		timeText.setText("最近更新:" + new Date().toLocaleString());
		timeText.setTextColor(Color.parseColor("#74797F"));
		super.setAdapter(adapter);
	}

	private void setRefreshTrigger(RefreshTrigger listener) {
		this.refreshListener = listener;
		pullEnabled = true;
	}

	@Override
	public final void setName(String n) {
		key = n;
	}

	@Override
	public final void onSuccess(String path, Object data) {
		if (data != null) {
			// The loaded bitmap replaces the arrow image; a null result leaves the arrow
			// unchanged.
			arrowView.setImageBitmap((Bitmap) data);
		}
	}

	@Override
	public final void onFailure(Throwable t) {
		Logger.error("DRListView head image request failure:" + t);
	}

	@Override
	public final void setParams(Map values) {
		this.callbacks = values;
	}

	@Override
	public final void setChecked(boolean v) {
		if (v) {
			if (getVisibility() != View.VISIBLE) {
				setVisibility(View.VISIBLE);
			}
		} else {
			if (getVisibility() != View.GONE) {
				setVisibility(View.GONE);
			}
		}
		// Kept for isEmpty, which returns this flag rather than anything about the adapter's rows.
		headerVisible = v;
	}

	@Override
	public final void addView(View view) {
		if (view != null) {
			// Views are keyed by their DrViewElement name and kept only in viewMap; they are not
			// attached as children. A second view with the same name replaces the first, and a
			// view that is not a DrViewElement throws ClassCastException.
			viewMap.put(((DrViewElement) view).getName(), view);
		}
	}

	@Override
	public final Object getData() {
		return this.data;
	}

	@Override
	public final void refresh() {
		DRUtil.fireScreenEvents(self);
	}

	@Override
	public final ViewNode getStyle() {
		return this.headerStyle;
	}

	@Override
	public final String getName() {
		return this.key;
	}

	@Override
	public final ViewContext getLoader() {
		return this.imageLoader;
	}

	@Override
	public final Map getParams() {
		return this.callbacks;
	}

	@Override
	public final ViewBounds getBounds() {
		return this.bounds;
	}

	@Override
	public final boolean isActive() {
		return this.pullEnabled;
	}

	@Override
	public final void reset() {
		// Ends a refresh. Touch handling never leaves STATE_REFRESHING, so this call is what hides
		// the header, stamps the new time and scrolls back to position 0.
		state = STATE_IDLE;
		timeText.setText("最近更新:" + new Date().toLocaleString());
		timeText.setTextColor(Color.parseColor("#74797F"));
		updateHeaderState();
		setSelection(0);
	}

	public final Map getViewMap() {
		return this.viewMap;
	}

	// 列表是否可见
	@Override
	public final boolean isEmpty() {
		return this.headerVisible;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Records the top visible position. The header counts as position 0, and onTouchEvent uses
		// this to check whether the list is at the top.
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public final boolean onTouchEvent(MotionEvent event) {
		if (pullEnabled) {
			atTop = firstVisibleItem == 0;
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Lifting before the threshold snaps the header back. Lifting past it starts a
					// refresh. A lift while refreshing or locked changes nothing. A gesture taken
					// over by a parent ends as a lift does.
					if (state != STATE_REFRESHING && state != STATE_LOCKED) {
						if (state == STATE_PULLING) {
							state = STATE_IDLE;
							updateHeaderState();
						}
						if (state == STATE_RELEASE) {
							state = STATE_REFRESHING;
							updateHeaderState();
							triggerRefresh();
						}
					}
					touchStarted = false;
					releaseArmed = false;
					break;
				case MotionEvent.ACTION_MOVE:
					// The drag distance is currentY - touchStartY and the header moves a third of
					// it. With headerHeight 120, a 240px drag moves the header 80px, and a 360px
					// drag reaches 120 and arms release.
					final int currentY = (int) event.getY();
					// A move can start the gesture when the down came while the list was scrolled
					// away and the list has since reached the top.
					if (!touchStarted && firstVisibleItem == 0) {
						touchStarted = true;
						touchStartY = currentY;
					}
					if (state != STATE_REFRESHING && touchStarted && state != STATE_LOCKED) {
						// These state checks run one after another, so one move can pass through
						// several states. From idle, a downward move enters pulling and the same
						// event then sets the padding.
						if (state == STATE_RELEASE) {
							// Keeps the list pinned at its top while the header grows.
							setSelection(0);
							if (((currentY - touchStartY) / 3 < headerHeight) && (currentY - touchStartY > 0)) {
								state = STATE_PULLING;
								updateHeaderState();
							} else if (currentY - touchStartY <= 0) {
								state = STATE_IDLE;
								updateHeaderState();
							}
						}
						if (state == STATE_PULLING) {
							setSelection(0);
							if ((currentY - touchStartY) / 3 >= headerHeight) {
								state = STATE_RELEASE;
								releaseArmed = true;
								updateHeaderState();
							} else if (currentY - touchStartY <= 0) {
								state = STATE_IDLE;
								updateHeaderState();
							}
						}
						if (state == STATE_IDLE) {
							if (currentY - touchStartY > 0) {
								state = STATE_PULLING;
								updateHeaderState();
							}
						}
						if (state == STATE_PULLING) {
							// Uncovers the header gradually; with headerHeight 120 and a 150px
							// drag, the padding is -120 + 50 = -70.
							headerLayout.setPadding(0, headerHeight * -1 + (currentY - touchStartY) / 3, 0, 0);
						}
						if (state == STATE_RELEASE) {
							// Past the threshold the padding turns positive, so extra space opens
							// above the header's content.
							headerLayout.setPadding(0, (currentY - touchStartY) / 3 - headerHeight, 0, 0);
						}
					}
					break;
				case MotionEvent.ACTION_DOWN:
					if ((firstVisibleItem == 0) && (!touchStarted)) {
						touchStarted = true;
						touchStartY = (int) event.getY();
					}
					break;
			}
		}
		// Always passes the event on, so normal scrolling and row clicks still work during a pull.
		return super.onTouchEvent(event);
	}

	/**
	 * 根据当前状态更新头部视图
	 */
	private void updateHeaderState() {
		switch (state) {
			case STATE_RELEASE:
				arrowView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				tipText.setVisibility(View.VISIBLE);
				timeText.setVisibility(View.VISIBLE);
				arrowView.clearAnimation();
				// Clearing first makes the flip start from 0 even while a previous animation is
				// still held.
				arrowView.startAnimation(flipUpAnimation);
				tipText.setText("松开刷新");
				tipText.setTextColor(Color.parseColor("#74797F"));
				break;
			case STATE_PULLING:
				progressBar.setVisibility(View.GONE);
				tipText.setVisibility(View.VISIBLE);
				timeText.setVisibility(View.VISIBLE);
				arrowView.clearAnimation();
				arrowView.setVisibility(View.VISIBLE);
				// Only a drag back from release to pulling flips the arrow down; entering pulling
				// from idle shows it as it is.
				if (releaseArmed) {
					releaseArmed = false;
					arrowView.clearAnimation();
					arrowView.startAnimation(flipDownAnimation);
					tipText.setText("下拉刷新");
					tipText.setTextColor(Color.parseColor("#74797F"));
				} else {
					tipText.setText("下拉刷新");
					tipText.setTextColor(Color.parseColor("#74797F"));
				}
				break;
			case STATE_REFRESHING:
				// Zero padding shows the full header while the refresh runs.
				headerLayout.setPadding(0, 0, 0, 0);
				progressBar.setVisibility(View.VISIBLE);
				arrowView.clearAnimation();
				arrowView.setVisibility(View.GONE);
				tipText.setText("正在刷新...");
				tipText.setTextColor(Color.parseColor("#74797F"));
				timeText.setVisibility(View.VISIBLE);
				break;
			case STATE_IDLE:
				// Idle changes the arrow's visibility only through pulling: after a refresh the
				// arrow stays gone until the next pull shows it.
				headerLayout.setPadding(0, headerHeight * -1, 0, 0);
				progressBar.setVisibility(View.GONE);
				arrowView.clearAnimation();
				tipText.setText("下拉刷新");
				tipText.setTextColor(Color.parseColor("#74797F"));
				timeText.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 触发下拉刷新
	 */
	private void triggerRefresh() {
		if (refreshListener != null) {
			refreshListener.loadData();
		}
	}
}
