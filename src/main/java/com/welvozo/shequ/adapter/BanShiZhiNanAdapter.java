/*
 * Feeds a list view with office-guide entries, showing each entry's title and opening a detail
 * screen when a row is tapped. Entries live in a public linked list that callers fill with
 * AddItems or AddListOffices and empty with RemoveAll. getView inflates or reuses a row, attaches
 * the click handler, and sets the title text. The handler passes the entry's id and title to
 * BSZNContentActivity by writing its static fields, not through the intent, and then starts that
 * activity.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.aishequ.BSZNContentActivity;
import com.welvozo.shequ.node.AiSheQuBSZNNodelist;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 类名：BanShiZhiNanAdapter
 * 功能：办事指南的数据适配器
 */
public class BanShiZhiNanAdapter extends BaseAdapter
{
	public List<AiSheQuBSZNNodelist.Office> mOfficeList = new LinkedList<AiSheQuBSZNNodelist.Office>();
	public List<AiSheQuBSZNNodelist.Office> getmOfficeList() {
		return mOfficeList;
	}

	/**
	 * Appends all given entries in order and refreshes the list view at once.
	 */
	public void AddItems(List<AiSheQuBSZNNodelist.Office> OfficeList)
	{
		mOfficeList.addAll(OfficeList);
		notifyDataSetChanged();
	}

	public void RemoveAll()
	{
		mOfficeList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mOfficeList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mOfficeList.get(position);
	}
	/**
	 * Appends entries one by one like AddItems but never calls notifyDataSetChanged, so the caller
	 * must refresh the adapter before the new rows show.
	 */
	public void AddListOffices(List<AiSheQuBSZNNodelist.Office> listNodes)
	{
		int iSize = listNodes.size();
		for (int i = 0; i < iSize; i++)
		{
			mOfficeList.add(listNodes.get(i));

		}
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is the position itself, so ids shift when entries are added or removed before
		// a row.
		return position;
	}

	/**
	 * The listener is replaced every time a recycled row is rebound, so a tap always uses the
	 * entry now at this position.
	 */
	void SetListItems(int position,final View convertView)
	{
		final AiSheQuBSZNNodelist.Office info = mOfficeList.get(position);
		
		
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				// parseInt throws NumberFormatException unless strId is a decimal integer, for
				// example "12" gives 12.
				BSZNContentActivity.miID=Integer.parseInt(info.strId);
				BSZNContentActivity.mstrTitle=info.strTitle;
			
				Intent intent=new Intent();
				// The application context only names the target component; the launch itself goes
				// through the row view's own context.
				intent.setClass(convertView.getContext().getApplicationContext(), BSZNContentActivity.class);
				convertView.getContext().startActivity(intent);
				
				
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_bszn, null);
		}
		// The click handler is bound before the text, and both read the same entry from
		// mOfficeList.
		SetListItems(position, convertView);
		AiSheQuBSZNNodelist.Office info = mOfficeList.get(position);
		((TextView) convertView.findViewById(R.id.txt_bsc_item)).setText(info.strTitle);
		if (info.strTitle != null && info.strTitle.trim() != "")
		{
			((TextView) convertView.findViewById(R.id.txt_bsc_item)).setText(info.strTitle);
			
			
		}
		
		return convertView;
	}
}
