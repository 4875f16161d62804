/*
 * Lists exchange records, each row showing a title, a score value, a month-day date and a goods
 * image. A view holder stored in the row's tag means the child views are looked up once per
 * inflated row. Batches are appended one item at a time. A click stores the record id in a static
 * field of the details activity, starts that activity, and switches off the parent list's
 * clickable flag.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.welvozo.shequ.activity.houyuan.PersonalGoodsDuiHuanDetailsActivity;
import com.welvozo.shequ.node.JiFenDuiHuanNode;
import com.welvozo.shequ.node.JiFenDuiHuanNode.JiFenDuiHuanInfo;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedList;
import java.util.List;

public class JiFenDuiHuanAdapter extends BaseAdapter {
	/**
	 * Holds the picture path of the row bound most recently; it is overwritten on every getView.
	 */
	private String strImgPath = "";

	public Activity getActivity() {
		return null;
	}

	private List<JiFenDuiHuanInfo> mItemList = new LinkedList<JiFenDuiHuanInfo>();

	/**
	 * Returns the live list and not a copy, so changes a caller makes to it show up in getCount.
	 */
	public List<JiFenDuiHuanInfo> getmItemList() {
		return mItemList;
	}

	public void setmItemList(List<JiFenDuiHuanInfo> mItemList) {
		this.mItemList = mItemList;
	}

	public void AddListJiFenDuiHuanInfos(
			List<JiFenDuiHuanNode.JiFenDuiHuanInfo> listNodes) {

		// Items are appended in the same order as the batch, after any items already present.
		int iSize = listNodes.size();
		JiFenDuiHuanNode.JiFenDuiHuanInfo node;
		for (int i = 0; i < iSize; i++) {
			node = listNodes.get(i);
			mItemList.add(node);
		}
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

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		HoldView holdView = null;
		// Child views are looked up and cached in a holder only when a new row is inflated.
		if (convertView == null) {
			holdView = new HoldView();
			LayoutInflater layoutInflater = (LayoutInflater) parent
					.getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.adapter_houyuan_minescore_duihuan, null);
			holdView.txt_title = (TextView) convertView
					.findViewById(R.id.duihuanjilu_xiangqing); // 标题
			holdView.txt_jifen = (TextView) convertView
					.findViewById(R.id.duihuanjilu_jifenzhi); // 积分值
			holdView.txt_shijian = (TextView) convertView
					.findViewById(R.id.duihuanjilu_time); // 时间
			holdView.image_dhsp = (ImageView) convertView
					.findViewById(R.id.duihuanjilu_image); // 商品图片
			convertView.setTag(holdView);
		}

		// holdView is still null when a recycled row was passed, so the holder saved in its tag at
		// inflation is used.
		if (holdView == null) {
			holdView = (HoldView) convertView.getTag();
		}
		final JiFenDuiHuanNode.JiFenDuiHuanInfo node = (JiFenDuiHuanNode.JiFenDuiHuanInfo) getItem(position);
		// Each text view is written only when its value is non-null, so a null field leaves
		// whatever the reused row showed.
		if (node.mstrGoods != null && node.mstrGoods.trim() != "") {
			holdView.txt_title.setText(node.mstrGoods);
		}
		if (node.mstrScore != null && node.mstrScore.trim() != "") {
			holdView.txt_jifen.setText(node.mstrScore);
		}

		if (node.mstrCdate != null && node.mstrCdate.trim() != "") {
			String strBeginDate = node.mstrCdate;
			// The creation value is passed to Tools.TimeStampToDate with the pattern MM-dd.
			holdView.txt_shijian.setText(Tools.TimeStampToDate(strBeginDate,
					"MM-dd"));
		}

		strImgPath = node.mstrGpics;
		UrlImageViewHelper.setUrlDrawable(holdView.image_dhsp, strImgPath,
				R.drawable.wqmorenpic);
		holdView.image_dhsp.setScaleType(ImageView.ScaleType.FIT_XY);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonalGoodsDuiHuanDetailsActivity.mstrId = node.mstrId;
				Intent intent = new Intent();
				intent.setClass(parent.getContext(),
						PersonalGoodsDuiHuanDetailsActivity.class);
				parent.getContext().startActivity(intent);
				// After the details screen is started, the parent list view is set not clickable.
				parent.setClickable(false);
			}
		});
		return convertView;
	}

	/**
	 * Cached child views of one inflated row, kept in that row's tag.
	 */
	class HoldView {
		TextView txt_title; // 标题
		TextView txt_jifen; // 积分值
		TextView txt_shijian; // 时间
		ImageView image_dhsp;
	}

}
