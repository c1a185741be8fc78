/*
 * Binds task list beans to the share list item layout, showing per-time price, total reward and
 * creation date, and routes taps by task type. getView recycles rows through an injected holder
 * and loads the icon with Picasso, cancelling stale loads on rows that have no icon. Type 0 rows
 * call the InterfaceEvent callback with 1 and open TaskDetailsActivity with page, share and reward
 * data. Any other type opens TaskFeelActivity with only the download link and id, without a
 * callback. Only the three-argument constructor sets the callback.
 */
package com.xh.earn.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.xh.earn.R;
import com.xh.earn.bean.TaskListBean;
import com.xh.earn.callback.InterfaceEvent;
import com.xh.earn.ui.TaskDetailsActivity;
import com.xh.earn.ui.TaskFeelActivity;
import com.xh.earn.util.DateUtil;
import com.xh.earn.util.PriceUtil;

import java.util.List;

public class TaskShareAdapter extends BaseListAdapter {
    /**
     * The same list object is handed to the base adapter, so both read from one list.
     */
    private List<TaskListBean> mTaskListBeanList;
    private InterfaceEvent interfaceEvent;
    private Context context;

    public TaskShareAdapter(Context context, List<TaskListBean> taskBeanList) {
        super(context, taskBeanList);
        this.mTaskListBeanList = taskBeanList;
        this.context = context;
    }
    public TaskShareAdapter(Context context, List<TaskListBean> taskBeanList,InterfaceEvent interfaceEvent) {
        super(context, taskBeanList);
        this.mTaskListBeanList = taskBeanList;
        this.context = context;
        this.interfaceEvent = interfaceEvent;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TaskListBean taskListBean = mTaskListBeanList.get(position);
        // Reuse path: only a null convertView is inflated and injected; otherwise the holder comes
        // back from the view's tag.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.task_share_list_item, null);
            viewHolder = new ViewHolder();
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.item_name.setText(taskListBean.taskTitle);
        viewHolder.item_des.setText(taskListBean.taskDesc);
        // With no icon URL, any pending Picasso request on this recycled ImageView is cancelled
        // before the default is shown, so an earlier row's image cannot arrive later and replace
        // it.
        if (!TextUtils.isEmpty(taskListBean.taskIcon)) {
            Picasso.with(mContext).load(taskListBean.taskIcon).placeholder(R.drawable.icon_default).into(viewHolder.item_cover);
        } else {
            Picasso.with(mContext).cancelRequest(viewHolder.item_cover);
            viewHolder.item_cover.setImageResource(R.drawable.icon_default);
        }
        // The per-time price is formatted by PriceUtil and gets the per-time unit appended. The
        // total goes through getRwdPrice into the separate total field below.
        String taskPrice = PriceUtil.getXHEarnPrice(taskListBean.taskPrice);
        taskPrice = taskPrice.concat("元/次");
        viewHolder.item_reward.setText(taskPrice);

        String createTime = taskListBean.createTime;
        if (!TextUtils.isEmpty(createTime)) {
            // Parsed as epoch milliseconds, so the string must be numeric. An empty value falls
            // back to the current time, so a task without a creation time shows today's date.
            viewHolder.item_datetime.setText(DateUtil.getTimeformat(Long.parseLong(createTime), "yyyy-MM-dd"));
        } else {
            viewHolder.item_datetime.setText(DateUtil.getTimeformat(System.currentTimeMillis(), "yyyy-MM-dd"));
        }
        viewHolder.item_reward_total.setText(PriceUtil.getRwdPrice(taskListBean.taskTotal));
        // A new listener is set on every bind and captures this row's final bean, so recycled rows
        // always act on their current task.
        viewHolder.rel_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //0代表分享类，1代表下载类
                if (taskListBean.taskType == 0) {
                    // The callback fires before the Activity starts, and only on this branch.
                    interfaceEvent.itemClickCallBack(1);
                    Intent intent = new Intent(context, TaskDetailsActivity.class);
                    intent.putExtra("htmlUrl", taskListBean.url);
                    intent.putExtra("shareUrl", taskListBean.shareUrl);
                    intent.putExtra("taskId", taskListBean.id);
                    intent.putExtra("title", taskListBean.taskTitle);
                    intent.putExtra("desc", taskListBean.taskDesc);
                    intent.putExtra("imgUrl", taskListBean.taskIcon);
                    // Passes the raw taskTotal value, not the formatted text shown in the row.
                    intent.putExtra("totalReward",taskListBean.taskTotal);
                    context.startActivity(intent);
                } else {
                    // Any type other than 0 lands here, not only 1. shareUrl is reused as
                    // downloadUrl, and unlike the type-0 branch no callback is made and no icon
                    // URL is passed.
                    Intent intent = new Intent(context, TaskFeelActivity.class);
                    intent.putExtra("downloadUrl", taskListBean.shareUrl);
                    intent.putExtra("taskId", taskListBean.id);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {

        @ViewInject(R.id.item_cover)
        private ImageView item_cover;

        @ViewInject(R.id.item_name)
        private TextView item_name;

        @ViewInject(R.id.item_des)
        private TextView item_des;

        @ViewInject(R.id.item_reward)
        private TextView item_reward;

        @ViewInject(R.id.item_datetime)
        private TextView item_datetime;

        @ViewInject(R.id.item_reward_total)
        private TextView item_reward_total;

        /**
         * The row container that receives the click listener.
         */
        @ViewInject(R.id.rel_task)
        RelativeLayout rel_task;
    }
}
