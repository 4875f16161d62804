/*
 * Shows a household-task calendar as either a full month grid (CalendarView) or a one-week strip
 * (CalendarSmallView), and the header image switches between the two. Init sets mstrRequestTime to
 * now, builds both calendars and starts two background requests: one for the month's task items
 * and one for the check-in dates. Each worker thread posts a Message to mHandler, which decodes
 * the JSON and pushes per-day marks into the grid when the month is the selected one, and into the
 * strip when it is the current month. The month arrows move the grid and request both kinds of
 * data again. Day taps open a day list, or the login screen when nobody is logged in. Counts
 * reported back by the calendars are forwarded to an adapter row or a HouYuanActivity, whichever
 * the host registered through getView or getContent.
 */
package com.welvozo.shequ.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.daibanjiashi.DaiBanJiaShiDayListAcitivity;
import com.welvozo.shequ.activity.houyuan.HouYuanActivity;
import com.welvozo.shequ.adapter.WoJiaAdapter;
import com.welvozo.shequ.node.GetUsermentionMonthNode;
import com.welvozo.shequ.node.QianDaoCountNode;
import com.welvozo.shequ.util.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 类的用途：代办家事View
 */
public class DaiBanJiaShiCalendarView extends LinearLayout implements View.OnClickListener,
        CalendarView.GetCalendarViewCount, CalendarSmallView.GetCalendarSmallViewCount {
    //消息类型常量
    final static public int DAIBANJIASHICALENDAR_QIANDAO = 0;  //签到
    /**
     * Also serves as the message.what for task responses; for this type msg.obj carries the
     * "yyyy-MM" key into mDaiBanJiaShiMap, not the response itself.
     */
    final static int DAIBANJIASHI_MONTHREQUEST = 1;    //代办家事月历请求
    //成员变量
    Map<String,String> mMonthMap = new HashMap<String,String>();   //月份字符串集合
    /**
     * Keyed "yyyy-MM"; each value is a list of day numbers without leading zeros, for example "3"
     * rather than "03".
     */
    Map<String,List<String>> mQianDaoMap = new HashMap<String,List<String>>(); //签到Map
    /**
     * Keyed "yyyy-MM", holding the raw JSON of the latest task response for that month. It is
     * written on a worker thread and read in mHandler.
     */
    Map<String,String> mDaiBanJiaShiMap = new HashMap<String,String>();     //代办家事Map
    /**
     * The construction context; it is used for the application object, the network requests and
     * startActivity.
     */
    Context mParent;                //parent
    CalendarView mCalendar;         //代办家事月历
    CalendarSmallView mSmallCalendar;   //代办家事单周月历
    TextView mCalendarCenter;
    /**
     * Formatting with this and splitting on "-" gives year, month and "dd HH:mm:ss", which is how
     * the title and tap code read it.
     */
    SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Timestamp string for the month shown in the grid. IsSelectMonth, the arrow handlers and the
     * retry path all read it.
     */
    public String mstrRequestTime;  //请求代办家事的时间
    TextView misShowDate;   //显示月份的控件
    ImageView img_calendar_head = null;
    /**
     * mAdapter and mDaiBanJiaShiView stay null until getView is called, and count callbacks skip
     * the adapter while they are null.
     */
    WoJiaAdapter mAdapter = null;
    View mDaiBanJiaShiView = null;
    /**
     * Set through getContent; the count callbacks cast it to HouYuanActivity.
     */
    Context mContent = null;

    /**
     * The context must be an Activity because of the cast. The layout is inflated before Init
     * because Init looks children up with findViewById.
     */
    public DaiBanJiaShiCalendarView(Context context) {
        super(context);
        ((Activity) context).getLayoutInflater().inflate(R.layout.view_daibanjiashicalendar,this);
        Init(context);
    }

    public DaiBanJiaShiCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((Activity) context).getLayoutInflater().inflate(R.layout.view_daibanjiashicalendar,this);
        Init(context);
    }

    /**
     * Despite the name, this stores the row view and adapter that receive the household-work count
     * and the grid/strip mode.
     */
    public void getView(View view,WoJiaAdapter adapter){
        mDaiBanJiaShiView = view;
        mAdapter = adapter;
    }

    /**
     * Registers a context that receives the counts; it must be a HouYuanActivity or the count
     * callbacks fail on the cast.
     */
    public void getContent(Context content){
        mContent = content;
    }
    /**
     * 方法用途: 初始化方法
     */
    public void Init(Context context){
        mParent = context;
        misShowDate = (TextView) findViewById(R.id.calendar_date);
        // On first construction mstrRequestTime is null, so setup and both requests run. A second
        // call to Init only refreshes mParent and misShowDate.
        if(mstrRequestTime == null || mstrRequestTime.length() == 0) {
            mstrRequestTime = String.format("%d", Tools.GetTimeSec(new Date()));
            InitCalendar(); //初始化日历
            // Requests start after InitCalendar because mHandler writes into mCalendar and
            // mSmallCalendar when the responses arrive.
            RequestDaiBanJiaShi(DAIBANJIASHI_MONTHREQUEST, mstrRequestTime);
            misShowDate.setText(Tools.TimeStampToDate(mstrRequestTime,"yyyy-MM-dd"));
            //请求签到信息
            String strDate = Tools.TimeStampToDate(mstrRequestTime,"yyyy-MM-dd");
            // Splitting "yyyy-MM-dd" gives year and month, so "2015-09-14" requests check-ins for
            // 2015 and 9.
            String[] strOut = strDate.split("-");
            RequestQianDao(Integer.parseInt(strOut[0]),Integer.parseInt(strOut[1]));
        }
    }

    /**
     * Shows the grid when flag is true and the strip otherwise, and changes the head icon. Nothing
     * changes unless mCalendar exists, and unlike onClick it leaves titles and arrows alone and
     * does not notify the adapter.
     */
    public void isShowView(boolean flag){
        if(flag){
            if(mCalendar != null){
                mCalendar.setVisibility(VISIBLE);
                if(mSmallCalendar != null){
                    mSmallCalendar.setVisibility(GONE);
                    if(img_calendar_head != null){
                        img_calendar_head.setBackgroundResource(R.drawable.rili_bottom_right);
                    }
                }
            }
        }else{
            if(mCalendar != null){
                mCalendar.setVisibility(GONE);
                if(mSmallCalendar != null){
                    mSmallCalendar.setVisibility(VISIBLE);
                    if(img_calendar_head != null){
                        img_calendar_head.setBackgroundResource(R.drawable.rili_bottom_right_add);
                    }
                }
            }
        }

    }

    /**
     * 方法用途: 添加一条代办家事到代办家事Map中
     */
    public void ModifyDaiBanJiaShi(String strDaiBanJiaShiTime, String strQianDaoTime){
        //修改代办家事
        if(strDaiBanJiaShiTime != null) {
            // Turns the "yyyy-MM-dd" date into a midnight timestamp and requests that month's
            // tasks again; mHandler then refreshes whichever calendar shows that month.
            RequestDaiBanJiaShi(DAIBANJIASHI_MONTHREQUEST, String.format("%d", Tools.GetTimeSec(strDaiBanJiaShiTime + " 00:00:00")));
        }
        //修改签到
        if(strQianDaoTime != null) {
            //添加到小日历控件中
            if (IsThisMonth(strQianDaoTime)) {
                // The strip only ever shows the current month, so check-ins from other months are
                // not added to it.
                mSmallCalendar.AddQianDao(strQianDaoTime);
            }
            //添加到日历控件中
            if (IsSelectMonth(strQianDaoTime)) {
                // Likewise the grid only takes check-ins in the month it currently shows.
                mCalendar.AddQianDao(strQianDaoTime);
            }
        }
    }
    //-----------------------------------private-----------------------------------
    /**
     * 方法用途: 判断当前时间是不是本月时间
     * @param strTime 要判断的时间字符串 格式是yyyy-MM
     * @return 是此月月份时间，返回true；否则，返回false
     */
    boolean IsThisMonth(String strTime){
        boolean bFlag = false;
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM");
        String strCurTime=df.format(new Date());
        // Only the first two dash fields are used, so a full "yyyy-MM-dd HH:mm:ss" string also
        // works. For example "2015-09-14" becomes "2015-09", which is compared with today's month.
        String strTempTime = strTime.split("-")[0]+"-"+strTime.split("-")[1];
        if(strTempTime.equals(strCurTime)){
            bFlag = true;
        }
        return bFlag;
    }

    /**
     * 方法用途: 判断当前时间是不是被选中月份的时间
     * @param strTime 要判断的时间字符串 格式是yyyy-MM
     * @return 是此月月份时间，返回true；否则，返回false
     */
    boolean IsSelectMonth(String strTime){
        boolean bFlag = false;
        // Returns false while no month has been selected yet.
        if(mstrRequestTime != null) {
            String strTempTime = strTime.split("-")[0] + "-" + strTime.split("-")[1];
            String strDate = Tools.TimeStampToDate(mstrRequestTime,"yyyy-MM-dd");
            String[] strOut = strDate.split("-");
            String strSelTime = strOut[0] + "-" + strOut[1];
            if (strTempTime.equals(strSelTime)) {
                bFlag = true;
            }
        }
        return bFlag;
    }

    /**
     * 方法用途: 初始化方法
     */
    void InitCalendar(){
        try {
            // Each put overwrites, so calling InitCalendar again leaves the map unchanged.
            mMonthMap.put("01", "一");
            mMonthMap.put("02", "二");
            mMonthMap.put("03", "三");
            mMonthMap.put("04", "四");
            mMonthMap.put("05", "五");
            mMonthMap.put("06", "六");
            mMonthMap.put("07", "七");
            mMonthMap.put("08", "八");
            mMonthMap.put("09", "九");
            mMonthMap.put("10", "十");
            mMonthMap.put("11", "十一");
            mMonthMap.put("12", "十二");
            //日历控件
            mCalendar = (CalendarView) findViewById(R.id.calendar_body);
            mCalendar.setSelectMore(false);
            // Registers this view for the grid's count callback, GetCalendarCount; the strip is
            // wired the same way below.
            mCalendar.setCalendarCountListener(this);
            //日历单周控件
            mSmallCalendar = (CalendarSmallView) findViewById(R.id.calendar_bodySmall);
            mSmallCalendar.setSelectMore(false);
            mSmallCalendar.setCalendarSmallViewCount(this);

            ImageButton CalendarLeft = (ImageButton) findViewById(R.id.calendarLeft);
            mCalendarCenter = (TextView) findViewById(R.id.calendarCenter);
            ImageButton CalendarRight = (ImageButton) findViewById(R.id.calendarRight);
            // The grid opens on the month of mstrRequestTime, and its title is built from
            // getYearAndmonth, for example "2015-09" becomes "2015   九月".
            mCalendar.setCalendarData(Tools.DateFromTimeStamp(mstrRequestTime));
            String strData = mCalendar.getYearAndmonth();
            String[] strOut = strData.split("-");
            mCalendarCenter.setText(strOut[0] + "   " + mMonthMap.get(strOut[1]) + "月");
            CalendarLeft.setOnClickListener(mOnClickListenerCalendarLeft);
            CalendarRight.setOnClickListener(mOnClickListenerCalendarRight);
            // Both calendars share one item listener, which tells them apart by whether the strip
            // is visible.
            mCalendar.setOnItemClickListener(mOnItemClickListenerCalendar);
            mSmallCalendar.setOnItemClickListener(mOnItemClickListenerCalendar);

            img_calendar_head = (ImageView) findViewById(R.id.calendar_head);
            img_calendar_head.setOnClickListener(this);

            // The strip title always uses today's month, independent of the grid.
            String strTime = mFormat.format(new Date());
            String[] strCurOut = strTime.split("-");
            TextView calendarSmallCenter = (TextView) findViewById(R.id.calendarSmallCenter);
            calendarSmallCenter.setText(strCurOut[0] + "   " + mMonthMap.get(strCurOut[1]) + "月");

            // Setup ends in week mode, with the strip showing and the grid hidden.
            setShowWeek();
        }catch (Exception ex){
            // Any setup failure is only printed, which can leave the later calendar fields null.
            ex.printStackTrace();
        }
    }

    /**
     * Applies the same collapsed state as the second branch of onClick, including telling the
     * adapter that the grid is hidden.
     */
    void setShowWeek(){
        mCalendar.setVisibility(GONE);
        findViewById(R.id.calendarCenter).setVisibility(GONE);
        findViewById(R.id.calendarLeft).setVisibility(GONE);
        findViewById(R.id.calendarRight).setVisibility(GONE);
        mSmallCalendar.setVisibility(VISIBLE);
        img_calendar_head.setBackgroundResource(R.drawable.rili_bottom_right_add);
        findViewById(R.id.calendarSmallCenter).setVisibility(VISIBLE);
        if(mAdapter != null){
            mAdapter.getisShowView(false);
        }

    }
    /**
     * 方法用途: 根据传入的时间请求签到信息
     * @param strYearMonth "2015-09"
     */
    void GetQianDao(String strYearMonth){
        try {
            // Appending "-01" makes "yyyy-MM" parseable. Calendar.MONTH counts from zero, hence
            // the increment: "2015-09" gives 8, which becomes 9.
            String strDate = strYearMonth + "-01";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date out = sdf.parse(strDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(out);
            int iCurYear = calendar.get(Calendar.YEAR);
            int iCurMonth = calendar.get(Calendar.MONTH);
            iCurMonth++;
            RequestQianDao(iCurYear,iCurMonth);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 方法用途: 请求签到
     */
    void RequestQianDao(final int iYear, final int iMonth){
        // Cleared before each request so entries for months visited earlier do not pile up.
        mQianDaoMap.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) mParent.getApplicationContext();
                // Only the user id is sent; year and month travel in arg1 and arg2 so the handler
                // knows which month to file the response under.
                String strRet = QianDaoCountNode.Request(mParent,App.GetLoginInfo().strID);
                Message message = new Message();
                message.what = DAIBANJIASHICALENDAR_QIANDAO;
                message.obj = strRet;
                message.arg1 = iYear;
                message.arg2 = iMonth;
                // The UI update happens in mHandler, not on this worker thread.
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 方法用途: 从节点中读出签到信息保存到集合中
     * @param node
     */
    void setQianDaoDate(QianDaoCountNode node,String strTime){
        List<String> QianDaoList = new LinkedList<String>();
        String[] q;
        q = new String[node.strDateArr.length()];
        String[] QianDaoInfo = node.strDateArr.replace(",", "-").split("-");
        // The dates arrive as comma-separated "yyyy-MM-dd" entries; turning commas into dashes
        // gives three fields per date, so N dates give 3N fields and (3N + 1) / 3 is N. Example:
        // "2015-09-01,2015-09-03" gives six fields, len 2, and days "1" and "3" read from fields 2
        // and 5. An empty string splits to one field, so len is 0 and the list is empty. The
        // server answers with the current month's dates whatever month is asked for, so only
        // dates in strTime ("yyyy-MM") are kept.
        int len = (QianDaoInfo.length + 1) / 3;
        // day points at the day field of the current triple; the two fields before it are year and
        // month.
        int day = 2;
        String[] QianDaoTime = new String[len];
        for (int i = 0; i < len; i++) {
            if (strTime.equals(QianDaoInfo[day - 2] + "-" + QianDaoInfo[day - 1])) {
                // Parsing drops the leading zero, so "03" is stored as "3".
                QianDaoTime[i] = "" + Integer.parseInt(QianDaoInfo[day]);
            }
            day += 3;
        }
        // Slots for dates from other months stay null and are skipped, so the list keeps only the
        // matching days in order.
        for (int j = 0; j < len; j++) {
            if (QianDaoTime[j] != null) {
                QianDaoList.add(QianDaoTime[j]);
            }
        }
        // An empty list is still stored, so the calendars receive an entry even when there are no
        // check-ins.
        mQianDaoMap.put(strTime,QianDaoList);
    }

    /**
     * 方法用途: 设置代办家事
     * @param node
     */
    void SetDaiBanShi(GetUsermentionMonthNode node,String strTime){
        // Counts items per day, keyed by the day without a leading zero and kept in order of first
        // appearance. For example, three items on the 5th and one on the 12th give {"5":3,"12":1}.
        Map<String,Integer> selMap = new LinkedHashMap<>();
        for(int i = 0; i < node.mMonthItemList.size();i++){
            GetUsermentionMonthNode.MonthItem item = node.mMonthItemList.get(i);
            String strDay = Tools.TimeStampToDate(item.strMtime, "");
            // Takes the third dash field and keeps what is before the space, so this expects
            // TimeStampToDate with an empty pattern to return a "yyyy-MM-dd HH..." style string.
            strDay = strDay.split("-")[2];
            strDay = String.format("%d",Integer.parseInt(strDay.split(" ")[0]));
            if(selMap.containsKey(strDay)) {
                int iValue = selMap.get(strDay);
                selMap.put(strDay, iValue + 1);
            }else{
                selMap.put(strDay, 1);
            }
        }
        // The same counts can go to both calendars when the selected month is also the current
        // month.
        if(IsSelectMonth(strTime)) {
            mCalendar.SetDaiBanJiaShi(selMap);
        }
        if(IsThisMonth(strTime)){
            mSmallCalendar.SetDaiBanJiaShi(selMap);
        }
    }
    //-----------------------------------private-----------------------------------
    /**
     * 方法用途: 请求代办家事
     * @param iType handler消息类型
     * @param strMonth 请求代办家事月份,时间戳字符串格式
     */
    void RequestDaiBanJiaShi(final int iType, final String strMonth){
        GlobApplication App = (GlobApplication) mParent.getApplicationContext();
        // When nobody is logged in, no request is made and no message is sent, so the calendars
        // keep their previous marks.
        if(App.isLogin()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GlobApplication App = (GlobApplication) mParent.getApplicationContext();
                    String strRet = GetUsermentionMonthNode.Request(mParent, Integer.parseInt(App.GetLoginInfo().strID), strMonth);
                    // The response is stored under the "yyyy-MM" key before the message is sent,
                    // so the handler can find it by that key.
                    String strTime = Tools.TimeStampToDate(strMonth,"yyyy-MM");
                    if(mDaiBanJiaShiMap.containsKey(strTime)){
                        mDaiBanJiaShiMap.remove(strTime);
                    }
                    mDaiBanJiaShiMap.put(strTime,strRet);
                    Message message = new Message();
                    message.what = iType;
                    message.obj = strTime;
                    mHandler.sendMessage(message);
                }
            }).start();
        }
    }

    //-----------------------------------private-----------------------------------
    @Override
    public void onClick(View v) {
        // The head image toggles between grid mode (arrows and grid title visible) and strip mode,
        // and reports the new mode to the adapter through getisShowView.
        int id = v.getId();
        switch (id){
            case R.id.calendar_head:
                if(mCalendar.getVisibility() == GONE){
                    mCalendar.setVisibility(VISIBLE);
                    findViewById(R.id.calendarCenter).setVisibility(VISIBLE);
                    findViewById(R.id.calendarLeft).setVisibility(VISIBLE);
                    findViewById(R.id.calendarRight).setVisibility(VISIBLE);
                    mSmallCalendar.setVisibility(GONE);
                    img_calendar_head.setBackgroundResource(R.drawable.rili_bottom_right);
                    findViewById(R.id.calendarSmallCenter).setVisibility(GONE);
                    if(mAdapter != null){
                        mAdapter.getisShowView(true);
                    }


                }else{
                    mCalendar.setVisibility(GONE);
                    findViewById(R.id.calendarCenter).setVisibility(GONE);
                    findViewById(R.id.calendarLeft).setVisibility(GONE);
                    findViewById(R.id.calendarRight).setVisibility(GONE);
                    mSmallCalendar.setVisibility(VISIBLE);
                    img_calendar_head.setBackgroundResource(R.drawable.rili_bottom_right_add);
                    findViewById(R.id.calendarSmallCenter).setVisibility(VISIBLE);
                    if(mAdapter != null){
                        mAdapter.getisShowView(false);
                    }

                }
                break;
        }
    }

    @Override
    public void GetCalendarCount(String strCount) {
        if(mAdapter != null){
            mAdapter.setHouseWorkCount(mDaiBanJiaShiView, strCount);
        }
        if(mContent != null){
            ((HouYuanActivity)mContent).setHouseWorkCount(strCount);
        }
    }

    @Override
    public void GetCalendarSmallCount(String strCount) {
        if(mAdapter != null){
            mAdapter.setHouseWorkCount(mDaiBanJiaShiView, strCount);
        }
        if(mContent != null){
            ((HouYuanActivity)mContent).setHouseWorkCount(strCount);
        }
    }

    //-----------------------------------处理函数-----------------------------------
    /**
     * 方法用途: 日历左箭头监听事件
     */
    View.OnClickListener mOnClickListenerCalendarLeft = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the selection, moves the grid back one month and updates its title. It then
            // recomputes mstrRequestTime from the grid's date, so IsSelectMonth and retries follow
            // the new month, and requests tasks and check-ins for it.
            mCalendar.RemoveSelect();
            String strTime = mCalendar.clickLeftMonth();
            String[] strTimeOut = strTime.split("-");
            mCalendarCenter.setText(strTimeOut[0] + "   " + mMonthMap.get(strTimeOut[1]) + "月");
            long iTime = Tools.GetTimeSec(mCalendar.getCalendatData());
            mstrRequestTime = String.format("%d", iTime);
            RequestDaiBanJiaShi(DAIBANJIASHI_MONTHREQUEST,mstrRequestTime);
            GetQianDao(strTime);
        }
    };

    /**
     * 方法用途: 日历右箭头监听事件
     */
    View.OnClickListener mOnClickListenerCalendarRight = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does the same for the next month; only clickRightMonth differs from the left-arrow
            // handler.
            mCalendar.RemoveSelect();
            String strTime = mCalendar.clickRightMonth();
            String[] strTimeOut = strTime.split("-");
            mCalendarCenter.setText(strTimeOut[0] + "   " + mMonthMap.get(strTimeOut[1]) + "月");
            long iTime = Tools.GetTimeSec(mCalendar.getCalendatData());
            mstrRequestTime = String.format("%d", iTime);
            RequestDaiBanJiaShi(DAIBANJIASHI_MONTHREQUEST,mstrRequestTime);
            GetQianDao(strTime);
        }
    };

    /**
     * 方法用途: 日历单项点击事件
     */
    CalendarView.OnItemClickListener mOnItemClickListenerCalendar = new CalendarView.OnItemClickListener() {
        @Override
        public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
            // The tapped date is formatted as "yyyy-MM-dd HH:mm:ss", and that whole string is
            // passed as the "time" extra.
            String strTime = mFormat.format(downDate);
            String strData = strTime.split(" ")[0];
            boolean bFlag = false;
            // Taps outside the displayed month (the current month for the strip, the selected
            // month for the grid) do nothing.
            if(mSmallCalendar.getVisibility() == VISIBLE) {
                bFlag = IsThisMonth(strData);
            }else{
                bFlag = IsSelectMonth(strData);
            }
            if(bFlag){
                GlobApplication App = (GlobApplication) mParent.getApplicationContext();
                if(App.isLogin()){
                    Intent intent = new Intent(mParent, DaiBanJiaShiDayListAcitivity.class);
                    intent.putExtra("time",strTime);
                    mParent.startActivity(intent);
                }else{
                    Intent intent = new Intent(mParent, LoginActivity.class);
                    // Starts LoginActivity with "activityid" set to 1.
                    intent.putExtra("activityid", 1);
                    mParent.startActivity(intent);
                }
            }
        }
    };

    /**
     * handler类
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Task messages always carry their key, but a check-in message carries the raw
            // response, which may be null; null messages are dropped.
            if(msg.obj == null){
                return;
            }
            switch (msg.what){
                case DAIBANJIASHICALENDAR_QIANDAO:
                {
                    QianDaoCountNode node = new QianDaoCountNode();
                    if(node.DecodeJson((String)msg.obj)){
                        // Rebuilds the "yyyy-MM" key from the message arguments, for example 2015
                        // and 9 give "2015-09", matching the key setQianDaoDate uses.
                        String strTime = String.format("%d-%02d",msg.arg1,msg.arg2);
                        setQianDaoDate(node,strTime);
                        // The grid always receives this month's check-ins, while the strip
                        // receives them only for the current month. A decode failure updates
                        // nothing and, unlike the task path, is not retried.
                        mCalendar.SetQianDao(strTime,mQianDaoMap.get(strTime));
                        if(IsThisMonth(strTime)){
                            mSmallCalendar.SetQianDao(strTime,mQianDaoMap.get(strTime));
                        }
                    }
                }
                    break;
                case DAIBANJIASHI_MONTHREQUEST:
                {
                    String strRet = mDaiBanJiaShiMap.get((String)msg.obj);
                    try {
                        // A missing response is turned into an exception so that it takes the same
                        // delayed-retry path as a failed decode.
                        if(strRet == null){
                            throw new NullPointerException();
                        }
                        GetUsermentionMonthNode node = new GetUsermentionMonthNode();
                        if(node.DecodeJson(strRet)){
                            SetDaiBanShi(node,(String)msg.obj);
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                        try {
                            // The retry is posted three seconds later, so the UI thread does not
                            // wait. It asks for mstrRequestTime, the month selected then, which
                            // may differ from the month whose response failed.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RequestDaiBanJiaShi(DAIBANJIASHI_MONTHREQUEST, mstrRequestTime);
                                }
                            }, 3000);
                        }catch (Exception err){
                            err.printStackTrace();
                        }
                    }
                }
                    break;
                default:
                    break;
            }
        }
    };
}
