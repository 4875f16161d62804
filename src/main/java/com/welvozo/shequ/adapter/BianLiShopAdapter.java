/*
 * Shows shop goods in a list, with name, price, sold count and thumbnail, and opens a goods-detail
 * screen on tap. Items are appended with AddItems. AddCount adds to one item's sold count from an
 * "id|count" string. A single listener serves all rows: it reads the item from the row view's tag,
 * passes strTopID to the application with setMapID, and starts ShangPinXiangQingActivity with the
 * goods id as an extra. Call setTopID before any tap, or null is stored.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.BianLiShopActivity;
import com.welvozo.shequ.activity.siguanjia.ShangPinXiangQingActivity;
import com.welvozo.shequ.node.AiLeHuoNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类名：BianLiShopAdapter 功能：便利商店商品列表数据适配器
 * 
 */
public class BianLiShopAdapter extends BaseAdapter {
	List<AiLeHuoNode.AiLeHuoItem> mItemList = new ArrayList<AiLeHuoNode.AiLeHuoItem>();
	Context mParent;
	BianLiShopActivity mActivity;
	View mListViewHeader;
	/**
	 * Null until setTopID is called; handed to the application on every item tap.
	 */
	String strTopID = null;

	public BianLiShopAdapter(Context context) {
		mParent = context;
	}

	public void AddItems(List<AiLeHuoNode.AiLeHuoItem> itemList) {
		mItemList.addAll(itemList);
		notifyDataSetChanged();
	}

	/**
	 * Clears without notifying, so the caller must refresh the adapter afterwards.
	 */
	public void RemoveAll() {
		mItemList.clear();
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	/**
	 * Input "15|3" adds 3 to the sold count of the first item whose iGid is 15, then refreshes and
	 * stops. With no match nothing changes and there is no refresh. Input without "|" throws
	 * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
	 */
	public void AddCount(String strID) {
		String[] strArray = strID.split("\\|");
		for (int i = 0; i < mItemList.size(); i++) {
			AiLeHuoNode.AiLeHuoItem item = mItemList.get(i);
			if (item.iGid == Integer.parseInt(strArray[0])) {
				item.iSellnum += Integer.parseInt(strArray[1]);
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public AiLeHuoNode.AiLeHuoItem getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	void OnGetItem(int position, View convertView) {
		final AiLeHuoNode.AiLeHuoItem info = getItem(position);
		((TextView) convertView.findViewById(R.id.findtitle)).setText(info.strGname);
		String strPrice = "";
		// A whole-number price drops the decimal: 12.0 shows as "12", while 12.5 stays "12.5".
		if (info.dPrice == (int) info.dPrice) {
			strPrice = (int) info.dPrice + "";
		} else {
			strPrice = info.dPrice + "";
		}
		((TextView) convertView.findViewById(R.id.findprice)).setText(strPrice);
		((TextView) convertView.findViewById(R.id.sendcount)).setText("已售" + info.iSellnum + "件");
		// The default picture shows while the thumbnail loads or if it cannot be fetched.
		UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.findimage), info.strThumb,
				R.drawable.wqmorenpic);
		
		((ImageView) convertView.findViewById(R.id.findimage)).setScaleType(ImageView.ScaleType.CENTER_CROP);

		// The tag carries the item so the one shared listener can tell which row was tapped.
		convertView.findViewById(R.id.finditem).setTag(info);
		convertView.findViewById(R.id.finditem).setOnClickListener(mClickListener);
	}

	public void setTopID(String strId)
	{
		strTopID  = strId;
	}
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.finditem:
				AiLeHuoNode.AiLeHuoItem info = (AiLeHuoNode.AiLeHuoItem) v.getTag();

				GlobApplication App = (GlobApplication) mParent.getApplicationContext(); 
				Intent intent = new Intent(mParent.getApplicationContext(), ShangPinXiangQingActivity.class);
				intent.putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID, info.iGid);
				// The top id must be stored before startActivity so it is already set when the
				// detail screen opens.
				App.setMapID(strTopID);
				
				mParent.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_shop, null);

		}
		// With an empty list no binding is attempted, so getItem is never called on a missing
		// index.
		if (mItemList.size() > 0) {
			OnGetItem(position, convertView);
		}
		return convertView;
	}

}
