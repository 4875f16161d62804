/*
 * A GridLayoutManager with auto-measure turned on, so a RecyclerView with wrap_content height
 * measures to the height of its rows instead of filling its parent.
 */
package com.wz66.wzplus.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that takes the height of its rows (the list sits under the channel grid).
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

	public WrapContentGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
		setAutoMeasureEnabled(true);
	}
}
