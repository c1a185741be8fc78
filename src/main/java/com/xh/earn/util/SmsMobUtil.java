/*
 * Wraps the SMS SDK to request a verification code for a phone number and report the outcome once,
 * through a callback run on the main thread. initSDK must run first, because it creates the single
 * shared event handler on which reqSmsCode stores each callback. A second request made before the
 * first completes replaces the pending callback.
 */
package com.xh.earn.util;

import android.content.Context;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.xh.earn.common.GlobalInfo;

public class SmsMobUtil {

    private static MyEventHandler mMyEventHandler;

    public static void initSDK(Context mContext, String APPKEY, String APPSECRET) {
        SMSSDK.initSDK(mContext, APPKEY, APPSECRET);
        mMyEventHandler = new MyEventHandler();
        SMSSDK.registerEventHandler(mMyEventHandler);
    }

    public static void reqSmsCode(String phone, SmsMobCallback smsMobCallback) {
        mMyEventHandler.setSmsMobCallback(smsMobCallback);
        // The country code is fixed at 86.
        SMSSDK.getVerificationCode("86", phone);
    }

    public interface SmsMobCallback {

        void onComplete(boolean success, String error);

    }

    private static class MyEventHandler extends EventHandler {

        SmsMobCallback mSmsMobCallback;

        public SmsMobCallback getSmsMobCallback() {
            return mSmsMobCallback;
        }

        public void setSmsMobCallback(SmsMobCallback smsMobCallback) {
            this.mSmsMobCallback = smsMobCallback;
        }

        @Override
        public void afterEvent(final int event, final int result, final Object data) {

            // SDK results are reposted to the main-thread handler, so the callback and logging run
            // there.
            GlobalInfo.getHandlerMain().post(new Runnable() {
                @Override
                public void run() {
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        // Any completed event, not only a code request, fires the callback, which
                        // is then cleared so it runs at most once.
                        if (mSmsMobCallback != null) {
                            mSmsMobCallback.onComplete(true, null);
                            mSmsMobCallback = null;
                        }

                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            LogUtil.e("提交验证码成功");

                        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            LogUtil.e("获取验证码成功");

                        } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {


                        }
                    } else {
                        ((Throwable) data).printStackTrace();
                        // On failure, data is cast to Throwable and its message is passed on as
                        // the error text.
                        if (mSmsMobCallback != null) {
                            mSmsMobCallback.onComplete(false, ((Throwable) data).getMessage());
                            LogUtil.e(((Throwable) data).getMessage());
                            mSmsMobCallback = null;
                        }
                    }
                }
            });
        }
    }

}
