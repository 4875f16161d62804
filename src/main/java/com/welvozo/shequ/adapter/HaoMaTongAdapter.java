/*
 * Shows a contact list in which each row has a name, up to three phone numbers and a call button.
 * Empty numbers hide their field, and rows alternate between two background colors. Items
 * accumulate through AddItems and are dropped by RemoveAll; neither notifies the list, so the
 * caller must refresh it. Each row's button carries its TongXunLuNode as a tag, and one shared
 * listener reads it back to place the call.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.TongXunLuCodes.TongXunLuNode;

import java.util.LinkedList;
import java.util.List;

public class HaoMaTongAdapter extends BaseAdapter {
	
	Context mParent;
	/**
	 * Filled only by AddItems and cleared only by RemoveAll; getItem indexes straight into it.
	 */
	List<TongXunLuNode> mAdapterList = new LinkedList<TongXunLuNode>();
	BaseActivity mActivity;
	public HaoMaTongAdapter(Context context) {
		mParent = context;
	}	
	View mListViewHeader;
	public void SetActivity(BaseActivity activity){
		mActivity = activity; 
	}
	/**
	 * Appends after any existing items, so adding the same list twice duplicates rows; a null list
	 * throws NullPointerException.
	 */
	public void AddItems(List<TongXunLuNode> itemList){
		mAdapterList.addAll(itemList);
	}
	public void RemoveAll() {
		mAdapterList.clear();
	}
	@Override
	public int getCount() {
		return mAdapterList.size();
	}
	@Override
	public TongXunLuNode getItem(int position) {
		return mAdapterList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row id is just its position.
		return position;
	}

	/**
	 * Rebinds every field of a possibly recycled row and sets visibility both ways, so a reused
	 * row never keeps a number or hidden state from its previous item.
	 */
	@SuppressLint("NewApi")
	void OnGetItem(int position, View convertView, TongXunLuNode info) {
		((TextView) convertView.findViewById(R.id.txt_lianxiren)).setText(info.strName);
		// Null and the empty string are both treated as a missing number.
		if (info.strCalla == null || "".equals(info.strCalla)) {
			((TextView) convertView.findViewById(R.id.txt_tel)).setVisibility(View.GONE);
		} else {
			((TextView) convertView.findViewById(R.id.txt_tel)).setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.txt_tel)).setText(info.strCalla);
		}

		if (info.strCallb == null || "".equals(info.strCallb)) {
			((TextView) convertView.findViewById(R.id.txt_telb)).setVisibility(View.GONE);
		} else {
			((TextView) convertView.findViewById(R.id.txt_telb)).setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.txt_telb)).setText(info.strCallb);
		}		
		
		if (info.strCallc == null || "".equals(info.strCallc)){
			((TextView) convertView.findViewById(R.id.txt_telc)).setVisibility(View.GONE);
		} else {
			((TextView) convertView.findViewById(R.id.txt_telc)).setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.txt_telc)).setText(info.strCallc);
		}
		
		// Even positions get grey and odd ones white; for example rows 0, 1, 2 become #efefef,
		// #ffffff, #efefef.
		if (position % 2 == 0)
			convertView.setBackgroundColor(Color.parseColor("#efefef"));
		else
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));

		((Button) convertView.findViewById(R.id.AddButtonLXR11)).setTag(info);
		((Button) convertView.findViewById(R.id.AddButtonLXR11)).setOnClickListener(mClickListener);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TongXunLuNode info = getItem(position);
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; otherwise the old view is
			// rebound.
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_tongxunlu, null);
		}

		OnGetItem(position, convertView, info);
		return convertView;
	}

	// Event函数
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves every row, so the id check confirms a call button was tapped,
			// and the row's data comes from the button's tag.
			switch (v.getId()) {
			case R.id.AddButtonLXR11:
			  {
				TongXunLuNode info = (TongXunLuNode) v.getTag();
				
				// Dials the first non-empty of strCalla, strCallb and strCallc. ACTION_CALL places
				// the call directly and needs the CALL_PHONE permission.
				String strCall = info.strCalla;
				if (strCall == null || "".equals(strCall)) strCall = info.strCallb;
				if (strCall == null || "".equals(strCall)) strCall = info.strCallc;
				// If all three numbers are empty, strCall ends up null or empty, giving "tel:null"
				// or "tel:".
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+strCall));
				mParent.startActivity(intent); 
			  }
				break;			
			}
		}
	};
}
