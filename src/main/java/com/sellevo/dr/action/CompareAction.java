/*
 * Resolves two keys through the host against the runner's view, compares them with an operator,
 * and makes the runner jump to one of two named blocks. Equality operators use equals; ordering
 * operators parse both values' text as floats. A null operand makes every comparison false. An
 * unknown operator also fails, so the runner always jumps to the false block.
 */
package com.sellevo.dr.action;

import java.util.ArrayList;
import java.util.Map;

public final class CompareAction extends Action {

	/**
	 * 获取对应数据
	 */
	private static Object lookupValue(String key, ActionRunner actionRunner) {
		// The key is treated as text for the host to interpolate against the runner's current
		// view.
		return actionRunner.host.interpolate(key, actionRunner.view);
	}

	/**
	 * Performs the same comparison and jump as execute, taking the five values directly.
	 */
	private static boolean compareAndBranch(ActionRunner actionRunner,
			String key1, String operator, String key2, String trueBlock,
			String falseBlock) {
		boolean matched = false;
		Object o1 = lookupValue(key1, actionRunner);
		Object o2 = lookupValue(key2, actionRunner);
		if (operator.equals("==")) {
			if (o1 != null && o2 != null && o1.equals(o2)) {
				matched = true;
			}
		} else if (operator.equals("!=")) {
			if (o1 != null && o2 != null && !o1.equals(o2)) {
				matched = true;
			}
		} else if (operator.equals("<=")) {
			if (o1 != null
					&& o2 != null
					&& (Float.parseFloat(o1.toString()) <= Float.parseFloat(o2
							.toString()))) {
				matched = true;
			}
		} else if (operator.equals(">=")) {
			if (o1 != null
					&& o2 != null
					&& (Float.parseFloat(o1.toString()) >= Float.parseFloat(o2
							.toString()))) {
				matched = true;
			}
		} else if (operator.equals(">")) {
			if (o1 != null
					&& o2 != null
					&& (Float.parseFloat(o1.toString()) > Float.parseFloat(o2
							.toString()))) {
				matched = true;
			}
		} else if (operator.equals("<")) {
			if (o1 != null
					&& o2 != null
					&& (Float.parseFloat(o1.toString()) < Float.parseFloat(o2
							.toString()))) {
				matched = true;
			}
		} else if (operator.equals("true")) {
			if (o1 != null) {
				matched = true;
			}
		}

		if (matched) {
			actionRunner.jumpToBlock(trueBlock);
		} else {
			actionRunner.jumpToBlock(falseBlock);
		}
		return true;
	}

	@Override
	public boolean execute(ArrayList<Object> params,
			ActionRunner actionRunner, Map<String, String> s) {
		// Exactly five parameters are required: key1, operator, key2, true block, false block;
		// otherwise false is returned without any jump.
		if (params == null || params.size() != 5) {
			return false;
		}
		String key1 = params.get(0).toString();
		String operator = params.get(1).toString();
		String key2 = params.get(2).toString();
		String trueBlock = params.get(3).toString();
		String falseBlock = params.get(4).toString();

		boolean matched = false;
		Object o1 = lookupValue(key1, actionRunner);
		Object o2 = lookupValue(key2, actionRunner);
		// Equality uses equals, so the two values must also be the same type: a String "1" is not
		// equal to an Integer 1.
		if (operator.equals("==")) {
			if (o1 != null && o2 != null && o1.equals(o2)) {
				matched = true;
			}
		} else if (operator.equals("!=")) {
			if (o1 != null && o2 != null && !o1.equals(o2)) {
				matched = true;
			}
		} else if (operator.equals("<=")) {
			// Ordering compares the values' text as floats, so non-numeric text throws
			// NumberFormatException; for example "10" > "9.5" is 10.0 > 9.5, which goes to
			// trueBlock.
			if (o1 != null
					&& o2 != null
					&& (Float.parseFloat(o1.toString()) <= Float.parseFloat(o2
							.toString()))) {
				matched = true;
			}
		} else if (operator.equals(">=")) {
			if (o1 != null
					&& o2 != null
					&& (Float.parseFloat(o1.toString()) >= Float.parseFloat(o2
							.toString()))) {
				matched = true;
			}
		} else if (operator.equals(">")) {
			if (o1 != null
					&& o2 != null
					&& (Float.parseFloat(o1.toString()) > Float.parseFloat(o2
							.toString()))) {
				matched = true;
			}
		} else if (operator.equals("<")) {
			if (o1 != null
					&& o2 != null
					&& (Float.parseFloat(o1.toString()) < Float.parseFloat(o2
							.toString()))) {
				matched = true;
			}
		} else if (operator.equals("true")) {
			if (o1 != null) {
				matched = true;
			}
		}

		if (matched) {
			actionRunner.jumpToBlock(trueBlock);
		} else {
			actionRunner.jumpToBlock(falseBlock);
		}
		return true;
	}

}
