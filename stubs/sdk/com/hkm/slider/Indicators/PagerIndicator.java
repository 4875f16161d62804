package com.hkm.slider.Indicators;

/**
 * Stand-in: keeps the indicator colours it is given.
 */
public class PagerIndicator {
	private int mSelectedColor;
	private int mUnselectedColor;

	public void setDefaultIndicatorColor(int selectedColor, int unselectedColor) {
		mSelectedColor = selectedColor;
		mUnselectedColor = unselectedColor;
	}
}
