package com.sellevo.dr.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.device.DeviceInfo;
import com.sellevo.dr.device.SdkApi;
import com.sellevo.dr.sdk.DRSdkInterface;
import com.sellevo.dr.storage.DataLoader;
import com.sellevo.dr.view.DrViewElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

/**
 * Shared state for one page: the data map, the named views, the secondary data and the timers.
 * Expressions are resolved against these by prefix: '$' for data, '@' for view data, '#' for sdk
 * parameters and 'v' for a view.
 */
public class ViewContext {
	private Map secondaryData = null;
	private Map dataMap = null;
	private Map viewMap = null;
	private DataLoader engine = null;
	private DRSdkInterface delegate = null;
	private Map timers = new HashMap();

	public ViewContext() {
		dataMap = new HashMap();
		secondaryData = new HashMap();
		viewMap = new HashMap();
		engine = DataLoader.getInstance();
	}
	
	
	// "*" 匹配第一个 DrViewElement，否则按名称匹配
	private static View findChildByName(String paramString,
			ArrayList paramArrayList) {
		Iterator localIterator = paramArrayList.iterator();
		while (localIterator.hasNext()) {
			View localView = (View) localIterator.next();
			if (localView instanceof DrViewElement
					&& (paramString.equals("*") || paramString
							.equals(((DrViewElement) localView).getName()))) {
				return localView;
			}
		}
		return null;
	}

	/**
	 * Only "sdk" or "sdk.key" give a value. "sdk" returns the base parameters, and any other shape
	 * returns null.
	 */
	private static Object resolveSdkValue(String paramString) {
		String[] arrayOfString = paramString.split("\\.");
		return (((arrayOfString.length == 1) || (arrayOfString.length == 2))
				&& (arrayOfString[0].equals("sdk")) ? arrayOfString.length == 1 ? SdkApi
				.getBaseParams() : SdkApi.lookupParam(arrayOfString[1])
				: null);
	}

	/**
	 * The "device" and "sdk" prefixes are resolved, and anything else gives "". A path made only
	 * of dots splits to an empty array, which is why the length is checked.
	 */
	private static String resolveStringExpr(Context context, String paramString) {
		String[] arrayOfString = paramString.split("\\.");
		paramString = "";
		if (arrayOfString.length == 0)
			return paramString;
		String localObject = arrayOfString[0];
		if (localObject.equals("device"))
			paramString = arrayOfString.length == 1 ? DeviceInfo
					.collectInfo(context) : DeviceInfo.getInfoValue(
					arrayOfString[1], context);
		else if (localObject.equals("sdk"))
			paramString = arrayOfString.length == 1 ? SdkApi.getBaseParams()
					: SdkApi.lookupParam(arrayOfString[1]);
		return paramString;
	}

	private void setEngine(DataLoader paramDataLoader) {
		this.engine = paramDataLoader;
	}

	private void setDataMap(Map paramMap) {
		this.dataMap = paramMap;
	}

	private void setSecondaryData(Map paramMap) {
		this.secondaryData = paramMap;
	}

	private void setViewMap(Map paramMap) {
		this.viewMap = paramMap;
	}

	private void setTimers(Map paramMap) {
		this.timers = paramMap;
	}

	// 按点分路径逐级从 Map 中取值；parent 为空时从 dataMap 开始
	private Object resolvePath(String path, Object parent) {
		int i = 0;
		String[] keys = path.split("\\.");
		Object value;
		if (parent == null) {
			value = this.dataMap.get(keys[0]);
			if (value == null) {
				return null;
			}
			i++;
		} else {
			value = parent;
		}
		for (; i < keys.length; i++) {
			if (!(value instanceof Map)) {
				value = null;
				break;
			}
			value = ((Map) value).get(keys[i]);
		}
		return value;
	}

	/**
	 * A segment with no matching child falls back to the element's data: the remaining segments,
	 * including this one, are resolved in it when that data is a Map. Otherwise the walk goes on
	 * from the same view. Every view that a name step passes through must be a ViewGroup, and the
	 * final one must be a DrViewElement.
	 */
	private Object resolveViewValue(String path, View parent) {
		int i;
		View view = null;
		DrViewElement localDrViewElement = null;
		String[] arrayOfString = path.split("\\.");
		if (parent == null) {
			parent = (View) this.viewMap.get(arrayOfString[0]);
			if (parent == null) {
				return null;
			}
			i = 1;
		} else {
			i = 0;
		}
		for (; i < arrayOfString.length; i++) {
			String str = arrayOfString[i];
			if (!"self".equals(str)) {
				if ("parent".equals(str)) {
					parent = (View) parent.getParent();
				} else {
					ArrayList views = new ArrayList();
					for (int k = 0; k < ((ViewGroup) parent).getChildCount(); k++) {
						views.add(((ViewGroup) parent).getChildAt(k));
					}
					view = findChildByName(str, views);
					if (view == null) {
						localDrViewElement = (DrViewElement) parent;
						if (localDrViewElement.getData() instanceof Map) {
							return resolvePath(
									DRUtil.joinWithDot((String[]) DRUtil.copyOfRange(arrayOfString,
											i, arrayOfString.length)),
									localDrViewElement.getData());
						}
					} else {
						parent = view;
					}
				}
			}
		}

		return parent != null ? ((DrViewElement) parent).getData() : null;
	}

