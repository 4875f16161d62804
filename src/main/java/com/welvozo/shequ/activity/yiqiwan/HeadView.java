/*
 * Header bar view that inflates the headview layout into itself, paints its background blue and
 * offers setters for the title text and the left and right icons.
 */
package com.welvozo.shequ.activity.yiqiwan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvozo.shequ.R;

public class HeadView extends LinearLayout implements View.OnClickListener {

	public static String mstrAdver = "";

	Context mContext;

	/**
	 * The context must be an Activity, because it is cast to get the layout inflater.
	 */
	public HeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		((Activity) context).getLayoutInflater().inflate(R.layout.headview, this);
		RelativeLayout rvLayOut = (RelativeLayout) this.findViewById(R.id.HeadMain);
		int color = Color.parseColor("#3ab0ee");
		rvLayOut.setBackgroundColor(color);

		this.findViewById(R.id.img_back).setOnClickListener(this);

	}

	public void SetParent(Context context) {
		mContext = context;
	}

	public void SetTitle(String strTitle) {
		((TextView) this.findViewById(R.id.tv_title)).setText(strTitle);
	}

	/**
	 * Sets the right button's background and makes the button visible.
	 */
	public void SetRightImg(int iResID) {
		((TextView) this.findViewById(R.id.tv_right)).setBackgroundResource(iResID);
		((TextView) this.findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
	}

	public void SetLeftImg(int iResID) {
		this.findViewById(R.id.img_back).setBackgroundResource(iResID);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back: // 返回
			break;
		case R.id.tv_right: // 右上角按钮。

			break;

		default:
			break;
		}
	}

}
