/*
 * Month calendar view. CalculateDate fills the dates and tips of 42 cells whenever the shown month
 * changes, onMeasure sizes the header and rows from the screen, and onDraw paints each cell from
 * those arrays and from the sign-in and to-do maps that callers set. A touch maps a point to a
 * cell, and a tap inside the month becomes the selection. With multiple selection on, two taps
 * make a range before the click listener hears of it. Each change to the data calls invalidate so
 * that the next draw shows it.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvozo.shequ.R;
import com.welvozo.shequ.util.JieQiHuoQu;
import com.welvozo.shequ.util.YangLiZhuanNongLi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月历: draws one month as six week rows, Sunday to Saturday, under the weekday names. Each day
 * shows its solar or lunar festival, solar term or lunar day, a red dot when signed in and a
 * badge with its to-do count. Tapping a day of the month selects it and reports it to the click
 * listener.
 */
public class CalendarView extends View {
	/**
	 * Told today's to-do count when the counts of the current month are set.
	 */
	public interface GetCalendarViewCount {
		void GetCalendarCount(String strCount);
	}

	/**
	 * Told the tapped day; start and end are the selected range (the same day unless several days
	 * are selected).
	 */
	public interface OnItemClickListener {
		void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
	}

	/**
	 * Column 0 is Sunday, matching the Calendar.DAY_OF_WEEK minus one used to place day one.
	 */
	private static final String[] WEEK_TEXT = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int CELLS = 42;

	private Date mCurDate = new Date();		// 显示的月份中的一天
	private String[] mstrDate = new String[CELLS];		// 每格的日期 yyyy-MM-dd
	private String[] mstrTip = new String[CELLS];		// 每格的节日/节气/农历
	/**
	 * True when the tip is a solar or lunar festival (drawn red), false for a solar term or a
	 * plain lunar day (drawn grey).
	 */
	private boolean[] mbFestival = new boolean[CELLS];
	private int miCurStart;		// 本月第一天所在格
	private int miCurEnd;		// 本月最后一天所在格
	private Date mSelectedStartDate;
	private Date mSelectedEndDate;
	private Date mDownDate;
	private int miDownIndex = -1;
	private boolean mbSelectMore = false;
	/**
	 * True after the second tap of a range, so the next tap starts a new selection.
	 */
	private boolean mbCompleted = false;

	/**
	 * To-do counts keyed by day of month without a leading zero, for the shown month only.
	 */
	private Map<String, Integer> mSelMap = new HashMap<String, Integer>();
	/**
	 * Sign-in days keyed by "yyyy-MM", each a list of days without leading zeros.
	 */
	private Map<String, List<String>> mQianDaoMap = new HashMap<String, List<String>>();
	private Map<String, String> mYangLiMap = new HashMap<String, String>();
	private Map<String, String> mNongLiMap = new HashMap<String, String>();

	private GetCalendarViewCount mGetCalendarViewCount;
	private OnItemClickListener mOnItemClickListener;

