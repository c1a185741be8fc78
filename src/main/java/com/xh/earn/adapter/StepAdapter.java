/*
 * Renders each child step of a task as a row with a status badge, the step text and its price in
 * yuan. onBindViewHolder picks the badge from the step's state and from the two timestamps given
 * to the constructor. Those timestamps never change for the life of the adapter, so badges only
 * move on with time when a new adapter is built with fresh times.
 */
package com.xh.earn.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.earn.R;
import com.xh.earn.bean.TaskDetailBean;
import com.xh.earn.util.PriceUtil;

import java.util.List;

public class StepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Steps in display order: row position i is step i+1, and the elapsed-day rule in
     * onBindViewHolder depends on that order. A null list gives zero rows.
     */
    private List<TaskDetailBean.TaskChild> mTaskChildList;
    private long mSystemTime;  //系统时间
    /**
     * Both times are handled as milliseconds, since the day count divides by 1000. A take time of
     * 0 keeps every unfinished step showing its number rather than a cross.
     */
    private long mGetTaskTime; //领取时间

    public StepAdapter(List<TaskDetailBean.TaskChild> taskChildList, long getTaskTime, long systemTime) {
        mTaskChildList = taskChildList;
        mGetTaskTime = getTaskTime;
        mSystemTime = systemTime;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //普通布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_step_desc, parent, false);
        return new StepHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StepHolder stepHolder = (StepHolder) holder;

        // State 0 takes priority over any time check, so such a step always gets the check mark.
        if (mTaskChildList.get(position).getTaskState() == 0) {
            stepHolder.mStepNum.setBackgroundResource(R.drawable.step_bg);
            stepHolder.mStepNum.setText("√");
        } else if (mGetTaskTime == 0 && mTaskChildList.get(position).getTaskState() != 0) {
            stepHolder.mStepNum.setBackgroundResource(R.drawable.step_bg_unfinished);
            stepHolder.mStepNum.setText(String.valueOf(position+1));
        } else {
            // Counts whole days since the task was taken, truncated. For 2.5 days, 216,000,000 ms
            // becomes 60,000, then 2,500, then 2, so unfinished steps at positions 0 and 1 get a
            // cross while position 2 onward still shows its number.
            if ( ((mSystemTime-mGetTaskTime)/3600/24/1000) > position
                    && mTaskChildList.get(position).getTaskState() != 0) {
                stepHolder.mStepNum.setBackgroundResource(R.drawable.step_bg);
                stepHolder.mStepNum.setText("×");
            } else {
                stepHolder.mStepNum.setBackgroundResource(R.drawable.step_bg_unfinished);
                stepHolder.mStepNum.setText(String.valueOf(position+1));
            }
        }

        stepHolder.mStepDesc.setText(mTaskChildList.get(position).getContent());
        // The raw price is formatted by PriceUtil, and the yuan unit is appended here.
        String payMoney = PriceUtil.getXHEarnPrice(mTaskChildList.get(position).getPrice());
        stepHolder.mStepMoney.setText(payMoney.concat("元"));
    }

    @Override
    public int getItemCount() {
        return mTaskChildList == null ? 0 : mTaskChildList.size();
    }

    /**
     * Looks up the three text views once per inflated row, so each later bind only sets text and
     * background.
     */
    class StepHolder extends RecyclerView.ViewHolder {

        public TextView mStepNum;
        public TextView mStepDesc;
        public TextView mStepMoney;

        public StepHolder(View itemView) {
            super(itemView);
            mStepNum = (TextView) itemView.findViewById(R.id.step_num);
            mStepDesc = (TextView) itemView.findViewById(R.id.step_desc);
            mStepMoney = (TextView) itemView.findViewById(R.id.step_money);
        }
    }
}
