/*
 * A horizontal, scrollable tab strip in which one text item at a time is highlighted and
 * underlined. AddItems builds one index-tagged wrapper per string, and clicks go through onClick
 * to SetCurSel, which recolours the old and new items, slides the underline ImageView between
 * them, scrolls when the item is near a screen edge and notifies the listener. miOldSel holds the
 * applied selection and is shared by all these paths. If the target item has no width yet, a
 * Handler reruns DelaySetCurSel every 100ms until it does, and onWindowFocusChanged resizes the
 * underline once real widths exist.
 */
package com.welvozo.shequ.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

@SuppressLint("NewApi")
public class SingleChooseScrollView extends HorizontalScrollView implements View.OnClickListener {
	/**
	 * Item clicks pass the TextView of the newly applied item rather than its wrapper, and scroll
	 * changes pass the over-scroll x and whether it was clamped at an edge.
	 */
	public interface SingleChooseScrollViewListener {
		void OnSingleChooseScrollViewItemClick(View view);
		void OnSingleChooseScrollViewScrollChange(int scrollX, boolean clampedX);
	}
	
	static final String SELECTCOLOR = "#28B4B4";
	static final String NORMALCOLOR = "#818181";
	/**
	 * Used both as the text's left and right padding and as the underline's x offset from the
	 * wrapper's left, so the underline sits under the text only while the two match.
	 */
	static final int PADDING = 15;
	/**
	 * Edge margin in px: a selected item whose left edge is closer than this to either side of the
	 * screen causes a scroll.
	 */
	static final int SCREENPADDING = 50;

	Context mContext;
	//添加的显示线
	ImageView mImgIndenty;
	//要添加达到的item的view
	LinearLayout mTextLinear;
	//监听接口
	SingleChooseScrollViewListener mListener;
	//旧的显示下标
	int miOldSel=0;
	//条目文字列表
	List<String> mItemList = new LinkedList<String>();
	/**
	 * Latest index waiting for layout; each retry reads it, so when several requests arrive before
	 * layout only the last one is applied.
	 */
	int miTmpIndex;
	Handler mHandler = null;
	/**
	 * Reposts itself every 100ms while mHandler is non-null, and DelaySetCurSel ends the loop by
	 * setting mHandler to null once the item has a width.
	 */
	Runnable mUpdateThread = new Runnable() {
		public void run() {
			DelaySetCurSel(miTmpIndex);
			
			if (mHandler != null)
				mHandler.postDelayed(mUpdateThread, 100); 
		}
	};
	/**
	 * A HorizontalScrollView takes one direct child, so the item row and the underline share one
	 * RelativeLayout, where the underline overlays the bottom of the row.
	 */
	public SingleChooseScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		//根布局
		RelativeLayout rvMain = new RelativeLayout(context);
		rvMain.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(rvMain);
		//item容器
		mTextLinear = new LinearLayout(context);
		mTextLinear.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mTextLinear.setOrientation(LinearLayout.HORIZONTAL);
		rvMain.addView(mTextLinear);

