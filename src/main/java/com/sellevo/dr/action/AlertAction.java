/*
 * Shows a light-themed alert dialog built from one or two parameters, with a single positive
 * button, and reports success once it is shown.
 */
package com.sellevo.dr.action;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;

import com.sellevo.dr.layout.PageLoader;

import java.util.ArrayList;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class AlertAction extends Action {

	/***
	 * 弹出提示对话框 参数 : 标题 | 提示内容 
	 */
	@Override
	public boolean execute(ArrayList<Object> params,
			ActionRunner runner, Map<String, String> s) {
		// A null or empty list returns false and shows nothing.
		if (params == null || params.size() <= 0) {
			return false;
		}
		String title = "温馨提示";
		String content = "";

		// One parameter is the message under the default title; two are title then message; three
		// or more keep the default title with an empty message.
		if (params.size() == 1) {
			content = params.get(0).toString();
		} else if (params.size() == 2) {
			title = params.get(0).toString();
			content = params.get(1).toString();
		}

		// The runner's host must be a PageLoader, or this cast throws.
		final Context context = ((PageLoader) runner.host).getContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton("确定", new AlertButtonListener());
		Dialog ad = builder.create();
		ad.show();

		return true;
	}
}
