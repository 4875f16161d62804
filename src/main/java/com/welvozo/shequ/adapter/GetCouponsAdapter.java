/*
 * Shows a list of coupons for GetCouponsActivity. getView inflates or reuses a row, and
 * Classification picks a colour scheme and fills the text. getView then wires the row's get button
 * to copy the coupon's id, name and share code into activity fields and call Receive. The Activity
 * passed to the constructor is cast to GetCouponsActivity on each click, so it must be one.
 * AddItems and RemoveAll refresh the list, while AddListLawyers appends without refreshing.
 */
package com.welvozo.shequ.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.GetCouponsActivity;
import com.welvozo.shequ.node.GetcouponNode.CouponNode;

import java.util.LinkedList;
import java.util.List;

public class GetCouponsAdapter extends BaseAdapter {
	/**
	 * Row data, indexed by list position; getView, getItem and the click handler all read it by
	 * position.
	 */
	public List<CouponNode> mCouponNode = new LinkedList<CouponNode>();
	public Activity mParent;

	public GetCouponsAdapter(Activity Parent) {
		super();
		mParent = Parent;
	}

	@Override
	public int getCount() {
		return mCouponNode.size();
	}

	@Override
	public Object getItem(int position) {
		return mCouponNode.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void AddItems(List<CouponNode> CouponNodeList) {
		mCouponNode.addAll(CouponNodeList);
		notifyDataSetChanged();
	}

	public void RemoveAll() {
		mCouponNode.clear();
		notifyDataSetChanged();
	}

	/**
	 * This appends in the same order as AddItems but does not call notifyDataSetChanged, so the
	 * caller must refresh the list.
	 */
	public void AddListLawyers(List<CouponNode> CouponNodeList) {
		int iSize = CouponNodeList.size();
		for (int i = 0; i < iSize; i++) {
			CouponNode node = CouponNodeList.get(i);
			mCouponNode.add(node);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// "layout_inflater" is the service name that Context.getSystemService uses for a
			// LayoutInflater.
			LayoutInflater Inflater = (LayoutInflater) parent.getContext()
					.getSystemService("layout_inflater");
			convertView = Inflater.inflate(R.layout.adapter_getcoupons, null);
		}

		// 设置数据。
		if (mCouponNode.size() > 0) {
			// With an empty list no row is filled and no click handler is set.
			Classification(position, convertView);
			convertView.findViewById(R.id.ll_getcoupon_get).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The coupon is looked up by the captured position when the click
							// happens, so it is whichever entry sits at that index then. The
							// activity fields are set before Receive runs, so Receive sees this
							// coupon's values.
							CouponNode info = mCouponNode.get(position);
							((GetCouponsActivity) mParent).miCid = info.strId;
							((GetCouponsActivity) mParent).mstrContent = info.strName;
							// 设置分享码。
							((GetCouponsActivity) mParent).mstrShareCode = info.strShareCode;
							((GetCouponsActivity) mParent).Receive();
						}
					});
		}
		return convertView;
	}

	/**
	 * 设置数据。
	 */
	private void Classification(int position, View convertView) {
		CouponNode info = mCouponNode.get(position);
		// Three palettes alternate by position: green, blue and red, for remainders 0, 1 and 2.
		// The branch for positions 0 to 2 gives those same palettes, so position 4 (remainder 1)
		// looks like position 1.
		if (position >= 3) {
			/** 第3项之后按位置循环设置颜色 */
			// 绿色
			if (position % 3 == 0) {
				convertView.findViewById(R.id.rl_getcoupon_bengjing)
						.setBackgroundResource(R.drawable.couponlvbj);
				((TextView) convertView.findViewById(R.id.tv_getcoupon_leixing))
						.setTextColor(Color.parseColor("#bdf5ae"));
				((TextView) convertView.findViewById(R.id.tv_getcoupon_tiaojian))
						.setTextColor(Color.parseColor("#ffffff"));
				convertView.findViewById(R.id.ll_getcoupon_get)
						.setBackgroundResource(R.drawable.couponlv);
			}
			// 蓝色
			if (position % 3 == 1) {
				convertView.findViewById(R.id.rl_getcoupon_bengjing)
						.setBackgroundResource(R.drawable.couponlanbj);
				((TextView) convertView.findViewById(R.id.tv_getcoupon_leixing))
						.setTextColor(Color.parseColor("#94d8f6"));
				((TextView) convertView.findViewById(R.id.tv_getcoupon_tiaojian))
						.setTextColor(Color.parseColor("#ffffff"));
				convertView.findViewById(R.id.ll_getcoupon_get)
						.setBackgroundResource(R.drawable.couponlan);
			}
			// 红色
			if (position % 3 == 2) {
				convertView.findViewById(R.id.rl_getcoupon_bengjing)
						.setBackgroundResource(R.drawable.couponhongbj);
				((TextView) convertView.findViewById(R.id.tv_getcoupon_leixing))
						.setTextColor(Color.parseColor("#fcb4b8"));
				((TextView) convertView.findViewById(R.id.tv_getcoupon_tiaojian))
						.setTextColor(Color.parseColor("#ffffff"));
				convertView.findViewById(R.id.ll_getcoupon_get)
						.setBackgroundResource(R.drawable.couponhong);
			}
		} else {
			if (position == 0) {
				convertView.findViewById(R.id.rl_getcoupon_bengjing)
						.setBackgroundResource(R.drawable.couponlvbj);
				((TextView) convertView.findViewById(R.id.tv_getcoupon_leixing))
						.setTextColor(Color.parseColor("#bdf5ae"));
				((TextView) convertView.findViewById(R.id.tv_getcoupon_tiaojian))
						.setTextColor(Color.parseColor("#ffffff"));
				convertView.findViewById(R.id.ll_getcoupon_get)
						.setBackgroundResource(R.drawable.couponlv);
			} else if (position == 1) {
				convertView.findViewById(R.id.rl_getcoupon_bengjing)
						.setBackgroundResource(R.drawable.couponlanbj);
				((TextView) convertView.findViewById(R.id.tv_getcoupon_leixing))
						.setTextColor(Color.parseColor("#94d8f6"));
				((TextView) convertView.findViewById(R.id.tv_getcoupon_tiaojian))
						.setTextColor(Color.parseColor("#ffffff"));
				convertView.findViewById(R.id.ll_getcoupon_get)
						.setBackgroundResource(R.drawable.couponlan);
			} else if (position == 2) {
				convertView.findViewById(R.id.rl_getcoupon_bengjing)
						.setBackgroundResource(R.drawable.couponhongbj);
				((TextView) convertView.findViewById(R.id.tv_getcoupon_leixing))
						.setTextColor(Color.parseColor("#fcb4b8"));
				((TextView) convertView.findViewById(R.id.tv_getcoupon_tiaojian))
						.setTextColor(Color.parseColor("#ffffff"));
				convertView.findViewById(R.id.ll_getcoupon_get)
						.setBackgroundResource(R.drawable.couponhong);
			}
		}

		// Types 1 and 2 share one label, and type 3 and every other value share the other. The
		// remaining fields are copied straight from the node, and the available time gets a day
		// unit appended.
		if (info.strType == 1) {
			((TextView) convertView.findViewById(R.id.tv_getcoupon_leixing))
					.setText("通券");
		} else if (info.strType == 2) {
			((TextView) convertView.findViewById(R.id.tv_getcoupon_leixing))
					.setText("通券");
		} else if (info.strType == 3) {
			((TextView) convertView.findViewById(R.id.tv_getcoupon_leixing))
					.setText("单券");
		} else{
			((TextView) convertView.findViewById(R.id.tv_getcoupon_leixing))
			.setText("单券");
		}

		((TextView) convertView.findViewById(R.id.tv_getcoupon_shuoming))
				.setText(info.strContent);
		((TextView) convertView.findViewById(R.id.tv_getcoupon_edu))
				.setText(info.strValue);
		((TextView) convertView.findViewById(R.id.tv_getcoupon_name))
				.setText(info.strName);
		((TextView) convertView.findViewById(R.id.tv_getcoupon_tiaojian))
				.setText(info.strInfo);
		((TextView) convertView.findViewById(R.id.tv_getcoupon_tiaojian))
				.setText(info.strInfo);
		((TextView) convertView.findViewById(R.id.tv_getcoupon_jieshu))
				.setText(info.strAvailTime + "天");
	}
}
