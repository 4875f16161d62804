package com.hkm.slider.SliderTypes;

import android.content.Context;
import android.view.View;

/**
 * Stand-in: a slide with a description and an image URL.
 */
public abstract class BaseSliderView {

	public interface OnSliderClickListener {
		void onSliderClick(BaseSliderView slider);
	}

	private final Context mContext;
	private String mDescription;
	private String mUrl;
	private OnSliderClickListener mOnSliderClickListener;

	protected BaseSliderView(Context context) {
		mContext = context;
	}

	public BaseSliderView description(String description) {
		mDescription = description;
		return this;
	}

	public BaseSliderView image(String url) {
		mUrl = url;
		return this;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
		mOnSliderClickListener = listener;
		return this;
	}

	public Context getContext() {
		return mContext;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getUrl() {
		return mUrl;
	}

	public abstract View getView();

	/**
	 * Wires only the click to the listener and loads nothing from the URL, while the library's
	 * slides load their image themselves.
	 */
	protected void bindClick(View view) {
		view.setOnClickListener(v -> {
			if (mOnSliderClickListener != null) {
				mOnSliderClickListener.onSliderClick(this);
			}
		});
	}
}
