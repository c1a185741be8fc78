/*
 * Lowers each data-map value named by a parameter by one and stores it back as a string, so "5"
 * becomes "4". Missing keys are skipped, and a value that is not an integer throws.
 */
package com.sellevo.dr.action;

import java.util.ArrayList;
import java.util.Map;

/***
 * 递减1 参数: 与IncrementAction同理
 */
public final class DecrementAction extends Action {

	@Override
	public boolean execute(ArrayList<Object> px, ActionRunner actionRunner,
			Map<String, String> s) {
		// An empty list returns false, and a null list throws.
		if (px.size() <= 0) {
			return false;
		}
		for (Object key : px) {
			Map map = actionRunner.host.getDataMap();
			Object d = map.get(key.toString());
			if (d != null) {
				int value = Integer.parseInt(d.toString());
				map.put(key.toString(), "" + (value - 1));
			}
		}
		return true;
	}

}
