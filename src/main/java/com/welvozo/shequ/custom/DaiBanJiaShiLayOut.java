/*
 * Shows a horizontal scrolling strip with a date header followed by one view per DaiBanShi entry,
 * and opens the detail screen when an entry is tapped. mNewDaiBanShiList holds the wanted content
 * and mDaiBanShiList holds what is shown. Callers fill the first list, then notifyDataSetChanged
 * adds, removes or rewrites child views until the two lists match. The code relies on the child
 * views and both lists staying in the same order. Any change to the strip scrolls it back to its
 * start through SetPos.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.daibanjiashi.DaiBanJiaShiDetailActivity;
import com.welvozo.shequ.node.DaiBanShiNode;
import com.welvozo.shequ.util.DaiBanJiaShiUtil;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedList;
import java.util.List;

public class DaiBanJiaShiLayOut extends LinearLayout{

	HorizontalScrollView mMainScrollView;
	LinearLayout mMainLinearLayout;
	Context mParent;
	
	List<DaiBanShiNode.DaiBanShi>mNewDaiBanShiList = new LinkedList<DaiBanShiNode.DaiBanShi>();
	/**
	 * Content currently shown, in child-view order; each notifyDataSetChanged pass ends by copying
	 * mNewDaiBanShiList into it.
	 */
	List<DaiBanShiNode.DaiBanShi>mDaiBanShiList = new LinkedList<DaiBanShiNode.DaiBanShi>();
	
	public DaiBanJiaShiLayOut(Context context,AttributeSet attrs) {
		super(context, attrs);
		mParent = context;
		
		mMainScrollView = new HorizontalScrollView(context);
		mMainScrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT	,LayoutParams.FILL_PARENT));
		addView(mMainScrollView);
		
		mMainLinearLayout = new LinearLayout(context);
		mMainLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mMainScrollView.addView(mMainLinearLayout);
		
		mMainScrollView.setHorizontalScrollBarEnabled(false);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
	
	
	/**
	 * Header cell; it gets no tag, so tag lookups never match it, and notifyDataSetChanged
	 * rewrites its text from the entry at index 1.
	 */
	View GetTime()
	{
		LayoutInflater inflater = LayoutInflater.from(mParent);  
		View view = inflater.inflate(R.layout.daibanshi_top, null);
		TextView mText = (TextView)view.findViewById(R.id.daibanjishai_time);
		mText.setText(Tools.DaiBanJiaShiTime());
		
		return view;
	}
	
	
	
	int miScrollPos = 0;
	Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run(){
        	mMainScrollView.smoothScrollTo(miScrollPos, 0);
        }
    };
    
    
    //add one item
    public void AddItem(DaiBanShiNode.DaiBanShi item)
    {
    	AddView(item);
    	this.mDaiBanShiList.add(item);
    	this.mNewDaiBanShiList.add(item);
    	notifyDataSetChanged();
    }
    
    //add multi item
    public void AddItems(List<DaiBanShiNode.DaiBanShi>itemList) {
    	this.mNewDaiBanShiList.clear();
    	// Each call puts a fresh DaiBanShi at index 0 as the header slot, so real items start at
    	// index 1; DaiBanShi is an inner class, so it needs the enclosing DaiBanShiNode instance.
    	this.mNewDaiBanShiList.add((new DaiBanShiNode()).new DaiBanShi());
    	this.mNewDaiBanShiList.addAll(itemList);
		notifyDataSetChanged();
	}
    
    public List<DaiBanShiNode.DaiBanShi> GetItems()
    {
    	return mDaiBanShiList;
    }
    
    //modify item
    public void ModifyItem(int iIndex,DaiBanShiNode.DaiBanShi item)
    {
    	// iIndex is a child index and must match the entry's list position; text, icon and tag are
    	// rewritten in place rather than re-inflated.
    	View view = mMainLinearLayout.getChildAt(iIndex);
		
		if(item.strContent != null && !item.strContent.trim().equals(""))
		{
			TextView mText = (TextView)view.findViewById(R.id.wojia_daibanshi_text);
	    	mText.setText(item.strContent);
		}
		else
		{
			TextView mText = (TextView)view.findViewById(R.id.wojia_daibanshi_text);
	    	mText.setText(item.strMname);
		}
		
		ImageView iv = (ImageView)view.findViewById(R.id.wojia_daibanshi_ico);
		iv.setImageResource(DaiBanJiaShiUtil.GetSelectPic(Integer.parseInt(item.strMid)));
		
		view.setTag(item.strId);
    }
    
    public void RemoveItem(String strID)
    {
		// Removes from the target list, the shown list and the child views at the same index.
		for(int i = 0;i < mNewDaiBanShiList.size();i++)
		{
			DaiBanShiNode.DaiBanShi item = mNewDaiBanShiList.get(i);
			// strId must be non-null or equals throws; only the first match is removed.
			if(item.strId.equals(strID))
			{//find
				mNewDaiBanShiList.remove(i);
				mDaiBanShiList.remove(i);
				mMainLinearLayout.removeViewAt(i);
				break;
			}
		}
    }
    
    public void RemoveAll()
    {
    	// mNewDaiBanShiList is left as it is, so a later notifyDataSetChanged sees zero shown
    	// entries and re-adds every target item.
    	mDaiBanShiList.clear();
    	mMainLinearLayout.removeAllViews();
    }
	
	OnClickListener mOnClickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			// The tag is the entry's strId, parsed to an int and passed through the activity's
			// static miImgId field, so it must be numeric or parseInt throws.
			DaiBanJiaShiDetailActivity.miImgId = Integer.parseInt((String)v.getTag());
			
			Intent mIntent = new Intent(mParent,DaiBanJiaShiDetailActivity.class);
			mParent.startActivity(mIntent);
		}
	};
	
	 private void AddView(DaiBanShiNode.DaiBanShi item){
		 // An empty strId marks the header slot, which gets the date view instead of an item view.
		 if(item.strId.length() == 0)
		{
			mMainLinearLayout.addView(GetTime());
		}
		else
		{
			LayoutInflater inflater = LayoutInflater.from(mParent);  
		 	View view = inflater.inflate(R.layout.horizontascrollview_item, null);
			
			if(item.strContent != null && !item.strContent.trim().equals(""))
			{
				TextView mText = (TextView)view.findViewById(R.id.wojia_daibanshi_text);
		    	mText.setText(item.strContent);
			}
			else
			{
				TextView mText = (TextView)view.findViewById(R.id.wojia_daibanshi_text);
		    	mText.setText(item.strMname);
			}
			
			ImageView iv = (ImageView)view.findViewById(R.id.wojia_daibanshi_ico);
			iv.setImageResource(DaiBanJiaShiUtil.GetSelectPic(Integer.parseInt(item.strMid)));
			
			
			
			view.setTag(item.strId);
			
			view.setOnClickListener(mOnClickListener);
			
			
			mMainLinearLayout.addView(view);
		}
	 };
		
	public void notifyDataSetChanged()
	{
		
		//model data is less than view data
		int iNewCount = mNewDaiBanShiList.size();
		int iCount = mDaiBanShiList.size();
		
		boolean bScrollToHead = false;
		// Surplus shown ids are gathered first, and each view is then found by its tag rather than
		// by index; e.g. 5 shown and 3 wanted removes the views of the ids at 3 and 4.
		if(iCount > iNewCount)
		{
			List<String> delList = new LinkedList<String>();
			for(int i = iNewCount;i < iCount;i++)
			{
				delList.add(mDaiBanShiList.get(i).strId);
			}
			
			for(int i = 0;i < delList.size();i++)
			{
				String strID = delList.get(i);
				
				int iViewCount = mMainLinearLayout.getChildCount();
				for(int t = 0;t < iViewCount;t++)
				{
					View view = mMainLinearLayout.getChildAt(t);
					String strViewID = (String)view.getTag();
					
					if(strID.equals(strViewID))
					{
						mMainLinearLayout.removeViewAt(t);
						break;
					}
				}
			}
			
			bScrollToHead = true;;
		}
		else
		{
			// Appends views and shown entries past the shown count, e.g. 1 shown and 4 wanted adds
			// indices 1 to 3, so both lists cover iNewCount before the compare loop.
			for(int i = iCount;i < iNewCount;i++)
			{
				AddView(mNewDaiBanShiList.get(i));
				mDaiBanShiList.add(mNewDaiBanShiList.get(i));
				bScrollToHead = true;;
			}
		}
		
		//content is different, modify the view and changed data
		for(int i = 0;i < iNewCount;i++)
		{
			DaiBanShiNode.DaiBanShi newItem = mNewDaiBanShiList.get(i);
			DaiBanShiNode.DaiBanShi Item = mDaiBanShiList.get(i);
			
			
			// Index 1 is the first real entry; its strMtime sets the header in child 0 as
			// month.day, and parseInt drops leading zeros, so parts 03 and 07 show as 3.7.
			if(i == 1)
			{
				String String[] = Tools.TimeStampToDate(newItem.strMtime, "yyyy-MM-dd").split("-");
				TextView mText = (TextView)mMainLinearLayout.getChildAt(0).findViewById(R.id.daibanjishai_time);
				mText.setText(""+Integer.parseInt(String[1])+"."+Integer.parseInt(String[2]));
			}
			
			if(newItem.Equals(Item)){
				continue;
			}
			else
			{
				ModifyItem(i,newItem);
				bScrollToHead = true;;
			}
		}
		//model data need to synchronization
		this.mDaiBanShiList.clear();
		mDaiBanShiList.addAll(mNewDaiBanShiList);
		
		if(bScrollToHead)
		{
			SetPos(0);;
		}
	}
	
	public int GetPos(){
		return mMainScrollView.getScrollX();
	}
	
	public void SetPos(int iPos){
		//will fix the scroll pos
		miScrollPos = iPos;
		// Posting runs smoothScrollTo later on the handler's thread, after this call returns, so
		// views just added can be laid out first; if several posts are pending, the latest
		// miScrollPos wins.
		mHandler.post(mRunnable);
	}
	
}
