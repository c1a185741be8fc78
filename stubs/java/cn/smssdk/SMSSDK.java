/*
 * Stand-in for the Mob SMS code service, which is not here: only the members this app calls.
 * A code request reports "sent" at once; checking the code is the app server's stand-in's job.
 */
package cn.smssdk;

import android.content.Context;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static EventHandler handler;

    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler eventHandler) {
        handler = eventHandler;
    }

    public static void getVerificationCode(String country, String phone) {
        if (handler != null) {
            handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
        }
    }
}
