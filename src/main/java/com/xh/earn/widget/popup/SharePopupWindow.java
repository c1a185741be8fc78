/*
 * Shows a full-screen, transparent popup with a bottom panel of share choices over an activity,
 * and sends stored content through Umeng's ShareAction. Callers store a title, text, target URL,
 * image and result listener with setContent, or with an openShare overload that stores and then
 * shows. openShare inflates the panel, wires its seven buttons to onClick and slides the panel in.
 * A click either shares to one of five SHARE_MEDIA platforms, copies the URL, or opens the system
 * send chooser; then dismiss slides the panel out and closes the window when that animation ends.
 * openShareDefault instead opens Umeng's own share board with the same stored content.
 */
package com.xh.earn.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.xh.earn.R;
import com.xh.earn.common.GlobalInfo;
import com.xh.earn.util.ClipboardUtil;
import com.xh.earn.util.ToastUtil;

import java.io.File;

/***
 *
 * 分享
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener{

    /**
     * Host activity: the window anchors to its decor view, and it is the context for every
     * UMImage, ShareAction and chooser intent built here.
     */
    private Activity mActivity;
    
    /**
     * Built in the constructor; openShare uses it to inflate a new panel on every open.
     */
    private LayoutInflater inflater ;
    /**
     * Full-screen root of the current panel; touches on its empty area above the content are
     * handled by the listener set in openShare.
     */
    private View mMenuView;
    
    /**
     * The animated bottom panel; its top edge divides taps that close the window from taps on the
     * panel.
     */
    private LinearLayout mLayoutContent;
    
    /**
     * Set true when openShare shows the window and cleared at the start of dismiss(). It blocks a
     * second open while shown (an open during the exit animation closes the window at once and
     * shows it anew), and the touch handler stops consuming touches once the exit animation begins.
     */
    private boolean isShowing = false;//动画执行标识
    
    /**
     * Share content kept between setContent and a button click; onClick skips each field that is
     * null.
     */
    private UMShareListener umShareListener = null;
    
    private String shareTitle = null;
    private String shareContent = null;
    private String targetUrl = null;
    private UMImage umImage = null;


    /**
     * Stores the content with a drawable resource image, then shows the window.
     */
    public void openShare(String shareTitle, String shareContent, String targetUrl, int imgId, UMShareListener umShareListener) {
        setContent(shareTitle, shareContent, targetUrl, imgId, umShareListener);
        openShare();
    }

    public void openShare(String shareTitle, String shareContent, String targetUrl, String imgUrl, UMShareListener umShareListener) {
        setContent(shareTitle, shareContent, targetUrl, imgUrl, umShareListener);
        openShare();
    }

    /**
     * Every setContent overload replaces the image and all four other fields together, so nothing
     * from an earlier call survives; the overloads differ only in the image source passed to
     * UMImage. Calling openShare() with no setContent first leaves every field null, and onClick
     * then adds none of them to the action.
     */
    public void setContent(String shareTitle, String shareContent, String targetUrl, int imgId, UMShareListener umShareListener) {
        umImage = new UMImage(mActivity, imgId);

        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.targetUrl = targetUrl;
        this.umShareListener = umShareListener;
    }

    public void setContent(String shareTitle, String shareContent, String targetUrl, String imgUrl, UMShareListener umShareListener) {
        // Image given as a URL string rather than a resource id.
        umImage = new UMImage(mActivity, imgUrl);

        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.targetUrl = targetUrl;
        this.umShareListener = umShareListener;
    }

    public void setContent(String shareTitle, String shareContent, String targetUrl, Bitmap urlImg, UMShareListener umShareListener) {
        umImage = new UMImage(mActivity, urlImg);

        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.targetUrl = targetUrl;
        this.umShareListener = umShareListener;
    }

    public void setContent(String shareTitle, String shareContent, String targetUrl, File urlImg, UMShareListener umShareListener) {
        umImage = new UMImage(mActivity, urlImg);

        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.targetUrl = targetUrl;
        this.umShareListener = umShareListener;
    }

    public void setContent(String shareTitle, String shareContent, String targetUrl, byte[] data, UMShareListener umShareListener) {
        umImage = new UMImage(mActivity, data);

        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.targetUrl = targetUrl;
        this.umShareListener = umShareListener;
    }

    /**
     * Runs only when isShowing is false, so repeated calls while the panel is up do nothing.
     */
    public void openShare(){
        if(isShowing == false){
            isShowing = true;
            // The exit animation of an earlier dismiss may still run with the window shown: close
            // it now, since a shown window takes no new view.
            super.dismiss();
            // Each open replaces mMenuView and mLayoutContent with new views, and dismiss later
            // animates whichever panel is current.
            mMenuView = inflater.inflate(R.layout.select_share_popup_window, null);
            mLayoutContent = (LinearLayout)mMenuView.findViewById(R.id.select_content_layout);
            //分享选择项
            TextView weixinBtn = (TextView)mMenuView.findViewById(R.id.share_btn_weixin);
            TextView wxCircleBtn = (TextView)mMenuView.findViewById(R.id.share_btn_wx_corcle);
            TextView qqBtn = (TextView)mMenuView.findViewById(R.id.share_btn_qq);
            TextView qzoneBtn = (TextView)mMenuView.findViewById(R.id.share_btn_qzone);
            TextView sinaBtn = (TextView)mMenuView.findViewById(R.id.share_btn_sina);
            TextView linkBtn = (TextView)mMenuView.findViewById(R.id.share_btn_link);
            TextView moreBtn = (TextView)mMenuView.findViewById(R.id.share_btn_more);
            weixinBtn.setOnClickListener(this);
            wxCircleBtn.setOnClickListener(this);
            qqBtn.setOnClickListener(this);
            qzoneBtn.setOnClickListener(this);
            sinaBtn.setOnClickListener(this);
            linkBtn.setOnClickListener(this);
            moreBtn.setOnClickListener(this);
            //设置弹出窗体的View
            this.setContentView(mMenuView);
            //设置弹出窗体的宽
            this.setWidth(LayoutParams.MATCH_PARENT);
            //设置弹出窗体的高
            this.setHeight(LayoutParams.MATCH_PARENT);
            //设置弹出窗体可点击
            this.setFocusable(true);
            //实例化一个ColorDrawable颜色为透明
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            //设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            //mMenuView添加OnTouchListener监听事件，点击内容区域上方时关闭
            mMenuView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Example: with the panel top at 900 px, an ACTION_UP at y = 400 closes the
                    // window, while one at y = 1000 lies on the panel and does not.
                    boolean onTouch = false;
                    if(isShowing){
                        int height = mLayoutContent.getTop();
                        int y = (int) event.getY();
                        if(event.getAction() == MotionEvent.ACTION_UP){
                            if(y<height){
                                dismiss();
                            }
                        }
                        // While shown, every touch on the backdrop is consumed so it goes no
                        // further; once dismiss clears isShowing the handler returns false.
                        onTouch = true;
                    }
                    return onTouch;
                }
            });
            //设置弹出窗体显示的位置，参数为(parent, gravity, x, y)
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Needed because the end of a dismiss animation sets the panel to GONE.
            mLayoutContent.setVisibility(LinearLayout.VISIBLE);
            //加载动画
            Animation animationA = AnimationUtils.loadAnimation(
                    mMenuView.getContext(), R.anim.window_bottom_in);
            mLayoutContent.startAnimation(animationA);
        }
    }

    /***
     *
     * 使用友盟分享图标
     */
    public void openShareDefault() {
        // The platforms shown on the board; two custom buttons are added after them.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SINA
        };

        new ShareAction(mActivity).setDisplayList(displaylist)
                .withText(shareContent)
                .withTitle(shareTitle)
                .withTargetUrl(targetUrl)
                .withMedia(umImage)
                .addButton("share_platform_link", "link", "share_link", "share_link")
                .addButton("share_platform_more", "more", "share_more", "share_more")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Only the custom buttons are handled here: they are told apart by
                        // keyword, "link" copies the URL and "more" opens the chooser. Unlike
                        // onClick, no result listener is attached to this action.
                        if (share_media == null) {
                            if (snsPlatform.mKeyword.equals("link")) {

                                ClipboardUtil.copy(targetUrl, GlobalInfo.getContext());
                                MobclickAgent.onEvent(mActivity, "1018");
                                ToastUtil.showToast(R.string.share_link_copyed);

                            } else if (snsPlatform.mKeyword.equals("more")) {
                                // Sends only the target URL as plain text through the system
                                // chooser.
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, targetUrl);
                                shareIntent.setType("text/plain");
                                mActivity.startActivity(Intent.createChooser(shareIntent, mActivity.getString(R.string.share_to)));
                            }
                        }
                    }
                })
                .open();
    }


    public SharePopupWindow(Activity context) {
        super(context);
        mActivity = context;
        // The inflater must exist before openShare runs.
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void dismiss(){
        // Cleared before the exit animation so the touch handler stops consuming touches and
        // openShare may reopen at once.
        isShowing = false;
    	// Relies on mMenuView and mLayoutContent created by openShare.
    	Animation animationA = AnimationUtils.loadAnimation(
    			mMenuView.getContext(), R.anim.window_bottom_out);
    	animationA.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Reopened meanwhile: the window shows the new panel, which stays.
				if (isShowing) return;
				mLayoutContent.setVisibility(LinearLayout.GONE);
		        // Calls the PopupWindow version directly; this class's own dismiss would start
		        // another exit animation instead of closing the window.
		        SharePopupWindow.super.dismiss();
			}
		});
    	mLayoutContent.startAnimation(animationA);
    }
    
    /**
     * 判断字符串是否为null、空串或只含空白字符
     */
    public static boolean isEmpty(String s) {
        // Examples: null, "" and " \t\n" give true; " a" gives false.
        if (s == null || "".equals(s))
            return true;

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only space, tab, carriage return and line feed count as blank; any other character,
            // including other Unicode spaces, makes the string non-empty.
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        // A new action is built per click from whatever content is stored at that moment.
        ShareAction shareAction = new ShareAction(mActivity);

        if (umShareListener != null) {
            shareAction.setCallback(umShareListener);
        }

        if (shareTitle != null) {
            shareAction.withTitle(shareTitle);
        }
        if (shareContent != null) {
            shareAction.withText(shareContent);
        }
        if (targetUrl != null) {
            shareAction.withTargetUrl(targetUrl);
        }
        if (umImage != null) {
            shareAction.withMedia(umImage);
        }

        switch (v.getId()) {
            case R.id.share_btn_weixin:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_btn_wx_corcle:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_btn_qq:
                shareAction.setPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.share_btn_qzone:
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
                break;
            case R.id.share_btn_sina:
                shareAction.setPlatform(SHARE_MEDIA.SINA);
                break;
            // Copies the URL and sets no platform, so nothing is shared through ShareAction.
            case R.id.share_btn_link:

                ClipboardUtil.copy(targetUrl, GlobalInfo.getContext());
                ToastUtil.showToast(R.string.share_link_copyed);
                break;
            case R.id.share_btn_more:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, targetUrl);
                shareIntent.setType("text/plain");
                mActivity.startActivity(Intent.createChooser(shareIntent, mActivity.getString(R.string.share_to)));
                break;
            default:
                break;
        }

        // Only the five platform cases set a platform, so this check sends only for them.
        if (shareAction.getPlatform() != null) {
            shareAction.share();
        }

        // Every click closes the panel, including copy-link and the chooser.
        dismiss();
    }
}
