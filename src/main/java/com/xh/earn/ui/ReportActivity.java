/*
 * Shows the current user's report card. Account number, total assets and avatar come from the
 * in-memory user, while use days, asset rank, task count and a work-ratio rating come from a
 * server request. After the first layout, the avatar is resized and given a right margin derived
 * from the widths of the avatar and account-number views. The share button snapshots the ll layout
 * as a bitmap and opens a share popup with it.
 */
package com.xh.earn.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xh.earn.R;
import com.xh.earn.bean.ReportCardBean;
import com.xh.earn.bean.User;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.common.GlobalInfo;
import com.xh.earn.util.ScreenUtil;
import com.xh.earn.util.LogUtil;
import com.xh.earn.util.PriceUtil;
import com.xh.earn.util.ProtocolTool;
import com.xh.earn.util.ToastUtil;
import com.xh.earn.widget.popup.SharePopupWindow;

public class ReportActivity extends BaseActivity {
    @ViewInject(R.id.report_use_days_text)
    private TextView report_use_days_text;
    @ViewInject(R.id.report_assert_rank_text)
    private TextView report_assert_rank_text;
    @ViewInject(R.id.report_task_count_text)
    private TextView report_task_count_text;
    /**
     * Despite the name this is a RatingBar, filled from the work ratio.
     */
    @ViewInject(R.id.report_work_ratio_text)
    private RatingBar report_work_ratio_text;
    /**
     * Created on the first share click and reused afterwards.
     */
    private SharePopupWindow sharePopupWindow;
    @ViewInject(R.id.ll)
    LinearLayout ll;
    @ViewInject(R.id.account_photo_img)
    private ImageView account_photo_img;
    @ViewInject(R.id.account_user_num)
    private TextView account_user_num;
    @ViewInject(R.id.account_total_assets)
    private TextView account_total_assets;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_report_activity2);
        ViewUtils.inject(this);
        initView();
        initListener();
        reqData();
        // Called last; its listeners run only once layout has measured the views.
        setImgMarginPosition();
    }

    private void setImgMarginPosition() {
        ViewTreeObserver imgObserver = account_photo_img.getViewTreeObserver();
        ViewTreeObserver numObserver = account_user_num.getViewTreeObserver();
        // One-element arrays let the anonymous listeners write the widths that setRightMargin
        // compares.
        final int[] imgWidth = {0};
        final int[] numWidth = {0};
        imgObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                // Removing itself makes the listener run only once, so the later setLayoutParams
                // cannot retrigger it; this removal call needs API 16.
                account_photo_img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                imgWidth[0] = account_photo_img.getWidth();
                setRightMargin(imgWidth, numWidth);
            }
        });
        numObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                account_user_num.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                numWidth[0] = account_user_num.getWidth();
                setRightMargin(imgWidth, numWidth);
            }
        });

    }

    private void setRightMargin(int[] imgWidth, int[] numWidth) {

        int topMargin = ScreenUtil.dp2px(this, 80);
        int rightMargin = ScreenUtil.dp2px(this, 20);
        int imgSize = ScreenUtil.dp2px(this, 80);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgSize,
                imgSize);
        // The avatar becomes an 80 dp square pinned to the parent's right edge, 80 dp from the
        // top.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Both widths must be known, so only the second listener to fire applies the layout.
        // Example, if dp2px gives 40 px for 20 dp: 40 plus (300 - 160) / 2 = 70 gives a 110 px
        // margin. An avatar wider than the number makes the half-difference negative.
        if (imgWidth[0] != 0 && numWidth[0] != 0) {
            layoutParams.setMargins(0, topMargin, rightMargin + (numWidth[0] - imgWidth[0]) / 2, 0);
            account_photo_img.setLayoutParams(layoutParams);
        }

    }

    private void initView() {
        User user = GlobalApplication.getCurrentUser();
        // The avatar is loaded only for a non-empty URL, and the current drawable stays as the
        // placeholder while it loads.
        account_user_num.setText("帐号："+user.getUsernum());
        account_total_assets.setText(PriceUtil.getXHEarnPrice(user.getTotalassets()));
        if (!TextUtils.isEmpty(user.getProfileimageurl())) {
            Picasso
                    .with(GlobalInfo.getContext())
                    .load(user.getProfileimageurl())
                    .placeholder(account_photo_img.getDrawable())
                    .into(account_photo_img);
        }
    }

    private void initListener() {
        // Sets the rating scale to 5 for the work ratio that reqData sets later.
        report_work_ratio_text.setMax(5);
    }

    private void reqData() {
        ProtocolTool.reqTaskResult(new HttpCallback<ReportCardBean>() {
            @Override
            public void onSuccess(ReportCardBean taskResultBean, int resultCode, String msg) {
                // The result code is not checked, and a null bean leaves the layout's defaults.
                // The int cast prints the task count as a whole number.
                if (taskResultBean != null) {
                    report_use_days_text.setText(taskResultBean.getUseDays() + "");
                    report_assert_rank_text.setText(taskResultBean.getAssertRank() + "");
                    report_task_count_text.setText((int) taskResultBean.getCountTask() + "");
                    report_work_ratio_text.setRating(taskResultBean.getWorkRatio());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Shows the message followed by the error number in parentheses.
                ToastUtil.showToast(strMsg + ":(" + errorNo + ")");
            }
        });
    }

    /**
     * 分享
     */
    @OnClick(R.id.mine_report_share_img)
    public void onShareClick(View view) {
        // The drawing cache of ll becomes the bitmap handed to the popup as the share image.
        ll.setDrawingCacheEnabled(true);
        bitmap = ll.getDrawingCache();
        if (sharePopupWindow == null) {
            sharePopupWindow = new SharePopupWindow(this);
            // Content and listener are set only when the popup is first built; the listener just
            // toasts the success, error or cancel outcome.
            sharePopupWindow.setContent(getString(R.string.app_name), null, "http://www.baidu.com", bitmap, new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    //分享成功的回调
                    LogUtil.toast("分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    //分享失败的回调
                    LogUtil.toast("分享出错");
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    //分享取消的回调
                    LogUtil.toast("分享取消");
                }
            });
        }
        sharePopupWindow.openShare();
    }

}
