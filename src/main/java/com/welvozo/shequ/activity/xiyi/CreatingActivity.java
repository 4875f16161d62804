/*
 * Collects the pickup details for a laundry order: contact name, phone, district, address, remarks
 * and pickup day and slot. It shows the clothes already placed in the static mOrderNode with their
 * total, and submits the order on a background thread. InitController builds the time tables
 * through init_create, starts RequestArea to load the district names into shiqu, and restores the
 * last saved form from the "SP" preferences. Two wheel popups write the chosen district and time
 * into shared fields (mCityQuyu, mTimeYue, mTimeDuan), and their confirm clicks copy those fields
 * into the form. SubmitOrder validates the form, then either calls Request, whose reply reaches
 * handler and opens PayActivity, or sends an unlogged user to LoginActivity.
 */
package com.welvozo.shequ.activity.xiyi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.adapter.AbstractWheelTextAdapter;
import com.welvozo.shequ.adapter.ArrayWheelAdapter;
import com.welvozo.shequ.adapter.OrderClothesAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.ClearEditText;
import com.welvozo.shequ.custom.InnerListView;
import com.welvozo.shequ.custom.OnWheelChangedListener;
import com.welvozo.shequ.custom.OnWheelScrollListener;
import com.welvozo.shequ.custom.WheelView;
import com.welvozo.shequ.node.AreaActivityNode;
import com.welvozo.shequ.node.ClothAllNode;
import com.welvozo.shequ.node.OrderAListNode;
import com.welvozo.shequ.node.OrderNode;
import com.welvozo.shequ.node.UserNode;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 创建订单页面
 */
@SuppressLint("SimpleDateFormat")
public class CreatingActivity extends BaseActivity implements View.OnClickListener {
	private ClearEditText quyiname, quyiphone, quyiadd, quyiremarks;
	private TextView quyicity, total_txt, choose_time;
	private Button citys_onn;
	private LinearLayout get_time;
	private ScrollView scroll_createe;
	private InnerListView list_create;
	private UserNode userNode;

	/**
	 * Snapshot of the form, filled by Request just before the order is sent.
	 */
	String mstrQuyiTime = "";
	String mstrName = "";
	String mstrPhonenum = "";
	String mstrCity = "";
	String mstrQuyiAdd = "";
	String mstrRemarks = "";

	/**
	 * Current wheel selection: mTimeYue is the day label, mTimeDuan the slot, mCityQuyu the
	 * district; the confirm clicks in onClick join them into the visible text.
	 */
	String mTimeYue = "";
	String mTimeXinqi = "";
	String mTimeDuan = "";
	String mCityChengshi = "";
	String mCityQuyu = "";
	String mShiquId= "";
	private PopupWindow popupMenu_city, popupMenu1;

	/**
	 * District names filled by mHandler; stays null until the area request succeeds, and
	 * cityPopupMenu does nothing while it is null or empty.
	 */
	private String[] shiqu;
	private String[] shishi = { "温州市" };
	/**
	 * Six day labels, one per row of the day wheel, indexed the same way as the rows of sjds.
	 */
	private String[] qiye_tiems = new String[6];
	private String[] time_duans = new String[6];
	/**
	 * Full list of pickup slots (five entries), used for every day except a partly elapsed today.
	 */
	private String[] mt_duan = new String[] { "16:00-17:00", "17:00-18:00",
			"18:00-19:00", "19:00-20:00", "20:00-20:30", };
	/**
	 * Row i holds the selectable slots for day i of qiye_tiems; both init paths replace it with
	 * six rows to match the six-item day wheel.
	 */
	private String[][] sjds = new String[5][];
	private float totalprice = 0;
	/**
	 * A submit locks isClick, and this message, sent one second later, unlocks it, so taps within
	 * that second are ignored.
	 */
	private final int UNLOCK_CLICK = 1000;// 防止连续提交标识
	private boolean isClick = false;

