/*
 * Turns an array of picture URLs into grid cells inflated from adapterlinjushuoer, one ImageView
 * per element, each loaded from its URL with wqmorenpic as the placeholder. getCount returns 0
 * while the array is null, and setPicurl swaps in a new array without refreshing the grid itself.
 * Each new cell's ImageView is kept in a HoldView tag for reuse when the cell is recycled.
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

/**
 * GridvieLinJuShuoERAdapter
 * 
 * 创建多图展览的gridview
 */
public class GridvieLinJuShuoERAdapter extends BaseAdapter {

	private String[] picurl;
	/*==========================================================生命周期==========================================================*/
	
	public GridvieLinJuShuoERAdapter (String[] picurl ){
		this.picurl = picurl;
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
		// Each cell returns id 0, so ids do not distinguish one picture from another.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView tv = null;
		// A new cell is inflated and tagged with its holder. A recycled cell arrives with that tag
		// already set, and tv is read from it below.
		if (convertView == null) 
		{
			tv = new HoldView();
			convertView = ((LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapterlinjushuoer, null);			
			tv.imageView = (ImageView) convertView.findViewById(R.id.ItemImage);
			convertView.setTag(tv);
		}
		if(tv == null)
		{
			tv = (HoldView)convertView.getTag();
		}
		
		// The later CENTER_CROP call is the one that takes effect, so every picture fills its cell
		// and is cropped rather than letterboxed.
		tv.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		tv.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		UrlImageViewHelper.setUrlDrawable(tv.imageView,
				getItem(position),R.drawable.wqmorenpic);	
		return convertView;
	}

	/*
	 * holder
	 */
	class HoldView{
		/**
		 * The one view of a grid cell, cached so rebinding a recycled cell does not search the
		 * layout again.
		 */
		ImageView imageView;
	}

}
