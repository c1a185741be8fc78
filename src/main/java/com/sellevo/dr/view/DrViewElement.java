/*
 * Common contract for the view classes here: setters for loader, bounds, style, data, name and
 * params, matching getters, and script reload and refresh hooks.
 */
package com.sellevo.dr.view;

import com.sellevo.dr.cache.ViewBounds;
import com.sellevo.dr.layout.ViewContext;
import com.sellevo.dr.view.assist.ViewNode;

import java.util.Map;

public interface DrViewElement {
	
	void loadScript();
		
	void setLoader(ViewContext loader);
	
	void setBounds(ViewBounds bounds);
	
	void setStyle(ViewNode style);
	
	void setData(Object data);
	
	void setName(String name);

	void setParams(Map params);

	Object getData();

	void refresh();

	ViewNode getStyle();

	String getName();

	ViewContext getLoader();

	Map getParams();

	ViewBounds getBounds();
}
