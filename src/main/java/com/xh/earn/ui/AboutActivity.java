/*
 * Shows the about screen: the version name, a homepage link, and a hidden panel unlocked by
 * tapping the icon. Taps are counted in clickCountHint. The first tap of a burst schedules a reset
 * on the main handler after CLICK_HINT_TIME_DELAY, so reaching CLICK_COUNT_HINT_MAX inside that
 * window reveals the channel code. When GlobalConfig.isDebug() is true, it also reveals tools to
 * open a typed URL in WebViewActivity or to delete cached files.
 */
package com.xh.earn.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xh.earn.R;
import com.xh.earn.common.GlobalConfig;
import com.xh.earn.common.GlobalInfo;

import java.io.File;

public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.about_versionname)
    private TextView mTxtVersionName;
    @ViewInject(R.id.about_icon)
    private ImageView mBtnIcon;
    @ViewInject(R.id.about_foot_hint)
    private TextView mTxtHint;
    @ViewInject(R.id.about_layout_homepage)
    private LinearLayout mLayoutHomepage;
    @ViewInject(R.id.wechat_out_state_ll)
    LinearLayout mWechatOutStateLl;
    /**
     * Counts icon taps in the current burst. The delayed reset posted on the first tap sets it
     * back to 0.
     */
    private int clickCountHint = 0;
    private static final int CLICK_COUNT_HINT_MAX = 5;
    private static final int CLICK_HINT_TIME_DELAY = 1000;//点击时间间隔,ms

    @ViewInject(R.id.about_layout_debug)
    private LinearLayout about_layout_debug;
    @ViewInject(R.id.about_debug_et)
    private EditText about_debug_et;
    @ViewInject(R.id.about_debug_btn)
    private Button about_debug_btn;
    @ViewInject(R.id.about_clear_cache_btn)
    private Button about_clear_cache_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        ViewUtils.inject(this);
        // The string resource is a format pattern that receives the version name from GlobalInfo.
        mTxtVersionName.setText(String.format(getResources().getString(R.string.about_versionname_), GlobalInfo.getVerName()));

        //检查是否启动调试
        mBtnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果没有被显示才可以点击
                if (mTxtHint.getVisibility() != View.VISIBLE) {
                    clickCountHint++;
                    // Example with a max of 5 and a 1000 ms window: taps at 0, 200, 400, 600 and
                    // 800 ms reach 5 before the reset at 1000 ms. Once the hint is visible,
                    // further taps are not counted, so this setup runs at most once per screen.
                    if (clickCountHint >= CLICK_COUNT_HINT_MAX) {
                        mTxtHint.setVisibility(View.VISIBLE);
                        mTxtHint.setText(GlobalInfo.getChannelCode());
                        if (GlobalConfig.isDebug()) {
                            //for指定url
                            about_debug_et.setText("http://192.168.138.1:8080/AppH5Web/?" + Math.random());
                            // The prefilled text ends in a random number as its query, so each
                            // reveal shows a different URL that can still be edited.
                            about_layout_debug.setVisibility(View.VISIBLE);
                            about_debug_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The field is read when the button is pressed, so edits made
                                    // after the reveal take effect. WebViewActivity receives the
                                    // text under the "url" extra.
                                    String url = about_debug_et.getText().toString().trim();
                                    Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                }
                            });
                            //clearCacheFolder
                            about_clear_cache_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passing the current time as the cutoff removes every cache
                                    // entry modified before this moment, including those inside
                                    // subdirectories. The returned count is not shown to the user.
                                    clearCacheFolder(AboutActivity.this.getCacheDir(), System.currentTimeMillis());
                                }
                            });
                        }
                    }

                    // Only the first tap of a burst posts the reset. One timer therefore runs per
                    // burst, and the window is measured from that tap, not from the latest.
                    if (clickCountHint == 1) {
                        GlobalInfo.getHandlerMain().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // After the window the count restarts, so slow taps never add up
                                // to the maximum. If the hint is already visible, the reset
                                // changes nothing on screen.
                                clickCountHint = 0;
                            }
                        }, CLICK_HINT_TIME_DELAY);
                    }
                }
            }
        });

        //主页地址
        mLayoutHomepage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starting ACTION_VIEW throws when no app can handle the link. The catch turns
                // that into a toast instead of a crash.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(getResources().getString(R.string.about_homepage_xianqian_url))));
                } catch (Exception e) {
                    Toast.makeText(AboutActivity.this, "找不到浏览器打开该链接", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mWechatOutStateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * 清理历史缓存采用递归
     */
    private int clearCacheFolder(File dir, long cutoffMillis) {
        // cutoffMillis is compared directly with lastModified(), so it is a cutoff in epoch
        // milliseconds; returns how many entries were removed.
        int deletedFiles = 0;
        // Null or non-directory input returns 0 without touching the file system.
        if (dir != null && dir.isDirectory()) {
            try {
                // listFiles() returns null on an I/O error. The resulting exception is caught
                // below, and the count gathered so far is returned.
                for (File child : dir.listFiles()) {
                    //递归删除目录中的子目录下
                    if (child.isDirectory()) {
                        // Children are handled first, so an old directory is already emptied when
                        // its own delete is tried. File.delete fails on a directory that still
                        // holds newer files.
                        deletedFiles += clearCacheFolder(child, cutoffMillis);
                    }
                    //目录下的文件
                    if (child.lastModified() < cutoffMillis) {
                        // Only successful deletes are counted. A failed delete leaves both the
                        // entry and the count unchanged.
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

}
