/*
 * A ListView meant to sit inside a ScrollView. onMeasure lets the list grow to the height of all
 * its rows, up to an optional cap. onInterceptTouchEvent tells the outer ScrollView set through
 * setParentScrollView not to intercept, from the press until the release.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 放在ScrollView里的ListView：量出全部行的高度（设了最大高度则不超过它），
 * 按住它时外层ScrollView不拦截，让列表自己滚动。
 */
public class InnerListView extends ListView {
	ScrollView mParentScrollView;
	// 最大高度(px)，-1为不限
	int miMaxHeight = -1;

	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		mParentScrollView = parentScrollView;
	}

	public void setMaxHeight(int maxHeight) {
		miMaxHeight = maxHeight;
		// requestLayout makes the new cap apply at the next measure.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The incoming height spec is ignored. Integer.MAX_VALUE >> 2 is a very large AT_MOST size
		// that still fits a measure spec's size bits, so without a cap the list measures every
		// row.
		int iHeightSpec = miMaxHeight > -1
				? MeasureSpec.makeMeasureSpec(miMaxHeight, MeasureSpec.AT_MOST)
				: MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, iHeightSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mParentScrollView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// From the press on, the outer ScrollView stops intercepting, so vertical drags
				// scroll the list instead of the page. A release or cancel gives scrolling back to
				// the outer view.
				mParentScrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mParentScrollView.requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
