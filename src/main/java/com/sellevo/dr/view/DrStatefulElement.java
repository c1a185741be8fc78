/*
 * Extends the view element contract with checked, active, reset and empty state.
 */
package com.sellevo.dr.view;

public interface DrStatefulElement extends DrViewElement {
		
	void setChecked(boolean checked);

	boolean isActive();

	void reset();
	
	boolean isEmpty();
}
