/*
 * A two-option switcher that inflates custom_twoviewpage into itself and swaps the backgrounds of
 * its img_left and img_right images so that one of them shows as selected. SetCenterPic stores the
 * four drawable ids and SelectItem applies them, so SetCenterPic must be called first.
 */
package com.welvozo.shequ.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvozo.shequ.R;

public class TwoViewpage extends LinearLayout {
	int miLeftSelectRes;// 当第一个被选中的时候的背景图片
	int miLeftNormalRes;
	int miRightSelectRes;
	int miRightNormalRes;

	public TwoViewpage(Context context) {
		// The context must be an Activity, because the constructor casts it to one to reach its
		// layout inflater.
		super(context);
		((Activity) context).getLayoutInflater().inflate(R.layout.custom_twoviewpage, this);
		RelativeLayout rvLayOut = (RelativeLayout) findViewById(R.id.TwoViewpage);
		rvLayOut.setBackgroundColor(Color.parseColor("#15BDF0"));
	}

	/**
	 * 设置被选中和没被选中状态的图片
	 * 
	 * @param iLeftNormalRes
	 *            :第一个图片没被选中时的图片
	 * @param iLeftSelectRes
	 *            ：第一个图片被选中时的图片
	 * @param iRightNormalRes
	 *            ：第二个图片没被选中时的图片
	 * @param iRightSelectRes
	 *            ：第二个图片被选中时的图片
	 */
	public void SetCenterPic(int iLeftNormalRes, int iLeftSelectRes, int iRightNormalRes, int iRightSelectRes) {
		miLeftNormalRes = iLeftNormalRes;
		miLeftSelectRes = iLeftSelectRes;
		miRightNormalRes = iRightNormalRes;
		miRightSelectRes = iRightSelectRes;
	}

	public void SelectItem(boolean bSelectLeft) {
		// True shows the left selected image with the right normal one, and false does the
		// opposite.
		if (bSelectLeft) {
			findViewById(R.id.img_left).setBackgroundResource(miLeftSelectRes);
			findViewById(R.id.img_right).setBackgroundResource(miRightNormalRes);
		} else {
			findViewById(R.id.img_left).setBackgroundResource(miLeftNormalRes);
			findViewById(R.id.img_right).setBackgroundResource(miRightSelectRes);
		}
	}
}
