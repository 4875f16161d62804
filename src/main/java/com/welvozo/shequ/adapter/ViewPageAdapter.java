/*
 * Pages a ViewPager through a caller-built list of views. A page is added to the container when
 * shown and removed when dropped, and each view is its own page key.
 */
package com.welvozo.shequ.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页卡适配器：ViewPager 的每一页是列表里的一个 View（页面由调用者先建好）。
 */
public class ViewPageAdapter extends PagerAdapter {
	List<View> mViewList;

	public ViewPageAdapter(List<View> viewList) {
		mViewList = viewList;
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViewList.get(position), 0);// 添加页卡
		return mViewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mViewList.get(position));// 删除页卡
	}
}
