/*
 * Shows the share-type task list in a pull-to-refresh list and loads it lazily, the first time the
 * fragment becomes visible to the user. setUserVisibleHint starts that first load, and after it
 * each new call to onCreateView repeats it, rebuilding the adapter and listener and requesting the
 * list again. Each server response replaces the contents of mDataList, the list handed to the
 * adapter. Success and failure both close the refresh indicator. Page timing and item clicks are
 * reported to the analytics agent.
 */
package com.xh.earn.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.xh.earn.R;
import com.xh.earn.adapter.TaskShareAdapter;
import com.xh.earn.bean.TaskListBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.callback.InterfaceEvent;
import com.xh.earn.params.TaskListParams;
import com.xh.earn.util.ProtocolTool;

import java.util.ArrayList;
import java.util.List;

public class TaskShareFragment extends Fragment implements InterfaceEvent {
    private View layout;
    /**
     * Holds the last visibility hint received while the first load was pending and is not updated
     * after that.
     */
    protected boolean isVisible;

    @ViewInject(R.id.pull_refresh_task_share)
    private PullToRefreshListView mPullRefreshListView;
    private TaskShareAdapter mTaskShareAdapter;

    private List<TaskListBean> mDataList = new ArrayList<>();

    /**
     * True until lazyLoadData has run once, and it decides which callback triggers loading: the
     * visibility hint before the first load, onCreateView after it.
     */
    private boolean isFirstLoad = true;
    private String pageName = TaskShareFragment.class.getSimpleName();

    public static TaskShareFragment newInstance() {
        return new TaskShareFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only hints that arrive before the first load are handled, so switching pages back and
        // forth later does not reload through this path.
        if (isFirstLoad) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                isVisible = true;
                lazyLoadData();
            } else {
                isVisible = false;
            }
        }
    }

    /**
     * Uses the injected list view, so it relies on onCreateView having run first. The flag is
     * cleared last, after the request has been sent.
     */
    private void lazyLoadData() {
        initView();
        initListener();
        requestTaskList();

        isFirstLoad = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated and injected only once and is reused when the view is created
        // again, so the same list view instance is kept.
        if (layout == null) {
            layout = inflater.inflate(R.layout.task_hall_share_fragment, null);
            ViewUtils.inject(this, layout);
        }

        if (!isFirstLoad) {
            lazyLoadData();
        }

        return layout;
    }

    private void requestTaskList() {
        TaskListParams params = new TaskListParams();
        // Only share-type tasks are requested.
        params.setType(TaskListParams.TYPE_SHARE);

        ProtocolTool.reqTaskListResult(params, new HttpCallback<List<TaskListBean>>() {
            @Override
            public void onSuccess(List<TaskListBean> TaskListBeen, int code, String msg) {
                // Results replace the entries, so a second load (the view made again, or a pull)
                // does not duplicate them.
                mPullRefreshListView.onRefreshComplete();
                mDataList.clear();
                mDataList.addAll(TaskListBeen);
                mTaskShareAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the previous entries stay in place and only the spinner is stopped.
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    private void initView() {
        // The adapter receives mDataList and this fragment, whose itemClickCallBack it can invoke.
        mTaskShareAdapter = new TaskShareAdapter(getContext(), mDataList, this);
        mPullRefreshListView.getRefreshableView().setAdapter(mTaskShareAdapter);
    }

    private void initListener() {
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Entries are cleared and the list redrawn empty before the request, so stale rows
                // do not show while it is in flight.
                mDataList.clear();
                mTaskShareAdapter.notifyDataSetChanged();
                requestTaskList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    /**
     * 解决切换到其他页面，下拉刷新不消失的问题
     */
    @Override
    public void onStop() {
        super.onStop();

        if (mPullRefreshListView.isRefreshing()) mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Start and end are paired in onResume and onPause under the class's simple name, so the
        // page is timed only while it is resumed.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void itemClickCallBack(int type) {
        // The same event id is sent for every click, and type is not used.
        MobclickAgent.onEvent(getContext(),"1006");
    }
}
