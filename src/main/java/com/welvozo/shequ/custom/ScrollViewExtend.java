/*
 * A ScrollView whose intercept adds up horizontal and vertical travel from the press. Once
 * horizontal travel is larger, it declines to intercept and leaves the move to the child;
 * otherwise it defers to the normal ScrollView check.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只拦截竖向滑动的ScrollView：横向滑动留给里面的子控件（如图片轮播）。
 */
public class ScrollViewExtend extends ScrollView {
	float mfLastX;
	float mfLastY;
	float mfDistanceX;
	float mfDistanceY;

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mfDistanceX = mfDistanceY = 0f;
			mfLastX = ev.getX();
			mfLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Absolute values are summed, so back-and-forth motion still counts: moves of (+10,
			// +3) then (-10, +3) give 20 px horizontal against 6 px vertical.
			mfDistanceX += Math.abs(ev.getX() - mfLastX);
			mfDistanceY += Math.abs(ev.getY() - mfLastY);
			mfLastX = ev.getX();
			mfLastY = ev.getY();
			if (mfDistanceX > mfDistanceY) {
				return false;
			}
			break;
		default:
			break;
		}
		// Once the ScrollView's own check takes the gesture, later moves go to onTouchEvent and
		// this test no longer runs.
		return super.onInterceptTouchEvent(ev);
	}
}
