/*
 * Raises each data-map value named by a parameter by one and stores it back as a string. For
 * example, "7" becomes "8". Missing keys are skipped, a value that is not an integer throws, and
 * an empty list returns false.
 */
package com.sellevo.dr.action;

import java.util.ArrayList;
import java.util.Map;

public final class IncrementAction extends Action {

    /***
     * 递增
     * 参数: 存放于上下文中的key | key ...
     */
    @Override
    public boolean execute(ArrayList<Object> params, ActionRunner runner, Map<String, String> v) {
        if (params.size() <= 0) {
            return false;
        }
        Map map;
        for (Object key : params) {
            map = runner.host.getDataMap();
            Object d = map.get(key.toString());
            if (d != null) {
                int value = Integer.parseInt(d.toString());
                map.put(key.toString(), "" + (value + 1));
            }
        }
        return true;
    }
}
