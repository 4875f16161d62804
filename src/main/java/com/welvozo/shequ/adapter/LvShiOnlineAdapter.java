/*
 * Lists lawyers, each row showing a name, a speciality and an avatar loaded from a URL. Items come
 * in through AddItems, which refreshes the view, or AddListLawyers, which does not; RemoveAll
 * clears the list and refreshes. The row's "zixun" button stores the lawyer's id in
 * ZixunQuestionActivity's static field, starts FalvhelpActivity and finishes the activity passed
 * to the constructor.
 */
package com.welvozo.shequ.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.falvhelp.FalvhelpActivity;
import com.welvozo.shequ.activity.falvhelp.ZixunQuestionActivity;
import com.welvozo.shequ.node.FalvHelplszxNodelist;

import java.util.LinkedList;
import java.util.List;

/** 
 * 法律在线列表
 * */
public class LvShiOnlineAdapter extends BaseAdapter
{
	/**
	 * Activity closed after the consultation button starts the next screen.
	 */
	public Activity		mParent;
	
	
	public LvShiOnlineAdapter(Activity Parent){
		mParent = Parent;
	}
	/**
	 * Public and mutable; rows follow its order, and changes made directly show only after the
	 * list is notified.
	 */
	public List<FalvHelplszxNodelist.Lawyers> 		mLawyersList = new LinkedList<FalvHelplszxNodelist.Lawyers>();

	@Override
	public int getCount()
	{
		return mLawyersList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mLawyersList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	public void AddItems(List<FalvHelplszxNodelist.Lawyers> LawyersList)
	{
		mLawyersList.addAll(LawyersList);
		notifyDataSetChanged();
	}
	
	public void RemoveAll()
	{
		mLawyersList.clear();
		notifyDataSetChanged();
	}
	/**
	 * Appends in order like AddItems but does not call notifyDataSetChanged, so the caller
	 * refreshes the view.
	 */
	public void AddListLawyers(List<FalvHelplszxNodelist.Lawyers> listNodes)
	{
		 int iSize = listNodes.size();	
		 for(int i = 0; i < iSize; i++)
		 {  
			 mLawyersList.add(listNodes.get(i)); 
		 }
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_lvshionline, null);
		}
			// Final so the button listener below captures this row's lawyer rather than the last
			// one bound to the recycled view.
			final FalvHelplszxNodelist.Lawyers  info = mLawyersList.get(position);
				
		((Button)convertView.findViewById(R.id.zixun)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The lawyer's id is handed on through a static field, set before the next
				// activity is started.
				ZixunQuestionActivity.mstrlvshiid = info.strId;
				Intent intent = new Intent();
				intent.setClass(parent.getContext().getApplicationContext(), FalvhelpActivity.class);
				parent.getContext().startActivity(intent);
				// Finishing the list activity removes it, so pressing back from the next screen
				// does not return to this list.
				mParent.finish();
			}
		});
		((TextView)convertView.findViewById(R.id.txt_lvshi)).setText(info.strLname);
		((TextView)convertView.findViewById(R.id.lvshitechang)).setText(info.strSpeciality);
		// Loads the avatar asynchronously into the row, with wqmorenpic as the default drawable.
		UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.imagelvshi), info.strHicon, R.drawable.wqmorenpic);
		return convertView;
	}
}
