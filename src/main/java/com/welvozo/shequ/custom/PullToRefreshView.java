/*
 * A vertical LinearLayout that adds a tip TextView above and below its inflated children and turns
 * drags past the content's ends into refresh requests. onInterceptTouchEvent takes a drag only
 * when IsRefreshViewScroll finds the content at the matching end. onTouchEvent then updates the
 * tip text and, on a release past miRefreshDistance, sets the refreshing flag and calls the
 * listener. While either flag is set no new pull can start, so callers must call the matching
 * complete method when their loading ends.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：竖直的LinearLayout，内容是它的AdapterView或ScrollView子控件（可以没有）。
 * 内容到顶时下拉、到底时上拉，松手超过刷新距离就调用对应的监听；调用者在数据回来后调
 * onHeaderRefreshComplete/onFooterRefreshComplete 收起提示。
 */
public class PullToRefreshView extends LinearLayout {
	/** 下拉刷新监听 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/** 上拉加载监听 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * miPullState holds one of these three values; it is reset on every press and on every release
	 * or cancel.
	 */
	static final int PULL_NONE = 0;
	static final int PULL_DOWN = 1;
	static final int PULL_UP = 2;
	/** 松手即刷新的拉动距离(dp) */
	static final int REFRESH_DISTANCE = 60;

	// 头部、尾部提示
	TextView mHeaderView;
	/**
	 * Null until onFinishInflate runs, so a view built only in code has no footer; the footer
	 * methods check for this.
	 */
	TextView mFooterView;
	OnHeaderRefreshListener mOnHeaderRefreshListener;
	OnFooterRefreshListener mOnFooterRefreshListener;
	/**
	 * Set by headerRefreshing and footerRefreshing and cleared by the complete methods. While
	 * either is true, IsRefreshViewScroll refuses every pull.
	 */
	boolean mbHeadRefreshing = false;
	boolean mbFootRefreshing = false;
	// false时不再响应上拉加载（数据已到底）
	boolean mbEnablePullLoadMoreData = true;
	int miPullState = PULL_NONE;
	/**
	 * Y of the press in this view's coordinates. Every move measures its distance from this point,
	 * so the drag distance covers the whole gesture, not a single move.
	 */
	int miLastMotionY;
	/**
	 * Moves shorter than the platform touch slop never count as pulls.
	 */
	int miTouchSlop;
	int miRefreshDistance;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		miTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Example: density 2.0 gives 60 * 2 = 120 px. This must be set before NewTipView runs,
		// because the tip padding is derived from it.
		miRefreshDistance = (int) (REFRESH_DISTANCE * context.getResources().getDisplayMetrics().density);
		mHeaderView = NewTipView(context);
		// Index 0 keeps the header above every child the layout adds later.
		addView(mHeaderView, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mFooterView = NewTipView(getContext());
		// Added after inflation, so the footer comes after all of the layout's own children.
		addView(mFooterView);
	}

	TextView NewTipView(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		// The vertical padding is a quarter of the refresh distance, for example 30 px when the
		// distance is 120 px.
		int iPad = miRefreshDistance / 4;
		tv.setPadding(0, iPad, 0, iPad);
		tv.setVisibility(View.GONE);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return tv;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		mbEnablePullLoadMoreData = enable;
	}

	public boolean isHeadRefreshing() {
		return mbHeadRefreshing;
	}

	public boolean isFootRefreshing() {
		return mbFootRefreshing;
	}