	private Handler unlockHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == UNLOCK_CLICK) {
				isClick = false;
			}
		};
	};

	private Button times_on;
	/**
	 * Order whose clothes are listed and sent; it must be assigned before this activity starts,
	 * because init_create reads it at once.
	 */
	public static OrderNode mOrderNode;
	private Calendar calendar;
	/**
	 * Minutes since midnight when the activity opened, e.g. 17:00 gives 1020; it picks today's
	 * first available slot.
	 */
	private int minuteOfDay;
	GlobApplication App;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_create_xyy, "创建订单", false, true);
		InitController();
	}

	SharedPreferences sp;

	/**
	 * Must run after SetBodyView so the findViewById lookups see the inflated layout.
	 */
	void InitController() {

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		sp = getSharedPreferences("SP", MODE_PRIVATE);
		App = (GlobApplication) getApplicationContext();
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);
		((LinearLayout) findViewById(R.id.click_citys)).setOnClickListener(this);
		((Button) findViewById(R.id.submit_orders)).setOnClickListener(this);

		list_create = (InnerListView) findViewById(R.id.list_create);
		scroll_createe = (ScrollView) findViewById(R.id.scroll_create);
		total_txt = (TextView) findViewById(R.id.total_txt);
		choose_time = (TextView) findViewById(R.id.choose_time1);
		quyiname = (ClearEditText) findViewById(R.id.quyiname);

		quyiphone = (ClearEditText) findViewById(R.id.quyiphone);
		quyicity = (TextView) findViewById(R.id.quyicity);
		quyiadd = (ClearEditText) findViewById(R.id.quyiadd);
		quyiremarks = (ClearEditText) findViewById(R.id.quyiremarks);
		get_time = (LinearLayout) findViewById(R.id.get_time);
		get_time.setOnClickListener(this);
		init_create();
		// 请求区域
		RequestArea();
		// Keys here must match those written by savadata, so the form reopens with the last saved
		// values.
		String stringTime = sp.getString("stringTime", "");
		String stringName = sp.getString("stringName", "");
		String stringCity = sp.getString("stringCity", "");
		String stringAdr = sp.getString("stringAdr", "");
		String stringPhone = sp.getString("stringPho", "");
		mCityQuyu = sp.getString("stringAname", "");
		choose_time.setText(stringTime);
		quyiname.setText(stringName);
		quyicity.setText(stringCity);
		quyiadd.setText(stringAdr);
		quyiphone.setText(stringPhone);

	}

	/**
	 * Before 19:30 the six days start today and today's slots are trimmed; after 19:30 they start
	 * tomorrow with every slot open.
	 */
	public void init_create() {
		calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		minuteOfDay = 60 * hour + minute;
		// 19:30 is 1170 minutes; e.g. at 20:00 (1200) today is skipped entirely.
		if (minuteOfDay > (19 * 60 + 30)) {
			sjds = new String[][] { mt_duan, mt_duan, mt_duan, mt_duan,
					mt_duan, mt_duan };
			TimeFormMingTian();
		} else {
			TimeFormJinTian();
		}

		OrderClothesAdapter clothesAdapter = new OrderClothesAdapter(
				mOrderNode.getClothesNodes());
		list_create.setAdapter(clothesAdapter);
		list_create.setParentScrollView(scroll_createe);
		list_create.setMaxHeight(250);

		// Local total used only for display; for 2 items at 10 and 1 at 15 it shows "￥35.00".
		float totalprice = 0;
		for (ClothAllNode.ClothNodes p : mOrderNode.getClothesNodes())
			totalprice += p.dSaleprice * p.iNum;

		total_txt.setText(String.format("￥%.02f", totalprice));

	}

	/**
	 * Builds day labels for today plus the next five days and keeps only today's slots that are
	 * still at least half an hour away.
	 */
	void TimeFormJinTian() {
		int daysCount = 6;
		DateFormat DayShift = new SimpleDateFormat("E");// 星期几
		DateFormat jdShift = new SimpleDateFormat("MM月dd日");// 几月几日
		for (int i = 0; i < daysCount; i++) {
			int curDay = -daysCount + i;
			Calendar newCalendar = (Calendar) calendar.clone();
			// curDay + daysCount reduces to i, so entry i is the current date advanced i days.
			newCalendar.roll(Calendar.DAY_OF_YEAR, curDay + daysCount);
			String strtime_xinqi = DayShift.format(newCalendar.getTime());
			String strCalendar;
			// Only the first entry reads "today"; the others show month and day after the weekday.
			if (curDay == -daysCount)
				strCalendar = strtime_xinqi + "  今天";
			else
				strCalendar = strtime_xinqi + "  "
						+ jdShift.format(newCalendar.getTime());
			if (curDay == -daysCount) {
				mTimeYue = strCalendar;

				// Each window drops slots already under way or too close; e.g. at 17:00 (1020
				// minutes, within 990..1050) today starts at 18:00-19:00.
				if (minuteOfDay > 0 && minuteOfDay <= (15 * 60 + 30)) {
					time_duans = new String[] { "16:00-17:00", "17:00-18:00",
							"18:00-19:00", "19:00-20:00", "20:00-20:30", };
				} else if (minuteOfDay > (15 * 60 + 30)
						&& minuteOfDay <= (16 * 60 + 30)) {
					time_duans = new String[] { "17:00-18:00", "18:00-19:00",
							"19:00-20:00", "20:00-20:30", };
				} else if (minuteOfDay > (16 * 60 + 30)
						&& minuteOfDay <= (17 * 60 + 30)) {
					time_duans = new String[] { "18:00-19:00", "19:00-20:00",
							"20:00-20:30", };

				} else if (minuteOfDay > (17 * 60 + 30)
						&& minuteOfDay <= (18 * 60 + 30)) {
					time_duans = new String[] { "19:00-20:00", "20:00-20:30", };
				} else if (minuteOfDay > (18 * 60 + 30)
						&& minuteOfDay <= (19 * 60 + 30)) {
					time_duans = new String[] { "20:00-20:30" };
				}
				// Defaults the slot to today's earliest remaining one, so confirming without
				// scrolling still yields a slot.
				mTimeDuan = time_duans[0];
			}

			qiye_tiems[i] = strCalendar;
		}
		// Only row 0 (today) uses the trimmed list; the other five days get the full list.
		sjds = new String[][] { time_duans, mt_duan, mt_duan, mt_duan,
				mt_duan, mt_duan };
	}

	/**
	 * Used after 19:30: the six labels run from tomorrow on, and each day offers every slot.
	 */
	void TimeFormMingTian() {
		sjds = new String[][] { mt_duan, mt_duan, mt_duan, mt_duan, mt_duan,
				mt_duan };
		DateFormat DayShift = new SimpleDateFormat("E");// 星期几
		DateFormat jdShift = new SimpleDateFormat("MM月dd日");// 几月几日
		Calendar newCalendar = (Calendar) calendar.clone();
		mTimeYue = DayShift.format(newCalendar.getTime())
				+ jdShift.format(newCalendar.getTime());
		for (int i = 0; i < 6; i++) {
			// The calendar is advanced before formatting, so entry 0 is tomorrow.
			newCalendar.roll(Calendar.DAY_OF_YEAR, 1);
			String strtime_xinqi = DayShift.format(newCalendar.getTime());
			String strCalendar = strtime_xinqi + "  "
					+ jdShift.format(newCalendar.getTime());
			qiye_tiems[i] = strCalendar;
			if (i == 0) {
				mTimeYue = strCalendar;
				mTimeDuan = "16:00-17:00";
			}

		}
	}

	/**
	 * 提交订单
	 */
	public void SubmitOrder() {
		// The lock is taken before validation, so even a rejected submit blocks taps for one
		// second.
		if (!isClick) {
			isClick = true;
			unlockHandler.sendEmptyMessageDelayed(UNLOCK_CLICK, 1000);
			// Checks run in a fixed order, and only the first failing one is reported per tap.
			if ("".equals(quyicity.getText().toString().trim())
					|| quyicity.getText().toString().trim() == null) {
				Toast.makeText(this, "请选择取衣市区", Toast.LENGTH_SHORT).show();
			} else if (quyicity.getText().length() > 9) {
				Toast.makeText(this, "您选择的区域即将开通哦，请重新选择！",
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(choose_time.getText().toString().trim())) {
				choose_time.setText("下单后将有工作人员与您联系确认取衣时间，请耐心等候。");
			} else if ("".equals(quyiname.getText().toString().trim())
					|| quyiname.getText().toString().trim() == null) {
				Toast.makeText(this, "请输入取衣联系人姓名", Toast.LENGTH_SHORT).show();
			} else if ("".equals(quyiphone.getText().toString().trim())
					|| quyiphone.getText().toString().trim() == null) {
				Toast.makeText(this, "请输入的手机号", Toast.LENGTH_SHORT).show();
			} else if ("".equals(quyiadd.getText().toString().trim())
					|| quyiadd.getText().toString().trim() == null) {
				Toast.makeText(this, "请输入取衣地址", Toast.LENGTH_SHORT).show();
			}
			// 判断一下手机号
			else if (!isPhoneNumberValid(quyiphone.getText().toString())) {
				Toast.makeText(this, "您输入的手机号不正确", Toast.LENGTH_SHORT).show();
			} else {
				// An unlogged user is sent to log in with LoginActivity.miXyy set to 2, and the
				// order is not sent on this tap.
				if (App.isLogin()) {// 已登录则提交订单
					Request();
				} else {// 未登录则进入登录界面
					Intent intent_login = new Intent(this, LoginActivity.class);
					LoginActivity.miXyy = 2;
					startActivity(intent_login);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click_citys:
			cityPopupMenu();
			break;
		case R.id.submit_orders:
			SubmitOrder();
			break;
		case R.id.get_time:
			timePopupMenu();
			break;
		case R.id.img_back:
			// The form is saved on back so it reopens filled in.
			savadata();
			finish();
			break;
		// Tapping the popup's layout or its button both confirm the district held in mCityQuyu.
		case R.id.layout_city:// 市区POP
			popupMenu_city.dismiss();
			quyicity.setText("温州市" + "  " + mCityQuyu);
			break;
		case R.id.citys_onn:
			popupMenu_city.dismiss();
			quyicity.setText("温州市" + "  " + mCityQuyu);
			break;
		// Tapping the popup's layout or its button both confirm the day and slot held in mTimeYue
		// and mTimeDuan.
		case R.id.layout_time:
			popupMenu1.dismiss();
			choose_time.setText(mTimeYue + "  " + mTimeDuan);
			break;
		case R.id.times_on:
			popupMenu1.dismiss();
			choose_time.setText(mTimeYue + "  " + mTimeDuan);
			break;
		default:
			break;
		}
    }

	/**
	 * Builds the district popup once and reuses it; the city wheel has a single fixed entry, and
	 * only the district wheel changes the selection.
	 */
	private void cityPopupMenu() {
		if (shiqu == null || shiqu.length == 0) {
			return;
		}
		if (popupMenu_city == null) {
			View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popuwindow_city_xyy, null);
			final WheelView city = (WheelView) v.findViewById(R.id.city_popu);
			final WheelView city_qu = (WheelView) v
					.findViewById(R.id.quyi_popu);
			RelativeLayout layout_city = (RelativeLayout) v
					.findViewById(R.id.layout_city);
			layout_city.setOnClickListener(this);
			citys_onn = (Button) v.findViewById(R.id.citys_onn);
			citys_onn.setOnClickListener(this);
			ArrayWheelAdapter<String> cityshiAdapter = new ArrayWheelAdapter<String>(
					this, shishi);
			cityshiAdapter.setItemResource(R.layout.adapter_wheelxyy);
			cityshiAdapter.setItemTextResource(R.id.text001);
			city.setViewAdapter(cityshiAdapter);

			final ArrayWheelAdapter<String> cityquAdapter = new ArrayWheelAdapter<String>(
					this, shiqu);
			OnWheelScrollListener scrollListener1 = new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					mCityQuyu = shiqu[city_qu.getCurrentItem()];

				}
			};
			city_qu.addScrollingListener(scrollListener1);

			cityquAdapter.setItemResource(R.layout.adapter_wheelxyy);
			cityquAdapter.setItemTextResource(R.id.text001);
			city_qu.setViewAdapter(cityquAdapter);
			// Seeds the selection from the wheel's starting item, so confirming without scrolling
			// still names a district.
			mCityQuyu = shiqu[city_qu.getCurrentItem()];
			popupMenu_city = new PopupWindow(
					v,
					(getApplicationContext().getResources().getDisplayMetrics().widthPixels),
					(getApplicationContext().getResources()
							.getDisplayMetrics().heightPixels / 3), true);
		}
		// The background drawable, together with outside touch, lets a tap outside the popup close
		// it.
		popupMenu_city.setBackgroundDrawable(new BitmapDrawable());
		popupMenu_city.setFocusable(true);
		popupMenu_city.setOutsideTouchable(true);
		popupMenu_city.update();
		popupMenu_city.showAtLocation(scroll_createe, Gravity.BOTTOM, 0, 0);
    }

	/**
	 * Replaces the slot wheel's items with the slots of day index and moves it back to the first
	 * slot.
	 */
	private void updateCities(WheelView hours, String[][] sjds, int index) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				sjds[index]);
		adapter.setItemResource(R.layout.adapter_wheelxyy);
		adapter.setItemTextResource(R.id.text001);
		adapter.setTextSize(18);
		hours.setViewAdapter(adapter);
		hours.setCurrentItem(0);
    }

	/**
	 * Builds the day/slot popup once; the day wheel lists qiye_tiems, and the slot wheel shows the
	 * row of sjds for the chosen day.
	 */
	private void timePopupMenu() {
		if (popupMenu1 == null) {
			View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popuwindow_time_xyy, null);
			final WheelView day = (WheelView) v.findViewById(R.id.day);
			final WheelView hours = (WheelView) v.findViewById(R.id.hour);
			day.setViewAdapter(new DayArrayAdapter(this, calendar));
			// Changing the day reloads the slot list and resets mTimeDuan to that day's first
			// slot, so the slot always belongs to the shown day.
			day.addChangingListener(new OnWheelChangedListener() {

				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					updateCities(hours, sjds, newValue);
					mTimeDuan = sjds[day.getCurrentItem()][0];
				}

			});
			// The day label is updated only when scrolling ends, while the slot list follows each
			// change.
			OnWheelScrollListener dayscrollListener = new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					mTimeYue = qiye_tiems[day.getCurrentItem()];

				}
			};
			day.addScrollingListener(dayscrollListener);
			// Both the change and scroll-end listeners read the slot from the current day's row,
			// keeping mTimeDuan consistent with the two wheels.
			hours.addChangingListener(new OnWheelChangedListener() {

				public void onChanged(WheelView hours, int oldValue, int newValue) {
					mTimeDuan = sjds[day.getCurrentItem()][hours
							.getCurrentItem()];

				}
			});
			OnWheelScrollListener scrollListener02 = new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView hours) {
				}

				@Override
				public void onScrollingFinished(WheelView hours) {

					mTimeDuan = sjds[day.getCurrentItem()][hours
							.getCurrentItem()];
				}
			};
			hours.addScrollingListener(scrollListener02);
			// Starts on day 0's slots, matching the day wheel's initial position.
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
					this, sjds[0]);
			adapter.setItemResource(R.layout.adapter_wheelxyy);
			adapter.setItemTextResource(R.id.text001);
			hours.setViewAdapter(adapter);
			hours.setCurrentItem(0);

			RelativeLayout layout_time = (RelativeLayout) v
					.findViewById(R.id.layout_time);
			layout_time.setOnClickListener(this);
			times_on = (Button) v.findViewById(R.id.times_on);
			times_on.setOnClickListener(this);
			popupMenu1 = new PopupWindow(
					v,
					(getApplicationContext().getResources()
							.getDisplayMetrics().widthPixels),
					(getApplicationContext().getResources()
							.getDisplayMetrics().heightPixels / 3), true);
		}

		popupMenu1.setBackgroundDrawable(new BitmapDrawable());
		popupMenu1.setFocusable(true);
		popupMenu1.setOutsideTouchable(true);
		popupMenu1.update();
		popupMenu1.showAtLocation(scroll_createe, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Day wheel adapter with six rows; the base text view is left empty, and the weekday view
	 * shows the label from qiye_tiems.
	 */
	private class DayArrayAdapter extends AbstractWheelTextAdapter {
		private final int daysCount = 6;

		protected DayArrayAdapter(Context context, Calendar calendar) {
			super(context, R.layout.adapter_popuwindowxyy, 0);
			setItemTextResource(R.id.time2_monthday);

		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView weekday = (TextView) view.findViewById(R.id.time2_weekday);
			// index runs from 0 to 5, matching the six entries of qiye_tiems.
			weekday.setText(qiye_tiems[index]);
			return view;
		}

		@Override
		public int getItemsCount() {
			return daysCount;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "";
		}
	}

	/**
	 * 保存订单数据
	 */
	private void savadata() {
		// Keys must match those read in InitController; mCityQuyu is saved separately from the
		// visible city text.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("stringTime", choose_time.getText().toString());// 保存时间
		editor.putString("stringName", quyiname.getText().toString().trim());// 保存联系人
		editor.putString("stringCity", quyicity.getText().toString().trim());// 保存市区
		editor.putString("stringAdr", quyiadd.getText().toString().trim());// 保存取衣地址
		editor.putString("stringAname", mCityQuyu);// 保存区域
		editor.putString("stringPho", quyiphone.getText().toString().trim());// 保存手机号
		editor.commit();
	}

	/**
	 * Handles the order reply on the thread that created this activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// A null reply means the request returned nothing; a reply that fails to decode is
			// dropped without a message.
			if (msg.obj == null) {
				ToastText("解析失败");
			} else {

				OrderAListNode node = new OrderAListNode();
				if (node.DecodJson((String) msg.obj)) {
					Intent intent = new Intent(CreatingActivity.this,
							PayActivity.class);
					PayActivity.mbZfbOcode = true;
					// PayActivity reads these static fields, so they are set before startActivity.
					PayActivity.mstrClothhDdjes = node.AllNodes.get(0).strPorder;
					PayActivity.mstrClothhYfjes = node.AllNodes.get(0).strPcount;
					PayActivity.mstrOcode = node.AllNodes.get(0).strOcode;

					startActivity(intent);
					ToastText("下单成功");
				}

			}

		};
	};

	/**
	 * Sends the order off the main thread and posts the raw reply to handler.
	 */
	public void Request() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message message = new Message();

				mstrQuyiTime = choose_time.getText().toString();
				mstrName = quyiname.getText().toString();
				mstrPhonenum = quyiphone.getText().toString();
				mstrCity = quyicity.getText().toString();
				mstrQuyiAdd = quyiadd.getText().toString();
				mstrRemarks = quyiremarks.getText().toString();
				savadata();
				// The separator is added only once clist is non-empty, so two items give
				// "name,count,price;name,count,price" with no leading or trailing semicolon.
				String clist = "";
				for (ClothAllNode.ClothNodes p : mOrderNode.getClothesNodes()) {
					if (!"".equals(clist.trim()))
						clist += ";";
					clist += p.strCname + "," + p.iNum + "," + p.dSaleprice;
					// Adds to the totalprice field, not the display-only local in init_create.
					totalprice += p.dSaleprice * p.iNum;
				}
				String mstrAccount = App.GetLoginInfo().strAccount;
				// Sends the account, the form values, the total as text, three fixed "0" values
				// and the clothes list.
				String strRequest = OrderNode.Request(CreatingActivity.this,
						mstrAccount, mstrRemarks, mstrQuyiTime, mstrName,
						mstrPhonenum, totalprice + "", "0", "0", "0", clist,
						mstrQuyiAdd, mstrCity);

				message.obj = strRequest;
				handler.sendMessage(message);
				finish();
			}
		}).start();
	}

	/**
	 * Accepts only 11-digit numbers that begin with 13, 15 (except 154), 17 or 18; e.g.
	 * "13812345678" passes and "15412345678" fails.
	 */
	public static boolean isPhoneNumberValid(String mobiles) {
		boolean isValid = false;
		// The length check runs first, so any other length fails without running the pattern.
		if (mobiles.length() != 11) {
			return false;
		} else {
			try {
				String expression = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0,1-9]))\\d{8}$";
				Pattern pattern = Pattern.compile(expression);
				Matcher matcher = pattern.matcher(mobiles);
				isValid = matcher.matches();
			} catch (Exception ex) {
			}
		}
		return isValid;
	}


	/**
	 * Toast提示
	 * 
	 * @param txt
	 */
	public void ToastText(String txt) {
		Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
	}

	// 请求可选区域
	public void RequestArea() {
		// Loads the district list in the background; the reply reaches mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String mString = AreaActivityNode.Request(CreatingActivity.this);
				Message message = new Message();
				message.obj = mString;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				Request();
			}
			// Only a reply that decodes replaces shiqu; otherwise it keeps its previous value.
			AreaActivityNode Node = new AreaActivityNode();
			if (Node.DecodeJson((String) msg.obj)) {
				shiqu = new String[Node.mAreaNodes.size()];
				for (int i = 0; i < Node.mAreaNodes.size(); i++) {
					shiqu[i] = Node.mAreaNodes.get(i).strAname;
				}
			}

		};
	};

}