	private float mfWeekHeight;
	private float mfCellHeight;
	private float mfCellWidth;
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 阳历节日
		mYangLiMap.put("01-01", "元旦");
		mYangLiMap.put("03-08", "妇女");
		mYangLiMap.put("03-12", "植树");
		mYangLiMap.put("05-01", "劳动");
		mYangLiMap.put("06-01", "儿童");
		mYangLiMap.put("08-01", "建军");
		mYangLiMap.put("09-10", "教师");
		mYangLiMap.put("10-01", "国庆");
		// 农历节日; 除夕 is the day before 一月初一
		mNongLiMap.put("十二月初八", "腊八");
		mNongLiMap.put("一月初一", "春节");
		mNongLiMap.put("一月十五", "元宵");
		mNongLiMap.put("五月初五", "端午");
		mNongLiMap.put("七月初七", "七夕");
		mNongLiMap.put("八月十五", "中秋");
		mNongLiMap.put("九月初九", "重阳");
		// Start and end begin at the creation time, so today is the selected day until a tap.
		mSelectedStartDate = mSelectedEndDate = mCurDate;
		setBackgroundColor(Color.WHITE);
		CalculateDate();
	}

	public void setSelectMore(boolean isSelectMore) {
		mbSelectMore = isSelectMore;
	}

	public void setCalendarCountListener(GetCalendarViewCount listener) {
		mGetCalendarViewCount = listener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Shows the month of date.
	 */
	public void setCalendarData(Date date) {
		mCurDate = date;
		CalculateDate();
		invalidate();
	}

	/**
	 * A day of the month shown (the one set or moved to).
	 */
	public Date getCalendatData() {
		return mCurDate;
	}

	/**
	 * The month shown as "yyyy-MM".
	 */
	public String getYearAndmonth() {
		return new SimpleDateFormat("yyyy-MM").format(mCurDate);
	}

	public String clickLeftMonth() {
		return MoveMonth(-1);
	}

	public String clickRightMonth() {
		return MoveMonth(1);
	}

	private String MoveMonth(int iMonths) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(mCurDate);
		// Calendar.add clamps the day: moving one month on from the 31st of a month lands on the
		// last day of a shorter month.
		cal.add(Calendar.MONTH, iMonths);
		setCalendarData(cal.getTime());
		return getYearAndmonth();
	}

	/**
	 * Sets the to-do counts of the month shown: keys are days of month without a leading zero.
	 * When that month is the current one, today's count (0 when absent) goes to the count
	 * listener.
	 */
	public void SetDaiBanJiaShi(Map<String, Integer> selMap) {
		mSelMap.clear();
		mSelMap.putAll(selMap);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
		// The count is reported only when the shown month is the real current month; otherwise the
		// listener is not told.
		if (mGetCalendarViewCount != null && df.format(new Date()).equals(getYearAndmonth())) {
			// Example: on the 7th the key is "7", in the same no-leading-zero form as the map
			// keys.
			String strToday = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			Integer iCount = mSelMap.get(strToday);
			mGetCalendarViewCount.GetCalendarCount("" + (iCount == null ? 0 : iCount));
		}
		invalidate();
	}

	public void RemoveSelect() {
		mSelMap.clear();
		invalidate();
	}

	/**
	 * Replaces the sign-in days with those of one month: strTime "yyyy-MM", days without leading
	 * zeros.
	 */
	public void SetQianDao(String strTime, List<String> dayList) {
		// Days of earlier months, including those added by AddQianDao, are dropped; a null list
		// leaves no sign-in days at all.
		mQianDaoMap.clear();
		if (dayList != null) {
			mQianDaoMap.put(strTime, dayList);
		}
		invalidate();
	}

	/**
	 * Adds one sign-in day, strTime "yyyy-MM-dd".
	 */
	public void AddQianDao(String strTime) {
		// A day part "07" is stored as "7", the form that IsQianDao looks up. A string without
		// three dash-separated parts, or with a day that is not a number, throws.
		String[] strArray = strTime.split("-");
		String strMonth = strArray[0] + "-" + strArray[1];
		String strDay = "" + Integer.parseInt(strArray[2]);
		List<String> dayList = mQianDaoMap.get(strMonth);
		if (dayList == null) {
			dayList = new ArrayList<String>();
			mQianDaoMap.put(strMonth, dayList);
		}
		if (!dayList.contains(strDay)) {
			dayList.add(strDay);
		}
		invalidate();
	}

	/**
	 * Fills the 42 cells from the Sunday on or before the first of the month, with each day's tip.
	 */
	private void CalculateDate() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dfMonthDay = new SimpleDateFormat("MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(mCurDate);
		// Starting from the first of the month finds the weekday of day one, and so its cell.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int iDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Example: a 30-day month whose first is a Wednesday (DAY_OF_WEEK 4) gives miCurStart 3
		// and miCurEnd 32, and the grid starts three days back, on the Sunday.
		miCurStart = cal.get(Calendar.DAY_OF_WEEK) - 1;
		miCurEnd = miCurStart + iDays - 1;
		cal.add(Calendar.DAY_OF_MONTH, -miCurStart);
		// Solar terms are fetched once for each calendar year met, since the 42 cells can span two
		// years around New Year.
		Map<Integer, Map<String, String>> jieQiMaps = new HashMap<Integer, Map<String, String>>();
		for (int i = 0; i < CELLS; i++) {
			Date date = cal.getTime();
			mstrDate[i] = df.format(date);
			String strMonthDay = dfMonthDay.format(date);
			int iYear = cal.get(Calendar.YEAR);
			if (!jieQiMaps.containsKey(iYear)) {
				jieQiMaps.put(iYear, JieQiHuoQu.GetJieQi(iYear));
			}
			String strNongLi = new YangLiZhuanNongLi(date).GetToday();
			// The calendar moves to the next day before the tip is chosen, so the 除夕 test below
			// reads the following day's lunar date.
			cal.add(Calendar.DAY_OF_MONTH, 1);
			// The order sets precedence: solar festival, then lunar festival, then the eve of the
			// lunar new year, then solar term, then the plain lunar day.
			mbFestival[i] = true;
			if (mYangLiMap.containsKey(strMonthDay)) {
				mstrTip[i] = mYangLiMap.get(strMonthDay);
			} else if (mNongLiMap.containsKey(strNongLi)) {
				mstrTip[i] = mNongLiMap.get(strNongLi);
			} else if ("一月初一".equals(new YangLiZhuanNongLi(cal.getTime()).GetToday())) {
				mstrTip[i] = "除夕";
			} else if (jieQiMaps.get(iYear).containsKey(strMonthDay)) {
				mstrTip[i] = jieQiMaps.get(iYear).get(strMonthDay);
				mbFestival[i] = false;
			} else {
				// Shows the text after 月, the day part of the lunar date.
				mstrTip[i] = strNongLi.split("月")[1];
				mbFestival[i] = false;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int iWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || iWidth == 0) {
			iWidth = getResources().getDisplayMetrics().widthPixels;
		}
		// Same proportions as the week strip: the header and six rows share two fifths of the
		// screen height.
		float fHeight = getResources().getDisplayMetrics().heightPixels * 2 / 5.0f;
		// Example: a 2000 px tall screen gives fHeight 800, a header of 800 / 7 * 1.3 * 0.7, about
		// 104 px, and six rows of about 116 px each.
		mfWeekHeight = fHeight / 7.0f * 1.3f * 0.7f;
		mfCellHeight = (fHeight - mfWeekHeight) / 6.0f;
		mfCellWidth = iWidth / 7.0f;
		// The height ignores heightMeasureSpec and comes from the screen alone.
		setMeasuredDimension(iWidth, (int) (mfWeekHeight + 6 * mfCellHeight));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String strToday = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		mTextPaint.setTextSize(mfWeekHeight * 0.5f);
		for (int i = 0; i < 7; i++) {
			// Sunday and Saturday are drawn in a lighter grey than weekdays, both here and in the
			// day numbers.
			mTextPaint.setColor(Color.parseColor(i == 0 || i == 6 ? "#cccccc" : "#626262"));
			float fX = i * mfCellWidth + (mfCellWidth - mTextPaint.measureText(WEEK_TEXT[i])) / 2;
			canvas.drawText(WEEK_TEXT[i], fX, mfWeekHeight * 3 / 4, mTextPaint);
		}
		// Dates are compared as yyyy-MM-dd strings, whose order matches date order, to test
		// whether a cell is in the selected range.
		String strStart = new SimpleDateFormat("yyyy-MM-dd").format(mSelectedStartDate);
		String strEnd = new SimpleDateFormat("yyyy-MM-dd").format(mSelectedEndDate);
		for (int i = 0; i < CELLS; i++) {
			RectF cell = GetCellRect(i);
			boolean bCurMonth = i >= miCurStart && i <= miCurEnd;
			String strDay = "" + Integer.parseInt(mstrDate[i].split("-")[2]);
			// Days of the neighbouring months get a grey cell. Within the month, the pressed cell
			// and any day in the range get the light blue background.
			if (!bCurMonth) {
				mBgPaint.setColor(Color.parseColor("#EEEEEE"));
				canvas.drawRect(cell, mBgPaint);
			} else if (i == miDownIndex || (mstrDate[i].compareTo(strStart) >= 0 && mstrDate[i].compareTo(strEnd) <= 0)) {
				mBgPaint.setColor(Color.parseColor("#CCFFFF"));
				canvas.drawRect(cell, mBgPaint);
			}
			// Today's bitmap is drawn inset 15% from each side, 10% from the top and 5% from the
			// bottom, and only when today is in the shown month.
			if (bCurMonth && mstrDate[i].equals(strToday)) {
				DrawBitmap(canvas, R.drawable.calendarsel, new RectF(cell.left + cell.width() * 0.15f,
						cell.top + cell.height() * 0.1f, cell.right - cell.width() * 0.15f, cell.bottom - cell.height() * 0.05f));
			}
			// 日期
			mTextPaint.setTextSize(mfCellHeight * 0.4f);
			int iColumn = i % 7;
			mTextPaint.setColor(Color.parseColor(!bCurMonth || iColumn == 0 || iColumn == 6 ? "#cccccc" : "#626262"));
			// The day number has its baseline at the middle of the cell, and the tip sits 30% of a
			// cell height lower.
			float fTextY = cell.top + mfCellHeight * 0.5f;
			canvas.drawText(strDay, cell.centerX() - mTextPaint.measureText(strDay) / 2, fTextY, mTextPaint);
			// 节日/节气/农历
			mTextPaint.setTextSize(mfCellHeight * 0.2f);
			// Festivals are red, translucent outside the month; other tips are grey.
			mTextPaint.setColor(Color.parseColor(mbFestival[i] ? (bCurMonth ? "#F0FF0000" : "#55FF0000") : "#969696"));
			canvas.drawText(mstrTip[i], cell.centerX() - mTextPaint.measureText(mstrTip[i]) / 2,
					fTextY + mfCellHeight * 0.3f, mTextPaint);
			// 签到: a red dot in the top left corner
			if (IsQianDao(i)) {
				float fRadius = mfCellHeight * 0.08f;
				mBgPaint.setColor(Color.RED);
				// The dot appears on any cell whose month list holds that day, including days of
				// the neighbouring months.
				canvas.drawCircle(cell.left + fRadius + 3, cell.top + fRadius + 3, fRadius, mBgPaint);
			}
			// 代办家事数
			if (bCurMonth && mSelMap.containsKey(strDay)) {
				// The badge is a square 30% of the cell height, 4 px in from the top right. A
				// one-digit count is drawn at 80% of its size and longer counts at 60%.
				float fSize = mfCellHeight * 0.3f;
				RectF badge = new RectF(cell.right - fSize - 4, cell.top + 4, cell.right - 4, cell.top + 4 + fSize);
				DrawBitmap(canvas, R.drawable.redpic_tishi, badge);
				String strCount = "" + mSelMap.get(strDay);
				mTextPaint.setColor(Color.WHITE);
				mTextPaint.setTextSize(fSize * (strCount.length() == 1 ? 0.8f : 0.6f));
				canvas.drawText(strCount, badge.centerX() - mTextPaint.measureText(strCount) / 2,
						badge.centerY() + mTextPaint.getTextSize() / 3, mTextPaint);
			}
		}
	}

	private RectF GetCellRect(int iIndex) {
		float fLeft = (iIndex % 7) * mfCellWidth;
		float fTop = mfWeekHeight + (iIndex / 7) * mfCellHeight;
		// The 1 px inset on each side leaves a thin line between cells.
		return new RectF(fLeft + 1, fTop + 1, fLeft + mfCellWidth - 1, fTop + mfCellHeight - 1);
	}

	private void DrawBitmap(Canvas canvas, int iResId, RectF dest) {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), iResId);
		if (bmp != null) {
			canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), dest, null);
		}
	}

	private boolean IsQianDao(int iIndex) {
		String[] strArray = mstrDate[iIndex].split("-");
		List<String> dayList = mQianDaoMap.get(strArray[0] + "-" + strArray[1]);
		// The day is parsed to an int and back, so "07" matches the stored "7".
		return dayList != null && dayList.contains("" + Integer.parseInt(strArray[2]));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownDate = null;
			miDownIndex = -1;
			// A press on the weekday header selects nothing but still clears the previous press.
			if (event.getY() > mfWeekHeight) {
				int iColumn = (int) (event.getX() / mfCellWidth);
				int iRow = (int) ((event.getY() - mfWeekHeight) / mfCellHeight);
				// Math.min keeps a touch at the right edge in column 6. Example: with cells 100 px
				// wide and 116 px tall under a 104 px header, a press at (250, 340) gives column
				// 2, row 2 and index 16.
				int iIndex = iRow * 7 + Math.min(iColumn, 6);
				// Only the days of the month shown can be tapped.
				if (iIndex >= miCurStart && iIndex <= miCurEnd) {
					try {
						mDownDate = new SimpleDateFormat("yyyy-MM-dd").parse(mstrDate[iIndex]);
						miDownIndex = iIndex;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (mDownDate != null) {
				// With several days allowed, the first tap starts a range and the second ends it.
				if (mbSelectMore && !mbCompleted) {
					// In range mode the earlier of the held start and the tapped day becomes the
					// start, so the range is ordered whichever way the taps go. The very first tap
					// pairs with the start already held, which is today until something is tapped.
					if (mDownDate.before(mSelectedStartDate)) {
						mSelectedEndDate = mSelectedStartDate;
						mSelectedStartDate = mDownDate;
					} else {
						mSelectedEndDate = mDownDate;
					}
					mbCompleted = true;
				} else {
					// A single tap, or the first tap after a finished range, sets both ends to the
					// tapped day.
					mSelectedStartDate = mSelectedEndDate = mDownDate;
					mbCompleted = false;
				}
				// In range mode the listener hears only of a finished range, not of its first tap.
				if (mOnItemClickListener != null && (!mbSelectMore || mbCompleted)) {
					mOnItemClickListener.OnItemClick(mSelectedStartDate, mSelectedEndDate, mDownDate);
				}
			}
			// The press highlight always ends on release, leaving only the selected range drawn.
			miDownIndex = -1;
			invalidate();
			break;
		}
		// Every touch is consumed, so ACTION_UP arrives after ACTION_DOWN.
		return true;
	}
}
