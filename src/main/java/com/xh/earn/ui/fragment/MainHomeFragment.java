/*
 * Shows the home tab: a pull-to-refresh list of recommended tasks under a header with the user's
 * ID, avatar, total assets, balance and the day's champion line. onCreateView inflates and injects
 * once per instance, then on each call adds the header and adapter if they are missing. It then
 * fills the header from the current user, requests the task list and the champion, and wires the
 * pull listener. A pull-down fetches the assets, which are stored into the global user and
 * preferences, and reloads the task list. Asset text is rebuilt from the global user in onResume
 * and whenever a TaskEvent asks for it on the EventBus, which is registered in onStart and
 * unregistered in onStop.
 */
package com.xh.earn.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.xh.earn.R;
import com.xh.earn.adapter.TaskShareAdapter;
import com.xh.earn.apkDownloadHelper.TaskEvent;
import com.xh.earn.bean.ChampionBean;
import com.xh.earn.bean.TaskListBean;
import com.xh.earn.bean.User;
import com.xh.earn.bean.UserInfoBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.callback.InterfaceEvent;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.common.GlobalInfo;
import com.xh.earn.params.TaskListParams;
import com.xh.earn.ui.CashCounterActivity;
import com.xh.earn.ui.UserMessageActivity;
import com.xh.earn.util.CommonPreference;
import com.xh.earn.util.DateUtil;
import com.xh.earn.util.PriceUtil;
import com.xh.earn.util.ProtocolTool;
import com.xh.earn.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHomeFragment extends Fragment implements View.OnClickListener, InterfaceEvent {
    /**
     * Kept across view recreations so the fragment layout is inflated and injected only once per
     * instance.
     */
    private View layout;
    private View headerView;
    @ViewInject(R.id.main_home_pull_listview)
    private PullToRefreshListView main_home_pull_listview;
    private TaskShareAdapter mMainHomeAdapter;
    private List<TaskListBean> mTaskListBean;
    @ViewInject(R.id.account_total_balance)
    private TextView mTotalBalance;
    /**
     * Looked up by hand on headerView in initView rather than injected, so it is only set once
     * initView has run.
     */
    private TextView account_total_assets;
    @ViewInject(R.id.account_photo_img)
    private ImageView account_photo_img;

    @ViewInject(R.id.account_user_num)
    private TextView account_user_num;

    @ViewInject(R.id.home_header_id_price_text)
    private TextView home_header_id_price_text;
    @ViewInject(R.id.home_header_date)
    private TextView home_header_date;

    /**
     * Name passed to MobclickAgent; each onPageStart in onResume is paired with onPageEnd in
     * onPause.
     */
    private String pageName = MainHomeFragment.class.getSimpleName();

    public MainHomeFragment() {

    }

    public static MainHomeFragment newInstance() {
        return new MainHomeFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the kept layout is returned again, and the steps below run again on it.
        if (layout == null) {
            layout = inflater.inflate(R.layout.main_home_fragment, container, false);
            ViewUtils.inject(this, layout);
        }
        // initView must come before requestTaskList, because the callback writes into
        // mTaskListBean and notifies mMainHomeAdapter, which initView creates.
        initView();
        setHeadData();
        requestTaskList();
        initListener();
        // The champion is fetched only when the view is created; a pull-down does not fetch it
        // again.
        reqGetChampion();
        return layout;
    }

    private void setHeadData() {
        User user = GlobalApplication.getCurrentUser();
        if (user != null) {
            // With no current user the header keeps its layout defaults.
            account_user_num.setText("ID："
                    .concat(user.getUsernum().toString()));
            if (!TextUtils.isEmpty(user.getProfileimageurl())) {
                // The current drawable is the placeholder, so the old picture stays until the new
                // one loads; an empty URL skips loading.
                Picasso.with(GlobalInfo.getContext()).load(user.getProfileimageurl())
                        .placeholder(account_photo_img.getDrawable())
                        .into(account_photo_img);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = GlobalApplication.getCurrentUser();
        if (user != null) {
            // If PriceUtil returned "12.50", the text would be "总金额：12.50¥"; the balance line
            // below builds the same shape.
            account_total_assets.setText("总金额："
                    .concat(PriceUtil.getXHEarnPrice(user.getTotalassets())
                            .concat("\u00A5")));
            mTotalBalance.setText("余额："
                    .concat(PriceUtil.getXHEarnPrice(user.getBalance()))
                    .concat("\u00A5"));
        }

        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd(pageName);

    }

    private void requestTaskList() {
        TaskListParams params = new TaskListParams();
        params.setType(TaskListParams.TYPE_RECOMMEND);
        ProtocolTool.reqTaskListResult(params, new HttpCallback<List<TaskListBean>>() {

            @Override
            public void onSuccess(List<TaskListBean> taskListBeen, int code, String msg) {
                // Replaces the entries in place; the adapter holds this same list, so
                // notifyDataSetChanged is enough to show them.
                mTaskListBean.clear();
                mTaskListBean.addAll(taskListBeen);
                // Only a running pull is ended here, while the failure path ends it without
                // checking.
                if (main_home_pull_listview.isRefreshing()) {
                    main_home_pull_listview.onRefreshComplete();
                }
                mMainHomeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                main_home_pull_listview.onRefreshComplete();
            }
        });

    }

    private void initView() {
        // headerView is kept, so the header is added once; adding it on every onCreateView would
        // stack duplicate header rows.
        if (headerView == null) {
            headerView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.main_home_header, null);
            account_total_assets = (TextView) headerView.findViewById(R.id.account_total_assets);
            // The second injection, after the one on layout, binds the ids that live in the header
            // layout.
            ViewUtils.inject(this, headerView);
            main_home_pull_listview.getRefreshableView().addHeaderView(headerView);
        }
        // List and adapter are made together once; the fragment is passed as the InterfaceEvent
        // that receives item clicks.
        if (mMainHomeAdapter == null) {
            mTaskListBean = new ArrayList<TaskListBean>();
            mMainHomeAdapter = new TaskShareAdapter(getActivity(), mTaskListBean, this);
            main_home_pull_listview.setAdapter(mMainHomeAdapter);
        }

    }

    @OnClick(R.id.main_home_exchange_money)
    public void exchange(View v) {
        MobclickAgent.onEvent(getContext(), "1022");
        startActivity(new Intent(getContext(), CashCounterActivity.class));
    }

    private void initListener() {
        // Only pull-down is enabled, so the empty onPullUpToRefresh is never reached.
        main_home_pull_listview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        main_home_pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The two requests run independently; only the task list callbacks end the refresh
                // indicator.
                getUserAssets();
                requestTaskList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });
        account_photo_img.setOnClickListener(this);
    }


    /**
     * 获取用户资产
     */
    private void getUserAssets() {
        // On success the new totals go into the global user and CommonPreference, then into the
        // two text views; this needs a current user to exist.
        ProtocolTool.getUserInfoDataReq(new HttpCallback<UserInfoBean>() {

            @Override
            public void onSuccess(UserInfoBean userInfoBean, int code, String msg) {

                //存储本地用户
                GlobalApplication.getCurrentUser().setTotalassets(userInfoBean.totalassets);
                GlobalApplication.getCurrentUser().setBalance(userInfoBean.balance);
                CommonPreference.setUserCash(getContext(), userInfoBean.totalassets, userInfoBean.balance);
                account_total_assets.setText("总金额："
                        .concat(PriceUtil.getXHEarnPrice(userInfoBean.totalassets)
                                .concat("\u00A5")));
                mTotalBalance.setText("余额："
                        .concat(PriceUtil.getXHEarnPrice(userInfoBean.balance))
                        .concat("\u00A5"));
            }

            @Override
            public void onFailure(int code, String msg) {
                //获取用户信息失败
                ToastUtil.showToast(msg);
            }
        });
    }


    /**
     * 用户资产排行
     */
    private void reqGetChampion() {
        // The champion text fills the string resource with userNum, or an empty string when it is
        // null, and the formatted price. The date shown is the device's current day in yyyy/MM/dd,
        // not a value from the response. A null bean shows the fixed no-champion text and clears
        // the date.
        ProtocolTool.getChampion(new HttpCallback<ChampionBean>() {
            @Override
            public void onSuccess(ChampionBean championBean, int code, String msg) {
                if (championBean != null) {
                    home_header_id_price_text.setText(
                            getString(
                                    R.string.home_header_champion_text
                                    , championBean.userNum == null ? "" : championBean.userNum
                                    , PriceUtil.getXHEarnPrice(championBean.price))
                    );
                    home_header_date.setText(
                            DateUtil.getTimeformat(System.currentTimeMillis(), "yyyy/MM/dd"));
                } else {
                    home_header_id_price_text.setText("今日未产生冠军");
                    home_header_date.setText("");
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // Same fallback as a null bean, plus a toast with the server message and code.
                home_header_id_price_text.setText("今日未产生冠军");
                home_header_date.setText("");
                ToastUtil.showToast(msg, code);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the account photo is wired here: it opens the user's profile.
        startActivity(new Intent(getActivity(), UserMessageActivity.class));
    }

    @Override
    public void itemClickCallBack(int type) {
        // Type 1 logs event 1005; every other type logs 1007.
        if (type == 1) {
            MobclickAgent.onEvent(getContext(), "1005");
        } else {
            MobclickAgent.onEvent(getContext(), "1007");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so TaskEvents reach this fragment only while
        // it is started.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread because it writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyCash(TaskEvent event) {
        //通知更新界面资产
        if (event.isNotifyCash()) {
            Log.i("MainHomeFragment", "notifyCash: ");
            User user = GlobalApplication.getCurrentUser();
            account_total_assets.setText("总金额："
                    .concat(PriceUtil.getXHEarnPrice(user.getTotalassets())
                            .concat("\u00A5")));
            mTotalBalance.setText("余额："
                    .concat(PriceUtil.getXHEarnPrice(user.getBalance()))
                    .concat("\u00A5"));

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Ends a refresh left running so the indicator is not stuck when the fragment starts
        // again.
        if (main_home_pull_listview.isRefreshing()) {
            main_home_pull_listview.onRefreshComplete();
        }
    }
}
