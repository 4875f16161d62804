/*
 * Supplies one picture cell per URL in a String array to a GridView, loading each URL into an
 * ImageView of the cell layout. The layout holds four ImageViews; the number given to the
 * constructor picks which one shows (1, 3 and 6 pick their own, anything else the default), and
 * all four are hidden first so exactly one is visible per cell. Views are found once per new cell
 * and cached in a HoldView kept as the cell's tag.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;

/**
 * 一起玩列表图片adapter
 * **/ 
public class YiQiWanLieBiaoAdapter extends BaseAdapter {

	/**
	 * URLs in grid order; a null array gives a count of zero.
	 */
	private String[] picurl;

	/**
	 * Selects the visible ImageView slot; the one-argument constructor sets 0, which falls to the
	 * default slot.
	 */
	int miShowImg;

	public YiQiWanLieBiaoAdapter(String[] picurl) {
		this.picurl = picurl;
		miShowImg = 0;
	}

	public YiQiWanLieBiaoAdapter(String[] picurl, int iShowImg) {
		this.picurl = picurl;
		miShowImg = iShowImg;
	}

	public String[] getPicurl() {
		return picurl;
	}

	public void setPicurl(String[] picurl) {
		this.picurl = picurl;
	}

	@Override
	public int getCount() {
		return picurl == null ? 0 : picurl.length;
	}

	@Override
	public String getItem(int position) {
		return picurl[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Stays null when a recycled cell is passed in, which is how the step below knows to fetch
		// the cached holder from the tag.
		HoldView tv = null;
		if (convertView == null) {
			tv = new HoldView();
			convertView = ((LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_night, null);
			tv.imageView = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			tv.imageView1 = (ImageView) convertView
					.findViewById(R.id.ItemImage1);
			tv.imageView3 = (ImageView) convertView
					.findViewById(R.id.ItemImage3);
			tv.imageView6 = (ImageView) convertView
					.findViewById(R.id.ItemImage6);
			convertView.setTag(tv);

		}

		if (tv == null) {
			tv = (HoldView) convertView.getTag();
		}
		// Hide every slot before showing the chosen one, so whatever the cell showed before is
		// cleared.
		tv.imageView.setVisibility(View.GONE);
		tv.imageView1.setVisibility(View.GONE);
		tv.imageView3.setVisibility(View.GONE);
		tv.imageView6.setVisibility(View.GONE);
		// In each branch the later setScaleType call wins, so pictures are cropped to fill the
		// cell, and the URL loads with wqmorenpic as the placeholder.
		switch (miShowImg) {
		case 1:
			tv.imageView1.setVisibility(View.VISIBLE);
			tv.imageView1.setScaleType(ScaleType.FIT_CENTER);
			tv.imageView1.setScaleType(ScaleType.CENTER_CROP);
			UrlImageViewHelper.setUrlDrawable(tv.imageView1,  
					String.format("%s", getItem(position)),
					R.drawable.wqmorenpic);
			break;

		case 3:
			tv.imageView3.setVisibility(View.VISIBLE);
			tv.imageView3.setScaleType(ScaleType.FIT_CENTER);
			tv.imageView3.setScaleType(ScaleType.CENTER_CROP);
			UrlImageViewHelper.setUrlDrawable(tv.imageView3,
					String.format("%s", getItem(position)),
					R.drawable.wqmorenpic);
			break;
		case 6:
			tv.imageView6.setVisibility(View.VISIBLE);
			tv.imageView6.setScaleType(ScaleType.FIT_CENTER);
			tv.imageView6.setScaleType(ScaleType.CENTER_CROP);
			UrlImageViewHelper.setUrlDrawable(tv.imageView6,
					String.format("%s", getItem(position)),
					R.drawable.wqmorenpic);
			break;

		default:
			tv.imageView.setVisibility(View.VISIBLE);
			tv.imageView.setScaleType(ScaleType.FIT_CENTER);
			tv.imageView.setScaleType(ScaleType.CENTER_CROP);
			UrlImageViewHelper.setUrlDrawable(tv.imageView,
					String.format("%s", getItem(position)),
					R.drawable.wqmorenpic);
			break;
		}

		System.out.println(String.format("%s", getItem(position)));
		return convertView;
	}

	class HoldView {
		ImageView imageView;

		ImageView imageView1;

		ImageView imageView3;

		ImageView imageView6;

	}
	

}
