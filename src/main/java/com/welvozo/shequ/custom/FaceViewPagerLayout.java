/*
 * Builds a paged grid of image cells with a row of page-indicator dots for picking among
 * ViewPagerItem entries. InitItem creates a RelativeLayout holding a CustomViewPager and a dot row
 * pinned to the bottom, each with a fixed id that the setters and CustomViewPager look up. AddItem
 * splits the items into pages of iHang*iLie cells with iLie columns; each page is a GridView
 * backed by a FaceGridViewAdapter and gets one dot. A tap on a cell reports that cell's
 * ViewPagerItem to the OnViewPageClickListener. SetAutoChange turns pages on a timer through the
 * shared miTopIndex counter.
 */
package com.welvozo.shequ.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FaceViewPagerLayout extends LinearLayout{

	/*
	 * value + id
	 * RelativeLayout			id = miRelativeLayoutID
	 * 		ViewPager			id = miViewPagerID
	 * 		LinearLayout		id = miVmain
	 * 
	 * */
	int miRelativeLayoutID = 6000;//RelativeLayout
	int miViewPagerID = 6001;//ViewPager
	int miVmain = 6002;//ViewPageLinearLayout
	/**
	 * Page the auto-change timer shows next; AddItems resets it and every page selection
	 * overwrites it, so swipes and timer ticks share it.
	 */
	int miTopIndex = 0; 

	
	
	public FaceViewPagerLayout(Context context) {
		super(context);
		InitItem();
	}
	
	public FaceViewPagerLayout(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		InitItem();
	}
	
	void InitItem()
	{
		RelativeLayout rvMain = new RelativeLayout(getContext());
		rvMain.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		rvMain.setId(miRelativeLayoutID);
		addView(rvMain);
		
		int iWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED); 
		int iHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);   
		
		measure(iWidth, iHeight); 
		
		CustomViewPager viewPager = new CustomViewPager(getContext());
		viewPager.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		viewPager.setId(miViewPagerID);
		rvMain.addView(viewPager);
		
		//init viewpager dot control
		LinearLayout lvMain = new LinearLayout(getContext());
		lvMain.setId(miVmain);
		
		// The dot row is 35 pixels high and pinned to the bottom, on top of the pager.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,35);  
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lvMain.setGravity(Gravity.CENTER);
		lvMain.setHorizontalGravity(Gravity.CENTER);
		lvMain.setLayoutParams(layoutParams);
		rvMain.addView(lvMain);
	}

	
	
	OnViewPageClickListener mOnViewPageClickListener;
	public void SetOnViewPageClickListener(OnViewPageClickListener Listener)
	{
		mOnViewPageClickListener = Listener;
	}
	
	public void AddItem(List<ViewPagerItem>ViewPagerList,int iHang,int iLie)
	{
		CustomViewPager viewPager = (CustomViewPager)findViewById(miViewPagerID);
		viewPager.AddItems(ViewPagerList,iHang,iLie);
	}
	
	/**
	 * Call this before AddItem: dots take miNormalRes when they are created, and the first dot
	 * takes miSelectedRes at the end of AddItems.
	 */
	public void SetDotInfo(int iNormalResID,int iFocusResID)
	{
		CustomViewPager viewPager = (CustomViewPager)findViewById(miViewPagerID);
		viewPager.SetDotInfo(iNormalResID,iFocusResID);
	}
	
	public void SetAutoChange(int iMilliSec)
	{
		CustomViewPager viewPager = (CustomViewPager)findViewById(miViewPagerID);
		viewPager.SetAutoChange(iMilliSec);
	}
	
	
	
	
	
	public class CustomViewPager extends ViewPager implements OnClickListener{
		Context mParent;
		List<ViewPagerItem> mViewPagerList = new LinkedList<ViewPagerItem>();
		List<GridView> mViewPageViewList = new LinkedList<GridView>();
		List<ImageView> mDotViewList = new LinkedList<ImageView>();
		
		int miNormalRes,miSelectedRes;

		LinearLayout mDotViewPage;

		int miHang,miLie;
		Timer mTimer;
		
		
		public void SetAutoChange(int iMilliSec)
	    {
	    	if(mTimer != null)
	    	{
	    		mTimer.cancel();;
	    	}
	    	// The TimerTask runs on the daemon timer thread, so it only sends a message, and
	    	// mHandler, created on the thread that built the pager, changes the page; the first
	    	// tick has no delay, and Timer.schedule throws unless the period is positive.
	    	mTimer = new Timer(true);
	    	mTimer.schedule(task, 0, iMilliSec);
	    }
	    
	    public void SetDotInfo(int iNormalResID,int iFocusResID)
	    {
	    	miNormalRes = iNormalResID;
			miSelectedRes = iFocusResID;
	    	
	    }
	    
	    
	    //auto change
	    Handler mHandler = new Handler(){//handle message
	        @Override
	        public void handleMessage(android.os.Message msg) {
	            super.handleMessage(msg);
	            if(mDotViewList.size() == 0)
	            {
	            	return;
	            }
	            // Uses the index, then advances it, wrapping by the dot count, which equals the
	            // page count; e.g. with 3 pages, miTopIndex 3 selects page 0. The size check above
	            // prevents a modulo by zero.
	            setCurrentItem((miTopIndex++)%(mDotViewList.size()));//change image index
	        };
	    };
	    TimerTask task = new TimerTask(){//schedule task
	        public void run() {
	            Message message = new Message();
	            mHandler.sendMessage(message);
	        }
	    };
	    
		
		/**
		 * Only this constructor sets mParent, which AddItems needs to build views and to find the
		 * dot row.
		 */
		public CustomViewPager(Context context) {
			super(context);
			mParent = context;
		}
		
		public CustomViewPager(Context context,AttributeSet attrs)
		{
			super(context,attrs);
		}
		
		public void AddItems(List<ViewPagerItem>ViewPagerList,int iHang,int iLie)
		{
			mViewPagerList.clear();;
			mViewPagerList.addAll(ViewPagerList);
			mViewPageViewList.clear();;
			miTopIndex = 0;
			
			miHang = iHang;
			miLie = iLie;
			
			if(mDotViewPage != null)
			{
				mDotViewPage.removeAllViews();
			}
			else
			{
				// The dot row is found through the activity, so mParent must be an Activity and
				// this layout must already be in its view tree; the result is kept for later
				// calls.
				mDotViewPage = (LinearLayout)((Activity)mParent).findViewById(miVmain);
			}
			
			//add picture
			FaceGridViewAdapter gridViewAdapter = null;
			List<ViewPagerItem> itemList = null;
			// A zero iHang or iLie makes iTotal zero, and the modulo below then throws
			// ArithmeticException.
			int iTotal = iHang*iLie;;
			for(int i = 0;i < ViewPagerList.size();i++)
			{
				// A new page starts at every multiple of iTotal, and the previous page receives
				// its items there. Example: iTotal 21 and 45 items start pages at 0, 21 and 42;
				// pages one and two are filled at 21 and 42, and page three at the last index 44,
				// giving 3 grids and 3 dots.
				if(i%iTotal == 0)
				{
					//add new page
					if(i > 0)
					{
						gridViewAdapter.AddItems(itemList);;
						
						ImageView dianImageView = new ImageView(mParent);
						dianImageView.setBackgroundResource(miNormalRes);
						LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
								20, 20);
						margin.leftMargin = 5;
						dianImageView.setLayoutParams(margin);
						mDotViewPage.addView(dianImageView);
						mDotViewList.add(dianImageView);
						
					}
					
					//alloc new item list
					gridViewAdapter = new FaceGridViewAdapter(mParent);
					itemList = new LinkedList<ViewPagerItem>();
					
					
					GridView gridView = new GridView(mParent);
					gridView.setAdapter(gridViewAdapter);
					mViewPageViewList.add(gridView);
					
					LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
					gridView.setLayoutParams(mParams);
					gridView.setOnItemClickListener(mOnItemClickListener);
					gridView.setColumnWidth(56);
					gridView.setNumColumns(iLie);
					gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
					gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				}
				
				itemList.add(ViewPagerList.get(i));
				
				//最后一个
				
				if (i == ViewPagerList.size() - 1) {
						// This also fills a page whose only item is the last one, such as index 21
						// of 22 items with iTotal 21.
						gridViewAdapter.AddItems(itemList);;
						
						ImageView dianImageView = new ImageView(mParent);
						dianImageView.setBackgroundResource(miNormalRes);
						LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
								20, 20);
						margin.leftMargin = 5;
						dianImageView.setLayoutParams(margin);
						mDotViewPage.addView(dianImageView);
						mDotViewList.add(dianImageView);
					}
			}
			
			// With no pages or a single page the dots are hidden; otherwise the first dot is
			// marked, matching ViewPageChangeListener's starting oldPosition of 0.
			if(mDotViewList.size() <= 1)
	        {
				mDotViewPage.setVisibility(View.GONE);
	        }
			else
			{
				mDotViewPage.setVisibility(View.VISIBLE);
				mDotViewList.get(0).setBackgroundResource(miSelectedRes);
			}
			
			// A new adapter is set so the pager reads the rebuilt page list.
			setAdapter(new ViewPageAdapter());
			setOnPageChangeListener(new ViewPageChangeListener());
		}
		
		public void SetDot(int iNormalRes,int iSelectedRes)
		{
			miNormalRes = iNormalRes;
			miSelectedRes = iSelectedRes;
		}
		

		@Override
		public void onClick(View v) {
			if(mOnViewPageClickListener != null)
    		{
    			mOnViewPageClickListener.OnViewPageClick(v.getTag());
    		}
		}
		
		/**
		 * Each page view is its own key: instantiateItem adds the stored GridView and returns it,
		 * isViewFromObject compares by identity and destroyItem removes the view; saveState
		 * returns null, so no pager state is saved.
		 */
		private class ViewPageAdapter extends PagerAdapter{
			 
		    @Override
		    public int getCount() {
		        return mViewPageViewList == null ? 0 : mViewPageViewList.size();
		    }
		 
		    @Override
		    public boolean isViewFromObject(View view, Object object) {
		        return view == object;
		    }
		 
		    @Override
		    public Object instantiateItem(ViewGroup container, int position) {
		        container.addView(mViewPageViewList.get(position));
		        return mViewPageViewList.get(position);
		    }
		 
		    @Override
		    public void destroyItem(View container, int position, Object object) {
		        ((ViewPager) container).removeView((View) object);
		    }
		    
		    @Override  
		    public Parcelable saveState() 
		    { 
		        return null;
		    }
		 
		} 
		
		private class ViewPageChangeListener implements OnPageChangeListener {
			 
		    private int oldPosition = 0;
		 
		    @Override
		    public void onPageScrollStateChanged(int state) {
		 
		    }
		 
		    @Override
		    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		 
		    }
		 
		    @Override
		    public void onPageSelected(int position) {
		 
		    	// Moves the marked dot from the previous page to the new one and keeps miTopIndex
		    	// in step for the timer.
		    	mDotViewList.get(oldPosition).setBackgroundResource(miNormalRes);
		    	mDotViewList.get(position).setBackgroundResource(miSelectedRes);
		        oldPosition = position;
		        miTopIndex = position;
		    }
		 
		}
	}
	
	public class FaceGridViewAdapter extends BaseAdapter {
		Context mParent;
		List<ViewPagerItem> mItemList = new LinkedList<ViewPagerItem>();
		
		public FaceGridViewAdapter(Context context)
		{
			mParent = context;
		}
		
		public void AddItems(List<ViewPagerItem> ItemList)
		{
			mItemList.clear();;
			mItemList.addAll(ItemList);
			
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public ViewPagerItem getItem(int position) {
			return mItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell keeps its ImageView with id 4000; only the image and the tag are
			// rebound on each call.
			if(convertView == null)
			{
				LinearLayout mainLayOut = new LinearLayout(mParent);
				mainLayOut.setLayoutParams(new AbsListView.LayoutParams(56,56));
			
				convertView = mainLayOut;


					ImageView imageView = new ImageView(mParent);
					imageView.setId(4000);
					imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					mainLayOut.addView(imageView);
			}
			
	
			ImageView iv = (ImageView)convertView.findViewById(4000);
			iv.setImageResource(mItemList.get(position).iResID);
				
			// This ViewPagerItem tag is what mOnItemClickListener passes to OnViewPageClick.
			convertView.setTag(mItemList.get(position));
			return convertView;
		}
	}
	
	public interface OnViewPageClickListener
	{
		void OnViewPageClick(Object data);
	}
	
	
	
	/**
	 * Set on every page's GridView; it does nothing until SetOnViewPageClickListener supplies a
	 * listener.
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View contentview,
				int position, long id) {
			if(mOnViewPageClickListener != null)
    		{
    			mOnViewPageClickListener.OnViewPageClick(contentview.getTag());
    		}
		}
		
	};
	
	/**
	 * An inner class, so each instance needs an enclosing FaceViewPagerLayout, as in layout.new
	 * ViewPagerItem().
	 */
	public class ViewPagerItem
	{
		public String strName;
		public int iResID;
	};
}
