/*
 * Base type for runner actions: each takes positional parameters, the runner and named options,
 * and returns a boolean.
 */
package com.sellevo.dr.action;

import java.util.ArrayList;
import java.util.Map;

public abstract class Action {

    public abstract boolean execute(ArrayList<Object> param, ActionRunner runner, Map<String, String> params);

}
