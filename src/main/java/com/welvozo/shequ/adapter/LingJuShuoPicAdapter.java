/*
 * Shows a list of picture URLs, one per row, in rows inflated from adapter_night, which hold four
 * image views. The ilen value from the two-argument constructor decides which single image view is
 * visible and gets the picture; every other value, including the 0 left by the one-argument
 * constructor, falls into the default branch. The array can be replaced through setPicurl, and
 * getCount treats a null array as empty.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;

public class LingJuShuoPicAdapter extends BaseAdapter {
	
	/**
	 * May be null; getCount then reports 0 rows, so getItem is never asked to index it.
	 */
	private String[] mstrPicurlArry;
	
	public LingJuShuoPicAdapter(String[] picurl){
		mstrPicurlArry = picurl;
	}
	
	/**
	 * Chooses the visible image slot for every row; it stays 0 unless the two-argument constructor
	 * supplies it.
	 */
	int ilen = 0;
	public LingJuShuoPicAdapter(String[] picurl,int len){
		mstrPicurlArry = picurl;
		ilen = len;
	}

	public String[] getPicurl() {
		return mstrPicurlArry;
	}

	public void setPicurl(String[] picurl) {
		this.mstrPicurlArry = picurl;
	}

	@Override
	public int getCount() {
		return (mstrPicurlArry == null ? 0 : mstrPicurlArry.length);
	}

	@Override
	public String getItem(int position) {
		// No bounds or null check; it relies on the list asking only for positions below getCount.
		return mstrPicurlArry[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView tv = null;
		// The four image views are looked up once per inflated row and kept in the holder stored
		// in the view's tag.
		if (convertView == null) {
			tv = new HoldView();
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_night, null);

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

		// Writes the row's URL to standard output on every bind.
		System.out.println(String.format("%s", getItem(position)));

		
		// All four slots are hidden first because a recycled row may still show the slot it used
		// before; the switch then makes one visible again.
		tv.imageView.setVisibility(View.GONE);
		tv.imageView1.setVisibility(View.GONE);
		tv.imageView3.setVisibility(View.GONE);
		tv.imageView6.setVisibility(View.GONE);
		
		// Slot mapping by ilen: 1 uses imageView1, 3 uses imageView3, 5 and 6 use imageView6, and
		// 2, 4 and every other value use imageView; for example ilen 0 takes the default branch
		// and fills imageView.
		switch (ilen) {
		case 1:
			tv.imageView1.setVisibility(View.VISIBLE);
			tv.imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The later setScaleType call is the one in force, so the picture is shown with
			// CENTER_CROP.
			tv.imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// String.format with "%s" turns a null array entry into the text "null" before it is
			// passed as the URL.
			UrlImageViewHelper.setUrlDrawable(tv.imageView1,
					String.format("%s", getItem(position)),
					R.drawable.wqmorenpic);
			break;
			
		case 2:
			tv.imageView.setVisibility(View.VISIBLE);
			tv.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			tv.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			UrlImageViewHelper.setUrlDrawable(tv.imageView,
					String.format("%s", getItem(position)),
					R.drawable.wqmorenpic);
			break;
		case 3:
			tv.imageView3.setVisibility(View.VISIBLE);
			tv.imageView3.setScaleType(ImageView.ScaleType.FIT_CENTER);
			tv.imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
			UrlImageViewHelper.setUrlDrawable(tv.imageView3,
					String.format("%s", getItem(position)),
					R.drawable.wqmorenpic);
			break;
		case 4:
			tv.imageView.setVisibility(View.VISIBLE);
			tv.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			tv.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			UrlImageViewHelper.setUrlDrawable(tv.imageView,
					String.format("%s", getItem(position)),
					R.drawable.wqmorenpic);
			break;
		case 5:
			tv.imageView6.setVisibility(View.VISIBLE);
			tv.imageView6.setScaleType(ImageView.ScaleType.FIT_CENTER);
			tv.imageView6.setScaleType(ImageView.ScaleType.CENTER_CROP);
			UrlImageViewHelper.setUrlDrawable(tv.imageView6,
					String.format("%s", getItem(position)),
					R.drawable.wqmorenpic);
			break;
		case 6:
			tv.imageView6.setVisibility(View.VISIBLE);
			tv.imageView6.setScaleType(ImageView.ScaleType.FIT_CENTER);
			tv.imageView6.setScaleType(ImageView.ScaleType.CENTER_CROP);
			UrlImageViewHelper.setUrlDrawable(tv.imageView6,
					String.format("%s", getItem(position)),
					R.drawable.wqmorenpic);
			break;
		default:
			tv.imageView.setVisibility(View.VISIBLE);
			tv.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			tv.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			UrlImageViewHelper.setUrlDrawable(tv.imageView,
					String.format("%s", getItem(position)),
					R.drawable.wqmorenpic);
			break;
		}

		return convertView;
	}

	class HoldView {
		ImageView imageView,imageView1,imageView3,imageView6;
	}

}
