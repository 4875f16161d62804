/*
 * A badge TextView laid over a target view. The constructor styles it as white bold text on a red
 * rounded shape and hides it. Given a target, it wraps that target in a new FrameLayout at the
 * target's old index, with the target's layout params. Position and margins are kept in fields and
 * turned into FrameLayout gravity and margins whenever either setter runs; show and hide only
 * toggle visibility.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标（未读数的小红点）：把目标控件包进一个FrameLayout，在其一角叠加显示文字，show()/hide()控制显隐。
 * 位置：1左上 2右上 3左下 4右下 5居中。
 */
public class BadgeView extends TextView {
	static final int POSITION_TOP_LEFT = 1;
	static final int POSITION_TOP_RIGHT = 2;
	static final int POSITION_BOTTOM_LEFT = 3;
	static final int POSITION_BOTTOM_RIGHT = 4;
	static final int POSITION_CENTER = 5;

	View mTarget;
	int miBadgePosition = POSITION_TOP_RIGHT;
	int miMarginH;
	int miMarginV;

	public BadgeView(Context context, View target) {
		super(context);
		mTarget = target;
		float fDensity = context.getResources().getDisplayMetrics().density;
		// Example: at density 2 the margins are 10 px, the padding is 10 px wide and 2 px tall,
		// and the corner radius is 16 px on all four corners.
		miMarginH = miMarginV = (int) (5 * fDensity);
		int iPadH = (int) (5 * fDensity);
		int iPadV = (int) (1 * fDensity);
		setPadding(iPadH, iPadV, iPadH, iPadV);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		float fRadius = 8 * fDensity;
		ShapeDrawable background = new ShapeDrawable(new RoundRectShape(new float[] { fRadius, fRadius, fRadius,
				fRadius, fRadius, fRadius, fRadius, fRadius }, null, null));
		background.getPaint().setColor(Color.RED);
		setBackgroundDrawable(background);
		setVisibility(View.GONE);
		if (target != null) {
			ApplyTo(target);
		}
	}

	/**
	 * 用FrameLayout替换目标控件在父布局中的位置，目标和角标都放进去。
	 */
	void ApplyTo(View target) {
		// The target must already have a parent ViewGroup. The container takes over its index and
		// layout params, so the siblings keep their order.
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout container = new FrameLayout(getContext());
		int iIndex = parent.indexOfChild(target);
		parent.removeView(target);
		parent.addView(container, iIndex, lp);
		container.addView(target);
		// Added after the target, the badge is drawn above it.
		container.addView(this);
		ApplyLayoutParams();
	}

	void ApplyLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		switch (miBadgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(miMarginH, miMarginV, 0, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(miMarginH, 0, 0, miMarginV);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, miMarginH, miMarginV);
			break;
		case POSITION_CENTER:
			// The centre position uses no margins.
			lp.gravity = Gravity.CENTER;
			break;
		// Any value other than 1, 3, 4 and 5, including 2, gives top right.
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, miMarginV, miMarginH, 0);
			break;
		}
		setLayoutParams(lp);
	}

	public void setBadgePosition(int layoutPosition) {
		miBadgePosition = layoutPosition;
		ApplyLayoutParams();
	}

	/**
	 * @param horizontal 水平边距(px)
	 * @param vertical 竖直边距(px)
	 */
	public void setBadgeMargin(int horizontal, int vertical) {
		miMarginH = horizontal;
		miMarginV = vertical;
		ApplyLayoutParams();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
