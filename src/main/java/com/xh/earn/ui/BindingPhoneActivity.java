/*
 * Lets a signed-in user bind a phone number. Before confirming, it checks the optional old number,
 * the new number's format and that the code is non-blank. The get-code button and the bind button
 * each show the progress dialog, wait 1000 ms on a Handler and then show a success toast.
 * isFromLogin decides whether a skip link shows and whether MainActivity opens when this screen
 * closes. A user who is not logged in gets a toast, and the screen finishes at once.
 */
package com.xh.earn.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.earn.R;
import com.xh.earn.bean.User;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.util.NumberUtil;
import com.xh.earn.util.StringUtil;
import com.xh.earn.util.ToastUtil;
import com.xh.earn.widget.ProgressDialogUtil;

/**
 * 手机绑定
 */

public class BindingPhoneActivity extends BaseActivity {
    private static final String TAG = BindingPhoneActivity.class.getSimpleName();

    /**
     * 是否从登录页面 跳转而来
     */
    public static final String KEY_IS_FROM_LOGIN = "key_is_from_login";
    /**
     * Read from KEY_IS_FROM_LOGIN in onCreate. When true, the skip link shows, and both skipping
     * and binding open MainActivity before finishing.
     */
    private boolean isFromLogin = false;

    private boolean isMobSms = true;

    @ViewInject(R.id.binding_phone_input)
    private EditText binding_phone_input;

    @ViewInject(R.id.binding_phone_old_input)
    private EditText binding_phone_old_input;

    @ViewInject(R.id.binding_phone_skip)
    private TextView binding_phone_skip;

    @ViewInject(R.id.binding_phone_get_code)
    private TextView binding_phone_get_code;

    @ViewInject(R.id.binding_phone_code_input)
    private EditText binding_phone_code_input;

    @ViewInject(R.id.binding_phone_btn)
    private Button binding_phone_btn;

    private ProgressDialogUtil mProgressDialogUtil;


    /**
     * Captured once in onCreate. Its mobile decides whether the old-number field shows and whether
     * it is checked.
     */
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_binding_phone_activity);
        ViewUtils.inject(this);
        isFromLogin = getIntent().getBooleanExtra(KEY_IS_FROM_LOGIN, false);
        mUser = GlobalApplication.getCurrentUser();
        // Without a login the screen finishes before initView, so the progress dialog and field
        // visibility are never set up.
        if (!GlobalApplication.isLogin()) {
            //没有登录，返回
            ToastUtil.showToast(R.string.common_not_login_tip);
            finish();
        } else {
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initView() {
        mProgressDialogUtil = new ProgressDialogUtil(this);
        if (isFromLogin) {
            binding_phone_skip.setVisibility(View.VISIBLE);
        } else {
            binding_phone_skip.setVisibility(View.GONE);
        }
        // A user who already has a number must retype it in the old-number field before a new one
        // is accepted.
        if (StringUtil.isNotBlank(mUser.getMobile())) {
            binding_phone_old_input.setVisibility(View.VISIBLE);
        } else {
            binding_phone_old_input.setVisibility(View.GONE);
        }
    }

    private void reqBindingPhone(String mobile, String valiCode) {
        mProgressDialogUtil.showProgressBarForce();
        // new Handler() binds to the looper of the thread running the click, so run() executes
        // there and may touch the dialog and call finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressDialogUtil.dismiss();
                ToastUtil.showToast(getString(R.string.account_binding_success));
                // The main screen is opened only when the user came here from login. Otherwise the
                // screen simply closes.
                if (isFromLogin) {
                    startActivity(MainActivity.class);
                }
                finish();
            }
        }, 1000);


    }


    @OnClick(R.id.binding_phone_get_code)
    public void onGetCodeBtn(View v) {
        String phoneNum = binding_phone_input.getText().toString();
        // Format checking is left to NumberUtil.isMobileNO. An invalid number only shows a toast,
        // and the dialog never opens.
        if (!NumberUtil.isMobileNO(phoneNum)) {
            ToastUtil.showToast(R.string.common_phone_error);
        } else {
            mProgressDialogUtil.showProgressBar();


            // After 1000 ms the dialog closes and the sent-code toast shows; the screen stays for the
            // code to be entered.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressDialogUtil.dismiss();
                    ToastUtil.showToast(R.string.common_sms_have_send);
                }
            }, 1000);


        }
    }

    @OnClick(R.id.binding_phone_btn)
    public void onBindingPhoneBtn(View v) {
        String phoneNum = binding_phone_input.getText().toString();
        String valiCode = binding_phone_code_input.getText().toString();
        // Checks run in order and stop at the first failure: the old number (only when one is on
        // record, compared with equals without trimming), then the new number's format, then a
        // non-blank code. Example: with a number on record and the old field empty, the old-number
        // toast shows even if the new number is valid.
        if (StringUtil.isNotBlank(mUser.getMobile()) && !mUser.getMobile().equals(binding_phone_old_input.getText().toString())) {
            ToastUtil.showToast(R.string.common_old_phone_error);
        } else if (!NumberUtil.isMobileNO(phoneNum)) {
            ToastUtil.showToast(R.string.common_phone_error);
        } else if (StringUtil.isBlank(valiCode)) {
            ToastUtil.showToast(R.string.common_phone_code_not_null);
        } else {
            reqBindingPhone(phoneNum, valiCode);
        }
    }

    @OnClick(R.id.binding_phone_skip)
    public void onSkipBtn(View v) {
        // Skipping closes this screen without binding; after a login the main screen follows.
        if (isFromLogin) {
            startActivity(MainActivity.class);
        }
        finish();
    }

}
