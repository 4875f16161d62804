/*
 * Binds an array of image URLs to grid cells, each showing one picture. Every cell is inflated
 * from one layout that holds four ImageViews. Exactly one of them is made visible, chosen by the
 * display mode given to the constructor (1, 3, 6 or anything else). The view lookups are cached in
 * a holder kept as the cell's tag, so recycled cells skip findViewById. When clicks are enabled,
 * tapping a cell opens PhotoSwitchActivity with the info string and the tapped index.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

/**
 * 图文介绍适配器
 */
public class Gridview_SiAdapter extends BaseAdapter {
	
	/**
	 * Holds the four ImageViews found in one inflated cell; it is stored as the cell's tag so
	 * getView can reuse it.
	 */
	class HoldView{
		ImageView imageView;ImageView imageView1;
		ImageView imageView3;ImageView imageView6;
	}
	private String[] picurl;
	/**
	 * Display mode: 1, 3 or 6 selects the matching ImageView, and any other value, including the
	 * default 0, shows the plain one.
	 */
	int miShowImg;
	public Gridview_SiAdapter(String[] strings) {
		picurl = strings;
		miShowImg = 0;
	}
	public Gridview_SiAdapter(String[] strings,int iShowImg) {
		picurl = strings;
		miShowImg = iShowImg;	
	}
	/**
	 * Only this constructor sets strInfo and the click flag; with the other two, misOnClic stays
	 * false and strInfo stays null.
	 */
	public Gridview_SiAdapter(String[] strings,String info,int iShowImg,boolean isOnClick) {
		picurl = strings;
		strInfo = info;
		miShowImg = iShowImg;	
		misOnClic = isOnClick;
	}	
	/**获取数据*/
	public String[] getPicurl() {
		return picurl;
	}
	/**设置数据*/
	public void setPicurl(String[] picurl) {
		// Observers are not notified here, so call notifyDataSetChanged afterwards for the grid to
		// redraw.
		this.picurl = picurl;
	}
	/**获取元素数目*/
	@Override
	public int getCount() {
		// A null array counts as empty, so the grid shows nothing instead of throwing.
		if(picurl == null) return 0;
		return picurl.length;
	}
	/**获取一个元素*/
	@Override
	public String getItem(int position) {
		// There is no bounds check; position must be below getCount().
		return picurl[position];
	}
	/**获取元素ID*/
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	boolean misOnClic = false;
	/**初始化每个元素的View控件*/
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		HoldView tv = null;
		if (convertView == null) {
			tv = new HoldView();
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_night, null);
			tv.imageView = (ImageView) convertView.findViewById(R.id.ItemImage);
			tv.imageView1 = (ImageView) convertView.findViewById(R.id.ItemImage1);
			tv.imageView3 = (ImageView) convertView.findViewById(R.id.ItemImage3);
			tv.imageView6 = (ImageView) convertView.findViewById(R.id.ItemImage6);
			convertView.setTag(tv);
		}
			// tv is still null here only when convertView was recycled, so the holder comes from
			// the tag set when that cell was created.
			if (tv == null) {
				tv = (HoldView)convertView.getTag();
			}
			// All four are hidden first so that only the one picked by miShowImg ends up visible.
			tv.imageView.setVisibility(View.GONE);
			tv.imageView1.setVisibility(View.GONE);
			tv.imageView3.setVisibility(View.GONE);
			tv.imageView6.setVisibility(View.GONE);
			switch (miShowImg) {
			case 1:
				tv.imageView1.setVisibility(View.VISIBLE);
				// The second setScaleType call replaces the first, so CENTER_CROP is the type in
				// effect; the same holds in every branch.
				tv.imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
				tv.imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// String.format("%s", ...) turns a null entry into the text "null"; the default
				// drawable is shown until the image is set.
				UrlImageViewHelper.setUrlDrawable(tv.imageView1,String.format("%s",getItem(position)),R.drawable.wqmorenpic);
				break;
			case 3:
				tv.imageView3.setVisibility(View.VISIBLE);
				tv.imageView3.setScaleType(ImageView.ScaleType.FIT_CENTER);
				tv.imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
				UrlImageViewHelper.setUrlDrawable(tv.imageView3,String.format("%s",getItem(position)),R.drawable.wqmorenpic);			
				break;
			case 6:
				tv.imageView6.setVisibility(View.VISIBLE);
				tv.imageView6.setScaleType(ImageView.ScaleType.FIT_CENTER);
				tv.imageView6.setScaleType(ImageView.ScaleType.CENTER_CROP);
				UrlImageViewHelper.setUrlDrawable(tv.imageView6, String.format("%s", getItem(position)), R.drawable.wqmorenpic);
				break;
			default:
				tv.imageView.setVisibility(View.VISIBLE);
				tv.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				tv.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				UrlImageViewHelper.setUrlDrawable(tv.imageView,String.format("%s",getItem(position)),R.drawable.wqmorenpic);
				break;
			}
			System.out.println(String.format("%s",getItem(position)));

			// The listener is reattached on every bind, capturing the current position, so a
			// recycled cell reports the index it now shows.
			if(misOnClic) setOnClic(convertView,position,parent);		
		
		return convertView;
	}
	
	String strInfo;
	/**
	 * Starts PhotoSwitchActivity from the parent's context, passing strInfo as the name and the
	 * tapped position as the current selection.
	 */
	private void setOnClic(View convertView,final int position,final ViewGroup parent){
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(parent.getContext(), PhotoSwitchActivity.class);
				intent.putExtra("PHOTOSWITCH_URL", "");
				intent.putExtra("PHOTOSWITCH_NAME", strInfo);
				intent.putExtra("PHOTOSWITCH_CURSEL", position);
				parent.getContext().startActivity(intent);
			}
		});
	}
}
