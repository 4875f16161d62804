package com.hkm.slider.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in: a slide that shows its description.
 */
public class TextSliderView extends BaseSliderView {

	public TextSliderView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		// The image URL is never loaded here.
		TextView view = new TextView(getContext());
		view.setText(getDescription());
		bindClick(view);
		return view;
	}
}
