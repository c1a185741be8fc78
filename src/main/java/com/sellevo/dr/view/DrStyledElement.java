/*
 * Adds a color setter and a highlight query to the view element contract.
 */
package com.sellevo.dr.view;

public interface DrStyledElement extends DrViewElement {
	
	void setColors(Object colors, boolean selected);

	boolean isHighlighted();
}
