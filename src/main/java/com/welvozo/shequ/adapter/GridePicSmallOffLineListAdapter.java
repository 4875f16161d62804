/*
 * Shows an array of image URLs as grid cells inflated from adapter_night, one cell per element,
 * with wqmorenpic as the placeholder while each image loads. getCount treats a null array as
 * empty. A HoldView stored in each cell's tag lets recycled cells skip the findViewById lookup.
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

public class GridePicSmallOffLineListAdapter extends BaseAdapter{
	
	private String[] picurl;
	
	public GridePicSmallOffLineListAdapter (String[] picurl ){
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
		// All positions share id 0, so item ids carry no information about the cell.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HoldView tv = null;

		// Only a freshly inflated cell gets a new holder. A reused cell has tv null here and picks
		// the holder up from its tag below.
		if (convertView == null) 
		{
			tv = new HoldView();
			convertView = ((LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_night, null);
			
			tv.imageView = (ImageView) convertView.findViewById(R.id.ItemImage);
			convertView.setTag(tv);
		}
		
		if(tv == null)
		{
			tv = (HoldView)convertView.getTag();
		}
		
		// CENTER_CROP replaces FIT_CENTER at once, so each image fills its cell uniformly and any
		// overflow is cropped.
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
