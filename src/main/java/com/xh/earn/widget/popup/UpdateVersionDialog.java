/*
 * Builds a version-update dialog from a layout with a title, a message, a submit button and a
 * cancel button. Each constructor sets the layout, stores the texts and then binds the views.
 * Cancel always dismisses the dialog, while submit does nothing until a listener is given through
 * setSubmitClick.
 */
package com.xh.earn.widget.popup;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xh.earn.R;

public class UpdateVersionDialog extends Dialog {

	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_submit;
	private TextView tv_cancel;
	
	private String title;
	private String content;

	/**
	 * setContentView must come before findView, and title and content must be stored before it,
	 * because findView looks up the views and fills them from those fields.
	 */
	public UpdateVersionDialog(Context context, String title, String content) {
		super(context, R.style.myDialogTheme);
		setContentView(R.layout.dialog_update_version);
		this.content=content;
		this.title = title;
		findView();
	}

	public UpdateVersionDialog(Context context, int theme, String title,String content) {
		super(context, theme);
		setContentView(R.layout.dialog_update_version);
		this.content=content;
		this.title = title;
		findView();
	}

	private void findView() {
		tv_title=(TextView) findViewById(R.id.tv_dialog_title);
		tv_content=(TextView) findViewById(R.id.tv_dialog_content);
		tv_submit=(TextView) findViewById(R.id.tv_dialog_submit);
		tv_cancel=(TextView) findViewById(R.id.tv_dialog_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// An empty or null title keeps the title text from the layout.
		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
		}
		
		tv_content.setText(content);
	}
	
	/**
	 * The listener must call dismiss itself if the dialog should close on submit.
	 */
	public void setSubmitClick(View.OnClickListener onClickListener){
		tv_submit.setOnClickListener(onClickListener);
	}
	
	public void setPositiveText(String str){
		// A null argument keeps the button's current text.
		if(str!=null)
		tv_submit.setText(str);
	}
	
	public void setNegativeText(String str){
		if(str!=null)
		tv_cancel.setText(str);
	}
}
