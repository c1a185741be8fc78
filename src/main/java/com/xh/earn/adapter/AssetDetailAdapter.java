package com.xh.earn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xh.earn.R;
import com.xh.earn.bean.AsertDetailBean;
import com.xh.earn.util.DateUtil;
import com.xh.earn.util.PriceUtil;

import java.util.List;

/**
 * 资产明细
 */
public class AssetDetailAdapter extends BaseListAdapter {

    /**
     * The same list as mList, kept typed so rows need no casts.
     */
    private List<AsertDetailBean> mBeanList;

    public AssetDetailAdapter(Context context, List<AsertDetailBean> beanList) {
        super(context, beanList);
        this.mBeanList = beanList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params on the item's root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_asset_detail_list_item, null);
            viewHolder = new ViewHolder();
            // Fills the @ViewInject fields once per new row. Recycled rows get the holder back
            // from the tag.
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AsertDetailBean bean = mBeanList.get(position);
        viewHolder.item_name.setText(bean.title);
        // The int price is formatted by PriceUtil, then 元 is appended.
        viewHolder.item_price.setText(PriceUtil.getXHEarnPrice(bean.price).concat("元"));
        // Only year, month and day are shown; the time of day is dropped.
        viewHolder.item_date.setText(DateUtil.getTimeformat(bean.createTime, "yyyy-MM-dd"));
        return convertView;
    }

    static class ViewHolder {

        @ViewInject(R.id.item_name)
        private TextView item_name;

        @ViewInject(R.id.item_price)
        private TextView item_price;

        @ViewInject(R.id.item_date)
        private TextView item_date;
    }
}
