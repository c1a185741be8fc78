/*
 * Collects feedback text with an optional email and phone number and submits it. A text watcher
 * caps the content at 600 characters and shows the current count. The submit handler, bound
 * through the xUtils annotation, checks that at least one contact is given and that each given one
 * is well-formed before sending, and it closes the screen after a successful response.
 */
package com.xh.earn.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.earn.R;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.FeedbackParams;
import com.xh.earn.util.NumberUtil;
import com.xh.earn.util.ProtocolTool;
import com.xh.earn.util.StringUtil;
import com.xh.earn.util.ToastUtil;

/**
 * 反馈意见
 *
 */
public class FeedbackActivity extends BaseActivity {

    @ViewInject(R.id.feedback_content_edittext)
    private EditText feedback_content_edittext;

    @ViewInject(R.id.feedback_email_edittext)
    private EditText feedback_email_edittext;

    @ViewInject(R.id.feedback_phone_edittext)
    private EditText feedback_phone_edittext;

    @ViewInject(R.id.feedback_content_words_keep)
    private TextView feedback_content_words_keep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        // Binds the annotated views and the submit handler; both stay unbound until this call runs
        // after setContentView.
        ViewUtils.inject(this);

        initView();
        initListener();
    }

    private void initView() {

    }

    private void initListener() {
        feedback_content_edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable et) {
                String strs = et.toString();
                // setText here fires the watcher again; the second pass sees exactly 600
                // characters and does not cut again.
                if (strs.length() > 600) {
                    strs = strs.substring(0, 600);
                    feedback_content_edittext.setText(strs);
                }
                // The count uses trimmed text while the cap counts every character, e.g. "  abc "
                // shows 3/600.
                feedback_content_words_keep.setText(strs.trim().length() + "/600字");
            }
        });
    }

    @OnClick(R.id.feedback_submit_btn)
    public void onSubmitBtn(View view) {
        String email = feedback_email_edittext.getText().toString();
        String phone = feedback_phone_edittext.getText().toString();

        // Checks run in order and the first match wins, e.g. a bad phone together with a bad email
        // shows only the phone error.
        if (StringUtil.isBlank(email) && StringUtil.isBlank(phone)) {
            ToastUtil.showToast("至少填写一种联系方式");
        } else if (StringUtil.isNotBlank(phone) && !NumberUtil.isMobileNO(phone)) {
            ToastUtil.showToast("手机号格式错误");
        } else if (StringUtil.isNotBlank(email) && !NumberUtil.isEmail(email)) {
            ToastUtil.showToast("邮箱格式错误");
        } else {
            //提交信息
            FeedbackParams mParams = new FeedbackParams();
            // Empty content is not rejected; the fields are read again from the views for the
            // request.
            mParams.setContent(feedback_content_edittext.getText().toString());
            mParams.setEmail(feedback_email_edittext.getText().toString());
            mParams.setMobile(feedback_phone_edittext.getText().toString());

            ProtocolTool.submitFeedback(mParams, new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object o, int code, String msg) {
                    // The screen closes on any successful response, whatever the code carries.
                    ToastUtil.showToast(R.string.common_oper_success);
                    finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    // The screen stays open on failure so the user can submit the same text again.
                    ToastUtil.showToast(R.string.common_oper_failed);
                }
            });
        }
    }

}
