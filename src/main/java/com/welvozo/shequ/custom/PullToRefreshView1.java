/*
 * A subclass whose listener interfaces receive PullToRefreshView1. Each setter wraps the given
 * listener in a base listener that forwards the call with this view. These setters overload the
 * base ones rather than replace them, so either kind can be set, and whichever was set last is the
 * one called.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页（WoJiaActivity）用的下拉刷新容器：行为与PullToRefreshView相同，只是监听接口收到的是PullToRefreshView1。
 */
public class PullToRefreshView1 extends PullToRefreshView {
	/** 下拉刷新监听 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView1 view);
	}

	/** 上拉加载监听 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView1 view);
	}

	public PullToRefreshView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
		setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The base passes itself, which is this same object; PullToRefreshView1.this gives
				// the listener the subclass type without a cast.
				listener.onHeaderRefresh(PullToRefreshView1.this);
			}
		});
	}

	public void setOnFooterRefreshListener(final OnFooterRefreshListener listener) {
		setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				listener.onFooterRefresh(PullToRefreshView1.this);
			}
		});
	}
}
