/*
 * Shows a date-and-time picker dialog and writes the chosen value into a TextView.
 * dateTimePicKDialog builds the view from GetLayout, fills the pickers from the starting string
 * and calls InitTime before the title is set, because GetText reads the pickers. GetLayout,
 * InitTime, GetText and OnSet are the points a subclass overrides. The change listeners keep the
 * title equal to GetText while the user scrolls.
 */
package com.welvozo.shequ.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvozo.shequ.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框: a dialog with a date and a time picker; "设置" writes the choice into the
 * given TextView as "yyyy-MM-dd HH:mm".
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
	protected Activity mActivity;
	protected String mstrInitDateTime;
	protected DatePicker mDatePicker;
	private TimePicker mTimePicker;
	/**
	 * Null until show() returns; the listeners check it because they are registered before the
	 * dialog is built.
	 */
	protected AlertDialog mDialog;

	/**
	 * initDateTime "yyyy-MM-dd HH:mm" is where the pickers start; "" starts them at now.
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		mActivity = activity;
		mstrInitDateTime = initDateTime;
	}

	public void dateTimePicKDialog(final TextView inputDate) {
		Calendar calendar = Calendar.getInstance();
		if (mstrInitDateTime != null && mstrInitDateTime.length() > 0) {
			try {
				// A string that does not parse is only printed, so the pickers start at the
				// current time.
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(mstrInitDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		View view = mActivity.getLayoutInflater().inflate(GetLayout(), null);
		mDatePicker = (DatePicker) view.findViewById(R.id.datepicker);
		// Calendar.MONTH is 0-based, the same as DatePicker, so it is passed unchanged; GetDate
		// adds 1 back for display.
		mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		InitTime(view, calendar);
		mDialog = new AlertDialog.Builder(mActivity).setTitle(GetText()).setView(view)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						OnSet(inputDate);
					}
				}).setNegativeButton("取消", null).show();
	}

	protected int GetLayout() {
		return R.layout.dialog_datetimepick;
	}

	protected void InitTime(View view, Calendar calendar) {
		mTimePicker = (TimePicker) view.findViewById(R.id.timepicker);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setMinute(calendar.get(Calendar.MINUTE));
		mTimePicker.setOnTimeChangedListener(this);
	}

	/**
	 * The picked date as "yyyy-MM-dd".
	 */
	protected String GetDate() {
		// The picker's month is 0-based, so March (2) prints as "03", giving for example
		// "2024-03-05".
		return String.format("%d-%02d-%02d", mDatePicker.getYear(), mDatePicker.getMonth() + 1,
				mDatePicker.getDayOfMonth());
	}

	/**
	 * The text shown in the title and written into the TextView.
	 */
	protected String GetText() {
		// For example 9:07 gives "2024-03-05 09:07"; the 24-hour HH:mm form matches the pattern
		// the constructor's string is parsed with, so the written text can be passed back in as
		// initDateTime.
		return String.format("%s %02d:%02d", GetDate(), mTimePicker.getHour(), mTimePicker.getMinute());
	}

	protected void OnSet(TextView inputDate) {
		inputDate.setText(GetText());
	}

	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if (mDialog != null) {
			mDialog.setTitle(GetText());
		}
	}

	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		if (mDialog != null) {
			mDialog.setTitle(GetText());
		}
	}
}
