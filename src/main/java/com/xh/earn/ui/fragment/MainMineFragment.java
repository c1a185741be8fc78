/*
 * Shows the mine tab: user ID, asset ranking, avatar, total assets and balance, with buttons to
 * the cash counter, asset detail, task history, report, other and profile screens. Header data and
 * the avatar listener are set by lazyLoadData. It runs from setUserVisibleHint when the view
 * exists and the page turns visible, or from onCreateView once isFirstLoad has been cleared. The
 * two asset amounts are rebuilt from the global user on every onResume.
 */
package com.xh.earn.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.xh.earn.R;
import com.xh.earn.bean.User;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.common.GlobalInfo;
import com.xh.earn.ui.AssetDetailActivity;
import com.xh.earn.ui.CashCounterActivity;
import com.xh.earn.ui.OtherActivity;
import com.xh.earn.ui.ReportActivity;
import com.xh.earn.ui.TaskHistoryActivity;
import com.xh.earn.ui.UserMessageActivity;
import com.xh.earn.util.PriceUtil;

public class MainMineFragment extends Fragment implements View.OnClickListener {

    private View view;

    @ViewInject(R.id.account_photo_img)
    private ImageView account_photo_img;
    @ViewInject(R.id.account_user_num)
    private TextView account_user_num;
    @ViewInject(R.id.account_assets_ranking)
    private TextView account_assets_ranking;

    @ViewInject(R.id.account_total_assets)
    private TextView account_total_assets;
    @ViewInject(R.id.account_total_balance)
    private TextView account_total_balance;


    private String pageName = MainMineFragment.class.getSimpleName();
    /**
     * Last visibility passed in through setUserVisibleHint while isFirstLoad was still true.
     */
    protected boolean isVisible;
    /**
     * Cleared by lazyLoadData, or by a visibility hint that arrives before the view exists; after
     * that every hint is ignored.
     */
    private boolean isFirstLoad = true;

    public MainMineFragment() {

    }

    public static MainMineFragment newInstance() {
        return new MainMineFragment();
    }

    /**
     * 审查是否显示给用户，此处切换页面调用
     *
     * @param isVisibleToUser true 显示可见UI
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Traces: a hint before onCreateView clears the flag, so the next onCreateView loads the
        // header. A visible hint after onCreateView loads it here. Once the flag is false, no hint
        // does anything, including the call to super.
        if (isFirstLoad) {
            if (view == null) {
                isFirstLoad = false;
            } else {
                super.setUserVisibleHint(isVisibleToUser);
                if (isVisibleToUser) {
                    isVisible = true;
                    lazyLoadData();
                } else {
                    isVisible = false;
                }
            }

        }


    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view == null) {
            // Inflated with a null parent and kept, so injection happens once per instance.
            view = inflater.inflate(R.layout.main_mine_fragment, null);
            ViewUtils.inject(this, view);
        }
        // While isFirstLoad is still true, loading waits for a visible hint instead.
        if (!isFirstLoad) {
            lazyLoadData();
        }
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The view != null check matters because the text views are injected from view; before
        // onCreateView they are not set.
        User user = GlobalApplication.getCurrentUser();
        if (user != null && view != null) {
            account_total_assets.setText("总金额："
                    .concat(PriceUtil.getXHEarnPrice(user.getTotalassets())
                            .concat("\u00A5")));
            account_total_balance.setText("余额："
                    .concat(PriceUtil.getXHEarnPrice(user.getBalance())
                            .concat("\u00A5")));
        }

        super.onResume();
        //页面统计
        MobclickAgent.onPageStart(pageName);

        // Event 1004 is logged on every resume, not only the first.
        MobclickAgent.onEvent(getContext(), "1004");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    private void setHeadData() {
        User user = GlobalApplication.getCurrentUser();
        if (user != null) {
            // String concatenation writes "null" when usernum is null.
            account_user_num.setText("ID：" + user.getUsernum());
            account_assets_ranking.setText(String.valueOf(user.getAssetsRanking()));
            if (!TextUtils.isEmpty(user.getProfileimageurl())) {
                Picasso.with(GlobalInfo.getContext()).load(user.getProfileimageurl())
                        .placeholder(account_photo_img.getDrawable())
                        .into(account_photo_img);
            }
        }

    }

    @OnClick(R.id.to_cash_money)
    public void exchange(View v) {
        MobclickAgent.onEvent(getContext(), "1023");
        startActivity(new Intent(getContext(), CashCounterActivity.class));
    }

    private void initListener() {
        account_photo_img.setOnClickListener(this);
    }

    @OnClick(R.id.AssetDetail)
    public void onAssetDetailClick(View view) {
        Intent intent_AssetDetailActivity = new Intent(getActivity(), AssetDetailActivity.class);
        startActivity(intent_AssetDetailActivity);
    }

    @OnClick(R.id.CashRecord)
    public void onCashRecord(View view) {
        // Opens the same screen as exchange, but logs no event.
        startActivity(new Intent(getActivity(), CashCounterActivity.class));
    }

    @OnClick(R.id.TaskHistory)
    public void onTaskHistoryClick(View view) {
        Intent intent_TaskHistoryActivity = new Intent(getActivity(), TaskHistoryActivity.class);
        startActivity(intent_TaskHistoryActivity);
    }

    @OnClick(R.id.ScoreReport)
    public void onScoreReportClick(View view) {
        Intent intent_ReportActivity = new Intent(getActivity(), ReportActivity.class);
        startActivity(intent_ReportActivity);
    }

    @OnClick(R.id.Other)
    public void onOtherClick(View view) {
        Intent intent_OtherActivity = new Intent(getActivity(), OtherActivity.class);
        startActivity(intent_OtherActivity);
    }

    @Override
    public void onClick(View v) {
        // Only the account photo is wired here: it opens the user's profile.
        startActivity(new Intent(getActivity(), UserMessageActivity.class));
    }

    /**
     * Viewpager+Fragment的懒加载机制
     */
    private void lazyLoadData() {
        // Clearing isFirstLoad here makes later visibility hints ignored and lets a recreated view
        // load directly in onCreateView.
        setHeadData();
        initListener();
        isFirstLoad = false;
    }

}
