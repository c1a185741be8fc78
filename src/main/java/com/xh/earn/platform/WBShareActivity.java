/*
 * Subclasses the Umeng share callback activity without adding anything, so all behaviour is
 * inherited.
 */
package com.xh.earn.platform;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
