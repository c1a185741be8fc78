/*
 * Shows the signed-in user's profile. onCreate requests the details through
 * ProtocolTool.getUserDetailMsg, and when the reply carries status 0, setData fills the text
 * fields and loads the avatar. Any other status, or a failed request, leaves the layout's default
 * content in place.
 */
package com.xh.earn.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.xh.earn.R;
import com.xh.earn.bean.UserMessageBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.util.ProtocolTool;
import com.xh.earn.widget.SelectableRoundedImageView;

/**
 * 用户详细信息页
 */

public class UserMessageActivity extends BaseActivity {


    @ViewInject(R.id.user_nickname_tv)
    TextView mNicknameTv;
    @ViewInject(R.id.user_id_tv)
    TextView mUserIdTv;
    @ViewInject(R.id.user_phone_tv)
    TextView mUserPhoneTv;
    @ViewInject(R.id.user_sex_tv)
    TextView mUserSexTv;
    @ViewInject(R.id.user_wechat_tv)
    TextView mUserWechatTv;
    @ViewInject(R.id.user_alipay_account_tv)
    TextView mUserAlipayAccount;
    @ViewInject(R.id.user_wechat_account_tv)
    TextView mUserWechatAccount;
    @ViewInject(R.id.user_icon)
    SelectableRoundedImageView mUserIcon;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
        ViewUtils.inject(this);
        getUserData();
    }

    private void getUserData() {
        ProtocolTool.getUserDetailMsg(new HttpCallback<UserMessageBean>() {

            @Override
            public void onSuccess(UserMessageBean userMessageBean, int statusCode, String msg) {
                // A reply with a non-zero status is dropped even though onSuccess was called.
                if (statusCode == 0){
                    setData(userMessageBean);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {

            }
        });
    }

    private void setData(UserMessageBean userMessageBean) {
        // Each null text field shows "未知" instead, so setText never receives null here.
        mNicknameTv.setText(userMessageBean.nickname != null ? userMessageBean.nickname : "未知");
        mUserIdTv.setText(userMessageBean.usernum != null ? userMessageBean.usernum : "未知");
        mUserPhoneTv.setText(userMessageBean.mobile != null ? userMessageBean.mobile : "未知");
        // Only gender 1 maps to "男". Every other value, including 0 or an unset default, shows
        // "女".
        mUserSexTv.setText(userMessageBean.gender == 1 ? "男" : "女");
        // A null bound-account field shows "未绑定".
        mUserWechatTv.setText(userMessageBean.weiNickname != null ? userMessageBean.weiNickname : "未绑定");
        mUserAlipayAccount.setText(userMessageBean.aliAccount != null ? userMessageBean.aliAccount : "未绑定");
        // This field is always set to "未绑定", whatever the bean holds.
        mUserWechatAccount.setText("未绑定");
        // The avatar path comes from the globally stored current user, not from the fetched bean.
        // An empty or null path skips loading and keeps the layout's image. Passing the current
        // drawable as the placeholder keeps that image visible while Picasso loads the new one.
        String imgPath = GlobalApplication.getCurrentUser().getProfileimageurl();
        if (!TextUtils.isEmpty(imgPath)) {
            Picasso.with(this).load(imgPath).placeholder(mUserIcon.getDrawable()).into(mUserIcon);
        }
    }
}
