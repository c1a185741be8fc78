/*
 * Shows the list of tasks requested with TaskListParams.TYPE_CONVENIENT in a pull-to-refresh list.
 * The data list is created in the constructor and shared by every adapter built in onCreateView,
 * so request callbacks and the pull listener change one list. A pull-down empties the list and
 * requests again. Item clicks come back through InterfaceEvent, where only type 2 is logged.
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
import com.xh.earn.adapter.TaskNimbleAdapter;
import com.xh.earn.bean.TaskListBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.callback.InterfaceEvent;
import com.xh.earn.params.TaskListParams;
import com.xh.earn.util.ProtocolTool;
import com.xh.earn.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskNimbleFragment extends Fragment implements InterfaceEvent {

    private View layout;
    private String pageName = TaskNimbleFragment.class.getSimpleName();

    @ViewInject(R.id.pull_refresh_task_nimble)
    private PullToRefreshListView mPullRefreshListView;

    private TaskNimbleAdapter mTaskNimbleAdapter;

    /**
     * Lives as long as the fragment; each adapter made in initView wraps this same list.
     */
    private List<TaskListBean> mDataList;


    public TaskNimbleFragment() {
        this.mDataList = new ArrayList<>();
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    public final static TaskNimbleFragment newInstance() {
        return new TaskNimbleFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (layout == null) {
            layout = inflater.inflate(R.layout.task_hall_nimble_fragment, null);
            ViewUtils.inject(this, layout);
        }


        // Each onCreateView builds a new adapter over the kept list and requests again. onSuccess
        // replaces the list's entries with the new ones.
        initView();
        requestTaskList();
        initListener();
        return layout;
    }


    private void requestTaskList() {
        TaskListParams params = new TaskListParams();
        params.setType(TaskListParams.TYPE_CONVENIENT);
        ProtocolTool.reqTaskListResult(params, new HttpCallback<List<TaskListBean>>() {

            @Override
            public void onSuccess(List<TaskListBean> taskListBeen, int code, String msg) {
                // Clears first, like the home list, so a second load (the view made again or a
                // pull while the first request is pending) replaces the entries, not adds to them.
                mPullRefreshListView.onRefreshComplete();
                mDataList.clear();
                mDataList.addAll(taskListBeen);
                mTaskNimbleAdapter.notifyDataSetChanged();
            }


            @Override
            public void onFailure(int code, String msg) {
                // Any failure shows the same fixed toast; the code and msg are not shown.
                mPullRefreshListView.onRefreshComplete();
                ToastUtil.showToast("没有更多数据");
            }
        });

    }

    private void initView() {
        // The adapter is set on the inner ListView directly, not through the pull-to-refresh
        // wrapper.
        ListView mContainer = mPullRefreshListView.getRefreshableView();
        mTaskNimbleAdapter = new TaskNimbleAdapter(getContext(), mDataList, this);
        mContainer.setAdapter(mTaskNimbleAdapter);

    }

    private void initListener() {
        // Only pull-down is enabled, so onPullUpToRefresh is never used.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is emptied and the view told before the request, so the screen is blank
                // while loading.
                mDataList.clear();
                mTaskNimbleAdapter.notifyDataSetChanged();
                requestTaskList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends a refresh left running so the indicator is not stuck when the fragment is shown
        // again.
        if (mPullRefreshListView.isRefreshing()) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void itemClickCallBack(int type) {
        // Only type 2 logs event 1008; other types are ignored here.
        if (type == 2) {
            MobclickAgent.onEvent(getContext(), "1008");
        }
    }
}
