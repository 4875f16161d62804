/*
 * Variant of the date-time dialog that replaces the time picker with a morning/afternoon
 * RadioGroup. It swaps the layout, sets up the group in InitTime and builds the text from the date
 * and the checked button's label. OnSet also stores the parts in the application store.
 */
package com.welvozo.shequ.util;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.YuYueEjiaZhenActivity;

import java.util.Calendar;

/**
 * 日期时段选择对话框: a date picker with a morning or afternoon slot ("上午 08:00-12:00" /
 * "下午 14:00-18:00"). "设置" writes "yyyy-MM-dd 时段" into the TextView and keeps the choice in the
 * application store under YuYueEjiaZhenActivity's YUYUEEJIAZHENG_TIME (that text),
 * YUYUEEJIAZHENG_TIMEDUAN (the slot) and YUYUEEJIAZHENG_TIMEQIANDUAN (the date).
 */
public class DateTimePickDialogUtilHour extends DateTimePickDialogUtil implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup mTimeDuan;

	public DateTimePickDialogUtilHour(Activity activity, String initDateTime) {
		super(activity, initDateTime);
	}

	@Override
	protected int GetLayout() {
		return R.layout.dialog_datetimepickhour;
	}

	@Override
	protected void InitTime(View view, Calendar calendar) {
		mTimeDuan = (RadioGroup) view.findViewById(R.id.rg_timeduan);
		mTimeDuan.setOnCheckedChangeListener(this);
	}

	private String GetTimeDuan() {
		// The slot is the checked RadioButton's label, so changing the labels in the layout
		// changes the stored value as well.
		return ((RadioButton) mTimeDuan.findViewById(mTimeDuan.getCheckedRadioButtonId())).getText().toString();
	}

	@Override
	protected String GetText() {
		return GetDate() + " " + GetTimeDuan();
	}

	@Override
	protected void OnSet(TextView inputDate) {
		// The TextView is set first, then the three keys; all are read from the same pickers, so
		// they agree with each other.
		super.OnSet(inputDate);
		GlobApplication App = (GlobApplication) mActivity.getApplicationContext();
		App.SetActivityIntent(YuYueEjiaZhenActivity.YUYUEEJIAZHENG_TIME, GetText());
		App.SetActivityIntent(YuYueEjiaZhenActivity.YUYUEEJIAZHENG_TIMEDUAN, GetTimeDuan());
		App.SetActivityIntent(YuYueEjiaZhenActivity.YUYUEEJIAZHENG_TIMEQIANDUAN, GetDate());
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (mDialog != null) {
			mDialog.setTitle(GetText());
		}
	}
}
