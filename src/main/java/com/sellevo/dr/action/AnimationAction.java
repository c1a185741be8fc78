/*
 * Applies an animation or a state change to a view that the runner's host finds by name, chosen by
 * a numeric type code. The parameters are view name, type, comma-separated values, duration in
 * milliseconds, repeat count and interpolator class name. Types 1, 5, 6 and 7 build an Animation,
 * which then gets its duration, interpolator and repeat count before it starts on the view. Type 2
 * stops running animation, type 4 resets a stateful element's checked state, and type 8 sets fades
 * on an auto-switch layout and starts its timer. Type 3 and unknown types change nothing.
 */
package com.sellevo.dr.action;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.Logger;
import com.sellevo.dr.config.AppConfig;
import com.sellevo.dr.view.AnimatedView;
import com.sellevo.dr.view.AutoSwitchLayout;
import com.sellevo.dr.view.DrStatefulElement;
import com.sellevo.dr.view.DrViewElement;

import java.util.ArrayList;
import java.util.Map;

public final class AnimationAction extends Action {

	public AnimationAction() {}

	private int interpolatorType;
	private int fromAlpha;
	private int toAlpha;
	private int fromDegrees;
	private int toDegrees;
	private int pivotXType;
	private int pivotXValue;
	private int pivotYType;
	private int pivotYValue;
	@Override
	public boolean execute(ArrayList<Object> params, ActionRunner runner, Map<String, String> v) {
		// At least a view name and a type are required, and a non-numeric type throws
		// NumberFormatException.
		if (params == null || params.size() < 2) {
			return false;
		}
		String viewName = (String) params.get(0);
		int type = Integer.parseInt(params.get(1).toString());
		// An unknown view returns false before any optional parameter is parsed.
		View target = (View) runner.host.evaluate(viewName, 'v', null);
		if (target == null) {
			return false;
		}

//选择器类型 | 比例大小或角度(中心x坐标点类型,中心x坐标点,中心y坐标点类型,中心y坐标点) | 时间 | 数量 | 插值器
		String[] scale = null;
		// For example, "0.2,1" gives ["0.2", "1"]; each case indexes into this array, so a case
		// needs as many values as it reads.
		if (params.size() > 2) {
			scale = params.get(2).toString().split(",");
		}

		long time = 1000L;
		if (params.size() > 3) {
			time = Long.parseLong(params.get(3).toString());
		}

		// Without a count the animation repeats forever.
		int count = Animation.INFINITE;
		if (params.size() > 4) {
			count = Integer.parseInt(params.get(4).toString());
		}

		String interpolator = null;
		if (params.size() > 5) {
			interpolator = params.get(5).toString();
		}

		Animation animation = null;
		switch (type) {
		// The view must be a DrViewElement; its layout rect is set from its bounds, then it turns
		// a full 360 degrees about its own centre.
		case 1: {
			DrViewElement viewElement = (DrViewElement)target;
			DRUtil.setLayoutRect(target, viewElement.getBounds());
			animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			break;
		}
		case 2: {
			// Frame animations are stopped and other views have their animation cleared; animation
			// stays null, so nothing new starts.
			if (target instanceof AnimatedView) {
				AnimatedView animatedView = (AnimatedView) target;
				if (animatedView.frameAnimation != null) {
					animatedView.frameAnimation.stop();
				}
			} else {
				target.clearAnimation();
			}
			break;
		}
		case 3:
			break;
		case 4:
			// After reset, an active element is checked exactly when it is empty; an inactive one
			// gets a fixed state only for the two named views and otherwise keeps its reset state.
			if (target instanceof DrStatefulElement) {
				DrStatefulElement styledButton = (DrStatefulElement) target;
				styledButton.reset();
				if (styledButton.isActive()) {
					if (styledButton.isEmpty()) {
						styledButton.setChecked(true);
					} else {
						styledButton.setChecked(false);
					}
				} else {
					if ("main.deep".equals(viewName)) {
						styledButton.setChecked(false);
					} else if ("main.table".equals(viewName)) {
						styledButton.setChecked(true);
					}
				}
			}
			break;
		case 5:
			// Fades from scale[0] to scale[1], or from 0 to 1 without values; given values must
			// hold at least two entries.
			float start = 0.0f;
			if (scale != null) {
				start = Float.parseFloat(scale[0]);
			}
			float end = 1.0f;
			if (scale != null) {
				end = Float.parseFloat(scale[1]);
			}
			animation = new AlphaAnimation(start, end);
			break;
		case 6:
			// Given values need eight entries: x from, x to, y from, y to, pivot X type, pivot X
			// value, pivot Y type, pivot Y value.
			float scaleX1 = 0.0f;
			if (scale != null) {
				scaleX1 = Float.parseFloat(scale[0]);
			}

			float scaleX2 = 1.0f;
			if (scale != null) {
				scaleX2 = Float.parseFloat(scale[1]);
			}

			float scaleY1 = 0.0f;
			if (scale != null) {
				scaleY1 = Float.parseFloat(scale[2]);
			}

			float scaleY2 = 0.0f;
			if (scale != null) {
				scaleY2 = Float.parseFloat(scale[3]);
			}

			animation = new ScaleAnimation(scaleX1, scaleX2, scaleY1, scaleY2,
					scale != null ? Integer.parseInt(scale[4]) : Animation.RELATIVE_TO_SELF, 
					scale != null ? Float.parseFloat(scale[5]) : 0.5f, 
					scale != null ? Integer.parseInt(scale[6]) : Animation.RELATIVE_TO_SELF, 
					scale != null ? Float.parseFloat(scale[7]) : 0.5f);
			break;
		case 7:
			// Deltas are multiplied by AppConfig.scale: with "100,0,0,0" and scale 2 the view
			// slides from x=200 to 0; without values it slides from 600 to 0 unscaled.
			animation = new TranslateAnimation(
					scale != null ? (Float.parseFloat(scale[0]))*AppConfig.scale : 600, 
					scale != null ? (Float.parseFloat(scale[1]))*AppConfig.scale : 0,
					scale != null ? (Float.parseFloat(scale[2]))*AppConfig.scale : 0, 
					scale != null ? (Float.parseFloat(scale[3]))*AppConfig.scale : 0);
			// Keeps the view at its end position after the animation finishes.
			animation.setFillAfter(true);
			break;
		case 8:
			// Fixed one-second fades are set only when the layout's data has more than one entry;
			// animation stays null, so the shared start step below is skipped.
			AlphaAnimation fadeIn=new AlphaAnimation(0,1);
			fadeIn.setDuration(1000);
			AlphaAnimation fadeOut=new AlphaAnimation(1,0);
			fadeOut.setDuration(1000);
			if (target instanceof AutoSwitchLayout) {
				DrViewElement viewElement = (DrViewElement)target;
				ArrayList<Map<String, Object>> data=(ArrayList<Map<String, Object>>) viewElement.getData();
				if(data.size()>1){
					((AutoSwitchLayout) target).setInAnimation(fadeIn);
					((AutoSwitchLayout) target).setOutAnimation(fadeOut);
					((AutoSwitchLayout) target).startTimer();
				}
			}break;
		}

		// Only types that built an Animation reach this step.
		if (animation != null) {
			animation.setDuration(time);
			try {
				// The class needs a public no-argument constructor and must be an Interpolator; on
				// reflection failure the error is logged and the animation runs anyway.
				Class<?> clss = interpolator != null ? Class.forName(interpolator) : LinearInterpolator.class;
				animation.setInterpolator((Interpolator) clss.newInstance());
			} catch (InstantiationException e) {
				Logger.log(String.valueOf(e));
			} catch (IllegalAccessException e) {
				Logger.log(String.valueOf(e));
			} catch(ClassNotFoundException e){
				Logger.log(String.valueOf(e));
			} catch(ClassCastException e){
				Logger.log(String.valueOf(e));
			}
			// Set after the interpolator, so the repeat count applies whether or not reflection
			// succeeded.
			animation.setRepeatCount(count);
			target.startAnimation(animation);
		}

		// True is returned for every type once the view was found, including those that did
		// nothing.
		return true;
	}
}
