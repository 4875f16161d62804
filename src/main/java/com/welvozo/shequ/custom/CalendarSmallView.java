/*
 * Draws a one-week strip calendar as a custom Android view: a header row of weekday names and one
 * row of seven day cells, Sunday through Saturday of the week containing today. Each cell shows
 * its day number and a small tip (solar holiday, lunar holiday, solar term or the lunar day). It
 * can also show a red dot for days in mQianDaoMap and a count badge from mSelMap. onMeasure fixes
 * the size from screen metrics, onLayout builds the Surface paints and grid path, and onDraw
 * renders from them. Touches map to a cell index and, on release, update the selected start and
 * end dates and notify the item-click listener. Month navigation only moves mCurDate, whose month
 * is combined with each cell's day number for the tip and dot lookups; the seven drawn dates stay
 * fixed.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.welvozo.shequ.R;
import com.welvozo.shequ.util.JieQiHuoQu;
import com.welvozo.shequ.util.Tools;
import com.welvozo.shequ.util.YangLiZhuanNongLi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarSmallView extends View implements View.OnTouchListener {
	/**
	 * Seven "yyyy-MM-dd" strings for Sunday through Saturday of the week containing today, filled
	 * by calculateDate during init; each cell index 0–6 reads its date from here.
	 */
	private String[] mstrDate= new String[7];
	private static final String TAG = "anCalendar";
	/**
	 * Used only in multi-select mode: false while a range is open and the next tap sets its other
	 * end, true once it is closed so the next tap starts over.
	 */
	private boolean completed = false;
	private boolean isSelectMore = false;
	private int downIndex;
	/**
	 * Stays null until a touch lands below the header on a cell in today's month; it gates both
	 * the pressed highlight and ACTION_UP handling.
	 */
	private Date downDate;
	private Date selectedStartDate;
	private Date selectedEndDate;
	/**
	 * Day of month without leading zero, such as "5", mapped to a count; onDraw draws a badge for
	 * each matching in-month cell.
	 */
	private Map<String, Integer> mSelMap = new HashMap<String, Integer>();
	Map<String, String> mYangLiMap=new HashMap<String, String>();
	/**
	 * Keyed by lunar month and day text, matched against YangLiZhuanNongLi.GetToday().
	 */
	Map<String, String> mNongLiMap=new HashMap<String, String>();
	/**
	 * Solar terms for one year from JieQiHuoQu, looked up by the same "MM-dd" key as the solar
	 * holidays; reloaded whenever mCurDate is moved.
	 */
	Map<String, String> mJieQiMap=new HashMap<String, String>();
	
	/**
	 * Sign-in days keyed by "yyyy-MM", each list holding day numbers as strings without leading
	 * zeros, as AddQianDao writes them and IsQianDao reads them.
	 */
	Map<String,List<String>> mQianDaoMap=new HashMap<String, List<String>>();
	
	/**
	 * onDraw fires this with today's count from mSelMap on every draw while today's key is
	 * present.
	 */
	public interface GetCalendarSmallViewCount{
		void GetCalendarSmallCount(String count);
	}
	
	/**
	 * Colours, sizes, paints and the grid path shared by the drawing methods; width, height and
	 * the row heights come from onMeasure, the rest is derived in init.
	 */
	private class Surface {
		public int bgColor = Color.parseColor("#FFFFFF");
		private int textColor = Color.BLACK;
		private int btnColor = Color.parseColor("#666666");
		private int borderColor = Color.parseColor("#ffffff");
		public int todayNumberColor = Color.RED;
		public int cellDownColor = Color.parseColor("#CCFFFF");
		public int cellSelectedColor = Color.parseColor("#ffffff");
		public String[] weekText = {"日", "一", "二", "三", "四", "五", "六" };
		public float weekHeight;
		public float cellHeight;
		public float monthHeight;
		public float cellWidth;
		public float borderWidth;
		public float density;
		public int width;
		public int height;
		public Paint borderPaint;
		public Paint monthPaint;
		public Paint weekPaint;
		public Paint datePaint;
		public Paint smalltipPaint;
		public Paint monthChangeBtnPaint;
		public Paint cellBgPaint;
		public Path boxPath;
		public Paint CountPaint;

		/**
		 * Must run after onMeasure has set width, weekHeight and cellHeight; text sizes scale with
		 * the row, e.g. a 111 px cell gives 55.5 px day numbers and 22.2 px tips.
		 */
		public void init() {
			float f = height / 7.0f;
			monthHeight = 0;

			cellWidth = width / 7.0f;

			borderPaint = new Paint();
			borderPaint.setColor(borderColor);
			borderPaint.setStyle(Paint.Style.STROKE);
			// Half a density-independent pixel but at least one pixel, so density 1 gives 0.5,
			// raised to 1.
			borderWidth = (float) (0.5 * density);
			borderWidth = borderWidth < 1 ? 1 : borderWidth;
			borderPaint.setStrokeWidth(borderWidth);

			monthPaint = new Paint();
			monthPaint.setColor(textColor);
			monthPaint.setAntiAlias(true);
			float textSize = cellHeight * 0.4f;
			Log.d(TAG, "text size:" + textSize);
			monthPaint.setTextSize(textSize);

			weekPaint = new Paint();
			weekPaint.setColor(textColor);
			weekPaint.setAntiAlias(true);
			float weektextSize = weekHeight * 0.5f;
			weekPaint.setTextSize(weektextSize);

			datePaint = new Paint();
			datePaint.setColor(textColor);
			datePaint.setAntiAlias(true);
			float datetextSize = cellHeight * 0.5f;
			datePaint.setTextSize(datetextSize);
			
			smalltipPaint = new Paint();
			smalltipPaint.setColor(textColor);
			smalltipPaint.setAntiAlias(true);
			float tiptextSize = cellHeight * 0.2f;
			smalltipPaint.setTextSize(tiptextSize);
			
			CountPaint = new Paint();
			CountPaint.setColor(Color.WHITE);
			CountPaint.setAntiAlias(true);
			CountPaint.setTextSize(20);

			// Horizontal lines at the top, under the header and at row boundaries, plus vertical
			// lines at column boundaries 1–5 from the loop and 6 after it; the view is one row
			// tall, so lines below that row lie past its measured height.
			boxPath = new Path();
			boxPath.rLineTo(width, 0);
			boxPath.moveTo(0, monthHeight + weekHeight);
			boxPath.rLineTo(width, 0);
			for (int i = 1; i < 6; i++) {
				boxPath.moveTo(0, monthHeight + weekHeight + i * cellHeight);
				boxPath.rLineTo(width, 0);

				boxPath.moveTo(i * cellWidth, monthHeight + weekHeight);
				boxPath.rLineTo(0, height - monthHeight);
			}

			boxPath.moveTo(6 * cellWidth, monthHeight + weekHeight);
			boxPath.rLineTo(0, height - monthHeight);

			monthChangeBtnPaint = new Paint();
			monthChangeBtnPaint.setAntiAlias(true);
			monthChangeBtnPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			monthChangeBtnPaint.setColor(btnColor);

			cellBgPaint = new Paint();
			cellBgPaint.setAntiAlias(true);
			cellBgPaint.setStyle(Paint.Style.FILL);
			cellBgPaint.setColor(cellSelectedColor);
		}
	}
	GetCalendarSmallViewCount mGetCalendarSmallViewCount=null;
	public void setCalendarSmallViewCount(GetCalendarSmallViewCount GetCalendarSmallVieListener){
		mGetCalendarSmallViewCount=GetCalendarSmallVieListener;
	}
	
	/**
	 * Copies the given entries and redraws; keys must be day numbers without leading zeros to
	 * match onDraw.
	 */
	public void SetDaiBanJiaShi(Map<String, Integer> selMap){
		mSelMap.clear();
		for (String strTemp : selMap.keySet()) 
		{
			mSelMap.put(strTemp, selMap.get(strTemp));
		}
		invalidate();
	}
	
	/**
	 * Replaces every stored month with this one; strTime starts with "yyyy-MM". Redraws only when
	 * the parsed year differs from mCalendar's YEAR or the parsed month number differs from its
	 * zero-based MONTH field.
	 */
	public void SetQianDao(String strTime,List<String> dayList){
		mQianDaoMap.clear();
		mQianDaoMap.put(strTime, dayList);
		 int iCurYear=mCalendar.get(Calendar.YEAR);
		 int iCurMonth=mCalendar.get(Calendar.MONTH);
		 String[] strArray=strTime.split("-");	
		 int iYear=Integer.parseInt(strArray[0]);
		 int iMonth=Integer.parseInt(strArray[1]);
		 if(iCurYear !=iYear ||iCurMonth!=iMonth){
			 invalidate();
		 }
	}

	/**
	 * Takes "yyyy-MM-dd" and stores the day without its leading zero ("2025-03-05" adds "5"), only
	 * when that month was already loaded by SetQianDao; it redraws in every case.
	 */
	public void AddQianDao(String strTime){
		  	String[] strArray=strTime.split("-");
		  	String strMonth=strArray[0]+"-"+strArray[1];
		    if (mQianDaoMap.containsKey(strMonth))
		    {
		    	List<String> dayList=mQianDaoMap.get(strMonth);
		    	if(!dayList.contains(strArray[2])){
		    		dayList.add(Integer.parseInt(strArray[2])+"");
		    		mQianDaoMap.remove(strMonth);
		    		mQianDaoMap.put(strMonth, dayList);
		    	}
		    }
		    invalidate();
		  
	}
	
	/**
	 * Returns 0 when the key has no count.
	 */
	public int GetTag(String strKey){
		if(!mSelMap.containsKey(strKey)){
			return 0;
		}
		return mSelMap.get(strKey);
	}

	private Surface surface;

	private Date mCurDate;
	private Calendar mCalendar;

	public CalendarSmallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CalendarSmallView(Context context) {
		super(context);
		init();
		
	}
	
	public void RemoveSelect(){
        mSelMap.clear();
        invalidate();
	}

	/**
	 * Order matters: the solar-term lookup needs mCalendar, and surface must exist before
	 * onMeasure runs.
	 */
	private void init() {
		mYangLiMap.clear();
		mNongLiMap.clear();
		mJieQiMap.clear();
    	//阳历节日
    	mYangLiMap.put("01-01", "元旦");
    	mYangLiMap.put("03-08", "妇女");
    	mYangLiMap.put("03-12", "植树");
    	mYangLiMap.put("04-05", "清明");
    	mYangLiMap.put("05-01", "劳动");
    	mYangLiMap.put("06-01", "儿童");
    	mYangLiMap.put("08-01", "建军");
    	mYangLiMap.put("09-10", "教师");
    	mYangLiMap.put("10-01", "国庆");
    	//农历节日
    	mNongLiMap.put("十二月三十", "除夕");
    	mNongLiMap.put("十二月初八", "腊八");
    	mNongLiMap.put("一月初一", "春节");
    	mNongLiMap.put("一月十五", "元宵");
    	mNongLiMap.put("五月初五", "端午");
    	mNongLiMap.put("七月初七", "七夕");
    	mNongLiMap.put("八月十五", "中秋");
    	mNongLiMap.put("九月初九", "重阳");
    	calculateDate();
        // Start, end and mCurDate all begin at the current moment, so today's cell starts as a
        // one-day selection.
        Date date = new Date();
        selectedEndDate = date;
        selectedStartDate = date;
        mCurDate = date;
        mCalendar = Calendar.getInstance();
        mCalendar.setTime(mCurDate);
		surface = new Surface();
		surface.density = getResources().getDisplayMetrics().density;
		setBackgroundColor(surface.bgColor);
		setOnTouchListener(this);
		//节气
		mJieQiMap=JieQiHuoQu.GetJieQi(mCalendar.get(Calendar.YEAR));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// The incoming specs are ignored: width is the screen width less 10 px, height starts at
    	// two fifths of the screen and is cut below to header plus one row.
    	surface.width = getResources().getDisplayMetrics().widthPixels-10;
    	surface.height= getResources().getDisplayMetrics().heightPixels*2/5 ;
    	float temp=surface.height/7.0f;
    	// E.g. 1920 px screen: 768, a seventh is 109.7, header 0.91 of that = 99.8, row
    	// (768-99.8)/6 = 111.4, final height (int)211.2 = 211.
    	surface.weekHeight = (float) ((temp+temp*0.3f)*0.7) ;
    	surface.cellHeight=(surface.height - surface.weekHeight)/6.0f;
    	surface.height =(int) (surface.weekHeight+surface.cellHeight);
        int width = MeasureSpec.makeMeasureSpec(surface.width,MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(surface.height,MeasureSpec.EXACTLY);
        setMeasuredDimension(width, height);
        super.onMeasure(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		Log.d(TAG, "[onLayout] changed:" + (changed ? "new size" : "not change") + " left:" + left + " top:" + top
				+ " right:" + right + " bottom:" + bottom);

		// Size changes include the first layout, so paints and grid exist before the first onDraw.
		if (changed) {
			surface.init();
		}

		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d(TAG, "onDraw");

		canvas.drawPath(surface.boxPath, surface.borderPaint);
		// Names sit at three quarters of the header height, centred per column; Sunday and
		// Saturday get lighter grey.
		float dWeekTextY = surface.monthHeight + (surface.weekHeight * 3.0f / 4.0f);
		for (int i = 0; i < surface.weekText.length; i++) {
			float weekTextX = (i * surface.cellWidth)
					+ ((surface.cellWidth - surface.weekPaint.measureText(surface.weekText[i])) / 2.0f);
			if (i == 0 || i == 6) {
				surface.weekPaint.setColor(Color.parseColor("#cccccc"));
			} else {
				surface.weekPaint.setColor(Color.parseColor("#626262"));
			}
			canvas.drawText(surface.weekText[i], weekTextX, dWeekTextY, surface.weekPaint);
		}

		// Backgrounds first so images, badges and text drawn after stay on top.
		drawDownOrSelectedBg(canvas);

		mCalendar.setTime(mCurDate);
		// Day of month of the current time as Tools formats it with "dd", parsed to drop the
		// leading zero so it compares with the cell keys.
		String strTime=""+ Integer.parseInt(Tools.TimeStampToDate(String.format("%d", Tools.GetTimeSec(new Date())), "dd"));
		for (int i = 0; i < 7; i++) {
			String strKey = "" + Integer.parseInt(mstrDate[i].split("-")[2]);
			// Cells whose month lies before or after today's month are greyed and never get a
			// badge or the today image.
			if (isLastMonth(i)) {
				drawCellBg(canvas, i, Color.parseColor("#EEEEEE"));
				drawCellText(canvas, i, strKey, Color.parseColor("#cccccc"));
			} else if (isNextMonth(i)) {
				drawCellBg(canvas, i, Color.parseColor("#EEEEEE"));
				drawCellText(canvas, i, strKey, Color.parseColor("#cccccc"));
			} else {
				// When today also has a count, the image is drawn again and the count is reported
				// to the listener.
				if (strKey.equals(strTime)) {
					drawCellBgImg(canvas, i);
				}
				if (mSelMap.containsKey(strKey)) {
					if (strKey.equals(strTime)) {
						drawCellBgImg(canvas, i);
						if(mGetCalendarSmallViewCount!=null){
							mGetCalendarSmallViewCount.GetCalendarSmallCount(""+String.valueOf(mSelMap.get(strKey)));
						}
					}
					drawCellItemCount(canvas, i,mSelMap.get(strKey));
				}

				if (i == 0|| i == 6) {
					drawCellText(canvas, i, strKey, Color.parseColor("#cccccc"));
				} else {
					drawCellText(canvas, i, strKey, Color.parseColor("#626262"));
				}
			}
		}
		super.onDraw(canvas);
	}
	  
    /**
     * Example: on a Wednesday DAY_OF_WEEK is 4; going back 4 days reaches Saturday, and each step
     * first adds a day, so index 0 is Sunday and index 6 Saturday.
     */
    private void calculateDate() {
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        int iPrev = c.get(Calendar.DAY_OF_WEEK);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        c.add(Calendar.DAY_OF_MONTH, -iPrev);
        for (int i = 0; i < 7; i++) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            mstrDate[i] = df.format(c.getTime());
        }
    }

 	/**
 	 * Combines mCurDate's year and month, moved one month for cells outside today's month, with
 	 * the cell's day, and returns the first match: solar holiday, lunar holiday, solar term, else
 	 * the lunar day. Holidays keep the red set here (faint alpha for out-of-month cells); terms
 	 * and plain lunar days turn grey. The colour is left in the shared smalltipPaint for
 	 * drawCellText.
 	 */
 	String GetTip(int iIndex,String strText){
		Calendar cal = Calendar.getInstance();
		cal.setTime(mCurDate);
		int iMonth=0;
	    if (isLastMonth(iIndex)) {
	    	cal.add(Calendar.MONTH, -1);
	    	iMonth=cal.get(Calendar.MONTH);
	    	cal.set(Calendar.MONTH, iMonth);
	    	surface.smalltipPaint.setColor(Color.parseColor("#55FF0000"));
		}else if (isNextMonth(iIndex)) {
			cal.add(Calendar.MONTH, 1);
			iMonth=cal.get(Calendar.MONTH);
			cal.set(Calendar.MONTH,iMonth);
			surface.smalltipPaint.setColor(Color.parseColor("#55FF0000"));
		}else{
			surface.smalltipPaint.setColor(Color.parseColor("#F0FF0000"));
		}
	    cal.set(Calendar.DATE, Integer.parseInt(strText));//设置日期
	    SimpleDateFormat df = new SimpleDateFormat("MM-dd");
	    String strTime=df.format(cal.getTime());
	    //阳历节日
	    if(mYangLiMap.containsKey(strTime)){
	    	return mYangLiMap.get(strTime);
	    }
	    //农历节日
	    YangLiZhuanNongLi yzl=new YangLiZhuanNongLi(cal.getTime());
	    String strYzlTime=yzl.GetToday();
	    if(mNongLiMap.containsKey(strYzlTime)){
	    	return mNongLiMap.get(strYzlTime);
	    }
	    //节气
	    if(mJieQiMap.containsKey(strTime)){
	    	surface.smalltipPaint.setColor(Color.parseColor("#969696"));
	    	return mJieQiMap.get(strTime);
	    }
	    surface.smalltipPaint.setColor(Color.parseColor("#969696"));
	    // Takes the text after "月", the same month-then-day form as mNongLiMap's keys.
	    return strYzlTime.split("月")[1];
	}
 	
 	/**
 	 * Uses the same shifted month as GetTip; e.g. an in-month cell in March 2025 reads key
 	 * "2025-03" (MONTH 2 plus 1) and checks for the bare day string.
 	 */
 	boolean IsQianDao(int iIndex,String strText){
 		Calendar cal = Calendar.getInstance();
		cal.setTime(mCurDate);
		int iMonth=0;
	    if (isLastMonth(iIndex)) {
	    	cal.add(Calendar.MONTH, -1);
	    	iMonth=cal.get(Calendar.MONTH);
		}else if (isNextMonth(iIndex)) {
			cal.add(Calendar.MONTH, 1);
			iMonth=cal.get(Calendar.MONTH);
		}else{
			iMonth=cal.get(Calendar.MONTH);
		}
	    iMonth+=1;
	    List<String> DaysList=mQianDaoMap.get(String.format("%d-%02d", cal.get(Calendar.YEAR),iMonth));
	    if(DaysList!=null){
	      return DaysList.contains(strText);
	   }else{
	      return false;
	   }
 	}
	/**
	 * Number baseline at three fifths of the row, centred in the column; the tip sits a quarter
	 * row lower.
	 */
	private void drawCellText(Canvas canvas, int index, String text, int color) {
		int x = getXByIndex(index);
		int y = getYByIndex(index);
		
		surface.datePaint.setColor(color);
		float cellY = surface.monthHeight + surface.weekHeight + (y - 1) * surface.cellHeight
				+ surface.cellHeight * 3.0f / 5.0f;
		float cellX = surface.cellWidth * (x - 1) + ((surface.cellWidth - surface.datePaint.measureText(text)) / 2.0f);
		canvas.drawText(text, cellX, cellY, surface.datePaint);	
		
		String strTip=GetTip(index, text);
		// The tip is anchored to the number's start, so one-digit days shift it 5 px left and
		// longer ones 5 px right.
		if(text.length()==1){
			canvas.drawText(strTip, cellX-5, cellY+(surface.cellHeight * 1.0f / 4.0f), surface.smalltipPaint);
		}else {
			canvas.drawText(strTip, cellX+5, cellY+ (surface.cellHeight * 1.0f / 4.0f), surface.smalltipPaint);
		}
		// The sign-in dot is centred at the cell's horizontal middle on its top edge.
		float left =surface.cellWidth * (x - 1) + surface.borderWidth+surface.cellWidth/2;
		float top =  surface.monthHeight + surface.weekHeight + (y- 1) * surface.cellHeight+ surface.borderWidth ;
		if(IsQianDao(index,text)){
			drawCircleSign(canvas, left, top);
		}
		
	}

	/**
	 * Inset by the border width and one more pixel on the right and bottom so grid lines remain
	 * visible.
	 */
	private void drawCellBg(Canvas canvas, int index, int color) {
		int x = getXByIndex(index);
		int y = getYByIndex(index);

		surface.cellBgPaint.setColor(color);
		float left = (surface.cellWidth * (x - 1)) + surface.borderWidth;
		float top = surface.monthHeight + surface.weekHeight + (y - 1) * surface.cellHeight + surface.borderWidth;
		canvas.drawRect(left, top, left + surface.cellWidth - surface.borderWidth - 1, top + surface.cellHeight
				- surface.borderWidth - 1, surface.cellBgPaint);
	}
	/**
	 * Stretches the calendarsel bitmap into the cell, inset 19 px left and right, 12 px top and 3
	 * px bottom; the resource must be a bitmap for the cast to hold.
	 */
	private void drawCellBgImg(Canvas canvas,int index){
		int x = getXByIndex(index);
		int y = getYByIndex(index);
		float left = (surface.cellWidth * (x - 1)) + surface.borderWidth;
		float top = surface.monthHeight + surface.weekHeight + (y - 1) * surface.cellHeight + surface.borderWidth;
        BitmapDrawable bmpDraw=(BitmapDrawable) getResources(). getDrawable(R.drawable.calendarsel);
        Bitmap bmp = bmpDraw.getBitmap();
        Rect rcSrc=new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        Rect rcDest=new Rect((int)left+19,(int) top+12,(int)(left + surface.cellWidth - surface.borderWidth)-19,(int)(top + surface.cellHeight- surface.borderWidth)-3 );
        canvas.drawBitmap(bmp, rcSrc, rcDest, null);
	}
	
	 private void drawCircleSign(Canvas canvas,float cellX,float cellY){
	    Paint p = new Paint();
	    p.setColor(Color.RED);
	    p.setAntiAlias(true);//消除锯齿
	    canvas.drawCircle(cellX, cellY, 6, p);
	 }

	 /**
	  * cellWidth * x is the cell's right edge, so the badge sits 32 px left of it: a 23 px image
	  * from +5 to +28, with white text on a baseline 22 px down; one digit uses size 20 at +10,
	  * more digits size 18 at +5.
	  */
	 private void drawCellItemCount(Canvas canvas,int index,int iCount){
	    int x = getXByIndex(index);
	    int y = getYByIndex(index);
	    float left = (surface.cellWidth * x) + surface.borderWidth-32;
	    float top = surface.monthHeight + surface.weekHeight + (y - 1) * surface.cellHeight + surface.borderWidth;
	    BitmapDrawable bmpDraw=(BitmapDrawable) getResources(). getDrawable(R.drawable.redpic_tishi);
	    Bitmap bmp = bmpDraw.getBitmap();
	    Rect rcSrc=new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
	    Rect rcDest=new Rect((int)left+5,(int) top+5,(int)(left+28),(int)(top+28) );
	    canvas.drawBitmap(bmp, rcSrc, rcDest, null);
	    String strCount=String.format("%d", iCount);
	    
	    if(strCount.length()==1){
	    	surface.CountPaint.setTextSize(20);
	    	canvas.drawText(strCount,left+10, top+22, surface.CountPaint);
	    }else{
	    	surface.CountPaint.setTextSize(18);
	    	canvas.drawText(strCount,left+5, top+22, surface.CountPaint);
	    }

	 }
	
	/**
	 * Both ends are located by matching their "yyyy-MM-dd" text against the week strip.
	 */
	private void drawDownOrSelectedBg(Canvas canvas) {
		if (downDate != null) {
			drawCellBg(canvas, downIndex, surface.cellDownColor);
		}

		int iSection[] = { -1, -1 };
		// 1.确定选中日期是第几格
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String strStartTime=df.format(selectedStartDate);
		String strEndTime=df.format(selectedEndDate);
		int iMax = 7;
		for (int i = 0; i < iMax; i++) {
			if (strStartTime.equals( mstrDate[i])) {
				iSection[0] = i;
			}
			if (strEndTime.equals(mstrDate[i] )) {
				iSection[1] = i;
			}
			if (iSection[0] >= 0 && iSection[1] >= 0) {
				break;
			}
		}
		// 2.写入背景
		for (int i = iSection[0]; i <= iSection[1]; i++) {
			drawCellBg(canvas, i, surface.cellSelectedColor);
		}
	}

	/**
	 * Returns the "yyyy-MM-dd" part; any exception is printed and null returned.
	 */
	String GetTime(Date date) {
		SimpleDateFormat formatter = null;
		String time = null;
		try {
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			time = formatter.format(date).split(" ")[0];

		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * Scans startIndex up to endIndex-1; the scan stops at the end match, so a start date after it
	 * is not recorded. Errors are printed and leave later slots of section unchanged.
	 */
	private void findSelectedIndex(int startIndex, int endIndex, Calendar calendar, int[] section) {
		try {
			String strStartTime = GetTime(selectedStartDate);
			String strEndTime = GetTime(selectedEndDate);
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			
			for (int i = startIndex; i < endIndex; i++) {
				
				Date beforeDate = formatter.parse(mstrDate[i]);
				
				String time = GetTime(beforeDate);
				if (time.compareTo(strStartTime) == 0) {
					section[0] = i;
				}
				if (time.compareTo(strEndTime) == 0) {
					section[1] = i;
					break;
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	public Date getSelectedStartDate() {
		return selectedStartDate;
	}

	public Date getSelectedEndDate() {
		return selectedEndDate;
	}

	/**
	 * Compares the cell's "yyyy-MM" text with today's, not mCurDate's; fixed-width digits make
	 * string order match date order, e.g. "2025-02" sorts before "2025-03".
	 */
	private boolean isLastMonth(int i) {
		String strTimeArray[]= mstrDate[i].split("-");
		SimpleDateFormat dif = new SimpleDateFormat("yyyy-MM-dd");
		String strCurArray[]=dif.format(new Date()).split("-");
		String strTime=strTimeArray[0]+"-"+strTimeArray[1];
		String strCurTime=strCurArray[0]+"-"+strCurArray[1];
		int IDif=strTime.compareTo(strCurTime);
		if(IDif<0){
			return true;
		}
		return false;
	}

	private boolean isNextMonth(int i) {
		String strTimeArray[]= mstrDate[i].split("-");
		SimpleDateFormat dif = new SimpleDateFormat("yyyy-MM-dd");
		String strCurArray[]=dif.format(new Date()).split("-");
		String strTime=strTimeArray[0]+"-"+strTimeArray[1];
		String strCurTime=strCurArray[0]+"-"+strCurArray[1];
		int IDif=strTime.compareTo(strCurTime);
		if(IDif>0){
			return true;
		}
		return false;
	}

	// x 1--7
	private int getXByIndex(int i) {
		// Indexes 0–6 all land in row 1, the only row drawn.
		return (i % 7) + 1;
	}

	// y 1--6
	private int getYByIndex(int i) {
		return (i / 7) + 1;
	}
	
	
	/**
	 * MONTH is zero-based, hence the +1: March 2025 gives "2025-03".
	 */
	public String getYearAndmonth() {
		mCalendar.setTime(mCurDate);
		int year = mCalendar.get(Calendar.YEAR);
		int month = mCalendar.get(Calendar.MONTH);
		month += 1;
		return year + "-" + String.format("%02d", month);
	}
	



	/**
	 * Calendar clamps the day, so March 31 becomes February 28 or 29; solar terms reload for the
	 * resulting year before the redraw.
	 */
	public String clickLeftMonth() {
		mCalendar.setTime(mCurDate);
		mCalendar.add(Calendar.MONTH, -1);	
		mCurDate = mCalendar.getTime();
		
		//节气
		mJieQiMap.clear();
		mJieQiMap=JieQiHuoQu.GetJieQi(mCalendar.get(Calendar.YEAR));
		invalidate();
		
		return getYearAndmonth();
	}

	public String clickRightMonth() {
		mCalendar.setTime(mCurDate);
		mCalendar.add(Calendar.MONTH, 1);		
		mCurDate = mCalendar.getTime();
		
		//节气
		mJieQiMap.clear();
		mJieQiMap=JieQiHuoQu.GetJieQi(mCalendar.get(Calendar.YEAR));
		invalidate();
		
		return getYearAndmonth();
	}

	/**
	 * mCurDate takes the given date but mCalendar is left a month later, and the terms load for
	 * that later year, so a December date loads next year's terms.
	 */
	public void setCalendarData(Date date) {
		mCalendar.setTime(date);	
		mCalendar.add(Calendar.MONTH, 1);
		mCurDate = date;
		
		//节气
		mJieQiMap.clear();
		mJieQiMap=JieQiHuoQu.GetJieQi(mCalendar.get(Calendar.YEAR));
		invalidate();
	}

	/**
	 * Returns whatever mCalendar last holds: onDraw resets it to mCurDate, setCalendarData leaves
	 * it a month ahead, a touch leaves it at the touched day.
	 */
	public Date getCalendatData() {
		return mCalendar.getTime();
	}

	public boolean isSelectMore() {
		return isSelectMore;
	}

	public void setSelectMore(boolean isSelectMore) {
		this.isSelectMore = isSelectMore;
	}

	/**
	 * E.g. cellWidth 152 and x 400 give column 3; a y in the first row gives row 1, so index 2.
	 * Header touches leave downDate unchanged and return true; cells outside today's month return
	 * false.
	 */
	private boolean setSelectedDateByCoor(float x, float y) {
		if (y > surface.monthHeight + surface.weekHeight) {
			double dColumn = Math.floor(x / surface.cellWidth) + 1;
			double dRow = Math.floor((y - (surface.monthHeight + surface.weekHeight)) / surface.cellHeight) + 1;

			int iXInx = (int) dColumn;
			int iYInx = (int) dRow;
			downIndex = (iYInx - 1) * 7 + iXInx - 1;
			Log.d(TAG,"downIndex:"+downIndex);
			if(isLastMonth(downIndex)||isNextMonth(downIndex)){
				return false;
			}
			mCalendar.setTime(mCurDate);
	        if (isLastMonth(downIndex)) {
	        	mCalendar.add(Calendar.MONTH, -1);
		    }else if (isNextMonth(downIndex)) {
		    	mCalendar.add(Calendar.MONTH, 1);
		    }  
	        
			// The result is mCurDate's year and month with the cell's day number.
			mCalendar.set(Calendar.DATE, Integer.parseInt(mstrDate[downIndex].split("-")[2]));
			
			downDate = mCalendar.getTime();	
		}
		return true;
	}
	
	

	/**
	 * In multi-select, the first release extends the range, swapping so start stays earliest, and
	 * notifies; the next collapses both ends to the tapped day without notifying. The listener is
	 * called without a null check, so it must be set before the first tap.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean rlt = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			rlt = setSelectedDateByCoor(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			if (downDate != null) {
				if (isSelectMore) {
					if (!completed) {
						if (downDate.before(selectedStartDate)) {
							selectedEndDate = selectedStartDate;
							selectedStartDate = downDate;
						} else {
							selectedEndDate = downDate;
						}
						completed = true;
						mOnItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
					} else {
						selectedStartDate = selectedEndDate = downDate;
						completed = false;
					}
				} else {
					selectedStartDate = selectedEndDate = downDate;

					mOnItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
				}
				invalidate();
			}
			break;
		}
		return rlt;
	}
	
	private CalendarView.OnItemClickListener mOnItemClickListener;
	public void setOnItemClickListener(CalendarView.OnItemClickListener onItemClickListener) {

		mOnItemClickListener = onItemClickListener;

	}

}
