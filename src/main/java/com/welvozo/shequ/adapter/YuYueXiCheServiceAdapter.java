/*
 * Shows car-wash service options, each row giving the service name and its price followed by 元.
 * AddListInfos and RemoveAll change the list without refreshing it, so callers must call
 * notifyDataSetChanged afterwards for the list to redraw.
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
import com.welvozo.shequ.node.YuYueXiCheServiceNode;

import java.util.LinkedList;
import java.util.List;

public class YuYueXiCheServiceAdapter extends BaseAdapter {

	/**
	 * Row order matches this list; getItem and GetItem read it by position.
	 */
	private List<YuYueXiCheServiceNode.YuYueXiCheServiceInfo>  mItemList = new LinkedList<YuYueXiCheServiceNode.YuYueXiCheServiceInfo>();
	List<String> mTipList = new LinkedList<String>();
	Context mParent;
	
	public YuYueXiCheServiceAdapter(Context context) {
		mParent = context;
		
	}
	
	public Activity getActivity()
	{
		return null;
	}

	public void AddListInfos(List<YuYueXiCheServiceNode.YuYueXiCheServiceInfo> listNodes){
		mItemList.addAll(listNodes);
	}
	
	public void RemoveAll() {
		mItemList.clear();
	}
	
	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ReturnView = convertView;
		// Only a missing row is inflated from mParent; recycled rows are reused and rebound.
		if (ReturnView == null) {
			ReturnView = LayoutInflater.from(mParent).inflate(R.layout.adapter_xicheservice, null);
		}
		GetItem(position,ReturnView);
		
		return ReturnView;
	}

	/**
	 * <p/>
	 * 获得Item内容
	 *
	 * @param postion      当前位置
	 * @param contextView View
	 */
	void GetItem(int postion, View contextView) {

		// The price text is mstrPrice as given with 元 appended, so "30" shows 30元.
		final YuYueXiCheServiceNode.YuYueXiCheServiceInfo item = (YuYueXiCheServiceNode.YuYueXiCheServiceInfo)getItem(postion);
		((TextView) (contextView.findViewById(R.id.tv_leixingchoose))).setText(item.mstrName);
		((TextView) (contextView.findViewById(R.id.tv_money))).setText(item.mstrPrice+"元");
	}
}
