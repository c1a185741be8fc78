/*
 * Stand-in for the Umeng share and sign-in service, which is not here: only the members this app
 * calls, answering as a plain completed share or sign-in.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/** Every authorization succeeds at once for one plain account per platform. */
public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", account(platform));
        data.put("openid", account(platform));
        listener.onComplete(platform, 0, data);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", account(platform));
        data.put("openid", account(platform));
        data.put("screen_name", platform.name().toLowerCase() + " user");
        data.put("gender", "1");
        data.put("province", "");
        data.put("city", "");
        data.put("profile_image_url", "");
        listener.onComplete(platform, 2, data);
    }

    private static String account(SHARE_MEDIA platform) {
        return "standin-" + platform.name().toLowerCase();
    }
}
