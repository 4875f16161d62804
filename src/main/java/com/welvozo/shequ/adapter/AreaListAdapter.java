/*
 * Backs a list of service areas with AreaActivityNode.AreaNode entries. Each row is the platform's
 * single-text row showing the node's strAname, and the position doubles as the item id.
 */
package com.welvozo.shequ.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.node.AreaActivityNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务区域列表适配器：每行显示一个区域名称。
 */
public class AreaListAdapter extends BaseAdapter {
	List<AreaActivityNode.AreaNode> mAreaList = new ArrayList<AreaActivityNode.AreaNode>();

	/**
	 * Appends only; the caller calls notifyDataSetChanged.
	 */
	public void AddAllItem(List<AreaActivityNode.AreaNode> AreaList) {
		// Duplicates are kept. Calling RemoveAll then AddAllItem replaces the contents.
		mAreaList.addAll(AreaList);
	}

	public void RemoveAll() {
		mAreaList.clear();
	}

	@Override
	public int getCount() {
		return mAreaList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAreaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so only their text is set again.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mAreaList.get(position).strAname);
		return convertView;
	}
}
