/*
 * Lists names grouped by tag, such as an alphabetical contact list, and draws a header row where
 * the tag changes. AddItems fills two lists: mBackValueList keeps the full set and mValueList
 * holds what is shown. SetSearchText rebuilds mValueList from the full set by matching name
 * substrings and turns search mode on when the filter hides any item. In search mode getView shows
 * plain names with no headers. GetSection maps an index letter to the first shown row whose tag is
 * that single letter.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LongHuTongXunLuAdapter extends BaseAdapter
{
	BaseActivity 		mFragment;	
	Context			 	mContext;
	/**
	 * True while a search filter hides at least one item; it switches getView to plain names with
	 * no section headers.
	 */
	boolean 			mbSearchMode;  
	 
	/**
	 * One row: an id, a display name and a grouping tag; an id of -1 makes isSection treat the row
	 * as a header.
	 */
	public class	ItemInfo
	{
		public ItemInfo(int iID, String strName, String strTag)
		{
			miID			=iID;
			mstrName		=strName;
			mstrTag 		=strTag;
		}
		
		public int			miID;
		public String		mstrName;
		public String		mstrTag;
	}
	
	public LongHuTongXunLuAdapter(){ }
	
	public LongHuTongXunLuAdapter(BaseActivity fragment, Context context)
	{
		mFragment		= fragment;
		mContext 		= context;
		mbSearchMode	= false;
	}
	public List<ItemInfo>			mValueList 		= new LinkedList<ItemInfo>();
	public List<ItemInfo>			mBackValueList 	= new LinkedList<ItemInfo>();
	
	public void SetSearchText(String strText)
	{
		// The shown list is always rebuilt from the full backup, so searches do not narrow the
		// results further with each call; an empty string matches every name.
		mValueList.clear();
		for(int i = 0; i < mBackValueList.size(); i++)
		{
			if(mBackValueList.get(i).mstrName.contains(strText))
			{
				mValueList.add(mBackValueList.get(i));
			}
		}		
		// For example, with five items of which two names contain the text, the sizes differ and
		// search mode turns on; when every item matches, headers come back.
		if(mValueList.size() == mBackValueList.size())
		{
			mbSearchMode = false;
		}
		else
		{
			mbSearchMode = true;
		}
		notifyDataSetChanged();
	}

	
	public void AddItems(List<ItemInfo> ValueList)
	{
		// Both lists receive the same items so that a later search can restore the full set; this
		// method does not notify observers.
		mValueList.addAll(ValueList);
		mBackValueList.addAll(ValueList);
	}
	
	public void RemoveAll()
	{
		mValueList.clear();
		mBackValueList.clear();
	}	
	
	/**
	 * Returns only the names of the rows currently shown, in display order.
	 */
	public	String[]	GetValueArray()
	{
		List<String>	list = new ArrayList<String>();
		for(int i = 0; i < mValueList.size(); i++)
		{
			list.add(mValueList.get(i).mstrName);
		}
		return list.toArray(new String[list.size()]);
	}
	
	public	int		GetSection(String strSection)
	{
		for(int i = 0; i < mValueList.size(); i++)
		{
			// Only one-character tags match, and case is ignored, so tag "a" matches section "A";
			// the result is -1 if no shown row has that tag.
			if(mValueList.get(i).mstrTag.length() == 1 && mValueList.get(i).mstrTag.toUpperCase().equals(strSection.toUpperCase()))
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount()
	{
		return mValueList.size();
	}

	@Override
	public ItemInfo getItem(int position)
	{
		return mValueList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			// Rows inflate from mContext, which only the two-argument constructor sets.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_longhutongxunlu, null);
		}

		if(mbSearchMode)
		{
			convertView.findViewById(R.id.catalog).setVisibility(View.GONE);
			convertView.findViewById(R.id.title).setVisibility(View.VISIBLE);
			((TextView)convertView.findViewById(R.id.title)).setText(mValueList.get(position).mstrName);
		}
		else
		{
			// A header row shows its tag in the catalog view and hides the title, so that row's
			// name is not displayed.
			if(isSection(position))
			{		
				convertView.findViewById(R.id.title).setVisibility(View.GONE);
				convertView.findViewById(R.id.catalog).setVisibility(View.VISIBLE);
				((TextView)convertView.findViewById(R.id.catalog)).setText(mValueList.get(position).mstrTag);
			}
			else
			{
				convertView.findViewById(R.id.catalog).setVisibility(View.GONE);
				convertView.findViewById(R.id.title).setVisibility(View.VISIBLE);
				((TextView)convertView.findViewById(R.id.title)).setText(mValueList.get(position).mstrName);				
			}
		}
		return convertView;
	}
	
	boolean	isSection(int iPosition)
	{
		// Position 0 is always a header; other rows are headers when their id is -1 or their tag
		// differs from the row above, so tags A, A, B give headers at positions 0 and 2.
		return iPosition == 0 ? true : mValueList.get(iPosition).miID == -1 || !mValueList.get(iPosition).mstrTag.equals(mValueList.get(iPosition-1).mstrTag);
	}
}
