/*
 * Fills a grid with images loaded from an array of URLs, one cell per element, and shows
 * wqmorenpic until each image arrives. A null array gives an empty grid. Each new cell keeps its
 * ImageView in a HoldView tag, so a recycled cell reuses it.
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

public class GridePicOffLineListAdapter extends BaseAdapter{
	
	private String[] picurl;
	
	public GridePicOffLineListAdapter (String[] picurl ){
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
		// Every cell reports id 0, so ids cannot tell cells apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HoldView tv = null;

		// For a recycled cell tv stays null here and is read from the tag set when that cell was
		// first inflated.
		if (convertView == null) 
		{
			tv = new HoldView();
			convertView = ((LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_sigridview, null);
			
			tv.imageView = (ImageView) convertView.findViewById(R.id.ItemImage);
			convertView.setTag(tv);
		}
		
		if(tv == null)
		{
			tv = (HoldView)convertView.getTag();
		}
		
		// The second call sets the final scale type, so the image is scaled uniformly to fill the
		// cell and its overflow is cropped.
		tv.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		tv.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		UrlImageViewHelper.setUrlDrawable(tv.imageView,
				getItem(position),R.drawable.wqmorenpic);
		return convertView;
	}

	class HoldView{
		ImageView imageView;
	}
	
}
