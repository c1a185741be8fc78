/*
 * Removes the data-map entry named by the first parameter and ignores the rest; an empty list
 * returns false.
 */
package com.sellevo.dr.action;

import java.util.ArrayList;
import java.util.Map;

public final class RemoveAction extends Action {


    @Override
    public boolean execute(ArrayList<Object> param, ActionRunner runner, Map<String, String> params) {
        if (param.size() <= 0) {
            return false;
        }
        String key = param.get(0).toString();
        if (key != null) {
            runner.host.getDataMap().remove(key);
        }
        return true;
    }

}
