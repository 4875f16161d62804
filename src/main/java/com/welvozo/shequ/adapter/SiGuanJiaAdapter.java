/*
 * Shows a list of SiGuanJia items, each row with a name, detail text, a price to two decimals, a
 * sell count and a thumbnail loaded from a URL. Tapping a row starts ShangPinXiangQingActivity
 * with the item's gid and name as extras. AddCount adds to one item's sell count and refreshes the
 * list. AddItems and RemoveAll do not refresh the list, so the caller must call
 * notifyDataSetChanged after them.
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
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.ShangPinXiangQingActivity;
import com.welvozo.shequ.activity.siguanjia.SiGuanJiaActivity;
import com.welvozo.shequ.node.SiGuanJiaNode;

import java.util.LinkedList;
import java.util.List;

public class SiGuanJiaAdapter extends BaseAdapter {
	List<SiGuanJiaNode.SiGuanJia> mAdapterList = new LinkedList<SiGuanJiaNode.SiGuanJia>();
	View mListViewHeader;
	/**
	 * Used to inflate rows and to start the detail screen.
	 */
	Context mParent;
	SiGuanJiaActivity mActivity;

	public SiGuanJiaAdapter(Context context) {
		mParent = context;
	}

	public void SetActivity(SiGuanJiaActivity activity) {
		mActivity = activity;
	}

	/**
	 * Appends after any existing items without notifying the list.
	 */
	public void AddItems(List<SiGuanJiaNode.SiGuanJia> itemList) {
		mAdapterList.addAll(itemList);
	}

	public void RemoveAll() {
		mAdapterList.clear();
	}

	@Override
	public int getCount() {
		return mAdapterList.size();
	}

	// strID has the form "gid|count"; the count is added to the matching item's sell number
	public void AddCount(String strID) {
		String[] strSend = strID.split("\\|");
		for (int i = 0; i < mAdapterList.size(); i++) {
			SiGuanJiaNode.SiGuanJia node = mAdapterList.get(i);
			// For example, "12|3" with an item whose iGid is 12 and iSellnum is 5 gives 8; only
			// the first match changes. No match leaves the list as it is, and non-numeric parts
			// throw NumberFormatException.
			if (node.iGid == Integer.parseInt(strSend[0])) {
				node.iSellnum = node.iSellnum + Integer.parseInt(strSend[1]);
				notifyDataSetChanged();
				break;
			}

		}

	}

	@Override
	public SiGuanJiaNode.SiGuanJia getItem(int position) {
		return mAdapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	void OnGetItem(int position, View convertView, SiGuanJiaNode.SiGuanJia info) {
		TextView textView = (TextView) convertView.findViewById(R.id.findtitle);
		textView.setText(info.strGname);
		textView = (TextView) convertView.findViewById(R.id.findcont);
		textView.setText(info.strDetail);
		textView = (TextView) convertView.findViewById(R.id.findprice);
		// Formats with the default locale, so 3.5 shows as "3.50", with that locale's decimal
		// separator.
		textView.setText(String.format("%.2f", info.fPrice));
		textView = (TextView) convertView.findViewById(R.id.sendcount);
		textView.setText(info.iSellnum + "人见过");

		// Shows R.drawable.wqmorenpic as the placeholder; every bind gives a recycled view the
		// current item's URL.
		UrlImageViewHelper.setUrlDrawable(
				(ImageView) convertView.findViewById(R.id.findimage),
				info.strThumb,
				R.drawable.wqmorenpic);
		((ImageView) convertView.findViewById(R.id.findimage)).setScaleType(
				ImageView.ScaleType.CENTER_CROP);
		// The tag carries the bound item so the one shared listener knows which item was tapped.
		convertView.findViewById(R.id.finditem).setTag(info);
		convertView.findViewById(R.id.finditem).setOnClickListener(mClickListener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SiGuanJiaNode.SiGuanJia info = getItem(position);
		View ret;
		// No holder is kept, so each bind repeats the findViewById lookups in OnGetItem.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mParent);
			ret = inflater.inflate(R.layout.adapter_siguanjia, null);
		} else {
			ret = convertView;
		}
		OnGetItem(position, ret, info);
		return ret;
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only taps on the finditem view are handled; other ids fall through and do nothing.
			case R.id.finditem: {
				SiGuanJiaNode.SiGuanJia node = (SiGuanJiaNode.SiGuanJia) v
						.getTag();
				Intent intent = new Intent(mParent.getApplicationContext(),
						ShangPinXiangQingActivity.class);
				intent.putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID,
						node.iGid);
				intent.putExtra(ShangPinXiangQingActivity.TITLE, node.strGname);
				mParent.startActivity(intent);
			}
				break;
			}
		}
	};
}
