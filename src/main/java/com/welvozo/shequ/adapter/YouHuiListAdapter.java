/*
 * Shows coupons in item_payyouhuiquan rows, writing only the name label: Classification picks a
 * suffix from strType and the minimum-order amount strPrice. AddItems and RemoveAll change
 * mCouponNode and refresh the list, while AddListLawyers appends without refreshing, so its caller
 * must call notifyDataSetChanged.
 */
package com.welvozo.shequ.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.node.GetcouponNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class YouHuiListAdapter extends BaseAdapter {

	public Activity mParent;
	/**
	 * Public, so callers may change it directly; getCount and getItem reflect changes at once, but
	 * the list only redraws after notifyDataSetChanged.
	 */
	public List<GetcouponNode.CouponNode> mCouponNode = new LinkedList<GetcouponNode.CouponNode>();
	int miClickcount = 0;
	public YouHuiListAdapter(Activity Parent){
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
	
	public void AddItems(List<GetcouponNode.CouponNode> CouponNodeList){
		mCouponNode.addAll(CouponNodeList);
		notifyDataSetChanged();
	}
	
	public void RemoveAll()
	{
		mCouponNode.clear();
		notifyDataSetChanged();
	}
	public void AddListLawyers(List<GetcouponNode.CouponNode> CouponNodeList) {
		int iSize  = CouponNodeList.size();
		for (int i = 0; i < iSize; i++) {
					mCouponNode.add(CouponNodeList.get(i));
		}
		
		
	}
	/**
	 * Reads the coupon straight from mCouponNode by position and sets the youhuiname text; every
	 * branch ends with one of two texts decided by strPrice.
	 */
	private void Classification(int position, View contextView) {
		GetcouponNode.CouponNode info = mCouponNode.get(position);
		if (info.strType==1) {
			((TextView) (contextView
					.findViewById(R.id.youhuiname))).setText(info.strName+"(通券)");
			// strPrice is compared as the exact string "0.00", so only that value counts as no
			// minimum. Types 1 and 2 then show 全场通用, and any other price shows the order
			// threshold: strName "Cash" with strPrice "50.00" reads Cash(订单满50.00可使用).
			if("0.00".equals(info.strPrice))
			{
				((TextView) (contextView
						.findViewById(R.id.youhuiname))).setText(info.strName+"(全场通用)");
			}else {
				((TextView) (contextView
						.findViewById(R.id.youhuiname))).setText(info.strName+"(订单满"+info.strPrice+"可使用)");
			}
		}else if (info.strType==2) {
			((TextView) (contextView
					.findViewById(R.id.youhuiname))).setText(info.strName+"(通券)");
			if("0.00".equals(info.strPrice))
			{
				((TextView) (contextView
						.findViewById(R.id.youhuiname))).setText(info.strName+"(全场通用)");
			}else {
				((TextView) (contextView
						.findViewById(R.id.youhuiname))).setText(info.strName+"(订单满"+info.strPrice+"可使用)");
			}
		}else if (info.strType==3) {
			((TextView) (contextView
					.findViewById(R.id.youhuiname))).setText(info.strName);
			// For type 3, and any type other than 1 or 2, a price of "0.00" shows the bare name
			// with no suffix.
			if("0.00".equals(info.strPrice))
			{
				((TextView) (contextView
						.findViewById(R.id.youhuiname))).setText(info.strName);
			}else {
				((TextView) (contextView
						.findViewById(R.id.youhuiname))).setText(info.strName+"(订单满"+info.strPrice+"可使用)");
			}
		}else {
			((TextView) (contextView
					.findViewById(R.id.youhuiname))).setText(info.strName);
			if("0.00".equals(info.strPrice))
			{
				((TextView) (contextView
						.findViewById(R.id.youhuiname))).setText(info.strName);
			}else {
				((TextView) (contextView
						.findViewById(R.id.youhuiname))).setText(info.strName+"(订单满"+info.strPrice+"可使用)");
			}
		}
		//有效时间
		if(info.strTime!=null&&info.strTime.trim()!="")
		{
			if(info.strExpireTime!=null&&info.strExpireTime.trim()!="")
			{
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");// 格式化时间
				try {
					Date starDate = format.parse(info.strTime);//开始时间
					format.parse(info.strExpireTime);//结束时间
					String sMonth = starDate.getMonth() + 1 + "";
					String sDate = starDate.getDate() + "";
					String oMonth = starDate.getMonth() + 1 + "";
					String oDate = starDate.getDate() + "";
					if (Integer.parseInt(sMonth) < 10) {
						sMonth = "0" + sMonth;
					}
					if (Integer.parseInt(sDate) < 10) {
						sDate = "0" + sDate;
					}
					if (Integer.parseInt(oMonth) < 10) {
						oMonth = "0" + oMonth;
					}
					if (Integer.parseInt(oDate) < 10) {
						oDate = "0" + oDate;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View ReturnView = convertView;
		// A new row is inflated through the parent's LayoutInflater only when no recycled view is
		// offered.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ReturnView = vi.inflate(R.layout.item_payyouhuiquan, null);
		}
		//部件赋值
			if (mCouponNode.size() > 0) {
				Classification(position, ReturnView);
			}
		return ReturnView;
	}

}
