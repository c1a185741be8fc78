package com.xh.earn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xh.earn.R;
import com.xh.earn.bean.CashRecordBean;
import com.xh.earn.util.DateUtil;
import com.xh.earn.util.PriceUtil;

import java.util.List;

/**
 * 提现记录
 */
public class CashCounterAdapter extends BaseListAdapter {

    /**
     * The same list as mList, kept typed so rows need no casts.
     */
    private List<CashRecordBean> mBeanList;

    public CashCounterAdapter(Context context, List<CashRecordBean> beanList) {
        super(context, beanList);
        this.mBeanList = beanList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params on the item's root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_cash_record_list_item, null);
            viewHolder = new ViewHolder();
            // Fills the @ViewInject fields once per new row. Recycled rows get the holder back
            // from the tag.
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CashRecordBean bean = mBeanList.get(position);
        // The amount is formatted by PriceUtil, then 元 is appended.
        viewHolder.item_cash.setText(PriceUtil.getXHEarnPrice(bean.getDrawCash()).concat("元"));
        viewHolder.item_type.setText(bean.getWithdrawTypeStr());
        viewHolder.item_state.setText(bean.getDrawStateStr());
        // Only year, month and day are shown; the time of day is dropped.
        viewHolder.item_date.setText(DateUtil.getTimeformat(bean.createDate, "yyyy-MM-dd"));
        return convertView;
    }

    static class ViewHolder {

        @ViewInject(R.id.item_cash)
        private TextView item_cash;

        @ViewInject(R.id.item_type)
        private TextView item_type;

        @ViewInject(R.id.item_state)
        private TextView item_state;

        @ViewInject(R.id.item_date)
        private TextView item_date;
    }
}
