/*
 * Adds no members to the inherited WXCallbackActivity.
 */
package com.xh.earn.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
