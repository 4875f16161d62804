/*
 * Adds nothing to ViewPageAdapter: the given views become the pages in list order.
 */
package com.welvozo.shequ.adapter;

import android.view.View;

import java.util.List;

/**
 * 法律援助四个页卡（咨询、律师在线、常见问题、物业管理）的 ViewPager 适配器。
 */
public class FaLvHelpVPAdapter extends ViewPageAdapter {
	public FaLvHelpVPAdapter(List<View> viewList) {
		super(viewList);
	}
}
