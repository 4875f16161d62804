package com.hkm.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hkm.slider.Indicators.PagerIndicator;
import com.hkm.slider.SliderTypes.BaseSliderView;

/**
 * Stand-in for the image slider library (com.hkm.slider, not served by Maven Central): the slides
 * stand in a row, each showing its description; a click on one goes to its listener.
 */
public class SliderLayout extends LinearLayout {

	public enum PresetIndicators {
		Right_Bottom
	}

	private final PagerIndicator mPagerIndicator = new PagerIndicator();
	private PresetIndicators mPresetIndicator;
	private boolean mAutoCycle;

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addSlider(BaseSliderView slider) {
		addView(slider.getView());
	}

	public void removeAllSliders() {
		removeAllViews();
	}

	public void setPresetIndicator(PresetIndicators presetIndicator) {
		mPresetIndicator = presetIndicator;
	}

	public PagerIndicator getPagerIndicator() {
		return mPagerIndicator;
	}

	/**
	 * Only sets a flag; no timer pages through the slides, as the library's auto cycle does.
	 */
	public void startAutoCycle() {
		mAutoCycle = true;
	}

	public void stopAutoCycle() {
		mAutoCycle = false;
	}
}
