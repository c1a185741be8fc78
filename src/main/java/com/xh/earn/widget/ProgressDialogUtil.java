/*
 * Shows loading dialogs built from the dialog_progress layout and dismisses them together. Each
 * showProgressBar call creates and shows a new AlertDialog and adds it to a set, while the dialog
 * field keeps only the latest one. So isShowing reflects that latest dialog, but dismiss closes
 * every tracked one.
 */
package com.xh.earn.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xh.earn.R;
import com.xh.earn.util.StringUtil;
import com.xh.earn.util.ScreenUtil;

import java.util.HashSet;
import java.util.Set;

public class ProgressDialogUtil {

    private Context mContext;
    private Set<AlertDialog> mAlertDialogSet;
    private AlertDialog dialog;

    public ProgressDialogUtil(Context context) {
        this.mContext = context;
        mAlertDialogSet = new HashSet<>();
    }

    public void showProgressBar(String content) {
        // The default variants can be cancelled with back but not by touching outside; the Force
        // variants cannot be cancelled by the user at all.
        showProgressBar(content, true, false);
    }

    public void showProgressBar() {
        showProgressBar("拼命加载中…",true,false);
    }

    public void showProgressBarForce() {
        showProgressBar("拼命加载中…",false,false);
    }

    public void showProgressBarForce(String content) {
        showProgressBar(content,false,false);
    }

    public void showProgressBar(String content, boolean cancelable, boolean canceledOnTouchOutside) {
        View progressDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_progress, null);
        ProgressBar progressBar = (ProgressBar) progressDialogView.findViewById(R.id.progressBar);
        TextView progress_text = (TextView) progressDialogView.findViewById(R.id.progress_text);

        // Blank text hides the label, so only the spinner shows.
        if (StringUtil.isBlank(content)) {
            progress_text.setVisibility(View.GONE);

        } else {
            progress_text.setText(content);
            progress_text.setVisibility(View.VISIBLE);
        }

        AlertDialog.Builder dialog_Builder = new AlertDialog.Builder(mContext).setView(progressDialogView);
        dialog = dialog_Builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is 72.8% of the screen width, truncated: 1080 px gives 786. A screen width of
        // 0 from ScreenUtil makes the width 0.
        params.width = (int) (ScreenUtil.getScreenWidth(mContext) * 0.728);
        dialog.getWindow().setAttributes(params);
        dialog.show();

        mAlertDialogSet.add(dialog);
    }

    public boolean isShowing() {
        // False until a dialog has been shown.
        return dialog != null ? dialog.isShowing() : false;
    }

    private View.OnClickListener onDefaultClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public void dismiss() {
        try {
            // Errors while dismissing are swallowed, and the set is cleared only when the loop
            // completes.
            for (AlertDialog dialog : mAlertDialogSet) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            mAlertDialogSet.clear();
        } catch (Exception e) {
        }
    }

}
