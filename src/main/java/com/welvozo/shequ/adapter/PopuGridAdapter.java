/*
 * Shows a fixed set of titles as grid cells, in the reverse of the given order. When a cell is
 * tapped, its title goes to the registered PopuOnClickListener, if there is one.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;

public class PopuGridAdapter extends BaseAdapter{

	Context mParent;
	String[] strTitle;
	
	PopuOnClickListener mPopuOnClickListener;
	public interface PopuOnClickListener{
		void PopuSelctItem(String strTitle);
	}
	
	
	public void setOnClickListener(PopuOnClickListener listener){
		mPopuOnClickListener = listener;
	}
	
	public PopuGridAdapter(String[] strTitles,Context context) {
		// titles are stored in reverse order
		int iIndex = 0;
		strTitle = new String[strTitles.length];
		// i walks down from the last title while iIndex walks up, e.g. {A,B,C} becomes {C,B,A}.
		for(int i=strTitles.length - 1 ;i >= 0;--i,iIndex++){
			strTitle[iIndex] = strTitles[i];
		}
		mParent = context;
	}
	
	@Override
	public int getCount() {
		return strTitle.length;
	}

	@Override
	public Object getItem(int position) {
		return strTitle[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_popugrid, null);
		}
		setItemData(convertView, position);
		setItemClick(convertView,position);
		return convertView;
	}

	/**
	 * The listener is replaced on every bind, so a recycled cell always reports its current
	 * position. Taps made before setOnClickListener is called are ignored.
	 */
	private void setItemClick(View convertView, final int position) {
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mPopuOnClickListener != null){
					mPopuOnClickListener.PopuSelctItem((String)getItem(position));
				}
			}
		});
	}

	private void setItemData(View convertView,int position){
		((TextView)convertView.findViewById(R.id.adapter_popugrid_title)).setText((String) getItem(position));
	}
	
}
