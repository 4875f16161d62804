/*
 * Builds an image carousel: this horizontal LinearLayout holds a RelativeLayout that stacks a
 * paging view of images and, along its bottom, a row of indicator dots. AddItem hands a list of
 * items to the inner pager, which builds one ImageView per item (loaded through
 * UrlImageViewHelper) plus one dot, then installs an adapter and a page-change listener. The outer
 * methods find the inner pager by its generated id and forward to it. The outer field miTopIndex
 * tracks the shown page: the page-change listener writes it, and Next, Prev and the timer-driven
 * handler read it.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ViewPagerLayout extends LinearLayout
{
	/**
	 * strImgSrc goes to the image loader; Tag is set on the page's view and comes back unchanged
	 * in click callbacks.
	 */
	public class ViewPagerItem
	{
		public String strImgSrc;
		public  Object Tag;
	}
	public interface OnViewPageClickListener
	{
		void OnViewPageClick(Object item);
	}
	/**
	 * The change callback receives the new page index boxed as an Integer, not the item itself.
	 */
	public interface OnViewPageChangeListener
	{
		void OnViewPageChange(Object item);
	}
	
	OnViewPageClickListener mOnViewPageClickListener;
	OnViewPageChangeListener mOnViewPageChangeListener;
	public class CustomViewPager extends ViewPager implements View.OnClickListener
	{
		List<ViewPagerItem> mViewPagerList = new LinkedList<ViewPagerItem>();
		// 要显示的视图List
		List<ImageView> mViewPageViewList = new LinkedList<ImageView>();
		// 小圆点的视图List
		List<ImageView> mDotViewList = new LinkedList<ImageView>();
		/**
		 * Dot row, looked up in mRvMain by id miVmain on the first AddItems call and reused
		 * afterwards.
		 */
		LinearLayout mDotViewPage;
		ViewPageChangeListener mViewPageChangeListener;
		int miNormalRes;
		int miSelectedRes;
		Context mParent;
		Timer mTimer;
		TimerTask mTask;
		/**
		 * Last period passed to SetAutoChange, kept so onAttachedToWindow can restart the timer
		 * after a detach cancelled it; zero means no auto-advance.
		 */
		int miAutoMilliSec = 0;
		
		public CustomViewPager(Context context, AttributeSet attrs) {
			super(context, attrs);
			
		}
		/**
		 * Only this constructor stores the context that AddItems uses to create page and dot
		 * views, and InitItem builds the pager with it.
		 */
		public CustomViewPager(Context context) {
			super(context);
			mParent = context;
		}	
		
		public void Next()
		{
			miTopIndex++;
			if(miTopIndex == mDotViewList.size())
			{
				setCurrentItem(0);
			}
			setCurrentItem(miTopIndex);
		}
		
		/**
		 * Wraps from the first page to the last, otherwise decrements miTopIndex before moving;
		 * with 3 pages at index 0 it selects index 2.
		 */
		public void Prev()
		{
			if(miTopIndex == 0)
			{
				setCurrentItem(mDotViewList.size() - 1);				
			}
			else
			{
				setCurrentItem(--miTopIndex);
			}
		}
		
		/**
		 * Calls the change listener directly, so dots and miTopIndex update even when the page was
		 * already current and no event fires; the listener exists only after AddItems has run.
		 */
		public void SetSel(int iCurSel)
		{
			mViewPageChangeListener.onPageSelected(iCurSel);
		}
		
		/**
		 * Cancels any running timer and task first, so only one schedule ticks. The new daemon
		 * timer fires at once (delay 0) and then every iMilliSec milliseconds.
		 */
		public void SetAutoChange(int iMilliSec)
		{
			if(mTimer != null)
			{
				mTimer.cancel();
				mTimer = null;				
			}
			if(mTask != null)
			{
				mTask.cancel();
				mTask = null;				
			}	
			
		    mTask = new TimerTask()
		    {
		        public void run()
		        {
		        	// The message is only a wake-up; handleMessage ignores its contents.
		        	Message message = new Message();		        			        	
		        	mHandler.sendMessage(message);
		        }
		    };
		    mTimer = new Timer(true);		 
			mTimer.schedule(mTask,0, iMilliSec);
			miAutoMilliSec = iMilliSec;
		}
		
		@Override
		protected void onAttachedToWindow()
		{
			super.onAttachedToWindow();
			// Restarts only when a period was set and no timer is running, so re-attaching does
			// not stack a second schedule.
			if(mTimer == null && miAutoMilliSec > 0)
			{
				SetAutoChange(miAutoMilliSec);
			}
		}
		
		@Override
		protected void onDetachedFromWindow()
		{
			super.onDetachedFromWindow();
			// Cancelling the timer discards its task too; a tick already posted is removed.
			if(mTimer != null)
			{
				mTimer.cancel();
				mTimer = null;
			}
			mHandler.removeCallbacksAndMessages(null);
		}
		
		public int GetViewCount()
		{
			return mViewPagerList.size();
		}
		
		/**
		 * Created on the thread that builds the view, so each tick's Next runs on that thread
		 * rather than on the timer thread. It skips when there are no dots, i.e. before AddItems
		 * or after an empty list.
		 */
		Handler mHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				if(mDotViewList.size() != 0)
				{
					Next();
				}
				
			}
		};
		public void SetDotInfo(int iNormalResID, int iFocusResID)
		{
			miNormalRes = iNormalResID;
			miSelectedRes = iFocusResID;
		}
		/**
		 * Rebuilds pages, dots, adapter and listener from scratch and resets miTopIndex to 0. On
		 * the first call the dot list is already empty, so it only needs the lookup.
		 */
		public void AddItems(List<ViewPagerItem> ViewPagerList)
		{
			mViewPagerList.clear();
			mViewPagerList.addAll(ViewPagerList);
			mViewPageViewList.clear();			
			miTopIndex = 0;
			if(mDotViewPage != null)
			{
				mDotViewPage.removeAllViews();
				mDotViewList.clear();
			}
			else
			{
				mDotViewPage = (LinearLayout)mRvMain.findViewById(miVmain);
			}
			for(int i=0;i<ViewPagerList.size();i++)
			{
				ViewPagerItem item = ViewPagerList.get(i);
				ImageView floatImageView = new ImageView(mParent);	
				floatImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				int iNotifyID = miDefaultResID;
				
				// miDefaultResID is the drawable shown for this view, so SetDefaultResID must be
				// called before AddItem to affect these pages.
				UrlImageViewHelper.setUrlDrawable(floatImageView, item.strImgSrc, //图片路径
						miDefaultResID);
				
				floatImageView.setTag(item.Tag);
				floatImageView.setOnClickListener(this);
				mViewPageViewList.add(floatImageView);
				
				ImageView dianImageView = new ImageView(mParent);
				if(i==0)
				{
					dianImageView.setBackgroundResource(miNormalRes);					
				}
				else
				{					
					dianImageView.setBackgroundResource(miNormalRes);					
				}
				// Dot size and margins are raw pixels: 15 by 15 with a 15 px left margin.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15,15);
				layoutParams.leftMargin = 15;
				layoutParams.bottomMargin = 5;
				dianImageView.setLayoutParams(layoutParams);
				mDotViewPage.addView(dianImageView);
				mDotViewList.add(dianImageView);
			}
			// The dot row shows only with two or more pages; the first dot starts selected to
			// match index 0.
			if(ViewPagerList.size() > 1)
			{
				mDotViewPage.setVisibility(View.VISIBLE);
				mDotViewList.get(0).setBackgroundResource(miSelectedRes);				
			}
			else
			{
				mDotViewPage.setVisibility(View.GONE);
			}
			
			// A fresh listener each call restarts its oldPosition at 0, in step with the reset
			// selection.
			this.setAdapter(new ViewPageAdapter());
			mViewPageChangeListener = new ViewPageChangeListener();
			this.setOnPageChangeListener(mViewPageChangeListener);
		}
		private class ViewPageAdapter extends PagerAdapter
		{
			@Override
			public int getCount() {
				return mViewPageViewList == null ? 0 : mViewPageViewList.size();
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {

				// Pages are built once in AddItems; this re-adds the stored view instead of
				// creating one.
				container.addView(mViewPageViewList.get(position));

				// 返回该view对象，作为key
				return mViewPageViewList.get(position);
			}
			@Override
			public void destroyItem(View view, int position, Object object) {
				((ViewPager) view).removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return (view == object);
			}

			@Override
			public Parcelable saveState() {
				return null;
			}
		}
		
		private class ViewPageChangeListener implements ViewPager.OnPageChangeListener           
		{
			// 记录上一个位置
			private int oldPosition = 0;

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) 
			{
				// 某点是当前页并小圆点
				mDotViewList.get(oldPosition).setBackgroundResource(miNormalRes);
				mDotViewList.get(position).setBackgroundResource(miSelectedRes);

				// 为记忆上一个位置赋现在位置值
				oldPosition = position;	
				miTopIndex = position;
				if(mOnViewPageChangeListener != null)
				{
					mOnViewPageChangeListener.OnViewPageChange(miTopIndex);
				}
			}
		}
		public void SetDot(int iNormalRes, int iSelectedRes)
		{
			miNormalRes = iNormalRes;
			miSelectedRes = iSelectedRes;
		}
		/**
		 * Reports the clicked page's Tag, which is its item's Tag.
		 */
		@Override
		public void onClick(View v) 
		{
			if(mOnViewPageClickListener != null)
			{
				mOnViewPageClickListener.OnViewPageClick(v.getTag());
			}
						
			
		}
		
	}
	/**
	 * Both constructors overwrite these with three consecutive ids from the clock; a time ending
	 * in 123456 gives 123456, 123457 and 123458.
	 */
	int miRelativeLayoutID = 6000;
	int miViewPagerID = miRelativeLayoutID + 1;
	int miVmain = miViewPagerID + 1;
	int miTopIndex = 0;
	int miDefaultResID = 0;
	
	RelativeLayout mRvMain;
	public ViewPagerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		miRelativeLayoutID = (int) (System.currentTimeMillis() % 1000000);
		miViewPagerID = miRelativeLayoutID + 1;
		miVmain = miViewPagerID + 1;
		InitItem();
	}
	public ViewPagerLayout(Context context) {
		super(context);
		miRelativeLayoutID = (int) (System.currentTimeMillis() % 1000000);
		miViewPagerID = miRelativeLayoutID + 1;
		miVmain = miViewPagerID + 1;
		InitItem();
	}
	
	/**
	 * The RelativeLayout is added first, then the pager and dot row inside it; AddItems later
	 * finds the dot row through mRvMain by miVmain.
	 */
	void InitItem()
	{
		mRvMain = new RelativeLayout(this.getContext());
		mRvMain.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mRvMain.setId(miRelativeLayoutID);
		this.addView(mRvMain);
		
		int iWidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		int iHeight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		this.measure(iWidth, iHeight);		
		
		CustomViewPager viewPager = new CustomViewPager(this.getContext());
		viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		viewPager.setId(miViewPagerID);
		mRvMain.addView(viewPager);
		
		LinearLayout lvMain = new LinearLayout(this.getContext());
		lvMain.setId(miVmain);
		// The dot row is 55 px high and pinned to the bottom, overlaying the pager's lower edge.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 55);
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lvMain.setGravity(Gravity.CENTER);
		lvMain.setHorizontalGravity(Gravity.CENTER);
		lvMain.setLayoutParams(p);
		mRvMain.addView(lvMain);	
	}
	
	public void SetOnViewPageClickListener(OnViewPageClickListener Listener)
	{
		mOnViewPageClickListener = Listener;		
	}
	public void SetOnViewPageChangeListener(OnViewPageChangeListener Listener)
	{
		mOnViewPageChangeListener = Listener;		
	}
	public void AddItem(List<ViewPagerItem> ViewPagerList)
	{
		// Throws a ClassCastException-free lookup only if InitItem ran, which both constructors
		// ensure; the pager is found by miViewPagerID.
		CustomViewPager viewPager = (CustomViewPager)findViewById(miViewPagerID);
		viewPager.AddItems(ViewPagerList);		
	}
	/**
	 * Moves the page, then forces the selection callback so dots and miTopIndex follow.
	 */
	public void SetCurrentItem(int iCurrentItem)
	{
		((CustomViewPager)findViewById(miViewPagerID)).setCurrentItem(iCurrentItem);
		((CustomViewPager)findViewById(miViewPagerID)).SetSel(iCurrentItem);
	}
	public int GetCurrentItem()
	{
		return ((CustomViewPager)findViewById(miViewPagerID)).getCurrentItem();
	}
	
	public void SetDotInfo(int iNormalResID, int iFocusResID)
	{
		((CustomViewPager)findViewById(miViewPagerID)).SetDotInfo(iNormalResID, iFocusResID);
	}
	
	public void SetAutoChange(int iMilliSec)
	{		
		((CustomViewPager)findViewById(miViewPagerID)).SetAutoChange(iMilliSec);
		
	}
	public void SetDefaultResID(int iResID)
	{
		miDefaultResID = iResID;
	}
	public int GetViewCount()
	{
		return ((CustomViewPager)findViewById(miViewPagerID)).GetViewCount();
	}	
	public void Next()
	{
		((CustomViewPager)findViewById(miViewPagerID)).Next();
	}
	
	public void Prev()
	{
		((CustomViewPager)findViewById(miViewPagerID)).Prev();
	}
}
