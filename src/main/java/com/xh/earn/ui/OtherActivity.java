/*
 * Handles the rows of the mine section's other-settings screen: a manual version check, and
 * navigation to feedback, a help web page and the about screen. Each row is bound through a click
 * annotation once injection has run.
 */
package com.xh.earn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.earn.R;
import com.xh.earn.bean.UpdateVersionBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.util.ComFuncation;
import com.xh.earn.util.ProtocolTool;
import com.xh.earn.util.ToastUtil;

/**
 * 我的-其他
 */
public class OtherActivity extends BaseActivity {
    @ViewInject(R.id.other_version_update_layout)
    private LinearLayout llVersionUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_other_activity);
        ViewUtils.inject(this);
    }

    /**
     * 版本更新
     */
    @OnClick(R.id.other_version_update_layout)
    public void onVersionUpdate(View view) {
        // The row stays disabled while the request is in flight so repeated taps cannot start
        // duplicate checks; both callbacks re-enable it.
        llVersionUpdate.setEnabled(false);
        ProtocolTool.updateVersion(new HttpCallback<UpdateVersionBean>() {
            @Override
            public void onSuccess(UpdateVersionBean updateVersionBean, int resultCode, String msg) {
                llVersionUpdate.setEnabled(true);
                // A non-zero result code re-enables the row without any message; the up-to-date
                // toast needs code 0 and no required update.
                if (resultCode == 0) {
                    if (updateVersionBean != null && updateVersionBean.isNeedUpdate(OtherActivity.this)) {
                        ComFuncation.updateVersion(OtherActivity.this, updateVersionBean);
                    } else {
                        ToastUtil.showToast("已是最新版本");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Only error number 1 shows the server-error toast; other failures are silent.
                if (errorNo == 1) {
                    ToastUtil.showToast("服务器异常");
                }
                llVersionUpdate.setEnabled(true);
            }
        });
    }

    /**
     * 意见反馈
     */
    @OnClick(R.id.other_feedback_layout)
    public void onFeedback(View view) {
        startActivity(FeedbackActivity.class);
    }

    /**
     * 常见问题
     */
    @OnClick(R.id.other_commonproblem_layout)
    public void onCommonProblem(View view) {
        // Passes the page title and address as the title and url extras.
        Intent intent = new Intent(OtherActivity.this, WebViewActivity.class);
        intent.putExtra("title", "常见问题");
        intent.putExtra("url", "http://www.earnapp.example:10082/webapp/sharehtml/help/263");
        startActivity(intent);
    }

    /**
     * 关于
     */
    @OnClick(R.id.other_about_layout)
    public void onAbout(View view) {
        startActivity(AboutActivity.class);
    }
}
