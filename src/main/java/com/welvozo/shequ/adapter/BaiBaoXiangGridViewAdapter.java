/*
 * Shows the user's active boxes in a grid of square cells, followed by one extra cell labeled
 * "添加". Two lists are kept: mTotalNodeInfoList holds every box, and mNodeInfoList holds only the
 * forced or chosen boxes that the grid draws. AddItems fills both lists, grouping forced boxes
 * first, then chosen, then unchosen. UpdateChange sets each optional box's choice from a
 * comma-separated ID string and then rebuilds the visible list from the full one.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.node.BoxSelectBoxNode;
import com.welvozo.shequ.node.BoxSelectBoxNode.BoxSelectBox;

import java.util.LinkedList;
import java.util.List;

public class BaiBaoXiangGridViewAdapter extends BaseAdapter {
	public List<BoxSelectBox> mTotalNodeInfoList = new LinkedList<BoxSelectBoxNode.BoxSelectBox>();
	List<BoxSelectBox> mNodeInfoList = new LinkedList<BoxSelectBoxNode.BoxSelectBox>();
	Context mParent;
	int miScreenWidth;
	public BaiBaoXiangGridViewAdapter(Context parent) {
		mParent = parent;
		// Each cell's width and height are a third of the screen width, so on a 1080-pixel-wide
		// screen every cell is 360 by 360.
		miScreenWidth = mParent.getResources().getDisplayMetrics().widthPixels/3;

	}

	@Override
	public int getCount() {
		// The extra position after the last box is the add cell; getItem returns null for it and
		// SetItem draws it differently.
		return mNodeInfoList.size() + 1;
	}

	@Override
	public BoxSelectBox getItem(int position) {
		if (position == mNodeInfoList.size()) {
			return null;
		}
		return mNodeInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_baibaoxianggrid, null);
			// The square size is set only when a cell is first inflated; reused cells keep it.
			convertView.findViewById(R.id.ll_main).setLayoutParams(new LinearLayout.LayoutParams(miScreenWidth, miScreenWidth));
		}

		SetItem(position, convertView);
		return convertView;
	}

	public void AddItems(List<BoxSelectBox> ItemList) {
		List<BoxSelectBox> mMustList = new LinkedList<BoxSelectBoxNode.BoxSelectBox>();
		List<BoxSelectBox> mChooseList = new LinkedList<BoxSelectBoxNode.BoxSelectBox>();
		List<BoxSelectBox> mNoChooseList = new LinkedList<BoxSelectBoxNode.BoxSelectBox>();
		// 将数据分类处理
		for (int i = 0; i < ItemList.size(); i++) {
			BoxSelectBox box = ItemList.get(i);
			if (box.strIsForce.equals("1")) {
				mMustList.add(box);
			} else {
				if (box.strIsChoose.equals("1")) {
					mChooseList.add(box);
				} else {
					mNoChooseList.add(box);
				}
			}
		}

		// 将数据按照必选，已经选择，和没有选择组合到一起。
		mTotalNodeInfoList.addAll(mMustList);
		mTotalNodeInfoList.addAll(mChooseList);
		mTotalNodeInfoList.addAll(mNoChooseList);
		mNodeInfoList.clear();
		mNodeInfoList.addAll(mMustList);
		mNodeInfoList.addAll(mChooseList);
		this.notifyDataSetChanged();
	}

	void SetItem(int iPosition, View convertView) {

		if (iPosition == mNodeInfoList.size()) {
			convertView.findViewById(R.id.img_item).setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.tv_item))
					.setVisibility(View.VISIBLE);
			UrlImageViewHelper.setUrlDrawable(
					(ImageView) convertView.findViewById(R.id.img_item), "",
					R.drawable.ico8);
			((TextView) convertView.findViewById(R.id.tv_item)).setText("添加");
		} else {
			GlobApplication globApplication = (GlobApplication) mParent
					.getApplicationContext();

			BoxSelectBox info = mNodeInfoList.get(iPosition);
			// A box with an empty name is labeled with the neighborhood name from the application.
			if(info.strName.equals("")){
				((TextView) convertView.findViewById(R.id.tv_item))
				.setText(globApplication.GetXiaoQuName());
			}else{
				((TextView) convertView.findViewById(R.id.tv_item))
				.setText(info.strName);
			}

			convertView.findViewById(R.id.img_item).setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.tv_item))
					.setVisibility(View.VISIBLE);

			UrlImageViewHelper.setUrlDrawable(
					(ImageView) convertView.findViewById(R.id.img_item),
					info.strImg);

		}
	}

	public void UpdateChange(String strData) {
		// strData is a comma-joined ID list in the same format that
		// BaiBaoXiangChooseListAdapter.GetSelectItem builds, such as "3,7".
		String[] strIDs = strData.split(",");
		for (int i = 0; i < mTotalNodeInfoList.size(); i++) {
			BoxSelectBox box = mTotalNodeInfoList.get(i);
			// Only boxes with strIsForce "0" are updated; forced boxes and any other strIsForce
			// value keep their choice.
			if (box.strIsForce.equals("0")) {
				int t;
				for (t = 0; t < strIDs.length; t++) {
					if (strIDs[t].equals(box.strID)) {
						box.strIsChoose = "1";
						break;
					}
				}
				// When the inner loop ends without a break, t equals the array length, so the
				// box's ID was not in the list and it is marked as not chosen. With "3,7", box 3
				// becomes chosen and box 5 is cleared.
				if (t == strIDs.length) {
					box.strIsChoose = "0";
				}

			}
		}

		mNodeInfoList.clear();

		// Rebuilding from the full list in its stored order keeps forced boxes ahead of the
		// optional ones.
		for (int i = 0; i < mTotalNodeInfoList.size(); i++) {
			BoxSelectBox box = mTotalNodeInfoList.get(i);
			if (box.strIsChoose.equals("1") || box.strIsForce.equals("1")) {
				mNodeInfoList.add(box);
			}
		}
		this.notifyDataSetChanged();
	}
}
