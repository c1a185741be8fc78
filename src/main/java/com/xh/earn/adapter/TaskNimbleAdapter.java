/*
 * Binds download-type tasks to the share list item layout and opens the download page when a row
 * is tapped. getView recycles rows through an injected holder, loads the icon with Picasso, shows
 * the total reward in yuan and a creation date, and hides two fields this list does not use. Each
 * bind installs a click listener tied to that row's bean. Only taskType 1 rows react: they first
 * call the InterfaceEvent callback with 2, then start TaskFeelActivity. Only the three-argument
 * constructor sets the callback.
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
import com.xh.earn.ui.TaskFeelActivity;
import com.xh.earn.util.DateUtil;
import com.xh.earn.util.PriceUtil;

import java.util.List;

public class TaskNimbleAdapter extends BaseListAdapter {
    /**
     * Kept apart from the inherited mContext and used only to build and start the Intent.
     */
    private Context context;
    private List<TaskListBean> mTaskListBeen;
    private InterfaceEvent interfaceEvent;

    public TaskNimbleAdapter(Context context, List<TaskListBean> taskBeanList) {
        super(context, taskBeanList);
        mTaskListBeen = taskBeanList;
        this.context = context;
    }

    public TaskNimbleAdapter(Context context, List<TaskListBean> taskBeanList, InterfaceEvent interfaceEvent) {
        super(context, taskBeanList);
        mTaskListBeen = taskBeanList;
        this.context = context;
        this.interfaceEvent = interfaceEvent;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final TaskListBean taskListBean = mTaskListBeen.get(position);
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
        viewHolder.item_download.setText("下载");
        // A non-empty icon URL is loaded with the default icon as placeholder. Otherwise any
        // pending Picasso load for this recycled ImageView is cancelled first, so a late result
        // from an earlier row cannot replace the default image.
        if (!TextUtils.isEmpty(taskListBean.taskIcon)) {
            Picasso.with(mContext).load(taskListBean.taskIcon).placeholder(R.drawable.icon_default).into(viewHolder.item_cover);
        } else {
            Picasso.with(mContext).cancelRequest(viewHolder.item_cover);
            viewHolder.item_cover.setImageResource(R.drawable.icon_default);
        }

        // This list shows the task total as the reward, not the per-time price.
        viewHolder.item_reward.setText(PriceUtil.getXHEarnPrice(taskListBean.taskTotal).concat("元"));

        String createTime = taskListBean.createTime;
        if (!TextUtils.isEmpty(createTime)) {
            // createTime is parsed as epoch milliseconds, so it must be a decimal number string.
            // An empty or null value falls back to the current date.
            viewHolder.item_datetime.setText(DateUtil.getTimeformat(Long.parseLong(createTime), "yyyy-MM-dd"));
        } else {
            viewHolder.item_datetime.setText(DateUtil.getTimeformat(System.currentTimeMillis(), "yyyy-MM-dd"));
        }
        //将这两个TextView隐藏
        viewHolder.item_reward_total.setVisibility(View.INVISIBLE);
        // INVISIBLE, unlike GONE, keeps the space these views take in the shared layout. Both are
        // hidden on every bind.
        viewHolder.item_reward_type.setVisibility(View.INVISIBLE);
        // The listener is replaced on every bind, so a recycled row never acts on the bean of the
        // row it showed before.
        viewHolder.rel_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //0代表分享类，1代表下载类,type类型在这里区分的
                if (taskListBean.taskType == 1) {
                    interfaceEvent.itemClickCallBack(2);
                    Intent intent = new Intent(context, TaskFeelActivity.class);
                    // The download link is read from shareUrl and sent under the downloadUrl key,
                    // together with the task id and icon URL.
                    intent.putExtra("downloadUrl", taskListBean.shareUrl);
                    intent.putExtra("taskId", taskListBean.id);
                    intent.putExtra("iconUrl",taskListBean.taskIcon);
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
         * Injected from the item_share view of the shared layout; in this list it always shows the
         * download label.
         */
        @ViewInject(R.id.item_share)
        private TextView item_download;

        @ViewInject(R.id.item_reward_type)
        private TextView item_reward_type;

        @ViewInject(R.id.rel_task)
        RelativeLayout rel_task;
    }
}
