/*
 * Binds OrderAListXiCheInfo records to ListView rows. Each row shows the order number, the work
 * date followed by a morning or afternoon label built from the slot field, the address, the price
 * with two decimals and its type in brackets, and the status text. Status code 3 shows the rate
 * button and 4 hides it. A shared listener reads the record tagged on the tapped view and opens
 * OrderAListXiCheDetailActivity or PingJiaOrderActivity.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingJiaOrderActivity;
import com.welvozo.shequ.activity.houyuan.OrderAListXiCheDetailActivity;
import com.welvozo.shequ.node.OrderAListXiCheNode.OrderAListXiCheInfo;

import java.util.LinkedList;
import java.util.List;

public class OrderListXiCheWanChAdapter extends BaseAdapter {
	Context mParent;
	/**
	 * getCount, getItem and getView read this list by position.
	 */
	private List<OrderAListXiCheInfo> mItemList = new LinkedList<OrderAListXiCheInfo>();

	// 数据与视图连接的适配器

	public List<OrderAListXiCheInfo> getmItemList() {

		return mItemList;

	}

	/**
	 * Adopts the caller's list without copying it, so both see the same contents.
	 */
	public void setmItemList(List<OrderAListXiCheInfo> mItemList) {

		this.mItemList = mItemList;

	}

	/**
	 * Appends each element in order; a null argument throws at size().
	 */
	public void AddListInfos(List<OrderAListXiCheInfo> listNodes) {

		int iSize = listNodes.size();

		for (int i = 0; i < iSize; i++) {
			mItemList.add(listNodes.get(i));
		}

	}

	public void RemoveAll() {
		mItemList.clear();

	}

	/**
	 * The context is used to inflate rows and to start the detail and rating screens.
	 */
	public OrderListXiCheWanChAdapter(Context context) {
		mParent = context;

	}

	// 获取条目总数
	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public OrderAListXiCheInfo getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final OrderAListXiCheInfo info = getItem(position);

		// A new row is inflated only when there is no recycled row, and GetItem resets all text
		// and tags on it.
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_orderlistmrxiche, null);
		}

		GetItem(info, convertView);
		return convertView;

	}

	void GetItem(OrderAListXiCheInfo info, View convertView) {

		// Slot "1" becomes 上午 (morning), any other non-empty value becomes 下午 (afternoon), and an
		// empty slot stays empty; a null slot fails both equals checks and ends up as 下午.
		String timeDuan = info.mstrSlot;

		if (!"".equals(timeDuan)) {
			if ("1".equals(timeDuan)) {
				timeDuan = "上午";

			} else {
				timeDuan = "下午";
			}
		}
		// 获取每一个ITEM的值
		TextView tvordernum = (TextView) convertView
				.findViewById(R.id.tv_mrordernumber);
		tvordernum.setText(info.mstrOrdernum);

		TextView tvordertime = (TextView) convertView
				.findViewById(R.id.tv_mrordertime);
		// For example, slot "1" gives the work date, two spaces and 上午, while an empty slot leaves
		// only the date and the two spaces.
		tvordertime.setText(info.mstrWorkdate + "  " + timeDuan);

		TextView tvorderaddress = (TextView) convertView
				.findViewById(R.id.tv_mrorderaddress);
		tvorderaddress.setText(info.mstrAddress);

		TextView tvordermomey = (TextView) convertView
				.findViewById(R.id.tv_mrordermomey);
		// For example, a price of "12.5" shows as "¥12.50(" + type + ")"; parseFloat throws on a
		// null or non-numeric price, and String.format follows the default locale's decimal
		// separator.
		tvordermomey.setText("¥" + String.format("%.2f", Float.parseFloat(info.mstrPrice))
				+ "(" + info.mstrType + ")");

		SetItemStatus(convertView, info);

		// 给View 始化相应的数据
		LinearLayout llorderdetail = (LinearLayout) convertView
				.findViewById(R.id.ll_mrdetail);
		llorderdetail.setTag(info);
		llorderdetail.setOnClickListener(mClickListener);

		LinearLayout lldeleteorder = (LinearLayout) convertView
				.findViewById(R.id.ll_pingjiaorder);
		lldeleteorder.setTag(info);
		lldeleteorder.setOnClickListener(mClickListener);

	}

	void SetItemStatus(View convertView, OrderAListXiCheInfo info) {
		TextView tvstaus = (TextView) convertView
				.findViewById(R.id.tv_mrorderstatus);
		tvstaus.setText(info.mstrStatus_text);

		// A null or non-numeric status throws here; codes other than 3 and 4 leave the rate button
		// as the recycled row had it.
		switch (Integer.parseInt(info.mstrStatus)) {

		case 3:
			convertView.findViewById(R.id.ll_pingjiaorder).setVisibility(
					View.VISIBLE);

			break;

		case 4:
			convertView.findViewById(R.id.ll_pingjiaorder).setVisibility(
					View.GONE);

			break;
		default:
			break;
		}

	}

	/**
	 * Chooses the action by view id and takes the order from the tag that GetItem set on that
	 * view.
	 */
	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_mrdetail:
				OrderAListXiCheInfo jsonDetailData = (OrderAListXiCheInfo) v
						.getTag();
				Intent intentdetail = new Intent();
				intentdetail.setClass(mParent.getApplicationContext(),
						OrderAListXiCheDetailActivity.class);

				// Unlike the other detail screen, this one receives only the order number, under
				// its OEDERPNUM constant, and no price.
				intentdetail.putExtra(OrderAListXiCheDetailActivity.OEDERPNUM,
						jsonDetailData.mstrOrdernum);

				mParent.startActivity(intentdetail);
				break;
			case R.id.ll_pingjiaorder:
				OrderAListXiCheInfo jsonPingJia = (OrderAListXiCheInfo) v
						.getTag();
				Intent intentxxdetail = new Intent();
				intentxxdetail.putExtra("ordernum", jsonPingJia.mstrOrdernum);
				// Sends "YXCACTIVITY" under FROMACTIVITY, a different value from the one the other
				// adapter sends to the same rating screen.
				intentxxdetail.putExtra(PingJiaOrderActivity.FROMACTIVITY,
						"YXCACTIVITY");
				intentxxdetail.setClass(mParent.getApplicationContext(),
						PingJiaOrderActivity.class);

				mParent.startActivity(intentxxdetail);
				break;

			default:
				break;
			}

		}
	};

}
