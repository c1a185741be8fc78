/*
 * Shows the user's task history as a paged pull-to-refresh list. onCreate and pull-down load page
 * 1 and replace the list, while pull-up requests the next page and appends it. The total-count
 * text starts from a freshly built ReportCardBean and is then replaced by tasksAmount from the
 * first item of page 1. The avatar is loaded from the current user's profile URL when one is set.
 */
package com.xh.earn.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.xh.earn.R;
import com.xh.earn.adapter.TaskHistoryAdapter;
import com.xh.earn.bean.ReportCardBean;
import com.xh.earn.bean.TaskHistoryBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.params.TaskHistoryParams;
import com.xh.earn.util.ProtocolTool;

import java.util.ArrayList;
import java.util.List;

public class TaskHistoryActivity extends BaseActivity{

    @ViewInject(R.id.pull_listview) private PullToRefreshListView pull_listview;
    @ViewInject(R.id.task_total_count) private TextView task_total_count;
    @ViewInject(R.id.account_photo_img) ImageView mAccountPhotoImg;

    /**
     * Shared with mAdapter and only changed in place, so notifyDataSetChanged reflects every
     * update.
     */
    private List<TaskHistoryBean> mBeanList;
    private TaskHistoryAdapter mAdapter;
    /**
     * 1-based page number of the last request.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_task_history_activity);
        ViewUtils.inject(this);
        initView();
        initListener();
        reqData(0);
    }

    private void initView() {

        mBeanList = new ArrayList<>();
        ReportCardBean reportCardBean = new ReportCardBean();
        // Shows the count of a newly constructed ReportCardBean until page 1 arrives.
        task_total_count.setText("" + reportCardBean.getCountTask());

        String url = GlobalApplication.getCurrentUser().getProfileimageurl();
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(this).load(url).placeholder(R.drawable.test_photo).into(mAccountPhotoImg);
        }

        mAdapter = new TaskHistoryAdapter(this, mBeanList);
        pull_listview.setAdapter(mAdapter);
    }

    private void initListener() {
        // BOTH enables pull-down and pull-up, which lead to reqType 1 and 2.
        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                reqData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                reqData(2);
            }
        });
    }

    /**
     * reqType 0 (first load) and 1 (pull-down) reset pageNo to 1, while 2 (pull-up) increments it.
     * Two pull-ups after the first load request pages 2 then 3.
     */
    private void reqData(final int reqType) {
        if (reqType != 2) {
            pageNo = 1;
        } else {
            pageNo++;
        }

        TaskHistoryParams params = new TaskHistoryParams();
        params.setPageNo(pageNo);

        ProtocolTool.reqTaskHistory(params, new HttpCallback<List<TaskHistoryBean>>() {

            @Override
            public void onCancelled() {
                // Every callback path ends the refresh animation, so the list never stays in its
                // loading state.
                pull_listview.onRefreshComplete();
            }
            @Override
            public void onSuccess(List<TaskHistoryBean> taskHistoryBeanList, int code, String msg) {
                pull_listview.onRefreshComplete();
                // The list is cleared before the empty check, so an empty page-1 reply leaves it
                // empty.
                if (reqType != 2) {
                    mBeanList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (taskHistoryBeanList == null || taskHistoryBeanList.size() == 0) {
                    return;
                }
                mBeanList.addAll(taskHistoryBeanList);
                mAdapter.notifyDataSetChanged();

                // Only page 1 updates the count, read from the first item's tasksAmount.
                if (pageNo == 1) task_total_count.setText(String.valueOf(taskHistoryBeanList.get(0).tasksAmount));
            }

            @Override
            public void onFailure(int code, String msg) {
                pull_listview.onRefreshComplete();
            }
        });
    }

}
