/*
 * Shows an order's clothing items in a list, one row per item with its name, quantity and line
 * total. The list given to the constructor or setter is used directly as the data source. Rows
 * reuse a view holder stored as the convertView tag.
 */
package com.welvozo.shequ.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.node.ClothAllNode;

import java.util.List;

public class OrderClothesAdapter extends BaseAdapter{
	/**
	 * 数据源
	 */
	private List<ClothAllNode.ClothNodes> clothesNodes;

	public OrderClothesAdapter(List<ClothAllNode.ClothNodes> clothesNodes) {
		this.clothesNodes = clothesNodes;
	}

	public List<ClothAllNode.ClothNodes> getClothesNodes() {
		return clothesNodes;
	}

	/**
	 * The list is replaced without calling notifyDataSetChanged, so the caller must call it.
	 */
	public void setClothesNodes(List<ClothAllNode.ClothNodes> clothesNodes) {
		this.clothesNodes = clothesNodes;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so no rows are requested.
		return clothesNodes == null ? 0 : clothesNodes.size();
	}

	@Override
	public ClothAllNode.ClothNodes getItem(int position) {
		return clothesNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row fills a holder and stores it as the tag; a recycled row reads the holder back
		// from its tag.
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_createxyy, null);
			holderView.cloth1 = (TextView) convertView.findViewById(R.id.create_kind);
			holderView.price1 = (TextView) convertView.findViewById(R.id.create_number);
			convertView.setTag(holderView);
		}
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		}
		ClothAllNode.ClothNodes clothesNode = getItem(position);
		holderView.cloth1.setText(clothesNode.strCname);
		// Line total is quantity times unit price, with two decimals: 3 items at 2.5 give "3件
		// ￥7.50".
		holderView.price1.setText(String.format("%d件   ￥%.02f",clothesNode.iNum,clothesNode.iNum*clothesNode.dSaleprice));
		return convertView;
	}
	
	class HolderView {
		/**
		 * 洗衣种类
		 */
		private TextView cloth1;
		/**
		 * 费用
		 */
		private TextView price1;
	}

}
