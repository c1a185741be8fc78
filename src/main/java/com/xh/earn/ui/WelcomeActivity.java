/*
 * Runs the start screen. Each onStart plays a 1.5-second grow-and-fade-in animation on the image
 * and, at the same time, posts an automatic login request. The flags animIsFinish and
 * getDataSuccess are set by the animation listener and by the login callback, and whichever
 * arrives second passes the check in loginSuccess, which stores the user and moves on. The
 * "auto_login_success" preference, read in onStart, sends the first successful login to
 * SplashActivity and later ones to MainActivity. A failed login shows a toast, sends the user to
 * LoginActivity, or offers a retry dialog, depending on the status code.
 */
package com.xh.earn.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xh.earn.R;
import com.xh.earn.bean.User;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.params.LoginParams;
import com.xh.earn.util.CommonPreference;
import com.xh.earn.util.ProtocolTool;
import com.xh.earn.util.ToastUtil;
import com.xh.earn.widget.popup.UpdateVersionDialog;

public class WelcomeActivity extends BaseActivity {
    @ViewInject(R.id.welcome_imageview)
    private ImageView welcome_imageview;
    private User mUser;
    private boolean animIsFinish;
    /**
     * A snapshot of the preference taken in onStart. loginSuccess writes true afterwards but
     * routes by this earlier value, so the first run still goes to SplashActivity.
     */
    private boolean isNotFirstEnter;
    private boolean getDataSuccess;

    /**
     * Being static, this one Handler is shared by every instance. goNextUiRunnable is posted to it
     * in onStart and removed in onStop.
     */
    static Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_acitivity);
        ViewUtils.inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        playAnimation();
        isNotFirstEnter = CommonPreference.getBoolean(this, "auto_login_success", false);
        // Posting instead of calling autoLogin directly lets onStart return first. If onStop runs
        // before the post is handled, removeCallbacks drops it and no request is sent.
        handler.post(goNextUiRunnable);
    }

    private void playAnimation() {
        // false lets each child animation keep its own interpolator. Both children last 1500 ms,
        // so they end together.
        AnimationSet animationSet = new AnimationSet(false);
        // Scales from 0 to full size on both axes around the image's centre, with the pivot at 0.5
        // of its own width and height.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.0f,
                1.0f,
                0.0f,
                1.0f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(1500);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1500);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(animationListener);
        welcome_imageview.startAnimation(animationSet);
    }

    private Runnable goNextUiRunnable = new Runnable() {
        @Override
        public void run() {
            autoLogin();
        }
    };

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // If the login has already succeeded, this call completes the transition; otherwise
            // the later onSuccess does.
            animIsFinish = true;
            if (getDataSuccess) loginSuccess();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private void autoLogin() {
        LoginParams loginParams = new LoginParams();
        ProtocolTool.reqLogin(loginParams, new HttpCallback<User>() {
            @Override
            public void onSuccess(User user, int statusCode, String msg) {
                Log.i("WelcomeActivity1", "onSuccess: ");
                getDataSuccess = true;
                mUser = user;
                loginSuccess();
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                Log.i("WelcomeActivity1", "onFailure: " + statusCode + "  " + msg);
                // Status 1 only shows a toast: no retry is scheduled and the screen stays open.
                if (statusCode == 1) {
                    ToastUtil.showToast("网络不可用，请检查网络情况");
                } else if (statusCode > 100) {
                    // Codes above 100 refuse the session: it is cleared and the user logs in again.
                    GlobalApplication.logout();
                    startActivity(LoginActivity.class);
                    finish();
                } else {
                    // Any other code up to 100, including 0 and negatives, opens a dialog offering
                    // to retry.
                    showReLoginDialog();
                }
            }
        });
    }

    private void showReLoginDialog() {
        final UpdateVersionDialog dialog = new UpdateVersionDialog(this, "提示", "网络异常，请重试？");
        dialog.setPositiveText("确定");
        dialog.setNegativeText("取消");
        dialog.setSubmitClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends a new login request through the same callbacks and closes the
                // dialog.
                autoLogin();
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 登陆成功后跳转界面
     */
    public void loginSuccess() {
        // Both guards are needed because this is called from two independent callbacks. For
        // example, if login returns at 400 ms, nothing happens until the animation ends at 1500
        // ms.
        if (animIsFinish && getDataSuccess) {
            GlobalApplication.login(mUser);
            if (isNotFirstEnter) {
                startActivity(MainActivity.class);
                finish();
            } else {
                // Written before leaving, so the next launch takes the MainActivity branch.
                CommonPreference.putBoolean(this, "auto_login_success", true);
                startActivity(SplashActivity.class);
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a post that has not yet run is removed; a login request already started is not
        // cancelled here.
        handler.removeCallbacks(goNextUiRunnable);
    }
}
