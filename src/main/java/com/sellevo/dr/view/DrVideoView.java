/*
 * Plays a video whose path is given as data, inside a VideoView that follows the shared element
 * contract. When setData receives a value that differs from the last one, it stores it, passes its
 * string form to setVideoPath and starts playback. setBounds places the view through DRUtil. The
 * style is only kept for getStyle, and loadScript restarts the runner stored under "loadscript" in
 * params.
 */
package com.sellevo.dr.view;

import android.content.Context;
import android.widget.VideoView;

import com.sellevo.dr.action.ActionRunner;
import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.ViewBounds;
import com.sellevo.dr.layout.ViewContext;
import com.sellevo.dr.view.assist.ViewNode;

import java.util.Map;

public final class DrVideoView extends VideoView implements DrViewElement{

	private ViewBounds bounds = new ViewBounds();
	private Map params = null;
	private ViewContext loader = null;
	private Object data = null;
	private ViewNode style = null;
	private String name = null;
	
	public DrVideoView(Context context) {
		super(context);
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
	}
	
	@Override
	public void setStyle(ViewNode style) {
		
		// The style is only stored, and nothing about the view changes with it.
		if (this.style == null || style == null || !this.style.equals(style)) {
			this.style = style;			
		}
	}
	
	
	@Override
	public void setData(Object data) {
		
		// A value equal to the current one leaves playback alone. Any other value, including the
		// first, loads its path and starts it.
		if (this.data == null || data == null || !this.data.equals(data)) {
			this.data = data;
									
			// The path is the string form of data, so data must be non-null when set.
			setVideoPath(data.toString());
			
			start();
		}
	}

	@Override
	public void setName(String name) {
		this.name = name;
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

}