		mImgIndenty = new ImageView(context);
		mImgIndenty.setBackgroundColor(Color.parseColor(SELECTCOLOR));
		rvMain.addView(mImgIndenty);
		
	}
	//设置监听
	public void SetItemClickListener(SingleChooseScrollViewListener listener){
		mListener = listener;
	}
	/**
	 * Replaces all items. Each wrapper is tagged with its Integer index, which onClick and
	 * findViewWithTag rely on, and the first item is shown as selected without changing miOldSel.
	 */
	public void AddItems(List<String> itemList){
		mItemList.clear();
		mItemList.addAll(itemList);
		this.mTextLinear.removeAllViews();
		for (int i=0; i<itemList.size(); i++){
			String strItem = itemList.get(i);
			//每个item的内容
			LinearLayout tvll = new LinearLayout(mContext);
			tvll.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			TextView tv = new TextView(mContext);
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tv.setPadding(PADDING, 10, PADDING, 10);
			tv.setLayoutParams(param);
			tv.setText(strItem);
			tv.setTextSize(17);
			tv.setTextColor(Color.parseColor(NORMALCOLOR));
			
			tvll.addView(tv);
			tvll.setTag(i);
			
			mTextLinear.addView(tvll);
			//监听
			tvll.setOnClickListener(this);
			//线
			if (i==0){
				// The views are not measured yet, so the underline width comes from measureText on
				// the string instead of the view's width.
				int iWidth = (int) (tv.getPaint().measureText(strItem));
				//动画
				TranslateAnimation animation = new TranslateAnimation(PADDING,PADDING,0,0);
				// Moving from PADDING to PADDING just parks the underline under the first item's
				// text, and fillAfter keeps that offset after the animation ends.
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(200);
				animation.setFillAfter(true);
				
				RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(iWidth, 10);
				layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mImgIndenty.setLayoutParams(layout);
				mImgIndenty.startAnimation(animation);
				
				//第一个要选中
				((TextView) tvll.getChildAt(0)).setTextColor(Color.parseColor(SELECTCOLOR));
			}
		}
	}
	/**
	 * 设置当前项
	 */
	public void SetCurSel(int iIndex){
		
		// Choosing the index already applied does nothing, so the listener is not called either.
		if (miOldSel != iIndex){
			LinearLayout curSel = (LinearLayout) mTextLinear.findViewWithTag(iIndex);
			LinearLayout oldSel = (LinearLayout) mTextLinear.findViewWithTag(miOldSel);
			
			((TextView) oldSel.getChildAt(0)).setTextColor(Color.parseColor(NORMALCOLOR));
			((TextView) curSel.getChildAt(0)).setTextColor(Color.parseColor(SELECTCOLOR));
			
			// This is the text width without padding; before layout getWidth is 0, giving 0-30 =
			// -30 and the deferred path.
			int iWidth = curSel.getChildAt(0).getWidth()-PADDING*2;
			if (iWidth < 0){
				//尚未完成布局，稍后重试
				miTmpIndex = iIndex;
				// Only the first deferred request starts the retry loop, and later ones just
				// overwrite miTmpIndex.
				if (mHandler == null){
					mHandler = new Handler();
					mHandler.post(mUpdateThread);	
				}
			}
			else{
				// Both positions are the wrappers' left edges in the row; the underline's layout x
				// stays 0 and the animation supplies the shift.
				TranslateAnimation animation = new TranslateAnimation(oldSel.getLeft()+PADDING,curSel.getLeft()+PADDING,0,0);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(200);
				animation.setFillAfter(true);
				
				RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(iWidth, 10);
				layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mImgIndenty.setLayoutParams(layout);
				mImgIndenty.startAnimation(animation);
				
				// Updated only after the underline moves, so GetCurSel still returns the old index
				// while a request waits for layout.
				miOldSel = iIndex;
				//当前屏幕的宽度
				WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
				// 屏幕宽度
				int width = wm.getDefaultDisplay().getWidth();
				
				//列表滚动到哪里去了
				if (curSel.getLeft() - this.getScrollX()> width-SCREENPADDING){
					// The item's left minus the scroll is its position on screen, and scrolling by
					// that amount brings its left edge to the strip's left: left 900, scrollX 200
					// and screen 720 give 700 > 670, so the strip scrolls to 900.
					int iCha = curSel.getLeft() - this.getScrollX();
					smoothScrollTo(getScrollX()+iCha, getScrollY());
				}
				else if (curSel.getLeft() - this.getScrollX()< SCREENPADDING){
					int iCha = curSel.getLeft() - this.getScrollX();
					smoothScrollTo(getScrollX()+iCha, getScrollY());
				}
				else {
					// The item is already well inside the screen, so the scroll target is the
					// current position.
					smoothScrollTo(getScrollX(), getScrollY());
				}
				//通知监听
				if (mListener != null)
					mListener.OnSingleChooseScrollViewItemClick(curSel.getChildAt(0));			
			}
		
		}
	}
	/**
	 * Does the same work as SetCurSel but is run from the retry loop, with a 10ms slide, an
	 * immediate scrollTo and mHandler set to null on success; it dereferences mHandler, which is
	 * non-null only while the loop runs.
	 */
	public void DelaySetCurSel(int iIndex){
		if (miOldSel != iIndex){
			LinearLayout curSel = (LinearLayout) mTextLinear.findViewWithTag(iIndex);
			LinearLayout oldSel = (LinearLayout) mTextLinear.findViewWithTag(miOldSel);
			
			((TextView) oldSel.getChildAt(0)).setTextColor(Color.parseColor(NORMALCOLOR));
			((TextView) curSel.getChildAt(0)).setTextColor(Color.parseColor(SELECTCOLOR));
			
			int iWidth = curSel.getChildAt(0).getWidth()-PADDING*2;
			if (iWidth < 0){
				miTmpIndex = iIndex;
				// Still not laid out: mHandler stays set, so run() reposts after this returns and
				// the check repeats 100ms later.
				mHandler.removeCallbacks(mUpdateThread);	
			}
			else{
				mHandler.removeCallbacks(mUpdateThread);
				
				TranslateAnimation animation = new TranslateAnimation(oldSel.getLeft()+PADDING,curSel.getLeft()+PADDING,0,0);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(10);
				animation.setFillAfter(true);
				
				RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(iWidth, 10);
				layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mImgIndenty.setLayoutParams(layout);
				mImgIndenty.startAnimation(animation);
				
				miOldSel = iIndex;
				
				WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
				// 屏幕宽度
				int width = wm.getDefaultDisplay().getWidth();
				
				if (curSel.getLeft() - this.getScrollX()> width-SCREENPADDING){
					int iCha = curSel.getLeft() - this.getScrollX();
					this.scrollTo(getScrollX()+iCha, getScrollY());
				}
				else if (curSel.getLeft() - this.getScrollX()< SCREENPADDING){
					int iCha = curSel.getLeft() - this.getScrollX();
					this.scrollTo(getScrollX()+iCha, getScrollY());
				}
				else {
					smoothScrollTo(getScrollX(), getScrollY());
				}
				if (mListener != null)
					mListener.OnSingleChooseScrollViewItemClick(curSel.getChildAt(0));		
				
				// With the handler cleared, run() stops reposting, which ends the retry loop.
				mHandler = null;
			}
		}		
	}
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Once the window has focus the widths are real, so the underline is resized and placed
		// under miOldSel's text with an animation whose start and end are the same.
		if (mTextLinear.getChildCount() != 0){
			LinearLayout curSel = (LinearLayout) mTextLinear.findViewWithTag(miOldSel);
			if (curSel != null){
				int iWidth = curSel.getChildAt(0).getWidth();
				RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(iWidth-PADDING*2, 10);
				layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mImgIndenty.setLayoutParams(layout);
				
				TranslateAnimation animation = new TranslateAnimation(curSel.getLeft()+PADDING,curSel.getLeft()+PADDING,0,0);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(100);
				animation.setFillAfter(true);
				mImgIndenty.startAnimation(animation);
				
				smoothScrollTo(getScrollX(), getScrollY());
			}
		}
	}
	@Override
	public void onClick(View v) {
		// The tag is the Integer index set in AddItems.
		int iIndex = (Integer) v.getTag();
		SetCurSel(iIndex);
	}
	/**
	 * Returns the last applied index, not one still waiting for layout.
	 */
	public int GetCurSel(){
		return miOldSel;
	}
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (mListener != null){
			mListener.OnSingleChooseScrollViewScrollChange(scrollX, clampedX);
		}
	}
	
	/**
	 * 取出指定位置之前所有item的宽度之和，即距列表左边的距离
	 */
	public int setWith(int postion){
		
		// Sums the widths of the children before postion, which is its left offset in the row:
		// widths 120, 90 and 150 with postion 2 give 210. Zero or a negative value gives 0, and
		// postion must not exceed the child count.
		int with = 0;
		int len = postion;
		for (int i = 0; i < len; i++) {
			if (postion == i) {
				return with = 0;
			}else{
				with+= mTextLinear.getChildAt(i).getWidth();
			}
		}
		System.out.println("------------------>setWith"+with);
		return with;
	}
}
