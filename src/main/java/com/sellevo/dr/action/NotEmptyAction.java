package com.sellevo.dr.action;

import com.sellevo.dr.cache.DRUtil;

import java.util.ArrayList;
import java.util.Map;

public final class NotEmptyAction extends Action {

	/***
	 * 判断变量是否非空 参数: keyName
	 *
	 */
	@Override
	public boolean execute(ArrayList<Object> params,
			ActionRunner actionRunner, Map<String, String> s) {
		// The value stored under the first parameter is tested; a null element becomes "null".
		if (params != null && params.size() > 0) {
			String key = String.valueOf(params.get(0));
			return !DRUtil.isEmpty(actionRunner.host.getDataMap().get(key));
		}
		return false;
	}
}
