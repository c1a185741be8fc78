/*
 * Stand-in for the Tencent QQ SDK, which is not here: only the members this app calls.
 */
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {

    /** The stand-in starts no QQ screen, so no result is ever its own. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
