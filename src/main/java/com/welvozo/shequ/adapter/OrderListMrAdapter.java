/*
 * Binds a list of order records to ListView rows, filling in the order number, the formatted time,
 * the address and the status text, and showing or hiding the delete and pay buttons according to a
 * numeric status code. Each clickable area of a row carries its record as a tag. One listener
 * shared by all rows reads that tag and opens the detail screen, opens the pay screen, or asks the
 * owning OrderAListWrActivity to show its delete menu for that order number. Callers fill the
 * backing list with setmItemList, AddListHouYuanMrOrdersListInfos and RemoveAll, and getView reads
 * it by position.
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
import com.welvozo.shequ.activity.houyuan.OrderAListWrActivity;
import com.welvozo.shequ.activity.houyuan.OrderAListWrDetailActivity;
import com.welvozo.shequ.activity.houyuan.PayMrOrderActivity;
import com.welvozo.shequ.node.OrderAListMrNode.HouYuanMrOrdersListInfo;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedList;
import java.util.List;

public class OrderListMrAdapter extends BaseAdapter {
	Context mParent;
	/**
	 * Backing list for getCount, getItem and getView, which all index into it by position.
	 */
	private List<HouYuanMrOrdersListInfo> mItemList = new LinkedList<HouYuanMrOrdersListInfo>();

	// 数据与视图连接的适配器

	public List<HouYuanMrOrdersListInfo> getmItemList() {

		return mItemList;

	}

	/**
	 * Stores the caller's list reference without copying it, so the caller's later edits appear
	 * here and RemoveAll clears the caller's list too.
	 */
	public void setmItemList(List<HouYuanMrOrdersListInfo> mItemList) {

		this.mItemList = mItemList;

	}

	/**
	 * Appends each element in order after the existing rows; an empty list adds nothing, and a
	 * null list throws at size().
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
	 * The context inflates rows and starts screens; the activity only receives delete requests
	 * from the listener.
	 */
	public OrderListMrAdapter(Context context,
			OrderAListWrActivity orderAListWrActivity) {
		mParent = context;
		mOrderAListWrActivity = orderAListWrActivity;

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
		// The row id is just the position, so an id does not stay with an order when rows are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final HouYuanMrOrdersListInfo info = getItem(position);

		// A recycled row is reused as is, and a new one is inflated only when none is offered;
		// GetItem rewrites every text and tag, so old data does not leak into the reused row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_houyuan_mnxiuorder, null);
		}

		GetItem(info, convertView);
		return convertView;

	}

	/**
	 * Fills one row and tags all three clickable areas with the same record, which is how the
	 * shared listener knows which order was tapped.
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
				.findViewById(R.id.ll_deleteorder);
		lldeleteorder.setTag(info);
		lldeleteorder.setOnClickListener(mClickListener);

		LinearLayout llzhifuorder = (LinearLayout) convertView
				.findViewById(R.id.ll_zhifuorder);
		llzhifuorder.setTag(info);
		llzhifuorder.setOnClickListener(mClickListener);

	}

	void SetItemStatus(View convertView, HouYuanMrOrdersListInfo info) {
		TextView tvstaus = (TextView) convertView
				.findViewById(R.id.tv_mrorderstatus);
		tvstaus.setText(info.mstrStatus_text);

		// A status that is null or not numeric throws NumberFormatException; codes 0 and 1 show
		// both buttons, 2 hides both, and any other code leaves them as the layout or the recycled
		// row had them.
		switch (Integer.parseInt(info.mstrStatus)) {

		case 0:
			convertView.findViewById(R.id.ll_deleteorder).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.ll_zhifuorder).setVisibility(View.VISIBLE);

			break;
		case 1:

			convertView.findViewById(R.id.ll_deleteorder).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.ll_zhifuorder).setVisibility(View.VISIBLE);
			break;
		case 2:

			convertView.findViewById(R.id.ll_deleteorder).setVisibility(View.GONE);
			convertView.findViewById(R.id.ll_zhifuorder).setVisibility(View.GONE);

			break;

		default:
			break;
		}

	}

	/**
	 * Owning list screen; deletion is handed to its initPopupMenu with the order number, so this
	 * adapter never removes rows itself.
	 */
	private OrderAListWrActivity mOrderAListWrActivity;

	/**
	 * Dispatches on the clicked view's id and takes the order from the tag that GetItem set on
	 * that view.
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

				// The detail screen receives the order number under the literal key "ordenum" and
				// the price under its OEDERPRICE constant, so it must read those same keys.
				intentdetail.putExtra("ordenum", jsonDetailData.mstrOrdernum);
				intentdetail.putExtra(OrderAListWrDetailActivity.OEDERPRICE,
						jsonDetailData.mstrPrice);

				mParent.startActivity(intentdetail);
				break;

			case R.id.ll_zhifuorder:
				HouYuanMrOrdersListInfo jsonAddzhifuData = (HouYuanMrOrdersListInfo) v
						.getTag();

				Intent intentzhifu = new Intent();
				intentzhifu.setClass(mParent.getApplicationContext(),
						PayMrOrderActivity.class);
				intentzhifu.putExtra(PayMrOrderActivity.PAYMRORDER_ORDERNUM,
						jsonAddzhifuData.mstrOrdernum);
				intentzhifu.putExtra(PayMrOrderActivity.PAYMRORDER_PRICE,
						jsonAddzhifuData.mstrPrice);

				mParent.startActivity(intentzhifu);

				break;

			case R.id.ll_deleteorder:
				HouYuanMrOrdersListInfo jsonDeleteData = (HouYuanMrOrdersListInfo) v
						.getTag();
				// Passes only the order number; removing the row and refreshing the list are left
				// to the activity.
				mOrderAListWrActivity.initPopupMenu(jsonDeleteData.mstrOrdernum);

				break;

			default:
				break;
			}

		}
	};

}
