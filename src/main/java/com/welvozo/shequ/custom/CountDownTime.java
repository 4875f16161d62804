/*
 * Subclasses the platform CountDownTimer, which calls onTick and onFinish once start() is called.
 * Both callbacks go through ShowTime, which writes into the three TextViews given to the
 * constructor. The finish listener and its view are optional and stored together, so
 * setOnFinishListener has to be called before the timer ends for the listener to be told.
 */
package com.welvozo.shequ.custom;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 倒计时: counts down and shows the time left as two-digit hours, minutes and seconds in three
 * TextViews; at the end it shows 00 00 00 and tells the finish listener.
 */
public class CountDownTime extends CountDownTimer {
	/**
	 * Told when the countdown reaches zero, with the view given to setOnFinishListener.
	 */
	public interface onTimeFinish {
		void onFinishTime(View view);
	}

	private TextView mTvHours;
	private TextView mTvMinutes;
	private TextView mTvSeconds;
	private onTimeFinish mOnTimeFinish;
	private View mView;

	public CountDownTime(long millisInFuture, long countDownInterval, TextView tvHours, TextView tvMinutes,
			TextView tvSeconds) {
		super(millisInFuture, countDownInterval);
		mTvHours = tvHours;
		mTvMinutes = tvMinutes;
		mTvSeconds = tvSeconds;
	}

	public void setOnFinishListener(onTimeFinish listener, View view) {
		mOnTimeFinish = listener;
		mView = view;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The integer division drops the partial second, so 61500 ms left shows 00 01 01.
		ShowTime(millisUntilFinished / 1000);
	}

	@Override
	public void onFinish() {
		ShowTime(0);
		// The listener is optional; without one, the finish only shows the zeros.
		if (mOnTimeFinish != null) {
			mOnTimeFinish.onFinishTime(mView);
		}
	}

	/**
	 * Hours are not wrapped at 24, so 90000 seconds show as 25 00 00.
	 */
	private void ShowTime(long lSeconds) {
		// Example: 3725 s gives 3725 / 3600 = 1 hour, 3725 % 3600 / 60 = 2 minutes and 3725 % 60 =
		// 5 seconds, shown as 01 02 05.
		mTvHours.setText(String.format("%02d", lSeconds / 3600));
		mTvMinutes.setText(String.format("%02d", lSeconds % 3600 / 60));
		mTvSeconds.setText(String.format("%02d", lSeconds % 60));
	}
}
