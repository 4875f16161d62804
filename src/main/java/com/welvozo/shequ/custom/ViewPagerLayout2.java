/*
 * Builds an auto-cycling image carousel: InitItem creates a container holding a CustomViewPager
 * and a bottom strip of indicator dots, and AddItem then fills the pager with image pages, each
 * with an optional title bar. The page list is padded with a copy of the last item in front and a
 * copy of the first at the end. When scrolling settles, the listener silently jumps off those
 * copies so paging wraps, then updates the dots and notifies the change listener. A one-shot Timer
 * posts to a Handler that calls Next, and each settled scroll re-arms it. InitItem must run before
 * the outer methods that look up the pager.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ViewPagerLayout2 extends LinearLayout {

    /**
     * One carousel entry: strImgSrc is loaded into the page image by UrlImageViewHelper, strTitle
     * fills the title bar, and Tag is handed to the click listener.
     */
    public class ViewPagerItem2
    {
    	public String strImgSrc;
    	public String strTitle;
    	public Object Tag;
    }
	
	/**
	 * Context used to create every child view; set only by InitItem.
	 */
	Context mParent;
	/**
	 * These three IDs are consecutive and are replaced in InitItem; findViewById relies on them to
	 * reach the pager and the dot strip.
	 */
	int miRelativeLayoutID = 6000;	
	int miViewPagerID = miRelativeLayoutID + 1;
	int miVmain = miViewPagerID + 1;
	/**
	 * Index of the selected dot, from 0 to item count - 1; one less than the pager index of a real
	 * page.
	 */
	int miTopIndex = 0;
	/**
	 * Total height in pixels after InitItem converts it from dp.
	 */
	int miHeight = 0;
	/**
	 * Dot drawables given to the pager only if both are non-zero when InitItem runs.
	 */
	int miDotSelPic = 0;
	int miNormalPic = 0;
	/**
	 * Read by AddItem while building pages, so it must be set before items are added.
	 */
	boolean misHiddenTip = false;
	OnViewPageClickListener2 mOnViewPageClickListener;
	OnViewPageChangeListener2 mOnViewPageChangeListener;
	/**
	 * Height of the dot strip in raw pixels, not dp.
	 */
	public static final int DOT_HEIGHT = 25;
	public class CustomViewPager extends ViewPager implements View.OnClickListener
	{
		RelativeLayout mRvMain;
		/**
		 * mViewPagerList keeps the caller's items; mViewPageViewList keeps the padded pages, two
		 * more than the items.
		 */
		List<ViewPagerItem2> mViewPagerList = new LinkedList<ViewPagerLayout2.ViewPagerItem2>();
		List<RelativeLayout> mViewPageViewList = new LinkedList<RelativeLayout>();
		LinearLayout mDotViewPage;
		List<ImageView> mDotViewList = new LinkedList<ImageView>();
		ViewPageChangeListener mViewPageChangeListener;
		int miNormalRes;
		int miSelectedRes;
		int miTimerSec;
		
		public CustomViewPager(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		/**
		 * rvMain is the container that holds the dot strip which AddItems looks up.
		 */
		public CustomViewPager(Context context, RelativeLayout rvMain) {
			super(context);	
			mRvMain = rvMain;
		}
		
		/**
		 * Moves one page forward with animation; wrapping is left to the idle handling in the
		 * change listener.
		 */
		public void Next()
		{
			int iIndex = getCurrentItem();
			if(iIndex == mViewPageViewList.size() + 1)
				setCurrentItem(0,false);
			iIndex++;
			setCurrentItem(iIndex);
		}
		
		/**
		 * At index 0 it jumps without animation to the last padded page; otherwise it steps back
		 * one page with animation.
		 */
		public void Prev()
		{
			int iIndex = getCurrentItem();
			if(iIndex == 0)
				setCurrentItem(mViewPageViewList.size() - 1,false);
			else
			{
				iIndex --;
				setCurrentItem(iIndex);
			}
		}
		
		/**
		 * Runs the idle handling at once so the dots and change listener match the new page;
		 * AddItems must have run, since it creates the listener.
		 */
		public void setDotSel(int iCurSel)
		{ 
			setCurrentItem(iCurSel); 
			mViewPageChangeListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE); 
		}
		
		void DiselectAll()
		{
			for(int i = 0 ; i < mDotViewList.size() ; i++)
			{
				mDotViewList.get(i).setBackgroundResource(miNormalRes);
			}
		}
		
		/**
		 * Serves the prebuilt pages, adding and removing them from the pager as it pages.
		 */
		private class ViewPageAdapter extends PagerAdapter {
			@Override
			public int getCount() {
				return (mViewPageViewList == null) ? 0
						: mViewPageViewList.size();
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
		
			/**
			 * Returns null, so no page state is saved.
			 */
			@Override
			public Parcelable saveState() {
				return null;
			}
		}
		
		Timer mTimer;
		TimerTask mTask;// 滚动到下一屏(主要下一屏)
		
		/**
		 * Cancels any pending timer and task, then schedules a single advance after iMilliSec.
		 * Repeats come from the change listener re-arming it after each settled scroll, which also
		 * restarts the countdown after a manual swipe.
		 */
		public void SetAutoChange(int iMilliSec)
		{
			miTimerSec = iMilliSec;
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
			mTask = new TimerTask() {
				public void run() {
					Message message = new Message();
					mHandler.sendMessage(message);
				}
			};
			// A daemon timer, so it does not keep the process alive.
			mTimer = new Timer(true);
			mTimer.schedule(mTask, miTimerSec);
			
		}
		
		/**
		 * Runs Next on the thread that created the pager rather than the timer thread; it skips
		 * when no dots exist, meaning no items have been added.
		 */
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(mDotViewList.size() == 0)
					return;
				Next();
			}
		};
		
		/**
		 * Counts the real items, not the two padding pages.
		 */
		public int GetViewCount()
		{
			return mViewPagerList.size();
		}
		  
		public void SetDotInfo(int iNormalResID , int iFocusResID)
		{
			miNormalRes = iNormalResID;
			miSelectedRes = iFocusResID;
		}
		
		/**
		 * Builds one page for the item at iIndex and appends it to the page list; the dot strip is
		 * built separately by AddItems.
		 */
		void AddItem(List<ViewPagerItem2> ViewPagerList,int iIndex)
		{
			final ViewPagerItem2 item = ViewPagerList.get(iIndex);
			
			RelativeLayout MainLayout = new RelativeLayout(ViewPagerLayout2.this.mParent);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, miHeight - DOT_HEIGHT);
			MainLayout.setLayoutParams(params);
			
			ImageView imageView = new ImageView(ViewPagerLayout2.this.mParent);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, miHeight - DOT_HEIGHT);
			imageView.setLayoutParams(lparams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			UrlImageViewHelper.setUrlDrawable(imageView, item.strImgSrc);    
			imageView.setTag(item.Tag);
			// Clicks go to onClick, which passes the image's tag, the item's Tag, to the click
			// listener.
			imageView.setOnClickListener(this);
			MainLayout.addView(imageView);
			
			// Adds a 50-pixel title bar aligned to the page bottom.
			if(!misHiddenTip)
			{
				RelativeLayout tvLayout = new RelativeLayout(ViewPagerLayout2.this.mParent);
				RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 50);
				tvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				tvLayout.setGravity(Gravity.CENTER);
				tvLayout.setHorizontalGravity(Gravity.CENTER);
				tvLayout.setLayoutParams(tvParams);
				tvLayout.setBackgroundColor(Color.BLACK);
				// Alpha is on a 0–255 scale, so 50 leaves the black bar mostly transparent.
				tvLayout.getBackground().setAlpha(50);
				MainLayout.addView(tvLayout);
				
				TextView tvView = new TextView(ViewPagerLayout2.this.mParent);
				tvView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				tvView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tvView.setTextColor(Color.WHITE);
				tvView.setText(item.strTitle);
				tvLayout.addView(tvView);
			}
			mViewPageViewList.add(MainLayout);
		}
		
		/**
		 * Replaces all items. The list must hold at least one item, because the first pass reads
		 * index size - 1.
		 */
		public void AddItems(List<ViewPagerItem2> ViewPagerList)
		{
			mViewPagerList.clear();
			mViewPagerList.addAll(ViewPagerList);
			mViewPageViewList.clear();
			miTopIndex = 0; 
			if (mDotViewPage != null) {
				mDotViewPage.removeAllViews();
				mDotViewList.clear();
			} 
			else
			{
				mDotViewPage = (LinearLayout) mRvMain.findViewById(miVmain);
			}
			// For items A, B, C this builds pages C, A, B, C, A at indexes 0–4, and one dot for
			// each of the three middle passes.
			for (int i = 0; i < ViewPagerList.size() + 2; i++) {	
				if(i == 0) // 第一个追加最后
				{
					AddItem(ViewPagerList,ViewPagerList.size() - 1);
				}
				else if( i == ViewPagerList.size() + 1) //最后一个追加第一个
				{
					AddItem(ViewPagerList,0);
				}
				else
				{
					AddItem(ViewPagerList,i - 1);
					ImageView dianImageView = new ImageView(ViewPagerLayout2.this.mParent);
					dianImageView.setBackgroundResource(miNormalRes);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							20, 20);
					params.leftMargin = 5;
					dianImageView.setLayoutParams(params);
					mDotViewPage.addView(dianImageView);
					mDotViewList.add(dianImageView);
				}
				
			}
			
			// With one item there is nothing to page between, so the strip is hidden; otherwise
			// the first dot starts selected.
			if (ViewPagerList.size()<=1) {
				mDotViewPage.setVisibility(View.GONE);
			} else {
				mDotViewPage.setVisibility(View.VISIBLE);
				mDotViewList.get(0).setBackgroundResource(miSelectedRes); 
			}  
			setAdapter(new ViewPageAdapter());
			mViewPageChangeListener = new ViewPageChangeListener();
			setOnPageChangeListener(mViewPageChangeListener);
			// Starts on index 1, the first real item, not its padded copy.
			setCurrentItem(1);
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
				mOnViewPageClickListener.OnViewPageClick2(v.getTag());
			}
		}
		
		/**
		 * Only the settled (idle) state is handled; the other callbacks do nothing.
		 */
		private class ViewPageChangeListener implements OnPageChangeListener {
			@Override
			public void onPageScrollStateChanged(int state) {  
				if(state == ViewPager.SCROLL_STATE_IDLE)
				{
					// On the front copy of the last item, jump silently to the real last item at
					// size - 2. With three items, index 0 becomes 3 and dot 2 is selected.
					if (getCurrentItem() == 0) {
						  miTopIndex =  mDotViewList.size()-1; 
						  setCurrentItem(mViewPageViewList.size()-2,false);
						  DiselectAll();
						  mDotViewList.get(miTopIndex).setBackgroundResource(miSelectedRes);
				    }else if (getCurrentItem() == mViewPageViewList.size() - 1) { 
				    		miTopIndex = 0; 
				    		setCurrentItem(1,false);
							DiselectAll();
							mDotViewList.get(0).setBackgroundResource(miSelectedRes); 
					} 
					else if (getCurrentItem() - 1 > miTopIndex) {
						miTopIndex = getCurrentItem() - 1;
						DiselectAll();
						mDotViewList.get(miTopIndex).setBackgroundResource(miSelectedRes);
					} 
					else {
						miTopIndex = getCurrentItem() - 1;
						DiselectAll();
						mDotViewList.get(miTopIndex).setBackgroundResource(miSelectedRes); 
					}
					// The listener receives the dot index, boxed as an Integer.
					if(mOnViewPageChangeListener != null)
					{
						mOnViewPageChangeListener.OnViewPageChange2(miTopIndex);
					}
					// mTimer is non-null only after SetAutoChange, so auto-advance is re-armed
					// only when it was started.
					if(mTimer != null)
					{
						SetAutoChange(miTimerSec);
					}
				}

			}
		
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				 
			}
		
			@Override
			public void onPageSelected(int position) { 
				
			}
		}
	}
	
	public ViewPagerLayout2(Context context) {
		super(context);
	}
	
	public ViewPagerLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	void SetHeight(int iHeight)
	{
		miHeight = iHeight;
	}
	
	/**
	 * Rounds dp to pixels: 200 dp at density 1.5 gives 300 + 0.5, truncated to 300.
	 */
	public static int Dip2Px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	/**
	 * Must be called before the other public methods, which find the pager by the ID assigned
	 * here.
	 */
	public void InitItem(int iHeight,Context context)
	{
		mParent = context;
		// IDs come from the clock modulo 1,000,000, plus one and plus two for the pager and the
		// dot strip.
		miRelativeLayoutID = (int) (System.currentTimeMillis() % 1000000); 
		miViewPagerID = miRelativeLayoutID + 1;
		miVmain = miViewPagerID + 1;

		miHeight = Dip2Px(context, iHeight); 

		RelativeLayout rvMain = new RelativeLayout(context);  
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				miHeight);
		rvMain.setLayoutParams(params);
		rvMain.setId(miRelativeLayoutID);
		this.addView(rvMain);
		rvMain.setBackgroundColor(Color.parseColor("#FFFFFF"));
		
		CustomViewPager viewPager = new CustomViewPager(mParent,rvMain); 
		LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, miHeight-DOT_HEIGHT -10);
		viewPager.setLayoutParams(vparams);
		viewPager.setId(miViewPagerID);
		rvMain.addView(viewPager); 
		if((miDotSelPic != 0) && (miNormalPic != 0))
		{
			viewPager.SetDotInfo(miNormalPic,miDotSelPic);
		}
		LinearLayout lvMain = new LinearLayout(context);
		lvMain.setId(miVmain);

		RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DOT_HEIGHT);
		lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lvMain.setGravity(Gravity.CENTER);
		lvMain.setHorizontalGravity(Gravity.CENTER);
		lvMain.setLayoutParams(lparams); 
		rvMain.addView(lvMain);
 
	}
	public interface OnViewPageClickListener2
	{
		public void OnViewPageClick2(Object s);
	}
	public void SetOnViewPageClickListener(OnViewPageClickListener2 Listener)
	{
		mOnViewPageClickListener = Listener;
	}
	
	public interface OnViewPageChangeListener2
	{
		public void OnViewPageChange2(Object s);
	}
	public void SetOnViewPageChangeListener(OnViewPageChangeListener2 Listener)
	{
		mOnViewPageChangeListener = Listener;
	}
	/**
	 * Passes the list to the pager's AddItems; call HideTip and SetDotInfo first, as both are read
	 * during building.
	 */
	public void AddItem(List<ViewPagerItem2> ViewPagerList)
	{
		((CustomViewPager) findViewById(miViewPagerID)).AddItems(ViewPagerList);
	}
	/**
	 * iCurrentItem is a padded index, so 1 is the first real item; setDotSel then selects dot
	 * iCurrentItem - 1.
	 */
	public void SetCurrentItem(int iCurrentItem)
	{
		((CustomViewPager) findViewById(miViewPagerID)).setCurrentItem(iCurrentItem);
		((CustomViewPager) findViewById(miViewPagerID)).setDotSel(iCurrentItem);
	}
	/**
	 * Returns the padded pager index, one more than the selected dot for real pages.
	 */
	public int GetCurrentItem()
	{
		return ((CustomViewPager) findViewById(miViewPagerID)).getCurrentItem();
	}
	/**
	 * Only stores the resources; InitItem copies them to the pager, so call this before InitItem.
	 */
	public void SetDotInfo(int iNormalResID , int iFocusResID)
	{
		miDotSelPic = iFocusResID;
		miNormalPic = iNormalResID;
	}
	
	public void SetAutoChange(int iMilliSec)
	{
		((CustomViewPager) findViewById(miViewPagerID)).SetAutoChange(iMilliSec);
	}
	public int GetViewCount()
	{
		return ((CustomViewPager) findViewById(miViewPagerID)).GetViewCount();
	}
	
	public void Next()
	{
		((CustomViewPager) findViewById(miViewPagerID)).Next();
	}
	
	public void Prev()
	{
		((CustomViewPager) findViewById(miViewPagerID)).Prev();
	}
	
	/**
	 * Affects only pages built by later AddItem calls.
	 */
	public void HideTip(boolean isHiden)
	{
		misHiddenTip = isHiden;
	}
	 
}
