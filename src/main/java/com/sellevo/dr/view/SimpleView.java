/*
 * Acts as a RelativeLayout container that spreads a data map over its child elements by name. When
 * setData receives a Map, each direct child, and each element child of a direct child group, gets
 * the value under its name, and then this view's own load script restarts. setBounds places the
 * view and lays out its children through DRUtil. A background image named in the style is
 * requested once on first draw and painted in place of the default drawing.
 */
package com.sellevo.dr.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sellevo.dr.action.ActionRunner;
import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.Logger;
import com.sellevo.dr.cache.ViewBounds;
import com.sellevo.dr.http.ResponseListener;
import com.sellevo.dr.layout.ViewContext;
import com.sellevo.dr.view.assist.ViewNode;

import java.util.Map;

@SuppressLint("DrawAllocation")
public final class SimpleView extends RelativeLayout implements ResponseListener, DrViewElement {
	
	private Bitmap image = null;
	private boolean imageRequested = false;
	private ViewBounds bounds = new ViewBounds();
	private Map params = null;
	private ViewContext loader = null;
	private Object data = null;
	private ViewNode style = null;
	private String name = null;

	public SimpleView(Context context) {
		super(context);
	}

	/**
	 * Sets data on one element from the map entry keyed by its name, then reruns its script. An
	 * unnamed element, or a missing or null entry, is left alone. For example, with {"title":
	 * "Hi"} a child named "title" gets "Hi". A child named "*" gets the whole map, and gets it
	 * twice if the map also has a "*" key, with the map set last.
	 */
	private static void bindElement(Map map, DrViewElement elem) {
		if (elem.getName() != null) {
			Object data =map.get(elem.getName());
			if(data != null) {
				elem.setData(data);
				elem.loadScript();
			}

			// "*" binds the whole map to the element
			if("*".equals(elem.getName())) {
				elem.setData(map);
				elem.loadScript();
			}
		}
	}

	@Override
	public void loadScript() {
		
		if(params != null) {
			ActionRunner ar = ((ActionRunner)params.get("loadscript"));
			if(ar != null) {
				ar.restart();
			}
		}		
	}
	
	@Override
	public void setLoader(ViewContext loader){
		this.loader = loader;
	}

	@Override
	public void setBounds(ViewBounds bounds) {
		this.bounds = bounds;
		
		DRUtil.setLayoutRect(this, bounds);
		// Children are laid out after this view's own rectangle is set.
		DRUtil.layoutChildren(this);
		
	}
	
	@Override
	public void setStyle(ViewNode style) {
		
		if (this.style == null || style == null || !this.style.equals(style)) {
			
			this.style = style;
			
			DRUtil.applyStyle(this, style);
		}
	}

	@Override
	public void setData(Object data) {
		if (this.data == null || data == null || !this.data.equals(data)) {
			this.data = data;
			
			// Data that is not a Map is only stored, so children get nothing, but the script below
			// still runs.
			if(data instanceof Map) {
				Map map = (Map)data;

				for(int i=0; i<getChildCount(); i++) {
					View child = getChildAt(i);
					// Every direct child is cast, so each must implement DrViewElement.
					bindElement(map, (DrViewElement)child);

					// also bind the direct children of nested groups
					if (child instanceof ViewGroup) {

						ViewGroup vg = (ViewGroup)child;

						for (int j=0; j<vg.getChildCount(); j++) {

							View subChild = vg.getChildAt(j);

							if (subChild instanceof DrViewElement) {
								bindElement(map, (DrViewElement)subChild);
							}
						}
					}
				}
			}										
			// Runs only after the children have been bound.
			loadScript();			
		}
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}


	@Override
	public void onSuccess(String path, Object obj) {
		// Any bitmap is accepted, and the path is not checked.
		if (obj != null && obj instanceof Bitmap) {
			image = (Bitmap) obj;
			invalidate();
		}
	}

	@Override
	public void onFailure(Throwable t) {
		// imageRequested stays true, so onDraw makes no second request and draws nothing in the
		// image branch.
		Logger.error("DRSimpleView request image failure:" + t);
	}

	@Override
	public void setParams(Map params) {
		this.params = params;
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public void refresh() {
		DRUtil.fireScreenEvents(this);
	}

	@Override
	public ViewNode getStyle() {
		return style;
	}

	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public ViewContext getLoader() {
		return this.loader;
	}

	@Override
	public Map getParams() {
		return params;
	}

	@Override
	public ViewBounds getBounds() {
		return bounds;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		// With an image path set, super.onDraw is skipped and only the bitmap is drawn, at the
		// canvas size, so until it arrives this view draws nothing of its own. Exceptions from the
		// request or the drawing are logged and swallowed.
		if (style.getBackground() != null && !TextUtils.isEmpty(style.getBackground().getImage())) {
			try {
				if (image == null) {
					if (!imageRequested) {
						loader.getEngine().loadImage(style.getBackground().getImage(), this);
						imageRequested = true;
					}
				} else {
					DRUtil.drawTextureBitmap(style.getBackground(), canvas, new ViewBounds(0, 0, canvas.getWidth(), canvas.getHeight()), image);
				}

			} catch (Exception e) {
				Logger.error(e + "");
			}
		} else {
			super.onDraw(canvas);
		}
	}
}
