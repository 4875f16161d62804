/*
 * Feeds AiLeHuo items into list rows. Callers append with AddItems or clear with RemoveAll, and
 * getView reuses or inflates a row that OnGetItem fills with title, detail, price, sold count and
 * thumbnail. Each row's item view carries its item as a tag, so one shared listener can open the
 * product detail screen with that item's gid. AddItems and RemoveAll do not refresh the list
 * themselves, so callers follow them with notifyDataSetChanged. AddCount applies the static
 * miConmment counter to one item's sold count.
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
import com.welvozo.shequ.activity.siguanjia.AiLeHuoActivity;
import com.welvozo.shequ.activity.siguanjia.ShangPinXiangQingActivity;
import com.welvozo.shequ.node.AiLeHuoNode;

import java.util.LinkedList;
import java.util.List;

public class AiLeHuoAdapter extends BaseAdapter {
	List<AiLeHuoNode.AiLeHuoItem> mItemList = new LinkedList<AiLeHuoNode.AiLeHuoItem>();
	Context mParent;
	View mListViewHeader;
	AiLeHuoActivity mActivity;
	/**
	 * Static, so it is shared by every instance and holds a pending sold-count increment until
	 * AddCount consumes it.
	 */
	public static int miConmment = 0;

	public AiLeHuoAdapter(Context mParent) {
		this.mParent = mParent;

	}

	public void SetActivity(AiLeHuoActivity act) {
		mActivity = act;
	}

	public void AddItems(List<AiLeHuoNode.AiLeHuoItem> itemList) {
		mItemList.addAll(itemList);
	}

	public void RemoveAll() {
		mItemList.clear();
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	/**
	 * Adds the pending counter to the first item whose iGid matches, refreshes, and resets the
	 * counter to zero. For example, with miConmment 2 and iSellnum 10 the row then shows 12. If no
	 * item matches, the counter keeps its value.
	 */
	public void AddCount(int iID) {
		for (int i = 0; i < mItemList.size(); ++i) {
			AiLeHuoNode.AiLeHuoItem item = mItemList.get(i);
			if (item.iGid == iID) {
				item.iSellnum = item.iSellnum + miConmment;
				notifyDataSetChanged();
				miConmment = 0;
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

	/**
	 * Price is formatted with two decimals, so 12.5 shows as "12.50".
	 */
	@SuppressLint("NewApi")
	void OnGetItem(int position, View convertView, final AiLeHuoNode.AiLeHuoItem info) {
		((TextView) convertView.findViewById(R.id.findtitle))
				.setText(info.strGname);
		((TextView) convertView.findViewById(R.id.findcont))
				.setText(info.strDetail);
		((TextView) convertView.findViewById(R.id.findprice)).setText(String
				.format("%.2f", info.dPrice));
		((TextView) convertView.findViewById(R.id.sendcount)).setText("已售"
				+ info.iSellnum + "件");
		UrlImageViewHelper.setUrlDrawable(
				((ImageView) convertView.findViewById(R.id.findimage)),
				info.strThumb, R.drawable.wqmorenpic);
		((ImageView) convertView.findViewById(R.id.findimage))
				.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The tag is what the shared mClickListener reads back to learn which item was tapped.
		convertView.findViewById(R.id.finditem).setTag(info);
		convertView.findViewById(R.id.finditem)
				.setOnClickListener(mClickListener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AiLeHuoNode.AiLeHuoItem info = getItem(position);
		// Rows are recycled, so every field is rewritten on each call rather than only on
		// inflation.
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_siguanjia, null);
		}

		OnGetItem(position, convertView, info);
		return convertView;
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.finditem: {
				// Relies on the tag set in OnGetItem; the intent passes only the item's gid to the
				// detail screen.
				AiLeHuoNode.AiLeHuoItem info = (AiLeHuoNode.AiLeHuoItem) v.getTag();
				Intent intent = new Intent(mParent.getApplicationContext(),
						ShangPinXiangQingActivity.class);
				intent.putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID,
						info.iGid);
				mParent.startActivity(intent);
			}
				break;
			}
		}
	};

}
