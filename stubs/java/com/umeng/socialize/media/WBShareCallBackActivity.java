/*
 * Stand-in for the Umeng share and sign-in service, which is not here: only the members this app
 * calls, answering as a plain completed share or sign-in.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/** The stand-in's share completes in ShareAction, so this callback screen only closes. */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
