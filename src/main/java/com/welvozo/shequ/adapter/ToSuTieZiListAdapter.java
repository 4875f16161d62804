/*
 * Feeds a list view with complaint replies held as ComplainContentNode.compcom items, writing each
 * one's reply text, nickname and date into a row. AddItems and AddListToSuNodes append rows and
 * RemoveAll clears them. getView reuses a recycled row when one is passed in, then fills it
 * through SetListItems.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.node.ComplainContentNode;

import java.util.LinkedList;
import java.util.List;

public class ToSuTieZiListAdapter extends BaseAdapter{

	
	List<ComplainContentNode.compcom> mcompcomList=new LinkedList<ComplainContentNode.compcom>();

	
	void AddItems(List<ComplainContentNode.compcom> compcomList){
		mcompcomList.addAll(compcomList);
		this.notifyDataSetChanged();
	}
	
	public void RemoveAll()
	{
		this.mcompcomList.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Appends the nodes one by one but does not call notifyDataSetChanged, so the caller must
	 * trigger a refresh before the new rows appear.
	 */
	public void AddListToSuNodes(List<ComplainContentNode.compcom> listNodes)
	{
		int iSize=listNodes.size();
		for(int i=0;i<iSize;i++)
		{
			mcompcomList.add(listNodes.get(i));
		}
	}
	
	@Override
	public int getCount() {
		return this.mcompcomList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mcompcomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Looks the three TextViews up on every call, since rows keep no holder. All three texts are
	 * overwritten each time, so a recycled row carries no text from its previous item.
	 */
	void SetListItems(int position, View convertView){
		ComplainContentNode.compcom info = mcompcomList.get(position);
		TextView huifu = (TextView) convertView.findViewById(R.id.huifucontent);
		huifu.setText(info.strCcinfo);
		TextView nickname = (TextView) convertView.findViewById(R.id.nickname);
		nickname.setText(info.strCcname);
		TextView tousu = (TextView) convertView.findViewById(R.id.tousucdatef);
		tousu.setText(info.strCcdate);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			 LayoutInflater vi = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             convertView = vi.inflate(R.layout.adapter_tousuhuifulist, null);
		}
		SetListItems(position, convertView);
		return convertView;
	}

}
