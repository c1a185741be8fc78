/*
 * Flattens a map of group name to item list into one row list for a DRListView, with a header row
 * for each group followed by that group's items. Each row is a Map whose "type" gives its view
 * type and whose "name" gives its group. getView uses these to take a header view from the list's
 * view map or to build an item view by group name. Recycled views are reused with their data set
 * again.
 */
package com.sellevo.dr.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.ViewBounds;
import com.sellevo.dr.layout.PageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置分组列表单元项适配器
 */
public final class GroupedListAdapter extends BaseAdapter {

	/**
	 * 设置分组列表容器
	 */
	private DRListView parent;

	/**
	 * 设置分组列表单元项集
	 */
	private List items;

	/**
	 * Set by buildItems to the number of view types it gave out, two per group.
	 */
	private int viewTypeCount = 0;

	/**
	 * 构造函数
	 */
	public GroupedListAdapter(DRListView listView, Map items) {
		this.parent = listView;
		this.items = new ArrayList();
		buildItems(items);
	}

	/**
	 * 提醒分组列表容器刷新
	 */
	private void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * 构建分组列表单元项：分组标题用偶数类型，其子项共用其后的奇数类型
	 */
	private void buildItems(Map params) {
		int i = 0;

		for (int j = 0, size = params.keySet().size(); j < size; j++) {

			// Groups come in the order of the map's keySet.
			String key = (String) params.keySet().toArray()[j];
			Map header = new HashMap();
			int childType = i + 1;
			header.put("type", i);
			header.put("name", key);
			this.items.add(header);
			ArrayList temp = (ArrayList) params.get(key);
			for (int i2 = 0; i2 < temp.size(); i2++) {
				Map m = (Map) temp.get(i2);
				// Each item is copied, so "type" and "name" go into the row and not into the
				// caller's map.
				Map m2 = new HashMap(m);
				m2.put("type", childType);
				m2.put("name", key);
				this.items.add(m2);
			}
			// Types advance by two per group. For groups A with two items and B with one, the rows
			// are A(0), 1, 1, B(2), 3, and viewTypeCount becomes 4.
			i = childType + 1;
		}
		this.viewTypeCount = i;

	}

	/**
	 * 获取单元项数量
	 */
	@Override
	public final int getCount() {
		return this.items.size();
	}

	/**
	 * 获取单元项
	 */
	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * 获取单元ID
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 获取单元项类型
	 */
	@Override
	public final int getItemViewType(int position) {
		// The type is stored as an Integer, so it is read back through toString.
		return Integer.parseInt(((Map) items.get(position)).get("type")
				.toString());
	}

	/**
	 * 获取单元视图
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		Map t = (Map) this.items.get(position);
		v = convertView;

		if (convertView != null) {

			// While the list's atTop is set, a recycled view keeps its old data.
			if (!this.parent.atTop) {
				((DrViewElement) v).setData(t);
			}

			// Widths are compared as ints. On a mismatch, the bounds are resolved again from the
			// view's style frame within the list's bounds.
			if ((int) ((DrViewElement) v).getBounds().width != (int) this.parent
					.getBounds().width) {
				ViewBounds bounds = DRUtil.resolveRect(this.parent.getBounds(),
						((DrViewElement) v).getStyle().getFrame(),
						((DrViewElement) v).getStyle().isCentered());
				((DrViewElement) v).setBounds(bounds);
				DRUtil.resetLayoutParams(v);

			}

		} else {

			int type = getItemViewType(position);

			String groupName = t.get("name").toString();
			// Even types are headers and use the one view kept for that group in the view map; odd
			// types build a new view named by the group.
			if (type % 2 == 0) {
				v = (View) this.parent.getViewMap().get(groupName);
			} else {
				v = ((PageLoader) this.parent.getLoader()).getViewBuilder()
						.createView(groupName, ViewBounds.sizeOf(this.parent.getBounds()));
			}

			DRUtil.resetLayoutParams(v);
			((DrViewElement) v).setData(t);
		}
		return v;
	}

	/**
	 * 获取单元项类型数量
	 */
	@Override
	public final int getViewTypeCount() {
		// A list takes no fewer than one type, even with no groups.
		return Math.max(viewTypeCount, 1);
	}

}
