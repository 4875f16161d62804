/*
 * Gives every grid cell a right and bottom offset of one divider width; the gaps read as divider
 * lines.
 */
package com.wz66.wzplus.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a divider line (1 dp) right of and below each grid cell.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
	private final int mDivider;

	public GridDividerDecoration(Context context) {
		// The width is the screen density rounded to whole pixels, at least 1: e.g. 2.75 → 3 px,
		// and any density under 0.5 would round to 0 and is raised to 1.
		mDivider = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, mDivider, mDivider);
	}
}
