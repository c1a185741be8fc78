/*
 * An action that ignores its arguments and always returns true.
 */
package com.sellevo.dr.action;

import java.util.ArrayList;
import java.util.Map;

public final class NoOpAction extends Action {

	@Override
	public boolean execute(ArrayList<Object> e, ActionRunner actionRunner,
			Map<String, String> s) {
		return true;
	}

}
