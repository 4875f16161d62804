/*
 * Shows the left arrow while the bar can scroll further left and the right arrow while it can
 * scroll further right. setSomeParam stores the content, the arrows and the screen width, then
 * ShowArrow recomputes both arrows after layout and on every scroll change. Before setSomeParam is
 * called, ShowArrow does nothing.
 */
package com.welvozo.shequ.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 可横向滑动的导航栏：根据滑动位置显示或隐藏左右两侧的箭头（还能往哪边滑就显示哪边的）。
 */
public class HorizontalScrollViewTab extends HorizontalScrollView {
	// 导航内容（宽度决定能否滑动）
	View mNavLayout;
	ImageView mLeftImage;
	ImageView mRightImage;
	int miWindowWidth;

	public HorizontalScrollViewTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param navLayout 导航内容布局
	 * @param leftImage 左侧箭头
	 * @param rightImage 右侧箭头
	 * @param activity 用来取屏幕宽度
	 */
	public void setSomeParam(View navLayout, ImageView leftImage, ImageView rightImage, Activity activity) {
		mNavLayout = navLayout;
		mLeftImage = leftImage;
		mRightImage = rightImage;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen width is used as the visible width, so the arrows match the real scroll range
		// only when the bar is as wide as the screen.
		miWindowWidth = dm.widthPixels;
		// Posted so the first check runs after layout, when the content has a width.
		post(new Runnable() {
			@Override
			public void run() {
				ShowArrow(getScrollX());
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		ShowArrow(l);
	}

	void ShowArrow(int iScrollX) {
		if (mNavLayout == null) {
			return;
		}
		// Example: 1500 px of content on a 1080 px screen gives 420. At scroll 0 only the right
		// arrow shows, at 420 only the left one, and in between both. Content that fits gives 0 or
		// less, and both arrows stay hidden.
		int iMaxScroll = mNavLayout.getWidth() - miWindowWidth;
		mLeftImage.setVisibility(iMaxScroll > 0 && iScrollX > 0 ? View.VISIBLE : View.GONE);
		mRightImage.setVisibility(iMaxScroll > 0 && iScrollX < iMaxScroll ? View.VISIBLE : View.GONE);
	}
}