	// 路径中 "self" 表示当前节点，"parent" 表示父节点，其余按名称查找子节点
	public final View findView(String paramString, View paramView) {
		String[] names = paramString.split("\\.");
		int j;

		if (paramView == null)
		{
			if (!paramString.contains("."))
				paramView = (View) this.viewMap.get(paramString);
			else
				paramView = (View) this.viewMap.get(names[0]);

			if (paramView == null)
				return null;
			j = 1;
		}
		else
		{
			j = 0;
		}

		for (; j < names.length; j++)
		{
			String str = names[j];

			if (!"self".equals(str))
			{
				if ("parent".equals(str))
				{
					paramView = (View) paramView.getParent();
				}
				else
				{
					ArrayList children = new ArrayList();

					for (int k = 0; k < ((ViewGroup) paramView).getChildCount(); k++) {
						children.add(((ViewGroup) paramView).getChildAt(k));
					}

					paramView = findChildByName(str, children);

					if (paramView == null)
					{
						return null;
					}
				}
			}
		}

		return paramView;
	}

	public final DataLoader getEngine() {
		return this.engine;
	}

	/**
	 * Any prefix other than '$', '@', '#' or 'v' yields null. The '@' branch follows the same walk
	 * as resolveViewValue.
	 */
	public final Object evaluate(String path, char paramChar, View parent) {
		Object result = null;

		if (paramChar == '$') {
			result = resolvePath(path, null);
		} else if (paramChar == '@') {
			View view = null;
			int j = 0;
			DrViewElement dr = null;
			String[] arrayOfString = path.split("\\.");

			if (parent == null) {
				parent = (View) this.viewMap.get(arrayOfString[0]);
				if (parent == null) {
					return null;
				}
				j = 1;
			}

			while (true) {

				if (j >= arrayOfString.length) {
					break;
				}

				String key = arrayOfString[j];

				if (!"self".equals(key)) {
					if ("parent".equals(key)) {
						parent = (View) parent.getParent();
					} else {
						ArrayList child = new ArrayList();
						for (int k = 0; k < ((ViewGroup) parent)
								.getChildCount(); k++) {
							child.add(((ViewGroup) parent).getChildAt(k));
						}

						view = findChildByName(key, child);

						if (view == null) {
							dr = (DrViewElement) parent;
							if (dr.getData() instanceof Map) {
								return resolvePath(DRUtil.joinWithDot(
										(String[]) DRUtil.copyOfRange(arrayOfString, j, arrayOfString.length)),
										dr.getData());
							}
						} else {
							parent = view;
						}
					}
				}
				j++;
			}

			if (parent != null) {
				result = ((DrViewElement) parent).getData();
			}
		} else if (paramChar == '#') {
			String[] arrayOfString = path.split("\\.");

			if (((arrayOfString.length == 1) || (arrayOfString.length == 2))
					&& (arrayOfString[0].equals("sdk"))) {
				result = (arrayOfString.length == 1 ? SdkApi.getBaseParams()
						: SdkApi.lookupParam(arrayOfString[1]));
			}

		} else if (paramChar == 'v') {
			result = findView(path, parent);
		}
		return result;
	}

	public final void setDelegate(DRSdkInterface paramDRSdkInterface) {
		this.delegate = paramDRSdkInterface;
	}

	// $ 标识数据，@标识dom

	public final String interpolate(String paramString, View paramView) {
		int textStart = 0;
		int textLength = 0;
		String str = "";

		for (int i = 0; i < paramString.length(); i++)
		{
			char c = paramString.charAt(i);
			if ((c != '$') && (c != '@') && (c != '#')) {
				textLength += 1;
			} else {
				if (i + 1 >= paramString.length() || paramString.charAt(i + 1) != '{'){
					textLength += 1;
				}else {
					if (textLength > 0){
						str += paramString.substring(textStart, textStart + textLength); 
						// That text is taken; without a closing '}' only the rest is added at the end.
						textStart += textLength;
					}

					// 读取 {} 中的表达式并求值
					String key = "";
					for (i += 2; i < paramString.length(); i++) {
						char c1 = paramString.charAt(i);
						if (c1 == '}') {
							// The marker character itself is passed as the evaluate prefix.
							Object localObject = evaluate(key, c, paramView);

							if (localObject != null) {
								str = str + localObject;
							}

							// Literal text restarts after the '}'.
							textStart = i + 1;
							textLength = 0;
							break;
						}
						key += c1;
					}
				}
			}
		}

		if (textStart < paramString.length()) {
			str = str + paramString.substring(textStart);

		}
		return str;
	}

	public final Map getDataMap() {
		return this.dataMap;
	}

	public final Map getSecondaryData() {
		return this.secondaryData;
	}

	public final Map getViewMap() {
		return this.viewMap;
	}

	public final DRSdkInterface getDelegate() {
		return this.delegate;
	}

	public final Map getTimers() {
		return this.timers;
	}

	/**
	 * Releases the engine's loads and cancels every timer. Timers are fetched by the key's string
	 * form, so keys must be Strings to be found. The map is not cleared.
	 */
	public final void release() {
		this.engine.releaseAll();
		Iterator localIterator = this.timers.keySet().iterator();
		while (true) {
			if (!localIterator.hasNext())
				return;
			Timer localTimer = (Timer) this.timers
					.get(localIterator.next().toString());
			if (localTimer != null)
				localTimer.cancel();
		}
	}
}
