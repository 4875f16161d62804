/*
 * Same paging as ViewPageAdapter over the given views, in list order.
 */
package com.welvozo.shequ.adapter;

import android.view.View;

import java.util.List;

/**
 * 洗衣分类（衣服、裤子、鞋、床品、奢侈品、其他）页卡的 ViewPager 适配器。
 */
public class ViewPageWashAdapter extends ViewPageAdapter {
	public ViewPageWashAdapter(List<View> viewList) {
		super(viewList);
	}
}
