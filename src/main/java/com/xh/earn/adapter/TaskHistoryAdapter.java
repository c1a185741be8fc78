/*
 * Binds task history records to list rows showing title, state, type and take date, with
 * backgrounds that alternate by position. Rows are recycled through convertView, and each row
 * keeps a tagged holder whose fields are filled by xUtils annotation injection.
 */
package com.xh.earn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xh.earn.R;
import com.xh.earn.bean.TaskHistoryBean;
import com.xh.earn.util.DateUtil;

import java.util.List;

public class TaskHistoryAdapter extends BaseListAdapter {

	/**
	 * The same list object is handed to the base adapter, so both read from one list.
	 */
	private List<TaskHistoryBean> mBeanList;

	public TaskHistoryAdapter(Context context, List<TaskHistoryBean> beanList) {
		super(context, beanList);
		this.mBeanList = beanList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh view is inflated and injected. A recycled view reuses the holder stored in
		// its tag, which is why the tag must be set here.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_task_history_list_item, null);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TaskHistoryBean bean = mBeanList.get(position);
		viewHolder.item_name.setText(bean.getTaskTitle());
		viewHolder.item_state.setText(bean.getTaskStateStr());
		viewHolder.item_type.setText(bean.getTaskTypeStr());

		// The take time goes straight to the formatter and is shown as a year-month-day date.
		viewHolder.item_date.setText(DateUtil.getTimeformat(bean.getGetTaskTime(), "yyyy-MM-dd"));
		// Even positions get the gray background and odd ones white, so rows 0, 2 and 4 are gray.
		// It is set on every bind because a recycled view keeps the colour of the last row it
		// showed.
		viewHolder.item_layout_content.setBackgroundColor(position % 2 == 0 ? mContext.getResources().getColor(R.color.gray_bg) : mContext.getResources().getColor(R.color.white));
		
		return convertView;
	}
	
	class ViewHolder {

		@ViewInject(R.id.item_name)
		private TextView item_name;

		@ViewInject(R.id.item_date)
		private TextView item_date;

		@ViewInject(R.id.item_state)
		private TextView item_state;
		
		@ViewInject(R.id.item_type)
		private TextView item_type;
		
		@ViewInject(R.id.item_layout_content)
		private LinearLayout item_layout_content;

	}

}
