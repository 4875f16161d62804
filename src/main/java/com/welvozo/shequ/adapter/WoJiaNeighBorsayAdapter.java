/*
 * Shows picture URLs as thumbnails, where one mode value given at construction picks which of
 * three ImageViews in each cell displays the picture. Cells are reused through a HoldView stored
 * as the view's tag. Tapping a cell opens PhotoSwitchActivity at that index with the Picture
 * string passed at construction.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

public class WoJiaNeighBorsayAdapter extends BaseAdapter{

	private String[] picurl;
	int mJude =0;
	Context mParent;
	String mstrPicture;
	public WoJiaNeighBorsayAdapter(String []picurl ,int Jude, Context content,String Picture){
		this.picurl = picurl;
		mJude = Jude;
		mParent = content;
		mstrPicture= Picture;
	}
	@Override
	public int getCount() {
		// A null array counts as zero cells, so getView is never asked for one.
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		HoldView tv = null;
		// A new cell looks up its three ImageViews once and stores them as its tag; a recycled
		// cell takes them back from the tag below.
		if(convertView == null){
			tv = new HoldView();
			 LayoutInflater vi = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             convertView = vi.inflate(R.layout.adapter_neighborsaiy_item, null);
             tv.mItem_two =(ImageView)convertView.findViewById(R.id.Item_two);
             tv.mItem_three =(ImageView)convertView.findViewById(R.id.Item_three);
             tv.mItem_four=(ImageView)convertView.findViewById(R.id.Item_four);
         	convertView.setTag(tv);
		}
		if(tv ==null){
			tv = (HoldView)convertView.getTag();
		}
		setOnClic(convertView,position,parent);
		// All three views are hidden first, so a recycled cell only shows the view the current
		// mode selects.
		tv.mItem_two.setVisibility(View.GONE);
		tv.mItem_three.setVisibility(View.GONE);
		tv.mItem_four.setVisibility(View.GONE);
		// Modes 1 and 4 both use Item_two, 2 uses Item_three and 3 uses Item_four; any other value
		// leaves every view hidden. The later setScaleType wins, so CENTER_CROP applies, and
		// wqmorenpic stands in while the URL loads.
		switch (mJude)
		{
		case 1:
			tv.mItem_two.setVisibility(View.VISIBLE);
            UrlImageViewHelper.setUrlDrawable(tv.mItem_two, getItem(position), R.drawable.wqmorenpic);
			tv.mItem_two.setScaleType(ScaleType.FIT_CENTER);
			tv.mItem_two.setScaleType(ScaleType.CENTER_CROP);
			break;
		case 2:
			tv.mItem_three.setVisibility(View.VISIBLE);
			tv.mItem_three.setScaleType(ScaleType.FIT_CENTER);
			tv.mItem_three.setScaleType(ScaleType.CENTER_CROP);
			UrlImageViewHelper.setUrlDrawable(tv.mItem_three, getItem(position), R.drawable.wqmorenpic);
  		    break;
		case 3:
			tv.mItem_four.setVisibility(View.VISIBLE);
			tv.mItem_four.setScaleType(ScaleType.FIT_CENTER);
			tv.mItem_four.setScaleType(ScaleType.CENTER_CROP);
			UrlImageViewHelper.setUrlDrawable(tv.mItem_four, getItem(position), R.drawable.wqmorenpic);
			break;
		case 4:
			tv.mItem_two.setVisibility(View.VISIBLE);
			tv.mItem_two.setScaleType(ScaleType.FIT_CENTER);
			tv.mItem_two.setScaleType(ScaleType.CENTER_CROP);
            UrlImageViewHelper.setUrlDrawable(tv.mItem_two, getItem(position), R.drawable.wqmorenpic);
			break;
		}
		
		return convertView;
	}

	
	private void setOnClic(View convertView, final int position,
			final ViewGroup parent) {
		convertView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// PHOTOSWITCH_URL is sent empty. The viewer gets the whole picture string through
				// PHOTOSWITCH_NAME and the tapped position through PHOTOSWITCH_CURSEL.
				Intent intent = new Intent(mParent ,PhotoSwitchActivity.class);
				intent.putExtra("PHOTOSWITCH_NAME", mstrPicture);
				intent.putExtra("PHOTOSWITCH_CURSEL", position);
				intent.putExtra("PHOTOSWITCH_URL", "");
				mParent.startActivity(intent);
			}
		});
	}


	/**
	 * Keeps a cell's three ImageViews so that reuse skips findViewById.
	 */
	class HoldView{
		
		ImageView mItem_two;
		ImageView mItem_three;
		ImageView mItem_four;
	}

	
	
}
