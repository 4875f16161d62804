/*
 * Binds order records to ListView rows in the same way as the other order adapter, but uses a
 * layout whose only action button is a rate button instead of delete and pay. Status code 3 shows
 * the rate button and 4 hides it. A single listener reads the record tagged on the tapped view and
 * opens either the order detail screen or PingJiaOrderActivity for that order number. The backing
 * list is filled by setmItemList, AddListHouYuanMrOrdersListInfos and RemoveAll.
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
import com.welvozo.shequ.activity.houyuan.OrderAListWrDetailActivity;
import com.welvozo.shequ.node.OrderAListMrNode.HouYuanMrOrdersListInfo;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedList;
import java.util.List;

public class OrderListMrWanChAdapter extends BaseAdapter {
	Context mParent;
	/**
	 * Rows are read from this list by position in getItem and getView.
	 */
	private List<HouYuanMrOrdersListInfo> mItemList = new LinkedList<HouYuanMrOrdersListInfo>();

	// 数据与视图连接的适配器

	public List<HouYuanMrOrdersListInfo> getmItemList() {

		return mItemList;

	}

	/**
	 * Keeps the caller's list object itself, so the two share contents from then on.
	 */
	public void setmItemList(List<HouYuanMrOrdersListInfo> mItemList) {

		this.mItemList = mItemList;

	}

	/**
	 * Appends in order; an empty list is a no-op and a null list throws.
	 */
	public void AddListHouYuanMrOrdersListInfos(
			List<HouYuanMrOrdersListInfo> listNodes) {

		int iSize = listNodes.size();

		for (int i = 0; i < iSize; i++) {
			mItemList.add(listNodes.get(i));
		}

	}

	public void RemoveAll() {
		mItemList.clear();

	}

	/**
	 * The context is used both to inflate rows and to start the detail and rating screens.
	 */
	public OrderListMrWanChAdapter(Context context) {
		mParent = context;

	}

	// 获取条目总数
	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public HouYuanMrOrdersListInfo getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final HouYuanMrOrdersListInfo info = getItem(position);

		// Only inflates when no recycled row is offered; GetItem then overwrites all fields and
		// tags.
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_orderlistmrwanch, null);
		}

		GetItem(info, convertView);
		return convertView;

	}

	/**
	 * The rate area's variable is named lldeleteorder, but the view it finds is ll_pingjiaorder.
	 */
	void GetItem(HouYuanMrOrdersListInfo info, View convertView) {

		// 获取每一个ITEM的值

		TextView tvordernum = (TextView) convertView
				.findViewById(R.id.tv_mrordernumber);
		tvordernum.setText(info.mstrOrdernum);

		TextView tvordertime = (TextView) convertView
				.findViewById(R.id.tv_mrordertime);

		tvordertime.setText(Tools.TimeStampToDate(info.mstrOtime,
				"yyyy-MM-dd HH:mm"));

		TextView tvorderstatus = (TextView) convertView
				.findViewById(R.id.tv_mrorderaddress);
		tvorderstatus.setText(info.mstrAddress);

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

	void SetItemStatus(View convertView, HouYuanMrOrdersListInfo info) {
		TextView tvstaus = (TextView) convertView
				.findViewById(R.id.tv_mrorderstatus);
		tvstaus.setText(info.mstrStatus_text);

		// Parsing throws on a null or non-numeric status; codes other than 3 and 4 keep whatever
		// visibility the recycled row last had.
		switch (Integer.parseInt(info.mstrStatus)) {

		case 3:
			convertView.findViewById(R.id.ll_pingjiaorder).setVisibility(View.VISIBLE);

			break;

		case 4:
			convertView.findViewById(R.id.ll_pingjiaorder).setVisibility(View.GONE);

			break;
		default:
			break;
		}

	}


	/**
	 * The same listener instance serves both areas of every row, telling them apart by view id.
	 */
	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_mrdetail:
				HouYuanMrOrdersListInfo jsonDetailData = (HouYuanMrOrdersListInfo) v
						.getTag();
				Intent intentdetail = new Intent();
				intentdetail.setClass(mParent.getApplicationContext(),
						OrderAListWrDetailActivity.class);

				// The detail screen gets the order number under "ordenum" and the price under
				// OEDERPRICE, which matches the other order adapter.
				intentdetail.putExtra("ordenum", jsonDetailData.mstrOrdernum);
				intentdetail.putExtra(OrderAListWrDetailActivity.OEDERPRICE,
						jsonDetailData.mstrPrice);

				mParent.startActivity(intentdetail);
				break;
			case R.id.ll_pingjiaorder:
				HouYuanMrOrdersListInfo jsonPingJiaData = (HouYuanMrOrdersListInfo) v
						.getTag();
				Intent intentxxdetail = new Intent();
				// The rating screen gets the order number under "ordernum" and the marker
				// "WNXACTIVITY" under FROMACTIVITY; the car wash adapter sends a different marker
				// under the same key.
				intentxxdetail.putExtra("ordernum", jsonPingJiaData.mstrOrdernum);
				intentxxdetail.putExtra(PingJiaOrderActivity.FROMACTIVITY,
						"WNXACTIVITY");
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
