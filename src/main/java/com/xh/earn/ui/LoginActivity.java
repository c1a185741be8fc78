/*
 * Signs a user in either by phone number and SMS code or by WeChat authorization, then stores the
 * user in GlobalApplication and opens the next screen. onGetSmsCodeBtn fetches a code and starts a
 * 120-second countdown, and onLoginBtn validates the input before calling reqLoginValCode. WeChat
 * login runs through onLoginWithPlatform, which hands the authorized profile to reqLoginThird;
 * onActivityResult forwards results to UMShareAPI so that authorization can finish. The back key
 * needs two presses within 2 seconds to close the screen.
 */
package com.xh.earn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xh.earn.R;
import com.xh.earn.bean.User;
import com.xh.earn.bean.UserThird;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.params.LoginParams;
import com.xh.earn.util.CommonPreference;
import com.xh.earn.util.LoginThirdUtil;
import com.xh.earn.util.NumberUtil;
import com.xh.earn.util.ProtocolTool;
import com.xh.earn.util.SmsMobUtil;
import com.xh.earn.util.StringUtil;
import com.xh.earn.util.TimeCountDownUtil;
import com.xh.earn.util.ToastUtil;
import com.xh.earn.widget.ProgressDialogUtil;

/**
 * 登录界面
 *
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Also passed as the countdown tag to startSmsCountDown.
	 */
	private static final String TAG = "LoginActivity";

	@ViewInject(R.id.login_phone_input)
	private EditText mPhoneInput;
	
	@ViewInject(R.id.login_phone_code)
	private EditText mPhoneCodeInput;
	
	@ViewInject(R.id.login_login_btn)
	private Button mLoginBtn;
	
	/**
	 * 微信登录按钮
	 */
	@ViewInject(R.id.login_third_weixin)
	ImageView mWxLoginBtn;

	/**
	 * 提示进度条
	 */
	private ProgressDialogUtil mProgressDialogUtil;
	
	@ViewInject(R.id.login_phone_get_code)
	private TextView login_phone_get_code;
	
	/**
	 * Used both to run the WeChat authorization and to receive its activity result.
	 */
	private UMShareAPI mShareAPI;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_login_activity);
        ViewUtils.inject(this);

		mShareAPI = UMShareAPI.get(this);

		initView();
		isWelcome();
	}

	/**
	 * 是否第一次进来
	 */
	private void isWelcome() {
		// Written on every creation, so the flag is true once this screen has been shown.
		CommonPreference.putBoolean(this, "isNotFirstEnter", true);
	}

	private void initView() {
		mProgressDialogUtil = new ProgressDialogUtil(this);
	}


	/**
	 * 登录按钮触发事件（验证码登录）
	 * @param view
	 */
	@OnClick(R.id.login_login_btn)
	public void onLoginBtn(View view) {
		String phoneNum = mPhoneInput.getText().toString();
		String phoneCode = mPhoneCodeInput.getText().toString();

		if (!NumberUtil.isMobileNO(phoneNum)) {
			ToastUtil.showToast(R.string.common_phone_error);
		} else if (StringUtil.isBlank(phoneCode)) {
			ToastUtil.showToast(R.string.common_phone_code_not_null);
		} else {
			// Both login buttons stay disabled during the request; only failure or cancel
			// re-enables them, since success finishes the screen.
			mLoginBtn.setEnabled(false);
			mWxLoginBtn.setEnabled(false);
			reqLoginValCode(phoneNum, phoneCode);
		}
	}


	/**
	 * 微信登录按钮
	 * @param view
	 */
	@OnClick(R.id.login_third_weixin)
	public void onWeixinLoginBtn(View view) {
		onLoginWithPlatform(SHARE_MEDIA.WEIXIN);
	}


	/**
	 * 第三方登录
	 * @param userThird
	 */
	private void reqLoginThird(final UserThird userThird) {
		// Nothing is sent when a user is already logged in, so no dialog or screen change follows.
		if (!GlobalApplication.isLogin()) {
			LoginParams loginParams = new LoginParams();
            loginParams.setType(LoginParams.TYPE_LOGIN_WEIXIN);
            loginParams.setCity(userThird.getCity());
			loginParams.setProvince(userThird.getProvince());
            loginParams.setGender(userThird.getGender());
            loginParams.setNickname(userThird.getNickname());
			loginParams.setOpenid(userThird.getOpenid());
			loginParams.setProfileImageUrl(userThird.getProfileImageUrl());
			loginParams.setPlatform(userThird.getPlatform());

			ProtocolTool.reqLogin(loginParams, new HttpCallback<User>() {
				@Override
				public void onStart() {
					mProgressDialogUtil.showProgressBar("正在登陆");
				}

				@Override
				public void onCancelled() {
					mProgressDialogUtil.dismiss();
				}

				@Override
				public void onSuccess(User user, int code, String msg) {
					mProgressDialogUtil.dismiss();
                    // Records an analytics event before the user is stored.
                    MobclickAgent.onEvent(LoginActivity.this, "1001");
					// The user is stored globally before the next screen opens, and finish keeps back
					// from returning to login. An account without a phone goes on to bind one.
					GlobalApplication.login(user);
					if (StringUtil.isBlank(user.getMobile())) {
						startActivity(new Intent(LoginActivity.this, BindingPhoneActivity.class)
								.putExtra(BindingPhoneActivity.KEY_IS_FROM_LOGIN, true));
					} else {
						startActivity(MainActivity.class);
					}
					finish();
				}

				@Override
				public void onFailure(int code, String msg) {
					mProgressDialogUtil.dismiss();
					ToastUtil.showToast(R.string.login_error_tip);
				}
			});
		}
	}

	private void reqLoginPwd(final String mobile, String password) {
		LoginParams loginParams = new LoginParams();
		loginParams.setType(LoginParams.TYPE_LOGIN_VAL_CODE);
		loginParams.setValiCode("123456");
		ProtocolTool.reqLogin(loginParams, new HttpCallback<User>() {
			@Override
			public void onStart() {
				mProgressDialogUtil.showProgressBar();
			}

			@Override
			public void onCancelled() {
				mProgressDialogUtil.dismiss();
			}

			@Override
			public void onSuccess(User user, int code, String msg) {
				mProgressDialogUtil.dismiss();

				GlobalApplication.login(user);
				ToastUtil.showToast(R.string.login_success_tip);
				startActivity(MainActivity.class);
				finish();
			}

			@Override
			public void onFailure(int code, String msg) {
				mProgressDialogUtil.dismiss();
				ToastUtil.showToast(R.string.login_error_tip);
			}
		});
	}

	/**
	 * 验证码登录
	 * @param mobile
	 * @param valCode
	 */
	private void reqLoginValCode(final String mobile, String valCode) {
		LoginParams loginParams = new LoginParams();
		loginParams.setType(LoginParams.TYPE_LOGIN_VAL_CODE);
		loginParams.setValiCode(valCode);
		loginParams.setMobile(mobile);
		ProtocolTool.reqLogin(loginParams, new HttpCallback<User>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onCancelled() {
				mProgressDialogUtil.dismiss();
				mWxLoginBtn.setEnabled(true);
				mLoginBtn.setEnabled(true);
			}

			@Override
			public void onSuccess(User user, int code, String msg) {
                // Records an analytics event, then stores the user before opening the main screen.
                MobclickAgent.onEvent(LoginActivity.this, "1002");

				GlobalApplication.login(user);
				ToastUtil.showToast(R.string.login_success_tip);
				startActivity(MainActivity.class);
				finish();
			}

			@Override
			public void onFailure(int code, String msg) {
				// The progress dialog is not touched here, since this flow never shows it.
				mWxLoginBtn.setEnabled(true);
				mLoginBtn.setEnabled(true);
				ToastUtil.showToast(R.string.login_error_tip);
			}
		});
	}

	/**
	 * 获取短信验证码
	 * @param view
	 */
	@OnClick(R.id.login_phone_get_code)
	public void onGetSmsCodeBtn(View view) {
		// Disabled before validation to stop repeated taps. It is re-enabled here when the number
		// is invalid or sending fails, and after success the countdown takes over the view.
		login_phone_get_code.setEnabled(false);
		final String phoneNum = mPhoneInput.getText().toString();
		if (!NumberUtil.isMobileNO(phoneNum)) {
			ToastUtil.showToast(R.string.common_phone_error);
			login_phone_get_code.setEnabled(true);
		} else {
			SmsMobUtil.reqSmsCode(phoneNum, new SmsMobUtil.SmsMobCallback() {
				@Override
				public void onComplete(boolean result, String errmsg) {
					if (result) {
						ToastUtil.showToast(R.string.common_sms_have_send);
						// 120000 ms is a 120-second countdown on the same view that was disabled
						// above.
						TimeCountDownUtil.startSmsCountDown(TAG, login_phone_get_code, 120000L);
					} else {
						ToastUtil.showToast(R.string.common_oper_failed);
						login_phone_get_code.setEnabled(true);
					}
				}
			});
		}
	}

	/**
	 * 选择第三方平台进行登录
	 * @param platform
	 */
	private void onLoginWithPlatform(SHARE_MEDIA platform) {
		// Shown while the WeChat authorization runs; every callback below dismisses it.
		mProgressDialogUtil.showProgressBar("连接微信中..", true, false);
		LoginThirdUtil.doOauthWithPlatform(this, mShareAPI, platform, new LoginThirdUtil.LoginThirdCallback() {
			@Override
			public void onSuccess(SHARE_MEDIA platform, UserThird userThird) {
				mProgressDialogUtil.dismiss();
				// The authorization dialog is dismissed first, then reqLoginThird shows its own
				// progress for the server login.
				reqLoginThird(userThird);
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				mProgressDialogUtil.dismiss();
			}

			@Override
			public void onFailed(SHARE_MEDIA platform, String msg) {
				mProgressDialogUtil.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding is needed for the UM SDK to receive the WeChat authorization result.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissed on stop so no progress dialog stays open while the screen is hidden.
		mProgressDialogUtil.dismiss();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Static, so the flag is shared by every instance of this activity and survives between them.
	 */
	private static boolean isExit = false;
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message clears the flag; only the delayed one sent from onKeyDown posts here.
			isExit = false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first key press sets the flag and shows a hint, and the delayed message clears it
		// after 2000 ms. A second press within 2 seconds finishes the activity. Every key code
		// goes through this check, not only back; back is consumed so that only this closes the screen.
		if (!isExit) {
			isExit = true;
            MobclickAgent.onEvent(this, "1024");
			ToastUtil.showToast("再按一次后退键退出程序");
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
