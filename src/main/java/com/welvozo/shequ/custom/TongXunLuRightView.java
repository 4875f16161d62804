/*
 * Draws A to Z in 26 equal rows. dispatchTouchEvent maps the touch Y to a row. While the finger is
 * down, the listener and the optional dialog are updated only when the row changes. A release or
 * cancel clears the choice and hides the dialog. miChoose is shared with onDraw, which colours the
 * chosen row.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条：竖排A-Z，手指按到或滑过某个字母时回调该字母，并在提示框里显示它。
 */
public class TongXunLuRightView extends View {
	/** 触摸的字母变化监听 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	OnTouchingLetterChangedListener mListener;
	// 按下时显示当前字母的提示框
	TextView mTextDialog;
	// 当前选中的下标，-1为未选中
	int miChoose = -1;
	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TongXunLuRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 scaled pixels, so the letters follow the user's font size setting.
		mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		mTextDialog = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a 520 px tall view gives 20 px per letter.
		float fItemHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == miChoose ? Color.parseColor("#32C8C8") : Color.parseColor("#818181"));
			// Taking off half of ascent plus descent centres the glyph in its row. Ascent is
			// negative, so with ascent -11 and descent 3 the baseline sits 4 px below the row
			// centre.
			canvas.drawText(LETTERS[i], getWidth() / 2f, fItemHeight * i + fItemHeight / 2f - (mPaint.ascent() + mPaint.descent()) / 2f, mPaint);
		}
	}

	/**
	 * Handling touches in dispatchTouchEvent and always returning true makes the view take every
	 * touch, including the press, without being clickable.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Example: y 250 in a 520 px view gives 250 / 520 * 26 = 12.5, which truncates to 12, the
		// letter M. The cast truncates toward zero, so a touch slightly above the top also maps to
		// row 0.
		int iIndex = getHeight() > 0 ? (int) (event.getY() / getHeight() * LETTERS.length) : -1;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			miChoose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			// The same row is skipped, so moving within one letter gives no repeat callbacks.
			if (iIndex != miChoose && iIndex >= 0 && iIndex < LETTERS.length) {
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[iIndex]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[iIndex]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				miChoose = iIndex;
				invalidate();
			}
			break;
		}
		return true;
	}
}
