/*
 * Feeds a DataRequestListener with task lists chosen by a type code, building the entries in
 * memory. loadTaskData branches on the type. The share and nimble branches each build three
 * identical entries, call showProgress and then hideProgress back to back, and pass the list to
 * refresh. The union branch only toggles progress.
 */
package com.xh.earn.request;

import com.xh.earn.bean.TaskNimbleBean;
import com.xh.earn.bean.TaskShareBean;
import com.xh.earn.callback.DataRequestListener;

import java.util.ArrayList;
import java.util.List;

public class TaskModel {

    /**
     * Type codes that loadTaskData accepts. Any other value falls to the default branch, and the
     * listener then gets no call at all.
     */
    public static final int TYPE_TASK_NIMBLE = 1;
    public static final int TYPE_TASK_SHARE = 2;
    public static final int TYPE_TASK_UNION = 3;
    /**
     * Set once in the constructor and called on every matched branch, so it must be non-null
     * before a known type is loaded.
     */
    private DataRequestListener mListener;

    public TaskModel(DataRequestListener listener) {
        this.mListener = listener;

    }

    public void loadTaskData(String url, int type) {
        switch (type) {
            // The union type never calls refresh, so the listener keeps whatever list it showed
            // before.
            case TYPE_TASK_UNION:
                mListener.showProgress();
                mListener.hideProgress();
                break;
            case TYPE_TASK_SHARE:
                // Each entry is a new bean. The variable can be reused after add because the list
                // keeps the earlier object.
                List<TaskShareBean> mTaskShareList = new ArrayList<>();
                TaskShareBean tasks = new TaskShareBean();
                tasks.setCoverUrl(null);
                tasks.setName("微微一笑");
                tasks.setReward(0.3f);
                tasks.setDes("非常棒");
                tasks.setTaskStartTime("2016-11-11 06:15");
                mTaskShareList.add(tasks);

                tasks = new TaskShareBean();
                tasks.setCoverUrl(null);
                tasks.setName("微微一笑");
                tasks.setReward(0.3f);
                tasks.setDes("非常棒");
                tasks.setTaskStartTime("2016-11-11 06:15");
                mTaskShareList.add(tasks);

                tasks = new TaskShareBean();
                tasks.setCoverUrl(null);
                tasks.setName("微微一笑");
                tasks.setReward(0.3f);
                tasks.setDes("非常棒");
                tasks.setTaskStartTime("2016-11-11 06:15");
                mTaskShareList.add(tasks);
                mListener.showProgress();
                mListener.hideProgress();

                // refresh gets a List of TaskShareBean here and a List of TaskNimbleBean in the
                // nimble branch, so its parameter type must accept both.
                mListener.refresh(mTaskShareList);
                break;
            case TYPE_TASK_NIMBLE:
                List<TaskNimbleBean> mTaskNimbleList = new ArrayList<>();
                TaskNimbleBean taskNimbleBean = new TaskNimbleBean();
                taskNimbleBean.setCoverUrl(null);
                taskNimbleBean.setName("微微一笑");
                // Nimble entries carry a reward of 0, while share entries carry 0.3.
                taskNimbleBean.setReward(0);
                taskNimbleBean.setDes("非常棒");
                taskNimbleBean.setTaskStartTime("2016-11-11 06:15");
                mTaskNimbleList.add(taskNimbleBean);

                taskNimbleBean = new TaskNimbleBean();
                taskNimbleBean.setCoverUrl(null);
                taskNimbleBean.setName("微微一笑");
                taskNimbleBean.setReward(0);
                taskNimbleBean.setDes("非常棒");
                taskNimbleBean.setTaskStartTime("2016-11-11 06:15");
                mTaskNimbleList.add(taskNimbleBean);

                taskNimbleBean = new TaskNimbleBean();
                taskNimbleBean.setCoverUrl(null);
                taskNimbleBean.setName("微微一笑");
                taskNimbleBean.setReward(0);
                taskNimbleBean.setDes("非常棒");
                taskNimbleBean.setTaskStartTime("2016-11-11 06:15");
                mTaskNimbleList.add(taskNimbleBean);
                mListener.showProgress();
                mListener.hideProgress();
                mListener.refresh(mTaskNimbleList);
                break;
            default:
                break;
        }
    }

}
