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
	private static View findChildByName(String name,
			ArrayList children) {
		Iterator it = children.iterator();
		while (it.hasNext()) {
			View view = (View) it.next();
			if (view instanceof DrViewElement
					&& (name.equals("*") || name
							.equals(((DrViewElement) view).getName()))) {
				return view;
			}
		}
		return null;
	}

	/**
	 * Only "sdk" or "sdk.key" give a value. "sdk" returns the base parameters, and any other shape
	 * returns null.
	 */
	private static Object resolveSdkValue(String path) {
		String[] parts = path.split("\\.");
		return (((parts.length == 1) || (parts.length == 2))
				&& (parts[0].equals("sdk")) ? parts.length == 1 ? SdkApi
				.getBaseParams() : SdkApi.lookupParam(parts[1])
				: null);
	}

	/**
	 * The "device" and "sdk" prefixes are resolved, and anything else gives "". A path made only
	 * of dots splits to an empty array, which is why the length is checked.
	 */
	private static String resolveStringExpr(Context context, String path) {
		String[] parts = path.split("\\.");
		path = "";
		if (parts.length == 0)
			return path;
		String prefix = parts[0];
		if (prefix.equals("device"))
			path = parts.length == 1 ? DeviceInfo
					.collectInfo(context) : DeviceInfo.getInfoValue(
					parts[1], context);
		else if (prefix.equals("sdk"))
			path = parts.length == 1 ? SdkApi.getBaseParams()
					: SdkApi.lookupParam(parts[1]);
		return path;
	}

	private void setEngine(DataLoader engine) {
		this.engine = engine;
	}

	private void setDataMap(Map dataMap) {
		this.dataMap = dataMap;
	}

	private void setSecondaryData(Map secondaryData) {
		this.secondaryData = secondaryData;
	}

	private void setViewMap(Map viewMap) {
		this.viewMap = viewMap;
	}

	private void setTimers(Map timers) {
		this.timers = timers;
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
		DrViewElement element = null;
		String[] names = path.split("\\.");
		if (parent == null) {
			parent = (View) this.viewMap.get(names[0]);
			if (parent == null) {
				return null;
			}
			i = 1;
		} else {
			i = 0;
		}
		for (; i < names.length; i++) {
			String str = names[i];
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
						element = (DrViewElement) parent;
						if (element.getData() instanceof Map) {
							return resolvePath(
									DRUtil.joinWithDot(DRUtil.copyOfRange(names,
											i, names.length)),
									element.getData());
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
	public final View findView(String path, View view) {
		String[] names = path.split("\\.");
		int j;

		if (view == null)
		{
			if (!path.contains("."))
				view = (View) this.viewMap.get(path);
			else
				view = (View) this.viewMap.get(names[0]);

			if (view == null)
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
					view = (View) view.getParent();
				}
				else
				{
					ArrayList children = new ArrayList();

					for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
						children.add(((ViewGroup) view).getChildAt(k));
					}

					view = findChildByName(str, children);

					if (view == null)
					{
						return null;
					}
				}
			}
		}

		return view;
	}

	public final DataLoader getEngine() {
		return this.engine;
	}

	/**
	 * Any prefix other than '$', '@', '#' or 'v' yields null. The '@' branch follows the same walk
	 * as resolveViewValue.
	 */
	public final Object evaluate(String path, char prefix, View parent) {
		Object result = null;

		if (prefix == '$') {
			result = resolvePath(path, null);
		} else if (prefix == '@') {
			View view = null;
			int j = 0;
			DrViewElement dr = null;
			String[] names = path.split("\\.");

			if (parent == null) {
				parent = (View) this.viewMap.get(names[0]);
				if (parent == null) {
					return null;
				}
				j = 1;
			}

			while (true) {

				if (j >= names.length) {
					break;
				}

				String key = names[j];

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
										DRUtil.copyOfRange(names, j, names.length)),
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
		} else if (prefix == '#') {
			String[] parts = path.split("\\.");

			if (((parts.length == 1) || (parts.length == 2))
					&& (parts[0].equals("sdk"))) {
				result = (parts.length == 1 ? SdkApi.getBaseParams()
						: SdkApi.lookupParam(parts[1]));
			}

		} else if (prefix == 'v') {
			result = findView(path, parent);
		}
		return result;
	}

	public final void setDelegate(DRSdkInterface delegate) {
		this.delegate = delegate;
	}

	// $ 标识数据，@标识dom

	public final String interpolate(String text, View parent) {
		int textStart = 0;
		int textLength = 0;
		String str = "";

		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if ((c != '$') && (c != '@') && (c != '#')) {
				textLength += 1;
			} else {
				if (i + 1 >= text.length() || text.charAt(i + 1) != '{'){
					textLength += 1;
				}else {
					if (textLength > 0){
						str += text.substring(textStart, textStart + textLength); 
						// That text is taken; without a closing '}' only the rest is added at the end.
						textStart += textLength;
					}

					// 读取 {} 中的表达式并求值
					String key = "";
					for (i += 2; i < text.length(); i++) {
						char c1 = text.charAt(i);
						if (c1 == '}') {
							// The marker character itself is passed as the evaluate prefix.
							Object value = evaluate(key, c, parent);

							if (value != null) {
								str = str + value;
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

		if (textStart < text.length()) {
			str = str + text.substring(textStart);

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
		Iterator it = this.timers.keySet().iterator();
		while (true) {
			if (!it.hasNext())
				return;
			Timer timer = (Timer) this.timers
					.get(it.next().toString());
			if (timer != null)
				timer.cancel();
		}
	}
}
