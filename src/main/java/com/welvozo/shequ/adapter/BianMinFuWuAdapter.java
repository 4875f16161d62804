/*
 * Lists public-service entries, each with a thumbnail and a title. Entries are appended with
 * AddItem or AddListServicebmNode and cleared with Remove. None of these notifies, so the caller
 * must call notifyDataSetChanged for the list view to update. getView inflates or reuses an
 * adapter_bmfw row and hands it to SetItemView for binding.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.node.AiSheQuBMFWNodelist;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类名：BianMinFuWuAdapter 功能：便民服务数据适配器
 * 
 */
public class BianMinFuWuAdapter extends BaseAdapter {

	List<AiSheQuBMFWNodelist.ServicebmNode> mBianMinFuList = new ArrayList<AiSheQuBMFWNodelist.ServicebmNode>();

	/**
	 * Appends without refreshing the list view.
	 */
	public void AddItem(List<AiSheQuBMFWNodelist.ServicebmNode> BianMinFuList) {
		mBianMinFuList.addAll(BianMinFuList);
	}

	public void Remove() {
		mBianMinFuList.clear();
	}

	@Override
	public int getCount() {
		return mBianMinFuList.size();
	}

	@Override
	public Object getItem(int position) {
		return mBianMinFuList.get(position);
	}

	/**
	 * Has the same effect as AddItem, adding entries one at a time, and also does not refresh.
	 */
	public void AddListServicebmNode(List<AiSheQuBMFWNodelist.ServicebmNode> listNodes) {
		int iSize = listNodes.size();
		for (int i = 0; i < iSize; i++) {
			mBianMinFuList.add(listNodes.get(i));

		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_bmfw, null);
		}
		SetItemView(convertView, position);
		return convertView;
	}

	/**
	 * Public, so a caller can rebind any row view to the entry at a given position.
	 */
	public void SetItemView(View convertView, int position) {
		final AiSheQuBMFWNodelist.ServicebmNode Node = (AiSheQuBMFWNodelist.ServicebmNode) getItem(position);
		// No placeholder is passed here, unlike the shop adapters, so the image view has no
		// default picture while the URL loads.
		UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.img_bmfw_item), Node.strPiclittle);
		((TextView) convertView.findViewById(R.id.txt_bmfw_item)).setText(Node.strTitle);
		((ImageView) convertView.findViewById(R.id.img_bmfw_item)).setScaleType(ImageView.ScaleType.FIT_CENTER);
		((ImageView) convertView.findViewById(R.id.img_bmfw_item)).setScaleType(ImageView.ScaleType.CENTER_CROP);

	}
}