	/**
	 * 进入下拉刷新状态并调用下拉监听（与下拉松手相同）。
	 */
	public void headerRefreshing() {
		mbHeadRefreshing = true;
		ShowTip(mHeaderView, "正在刷新...");
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/**
	 * 进入上拉加载状态并调用上拉监听（与上拉松手相同）。
	 */
	void footerRefreshing() {
		// Package-private; it is reached through a pull released past the distance.
		mbFootRefreshing = true;
		ShowTip(mFooterView, "正在加载...");
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		mbHeadRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	public void onFooterRefreshComplete() {
		mbFootRefreshing = false;
		if (mFooterView != null) {
			mFooterView.setVisibility(View.GONE);
		}
	}

	void ShowTip(TextView tip, String strText) {
		if (tip != null) {
			tip.setText(strText);
			tip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// A press is recorded but not taken, so children still receive it. A move is taken over
		// only when IsRefreshViewScroll decides this view should pull; after that, the gesture's
		// events come to onTouchEvent.
		int iY = (int) e.getY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			miLastMotionY = iY;
			miPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			return IsRefreshViewScroll(iY - miLastMotionY);
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int iY = (int) e.getY();
		// The distance counts from the press; on ACTION_DOWN it is stale and goes unused.
		int iDelta = iY - miLastMotionY;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			miLastMotionY = iY;
			miPullState = PULL_NONE;
			// Returning true on a press that no child took keeps the rest of the gesture in this
			// view.
			return true;
		case MotionEvent.ACTION_MOVE:
			// When the press landed on this view itself, the direction is decided here, on the
			// first move past the slop.
			if (miPullState == PULL_NONE) {
				IsRefreshViewScroll(iDelta);
			}
			if (miPullState == PULL_DOWN) {
				// With a 120 px distance, a 90 px pull shows the pull prompt and a 130 px pull
				// shows the release prompt.
				ShowTip(mHeaderView, iDelta >= miRefreshDistance ? "松开后刷新" : "下拉刷新");
			} else if (miPullState == PULL_UP) {
				ShowTip(mFooterView, -iDelta >= miRefreshDistance ? "松开后加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The state is copied and reset first, so the next gesture starts with no direction
			// whatever branch runs below.
			int iState = miPullState;
			miPullState = PULL_NONE;
			if (iState == PULL_DOWN) {
				// A cancel never starts a refresh, even past the distance; it only hides the tip.
				if (e.getAction() == MotionEvent.ACTION_UP && iDelta >= miRefreshDistance) {
					headerRefreshing();
				} else {
					onHeaderRefreshComplete();
				}
			} else if (iState == PULL_UP) {
				if (e.getAction() == MotionEvent.ACTION_UP && -iDelta >= miRefreshDistance) {
					footerRefreshing();
				} else {
					onFooterRefreshComplete();
				}
			}
			return true;
		default:
			break;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * 判断这次拉动是否由本控件处理，并记下拉动方向。
	 */
	boolean IsRefreshViewScroll(int iDeltaY) {
		// While a refresh or load is running, or the move is within the slop, nothing is taken and
		// miPullState is left alone.
		if (mbHeadRefreshing || mbFootRefreshing || Math.abs(iDeltaY) < miTouchSlop) {
			return false;
		}
		// With no AdapterView or ScrollView child, IsContentTop and IsContentBottom both return
		// true, so any pull past the slop counts.
		View content = GetContentView();
		// Down pulls need a header listener and content at its top.
		if (iDeltaY > 0 && mOnHeaderRefreshListener != null && IsContentTop(content)) {
			miPullState = PULL_DOWN;
			return true;
		}
		// Up pulls also need load-more enabled and a footer listener.
		if (iDeltaY < 0 && mbEnablePullLoadMoreData && mOnFooterRefreshListener != null
				&& IsContentBottom(content)) {
			miPullState = PULL_UP;
			return true;
		}
		return false;
	}

	/**
	 * 第一个AdapterView或ScrollView子控件，没有则为null。
	 */
	View GetContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView || child instanceof ScrollView) {
				return child;
			}
		}
		return null;
	}

	boolean IsContentTop(View content) {
		if (content instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) content;
			// An adapter view with no child views counts as both at the top and at the bottom.
			if (adapterView.getChildCount() == 0) {
				return true;
			}
			// The top means position 0 is showing and its top is not above the list padding, so a
			// list scrolled partway into row 0 is not yet at the top.
			return adapterView.getFirstVisiblePosition() == 0
					&& adapterView.getChildAt(0).getTop() >= adapterView.getPaddingTop();
		}
		if (content instanceof ScrollView) {
			return content.getScrollY() <= 0;
		}
		return true;
	}

	boolean IsContentBottom(View content) {
		if (content instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) content;
			int iCount = adapterView.getChildCount();
			if (iCount == 0) {
				return true;
			}
			// The bottom means the last adapter item is showing and its bottom sits within the
			// list's bottom padding.
			return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
					&& adapterView.getChildAt(iCount - 1).getBottom()
							<= adapterView.getHeight() - adapterView.getPaddingBottom();
		}
		if (content instanceof ScrollView) {
			View child = ((ScrollView) content).getChildAt(0);
			// Example: a 2000 px child in an 800 px ScrollView scrolled to 1200 gives 2000 <= 800
			// + 1200, which counts as the bottom.
			return child == null || child.getMeasuredHeight() <= content.getHeight() + content.getScrollY();
		}
		return true;
	}
}
