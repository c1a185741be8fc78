/*
 * Image element that loads its picture through the loader's engine and gets the bitmap back as a
 * ResponseListener. setData clears the current image, picks a URL from the data and asks the
 * engine to load it, with this view as listener. onSuccess sets the bitmap only if the response
 * still matches the current data. refresh fires the screen events and loads the same data again.
 */
package com.sellevo.dr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sellevo.dr.action.ActionRunner;
import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.Logger;
import com.sellevo.dr.cache.ViewBounds;
import com.sellevo.dr.http.ResponseListener;
import com.sellevo.dr.layout.PageLoader;
import com.sellevo.dr.layout.ViewContext;
import com.sellevo.dr.view.assist.ViewNode;

import java.util.Map;

/**
 * 图片视图
 */
public final class DrImageView extends ImageView implements ResponseListener, DrViewElement {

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

	@SuppressWarnings("unused")
	private int mode;

	@SuppressWarnings("unused")
	private int flag;

	/**
	 * 构造函数1
	 */
	public DrImageView(Context context) {
		super(context);
	}

	/**
	 * 请求响应
	 */
	@Override
	public final void onSuccess(String url, Object data) {

		// A response is applied only while the current data is the same URL string, or is a Map
		// that holds the URL. This drops responses that arrive after the data has changed.
		Object temp = this.data;
		// A null response is ignored, so the image stays as cleared by setData.
		if (data != null) {
			if (((temp instanceof String) && temp.equals(url))
					|| (temp instanceof Map && ((Map) temp).containsValue(url))) {
				// The response object is taken to be a Bitmap.
				setImageBitmap((Bitmap) data);
			}
		}
	}

	/**
	 * 组件失败
	 */
	@Override
	public final void onFailure(Throwable e) {
		// A failure is only logged; the view keeps the image cleared by setData.
		Logger.error("DRImageView set image failure:" + e);
	}

	@Override
	public final void loadScript() {
		if (params != null) {
			ActionRunner runner = (ActionRunner) params.get("loadscript");
			if (runner != null) {
				runner.restart();
			}
		}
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
		// Reloading goes through setData, so the image is cleared and fetched again.
		setData(this.data);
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
	}

	@Override
	public final void setStyle(ViewNode style) {
		if (this.displayOptions == null || style == null
				|| !this.displayOptions.equals(style)) {
			this.displayOptions = style;
			DRUtil.applyStyle(this, style);
		}
	}

	@Override
	public final void setData(Object data) {
		this.data = data;
		// The old image is cleared before the new load, so it is never shown for the new data.
		setImageBitmap(null);
		if (data instanceof Map) {
			try {
				Map temp = (Map) data;

				// The loader must be a PageLoader. When getScreenOrientation gives 1, "himage" is
				// tried first; when it gives 0, "vimage" is tried. Either falls back to "image",
				// and any other value loads nothing.
				if (DRUtil.getScreenOrientation(((PageLoader) this.loader).getContext()) == 1) {
					String url = (String) temp.get("himage");
					if (DRUtil.isEmpty(url)) {
						url = (String) temp.get("image");
						if (DRUtil.isEmpty(url)) {
							// With no usable URL, the method logs and returns, leaving the image
							// cleared.
							Logger.error("DRImageView set image failure : image url is null");
							return;
						}
					}
					loader.getEngine().loadImage(url, this);
				} else if (DRUtil.getScreenOrientation(((PageLoader) this.loader).getContext()) == 0) {
					String url = (String) temp.get("vimage");
					if (DRUtil.isEmpty(url)) {
						url = (String) temp.get("image");
						if (DRUtil.isEmpty(url)) {
							Logger.error("DRImageView set image failure : image url is null");
							return;
						}
					}
					loader.getEngine().loadImage(url, this);
				}

			} catch (Exception e) {
				Logger.error("DRImageView set image failure:" + e);
			}
		} else {
			try {
				// Non-Map data is used as the URL through toString. Null data throws here, and the
				// exception is caught and logged.
				loader.getEngine().loadImage(data.toString(), this);
			} catch (Exception e) {
				Logger.error("DRImageView set image failure:" + e);
			}
		}
	}
}
