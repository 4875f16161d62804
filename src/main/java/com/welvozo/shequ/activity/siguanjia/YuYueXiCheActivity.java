/*
 * Runs the car-wash booking screen. It fetches the server time on each resume to grey out today's
 * slots that have passed, and loads the service list from the server. It also fills the address
 * list and the plate-province grid into popups. Slot buttons, list taps and popup taps write
 * shared string fields on the UI thread. The submit button checks those fields and shows a
 * confirmation popup. Confirming posts them on a worker thread, and a successful reply opens
 * YuYueXiCheZhiFuActivity with the booking details as extras. Worker threads hand results back
 * through two Handlers, handlerTime and handler, keyed by message code.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.YuYueXiCheAddressAdapter;
import com.welvozo.shequ.adapter.YuYueXiCheServiceAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.FuWuTimeNode;
import com.welvozo.shequ.node.YuYueXiCheAdressNode;
import com.welvozo.shequ.node.YuYueXiCheNode;
import com.welvozo.shequ.node.YuYueXiCheServiceNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.welvozo.shequ.util.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 私管家---洗车预约界面
 */
@SuppressLint("ResourceAsColor")
public class YuYueXiCheActivity extends BaseActivity implements View.OnClickListener {
	//输入获取
	public String mstrPhone = "";//输入号码
	/**
	 * Province prefix plus the rest of the plate, rebuilt on each submit tap and uppercased only
	 * after validation passes.
	 */
	public String mstrCheNumber="";//车牌号码
	/**
	 * Plate text after the province, with every space removed, so "A 12 345" becomes "A12345".
	 */
	public String mstrCheNumberHou="";//车牌号正式
	/**
	 * Read from the province TextView, which the grid popup overwrites through GetText.
	 */
	public String mstrCheShenFen="";//车牌省份代码显示
	/**
	 * Label of the chosen slot, such as "今天上午". It stays empty until a slot button is tapped, and
	 * submit refuses an empty value.
	 */
	public String mstrTime="";//选择时间
	/**
	 * Taken from the address TextView at submit. The placeholder "请选择服务地点" counts as no choice.
	 */
	public String mstrAddress="";//选择地址
	/**
	 * Set only by a tap in the service list, so submit is blocked until the list has loaded and a
	 * row is picked.
	 */
	public String mstrChooseService="";//选择服务项目
	/**
	 * Price of the tapped service. It is sent as the last argument of YuYueXiCheNode.Request and
	 * also forwarded as an extra.
	 */
	public String mstrChooseServicePrice="";//服务项目的价格
	/**
	 *1 为上午，2为下午
	 */
	String mstrSlot="1";
	/**
	 * 预约时间yyyy-MM-dd
	 */
	String mstrWorkdate="";

	/**
	 * 传递给下界面的数值
	 */
	public static final String YUYUEXICHE_ORDERNUM="YUYUEXICHE_ORDERNUM";//订单号
	/**
	 * With the order-number key above, these name the extras the submit handler puts into the
	 * Intent for YuYueXiCheZhiFuActivity. A reader of those extras must use the same strings.
	 */
	public static final String YUYUEXICHE_SERVICEPRICE="YUYUEXICHE_SERVICEPRICE";//服务价格
	public static final String YUYUEXICHE_SERVICEXIANGMU="YUYUEXICHE_SERVICEXIANGMU";//服务项目
	public static final String YUYUEXICHE_ACCOUNT="YUYUEXICHE_ACCOUNT";//手机号
	public static final String YUYUEXICHE_CHEPAINUMBER="YUYUEXICHE_CHEPAINUMBER";//车牌号
	public static final String YUYUEXICHE_SERVICEADDRESS="YUYUEXICHE_SERVICEADDRESS";//服务地址
	public static final String YUYUEXICHE_SERVICETIME="YUYUEXICHE_SERVICETIME";//服务时间
	/**
	 * 地址
	 */
	final int YUYUEXICHE_ADDRESS=0;
	/**
	 * 提交
	 */
	final int YUYUEXICHE_YIJIAOYUYUE=1;
	/**
	 * 选择服务项目
	 */
	final int YUYUEXICHE_CHOOSESERVICE=2;
	/**
	 * popupMenu
	 */
	private PopupWindow mPopupMenuAddress;
	/**
	 * Confirmation popup. initPopupMenu builds a new one on every call, so its text always matches
	 * the current fields.
	 */
	private PopupWindow mpopupMenu;
	/**
	 * Province picker. It is built on first use and then reused, so the grid keeps its last
	 * selection.
	 */
	private PopupWindow mpopupMenuXiChe;
	/**
	 * Created when the address popup is first built. The address request is sent only after that,
	 * so its reply never finds this null.
	 */
	private YuYueXiCheAddressAdapter adapter;
	/**
	 * Created in initView. The service reply is handled on the main thread, which runs only after
	 * onCreate returns, so this is set by then.
	 */
	private YuYueXiCheServiceAdapter adapterservice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.SetBodyView(R.layout.activity_yuyuexiche, "预约洗车", false,
				true);
		this.SetHeadLeft(R.drawable.back);
		// Must follow SetBodyView, because initView looks up views in that layout.
		initView();
	}
	
	/**
	 * 获取服务器时间
	 */
	final int YUYUEXICHE_TIME=0;

	/**
	 * Server time as "yyyy-MM-dd HH:mm". It stays empty until the first successful time reply.
	 */
	String fuWuQiTime="";
	/**
	 * Time of day used for every slot comparison. While it is empty, parsing throws a
	 * ParseException, which is caught, so the slot backgrounds stay unchanged.
	 */
	String fuWuQiTimeHour="";
	/**
	 * Server date used as the work date for today's slots.
	 */
	String fuWuQiTimeYue="";
	@Override 
	protected void onResume() {
		super.onResume();
		// Fetched on every resume rather than once, so slot availability follows the current
		// server time after returning to this screen.
		GetFuWuQiTime(YUYUEXICHE_TIME);
	}
	
	/**
	 * 获取服务器时间
	 */
	Handler handlerTime = new Handler() {
		// Created as a field on the main thread, so it runs there and can touch views. A null
		// reply, a failed decode or a nonzero error code all leave the time fields and buttons
		// untouched.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case YUYUEXICHE_TIME:
				FuWuTimeNode mFuWuTimeNode = new FuWuTimeNode();
				if (null != msg.obj) {
					// 解析网络返回数据格式
					if (mFuWuTimeNode.DecodeJson((String) msg.obj)) {
						if (mFuWuTimeNode.mFuWuTimeInfo.miErrcode == 0) {
							fuWuQiTime = Tools.TimeStampToDate(
									mFuWuTimeNode.mFuWuTimeInfo.strTime,
									"yyyy-MM-dd HH:mm");
							fuWuQiTimeHour = Tools.TimeStampToDate(
									mFuWuTimeNode.mFuWuTimeInfo.strTime,
									"HH:mm");
							fuWuQiTimeYue = Tools.TimeStampToDate(
									mFuWuTimeNode.mFuWuTimeInfo.strTime,
									"yyyy-MM-dd");
							// Runs only after all three time fields are set, because ShowYuYue
							// reads fuWuQiTimeHour.
							ShowYuYue();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Runs the network call off the main thread and posts the raw reply, or null, to handlerTime
	 * with the given code.
	 */
	void GetFuWuQiTime(final int iRequsest) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRequest = FuWuTimeNode
						.Request(YuYueXiCheActivity.this);

				Message message = new Message();
				message.what = iRequsest;
				message.obj = strRequest;
				handlerTime.sendMessage(message);
			}
		}).start();
	}
	/**
	 * 初始化View
	 */
	void initView() {
		// Sent before the adapter exists. This is safe because the reply cannot be handled until
		// initView returns.
		RequestService(YUYUEXICHE_CHOOSESERVICE);
		// The phone field is prefilled with the logged-in account. The user may still edit it
		// before submit.
		GlobApplication App = (GlobApplication) getApplicationContext();
		findViewById(R.id.img_back).setOnClickListener(this);
		((TextView) findViewById(R.id.iv_commentmr)).setOnClickListener(this);
		((EditText) findViewById(R.id.et_servicephone)).setText(App.GetLoginInfo().strAccount);
		findViewById(R.id.ll_todayup).setOnClickListener(this);
		findViewById(R.id.ll_todaydown).setOnClickListener(this);
		findViewById(R.id.ll_tomorrowup).setOnClickListener(this);
		findViewById(R.id.ll_tomorrowdown).setOnClickListener(this);
		findViewById(R.id.tv_serviceadresschoose).setOnClickListener(this);
		findViewById(R.id.iv_chepainumbershengfen).setOnClickListener(this);
		/**
		 * 洗车项目列表
		 */
		mListView = (ListView) findViewById(R.id.chooseservice_list);
		
		// Starts empty. The YUYUEXICHE_CHOOSESERVICE reply fills it.
		adapterservice = new YuYueXiCheServiceAdapter(this);
		mListView.setAdapter(adapterservice);
		adapterservice.notifyDataSetChanged();
	}
	/**
	 * 洗车界面的时间判断
	 */
	void ShowYuYue(){
		Date nowdate=new Date();
		// Parsing "HH:mm" yields times on the same base day, so getTime compares only the time of
		// day. For example, 11:05 falls between 10:30 and 17:40, so only today's morning slot is
		// greyed.
		SimpleDateFormat df=new SimpleDateFormat("HH:mm");
		try {
			Date dTime = df.parse(fuWuQiTimeHour);
			Date dTime1 = df.parse("10:30");
			Date dTime2 = df.parse("17:40");
			//10点30分以前"今天上午按钮"、"今天下午按钮"、"明天上午按钮"、"明天下午按钮"四个按钮都为正常背景
			if(dTime.getTime()<dTime1.getTime()){
				findViewById(R.id.ll_todayup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
				findViewById(R.id.ll_todaydown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
				findViewById(R.id.ll_tomorrowup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
				findViewById(R.id.ll_tomorrowdown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
			}
			//10点30分以后、17点40分以前"今天上午按钮"置灰，文字为不可预约
			if(dTime1.getTime()<dTime.getTime()&&dTime.getTime()<dTime2.getTime()){
				findViewById(R.id.ll_todayup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebachui));
				findViewById(R.id.ll_todaydown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
				findViewById(R.id.ll_tomorrowup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
				findViewById(R.id.ll_tomorrowdown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
				((TextView) findViewById(R.id.tv_yuyuetodayup)).setText("不可预约");
				// A disabled view no longer delivers clicks to onClick, so the passed slot cannot
				// be chosen.
				findViewById(R.id.ll_todayup).setEnabled(false);
			}
			//17点40分以后："今天上午按钮"、"今天下午按钮"置灰，文字为不可预约
			if(dTime2.getTime()<dTime.getTime()){
				findViewById(R.id.ll_todayup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebachui));
				findViewById(R.id.ll_todaydown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebachui));
				findViewById(R.id.ll_tomorrowup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
				findViewById(R.id.ll_tomorrowdown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
				((TextView) findViewById(R.id.tv_yuyuetodayup)).setText("不可预约");
				((TextView) findViewById(R.id.tv_yuyuetodaydown)).setText("不可预约");
				findViewById(R.id.ll_todayup).setEnabled(false);
				findViewById(R.id.ll_todaydown).setEnabled(false);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.img_back:
			finish();
			break;
		case R.id.iv_commentmr:
			Tools.closeImm(this);
			mstrPhone=((EditText)findViewById(R.id.et_servicephone)).getText().toString().trim();
			mstrCheShenFen=((TextView)findViewById(R.id.iv_chepainumbershengfen)).getText().toString().trim();
			mstrCheNumberHou=((EditText)findViewById(R.id.et_chepainumber)).getText().toString().trim();
			// Spaces are dropped before the plate is joined with the province.
			mstrCheNumberHou=mstrCheNumberHou.replace(" ", "");
			mstrCheNumber=(mstrCheShenFen+mstrCheNumberHou).toString().trim();
			mstrAddress=((TextView)findViewById(R.id.tv_serviceadresschoose)).getText().toString().trim();
			// The checks run in order and only the first failure is shown. A fully valid form is
			// the only path to the confirmation popup.
			if("".equals(mstrPhone)){
				Toast.makeText(this, "请填写手机号码！", Toast.LENGTH_SHORT).show();
			}else if(!Utility.isMobileNO(mstrPhone)){
				Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
			}else if(mstrPhone.length()!=11){
				Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
			}else if("".equals(mstrCheNumberHou)){
				Toast.makeText(this, "请填写车牌号！", Toast.LENGTH_SHORT).show();
			}else if(!isChePai(mstrCheNumber)){
				Toast.makeText(this,"车牌号格式不正确！", Toast.LENGTH_SHORT).show();
			}else if("".equals(mstrTime)){
				Toast.makeText(this, "请选择服务时间！", Toast.LENGTH_SHORT).show();
			}else if("".equals(mstrAddress)||"请选择服务地点".equals(mstrAddress)){
				Toast.makeText(this, "请选择服务地点！", Toast.LENGTH_SHORT).show();
			}else if("".equals(mstrChooseService)){
				Toast.makeText(this, "请选择服务类型！", Toast.LENGTH_SHORT).show();
			}else{
				// Uppercasing happens after validation, so the popup, the request and the extras
				// all carry the uppercase plate.
				mstrCheNumber=exChanges(mstrCheNumber);
				// Nothing is sent yet. Submission happens only from the popup's confirm button.
				initPopupMenu();
			}
			break;
		case R.id.iv_chepainumbershengfen:
			Tools.closeImm(this);
			initPopupMenuChoose();
			break;
		// Today's date comes from the server. If no server time has arrived, the parse fails and
		// mstrWorkdate keeps its earlier value.
		case R.id.ll_todayup://今天上午
			mstrTime = "今天上午";
			mstrSlot="1";
			Date nowdate=new Date();
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
			try {
				nowdate = df.parse(fuWuQiTimeYue);
				mstrWorkdate=df.format(nowdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}		
			// The chosen slot gets the highlight drawable, and every other slot is reset to the
			// normal one.
			findViewById(R.id.ll_todayup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebacshen));
			findViewById(R.id.ll_todaydown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
			findViewById(R.id.ll_tomorrowup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
			findViewById(R.id.ll_tomorrowdown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
			break;
		case R.id.ll_todaydown://今天下午
			mstrTime = "今天下午";
			mstrSlot="2";
			// Besides selecting this slot, it redraws today's morning button so it stays greyed
			// during the 10:30–17:40 window after the highlight moves.
			Date dTime,dTime1,dTime2=null;
			try {
				Date nowdate1=new Date();
				SimpleDateFormat df1=new SimpleDateFormat("HH:mm");
				SimpleDateFormat df2=new SimpleDateFormat("yyyy-MM-dd");
				nowdate1 = df2.parse(fuWuQiTimeYue);
				mstrWorkdate=df2.format(nowdate1);
				dTime = df1.parse(fuWuQiTimeHour);
				dTime1 = df1.parse("10:30");
				dTime2 = df1.parse("17:40");
				// Outside the window the morning button gets the normal background, even after
				// 17:40.
				if(dTime1.getTime()<dTime.getTime()&&dTime.getTime()<dTime2.getTime()){
					findViewById(R.id.ll_todayup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebachui));
				}else{
					findViewById(R.id.ll_todayup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			findViewById(R.id.ll_todaydown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebacshen));
			findViewById(R.id.ll_tomorrowup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
			findViewById(R.id.ll_tomorrowdown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
			break;
		// Tomorrow's date is the device clock plus one day, not the server date.
		case R.id.ll_tomorrowup://明天上午
			mstrTime = "明天上午";
			mstrSlot="1";
			try {
				Date nowdate1= new Date();
				Date nowDate2= new Date();
				 // Adding to DAY_OF_MONTH rolls over month and year ends, so the last day of a
				 // month advances to the 1st of the next.
				 Calendar calendar=new GregorianCalendar();
				 calendar.setTime(nowDate2);//把当前时间赋给日历
				 calendar.add(calendar.DAY_OF_MONTH, 1);//日期加一天
				 nowDate2=calendar.getTime(); //重新设置nowTime的时间
				SimpleDateFormat df1=new SimpleDateFormat("HH:mm");
				SimpleDateFormat df2=new SimpleDateFormat("yyyy-MM-dd");
				// Formatting then parsing drops the time of day. mstrWorkdate ends up as the
				// "yyyy-MM-dd" string.
				nowdate1 =df2.parse(df2.format(nowDate2));
				mstrWorkdate=df2.format(nowdate1);
				Date dTime3 = df1.parse(fuWuQiTimeHour);
				Date dTime4 = df1.parse("10:30");
				Date dTime5 = df1.parse("17:40");
				// Picking tomorrow replaces today's highlight, so today's two buttons are redrawn
				// from the server time with the same rules as ShowYuYue.
				if(dTime3.getTime()<dTime4.getTime()){
					findViewById(R.id.ll_todayup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
					findViewById(R.id.ll_todaydown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
				}
				if(dTime4.getTime()<dTime3.getTime()&&dTime3.getTime()<dTime5.getTime()){
					findViewById(R.id.ll_todayup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebachui));
					findViewById(R.id.ll_todaydown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
				}
				if(dTime5.getTime()<dTime3.getTime()){
					findViewById(R.id.ll_todayup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebachui));
					findViewById(R.id.ll_todaydown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebachui));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Tomorrow morning is highlighted. Tomorrow afternoon is reset.
			findViewById(R.id.ll_tomorrowup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebacshen));
			findViewById(R.id.ll_tomorrowdown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
			break;
		// Same date and redraw logic as tomorrow morning, but with slot "2" and the highlight on
		// the afternoon button.
		case R.id.ll_tomorrowdown://明天下午
			mstrTime = "明天下午";
			mstrSlot="2";
			try {
				Date nowdate2= new Date();
				Date nowDate3= new Date();
				 Calendar calendar2=new GregorianCalendar();
				 calendar2.setTime(nowDate3);//把当前时间赋给日历
				 calendar2.add(calendar2.DAY_OF_MONTH, 1);//日期加一天
				 nowDate3=calendar2.getTime(); //重新设置nowTime的时间
				SimpleDateFormat df3=new SimpleDateFormat("HH:mm");
				SimpleDateFormat df4=new SimpleDateFormat("yyyy-MM-dd");
				nowdate2 =df4.parse(df4.format(nowDate3));
				mstrWorkdate=df4.format(nowdate2);
				Date dTime6 = df3.parse(fuWuQiTimeHour);
				Date dTime7 = df3.parse("10:30");
				Date dTime8 = df3.parse("17:40");
				if(dTime6.getTime()<dTime7.getTime()){
					findViewById(R.id.ll_todayup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
					findViewById(R.id.ll_todaydown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
				}
				if(dTime7.getTime()<dTime6.getTime()&&dTime6.getTime()<dTime8.getTime()){
					findViewById(R.id.ll_todayup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebachui));
					findViewById(R.id.ll_todaydown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
				}
				if(dTime8.getTime()<dTime6.getTime()){
					findViewById(R.id.ll_todayup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebachui));
					findViewById(R.id.ll_todaydown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebachui));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			findViewById(R.id.ll_tomorrowup).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebac));
			findViewById(R.id.ll_tomorrowdown).setBackgroundDrawable(getResources().getDrawable(R.drawable.xichebacshen));
			break;
		// The first opening also triggers the address download.
		case R.id.tv_serviceadresschoose://选择地点
			initPopupMenuAddress();
			break;
		}
	}
	
	/**
	 * 洗车项目列表
	 */
    ListView mListView;
	/**
	 * Posts the service-list reply, or null, to handler under the given code.
	 */
	public void RequestService(final int iRequsest){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				String strRequest = YuYueXiCheServiceNode.Request(YuYueXiCheActivity.this);
				message.what=iRequsest;
				message.obj=strRequest;
				handler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * 选择地址
	 */
	public void Request(final int iRequsest) {
		// The address reply goes to handler under YUYUEXICHE_ADDRESS. It shares the value 0 with
		// YUYUEXICHE_TIME, which goes to handlerTime instead, so the two never mix.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				String strRequest = YuYueXiCheAdressNode
						.Request(YuYueXiCheActivity.this);
				message.what = iRequsest;
				message.obj = strRequest;
				handler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * 洗车请求结果处理：地址、提交、服务项目
	 */
	Handler handler = new Handler() {
		// Handles the address (0), submit (1) and service-list (2) replies. A null reply gives a
		// "请求失败" toast, and a failed decode does nothing.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case YUYUEXICHE_ADDRESS:
				if (null == msg.obj) {
					Toast.makeText(YuYueXiCheActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				YuYueXiCheAdressNode mYuYueXiCheAdressNode = new YuYueXiCheAdressNode();
				// 解析网络返回数据格式
				if (mYuYueXiCheAdressNode.DecodeJson((String) msg.obj)) {
					// The address list is replaced, not appended, with the decoded entries.
					adapter.RemoveAll();
					adapter.AddItems(mYuYueXiCheAdressNode.mAddDataList);
					adapter.notifyDataSetChanged();
				}
				break;
			case YUYUEXICHE_YIJIAOYUYUE:
				YuYueXiCheNode mYuYueXiCheNode = new YuYueXiCheNode();
				if (null == msg.obj) {
					Toast.makeText(YuYueXiCheActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mYuYueXiCheNode.DecodeJson((String) msg.obj)) {
					// Error code 0 opens the payment screen with the fields used in the request.
					// Code 11 shows ToastUtil's login popup. Any other code shows a failure toast.
					if (mYuYueXiCheNode.mYuYueXiCheInfo.miErrcode==0) {
						Intent intent=new Intent(YuYueXiCheActivity.this, YuYueXiCheZhiFuActivity.class);
						intent.putExtra(YUYUEXICHE_SERVICEXIANGMU, mstrChooseService);
						intent.putExtra(YUYUEXICHE_ACCOUNT, mstrPhone);
						intent.putExtra(YUYUEXICHE_CHEPAINUMBER, mstrCheNumber);
						intent.putExtra(YUYUEXICHE_SERVICEADDRESS, mstrAddress);
						intent.putExtra(YUYUEXICHE_SERVICETIME, mstrTime);
						intent.putExtra(YUYUEXICHE_SERVICEPRICE, mstrChooseServicePrice);
						// The order number comes from the server reply. Every other extra comes
						// from this activity's fields.
						intent.putExtra(YUYUEXICHE_ORDERNUM, mYuYueXiCheNode.mYuYueXiCheInfo.mstrOrdernum);
						startActivity(intent);
					}else if(11== mYuYueXiCheNode.mYuYueXiCheInfo.miErrcode){
						ToastUtil.initPopupLogion(YuYueXiCheActivity.this);
					}else{
						Toast.makeText(YuYueXiCheActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
				case YUYUEXICHE_CHOOSESERVICE:// 选择服务项目
					if (null == msg.obj) {
						Toast.makeText(YuYueXiCheActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
						return;
					}
			          // Declared final so the click listener can index into its decoded list. A
			          // row position maps directly to an entry there.
			          final YuYueXiCheServiceNode node = new YuYueXiCheServiceNode();
					if (node.DecodeJson((String)msg.obj)) {
						adapterservice.RemoveAll();
						adapterservice.AddListInfos(node.mYuYueXiCheServiceInfoList);
						adapterservice.notifyDataSetChanged();

						// A new listener is installed on each successful reply, so taps always use
						// the latest list.
						mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								YuYueXiCheServiceNode.YuYueXiCheServiceInfo YuYueXiCheServiceInfo = node.mYuYueXiCheServiceInfoList.get(position);
								
								mstrChooseService=YuYueXiCheServiceInfo.mstrName;
								mstrChooseServicePrice=YuYueXiCheServiceInfo.mstrPrice;
								
								// Walks every adapter row and converts each position to a child
								// index by subtracting the first visible position. With row 3 at
								// the top, row 5 is child 2, and rows off screen give null.
								int len = parent.getCount();
								for (int i = 0; i < len; i++) {
								
									// getChildAt counts only child views currently attached. Rows
									// without a child view are skipped.
									View v = parent.getChildAt(i - parent.getFirstVisiblePosition());
									ImageView iv;
									if (position == i) {
										// If the tapped row has no attached view, the loop stops,
										// and later rows keep their old check marks.
										if (v==null)
											return;
										iv = (ImageView) v.findViewById(R.id.iv_choseshi);
										iv.setImageResource(R.drawable.xichechoose);
									} else {
										if (v==null)
											continue;
										iv = (ImageView) v.findViewById(R.id.iv_choseshi);
										iv.setImageResource(R.drawable.xichechooseno);
									}
								}
							}
						});
					}
				break;
			}
		}
	};
	/**
	 * Built once. Later calls only show it again, so the address list is downloaded on the first
	 * opening only.
	 */
	private void initPopupMenuAddress() {
		if (mPopupMenuAddress == null) {
			LayoutInflater inflater = (LayoutInflater) getApplication()
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.adapter_addressxiche, null);
			setFenLeiData(view);
			// Sized to 3/5 of the screen width and 1/7 of its height. A 1080×1920 screen gives
			// 648×274 pixels.
			mPopupMenuAddress = new PopupWindow(view, getApplication()
					.getResources().getDisplayMetrics().widthPixels * 3 / 5,
					getApplication().getResources().getDisplayMetrics().heightPixels / 7, true);
		}
		// Setting a background lets a touch outside the popup dismiss it.
		mPopupMenuAddress.setBackgroundDrawable(new BitmapDrawable());
		mPopupMenuAddress.setFocusable(true);
		mPopupMenuAddress.setOutsideTouchable(true);
		mPopupMenuAddress.update();
		// Drops down below the address text, and ShowPopowind later overwrites that text.
		mPopupMenuAddress.showAsDropDown(((TextView) findViewById(R.id.tv_serviceadresschoose)));
	}

	/**
	 * The adapter must exist before the request is sent, because the reply calls adapter methods.
	 */
	private void setFenLeiData(View view) {
		ListView listview = (ListView) view.findViewById(R.id.lv_addresslist);
		
		adapter = new YuYueXiCheAddressAdapter(this);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		Request(YUYUEXICHE_ADDRESS);
	}
private void tips(String strTip) {
	if (null != YuYueXiCheActivity.this) {
	Toast.makeText(YuYueXiCheActivity.this, strTip, Toast.LENGTH_SHORT).show();
		}
}
	/**
	 * Reads the shared fields on a worker thread at the moment it runs. The login ID goes through
	 * Integer.parseInt, which throws NumberFormatException for a non-numeric ID.
	 */
	void commitHTTP(final int iRefreshType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (null == App) {
					tips("用户基本信息获取失败");
					return;
				}
				// The arguments follow the node's order: user ID, address, phone, plate, work
				// date, slot and price.
				String strResult = YuYueXiCheNode.Request(
						YuYueXiCheActivity.this, Integer.parseInt(App
								.GetLoginInfo().strID), mstrAddress, mstrPhone,
						mstrCheNumber, mstrWorkdate, mstrSlot,
						mstrChooseServicePrice);
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				// The reply is handled in handler under the code passed in, here
				// YUYUEXICHE_YIJIAOYUYUE.
				handler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * 选择车牌省份简称
	 */
	private void initPopupMenuChoose() {
		// Built once with 32 province abbreviations, with "苏" preselected. On later openings the
		// last tapped entry stays selected.
		if (mpopupMenuXiChe == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.xicheshengfenchoose_ppsure, null);
			// 背景透明度
			view.findViewById(R.id.suredate).getBackground().setAlpha(230);

			GridView gridview = (GridView) view.findViewById(R.id.GridView1);
			// mOnItemClickListener uses this field and mpopupMenuXiChe, so both must be set before
			// the grid can be tapped.
			mAdapter = new GridViewAdapter();
			gridview.setAdapter(mAdapter);
			gridview.setOnItemClickListener(mOnItemClickListener);
			//添加车牌省份简称
			List<GridViewAdapter.AdapterItem> itemList = new LinkedList<GridViewAdapter.AdapterItem>();
			// Each item is built through a throwaway adapter instance. AdapterItem never uses its
			// outer instance, so the items work the same in mAdapter.
			itemList.add(new GridViewAdapter().new AdapterItem("苏", true));
			itemList.add(new GridViewAdapter().new AdapterItem("京", false));
			itemList.add(new GridViewAdapter().new AdapterItem("津", false));
			itemList.add(new GridViewAdapter().new AdapterItem("沪", false));
			itemList.add(new GridViewAdapter().new AdapterItem("渝", false));
			itemList.add(new GridViewAdapter().new AdapterItem("蒙", false));
			itemList.add(new GridViewAdapter().new AdapterItem("藏", false));
			itemList.add(new GridViewAdapter().new AdapterItem("宁", false));
			itemList.add(new GridViewAdapter().new AdapterItem("桂", false));
			itemList.add(new GridViewAdapter().new AdapterItem("港", false));
			itemList.add(new GridViewAdapter().new AdapterItem("澳", false));
			itemList.add(new GridViewAdapter().new AdapterItem("黑", false));
			itemList.add(new GridViewAdapter().new AdapterItem("辽", false));
			itemList.add(new GridViewAdapter().new AdapterItem("晋", false));
			itemList.add(new GridViewAdapter().new AdapterItem("冀", false));
			itemList.add(new GridViewAdapter().new AdapterItem("青", false));
			itemList.add(new GridViewAdapter().new AdapterItem("鲁", false));
			itemList.add(new GridViewAdapter().new AdapterItem("豫", false));
			itemList.add(new GridViewAdapter().new AdapterItem("浙", false));
			itemList.add(new GridViewAdapter().new AdapterItem("闽", false));
			itemList.add(new GridViewAdapter().new AdapterItem("赣", false));
			itemList.add(new GridViewAdapter().new AdapterItem("湘", false));
			itemList.add(new GridViewAdapter().new AdapterItem("粤", false));
			itemList.add(new GridViewAdapter().new AdapterItem("甘", false));
			itemList.add(new GridViewAdapter().new AdapterItem("陕", false));
			itemList.add(new GridViewAdapter().new AdapterItem("贵", false));
			itemList.add(new GridViewAdapter().new AdapterItem("云", false));
			itemList.add(new GridViewAdapter().new AdapterItem("川", false));
			itemList.add(new GridViewAdapter().new AdapterItem("新", false));
			itemList.add(new GridViewAdapter().new AdapterItem("吉", false));
			itemList.add(new GridViewAdapter().new AdapterItem("皖", false));
			itemList.add(new GridViewAdapter().new AdapterItem("琼", false));
			
			// AddItems clears first, so the grid holds exactly this list.
			mAdapter.AddItems(itemList);

			// The popup covers the whole screen and is placed at the top-left of the window
			// holding rl_buju.
			mpopupMenuXiChe = new PopupWindow(view, getApplicationContext().getResources().getDisplayMetrics().widthPixels,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		}
		mpopupMenuXiChe.setBackgroundDrawable(new BitmapDrawable());
		mpopupMenuXiChe.setFocusable(true);
		mpopupMenuXiChe.setOutsideTouchable(true);
		mpopupMenuXiChe.update();
		mpopupMenuXiChe.showAtLocation((View) findViewById(R.id.rl_buju), Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * 确定订单显示界面。
	 */
	private void initPopupMenu() {
		// Both branches inflate a fresh layout and a new PopupWindow, so the summary shows the
		// fields as they are now.
		if (mpopupMenu == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.mr_ppsure, null);
			// Alpha 50 out of 255 makes this popup's backdrop much more transparent than the
			// province picker's, which uses 230.
			view.findViewById(R.id.suredate).getBackground().setAlpha(50);
			
			((TextView) view.findViewById(R.id.tv_time)).setText("服务内容：  "+ mstrChooseService);
			((TextView) view.findViewById(R.id.tv_address)).setText("手机号："+ "  "+ mstrPhone);
			((TextView) view.findViewById(R.id.tv_details)).setText("车牌号：  "+ mstrCheNumber);
			
			( (TextView) view.findViewById(R.id.tv_other)).setVisibility(View.VISIBLE);
			( (TextView) view.findViewById(R.id.tv_other)).setText("服务地点：  "+mstrAddress);
			
			( (TextView) view.findViewById(R.id.tv_othertwo)).setVisibility(View.VISIBLE);
			( (TextView) view.findViewById(R.id.tv_othertwo)).setText("服务时间："+"  "+mstrTime);
			((ImageView) view.findViewById(R.id.iv_sure)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					// The request starts asynchronously, and the popup closes without waiting for
					// it. The reply arrives later through handler.
					commitHTTP(YUYUEXICHE_YIJIAOYUYUE);
					mpopupMenu.dismiss();
				}
			});
			((ImageView) view.findViewById(R.id.iv_cancel)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mpopupMenu.dismiss();
				}
			});
			
			mpopupMenu = new PopupWindow(view,getApplicationContext().getResources().getDisplayMetrics().widthPixels,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		} else {
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.mr_ppsure,null);
			view.findViewById(R.id.suredate).getBackground().setAlpha(50);
			
			((TextView) view.findViewById(R.id.tv_time)).setText("服务内容：  "+ mstrChooseService);
			((TextView) view.findViewById(R.id.tv_address)).setText("手机号："+ "  "+ mstrPhone);
			((TextView) view.findViewById(R.id.tv_details)).setText("车牌号：  "+ mstrCheNumber);
			
			( (TextView) view.findViewById(R.id.tv_other)).setVisibility(View.VISIBLE);
			( (TextView) view.findViewById(R.id.tv_other)).setText("服务地点：  "+mstrAddress);
			
			( (TextView) view.findViewById(R.id.tv_othertwo)).setVisibility(View.VISIBLE);
			( (TextView) view.findViewById(R.id.tv_othertwo)).setText("服务时间："+"  "+mstrTime);
			
			( (ImageView) view.findViewById(R.id.iv_sure)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					commitHTTP(YUYUEXICHE_YIJIAOYUYUE);
					mpopupMenu.dismiss();
				}
			});
			((ImageView) view.findViewById(R.id.iv_cancel)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mpopupMenu.dismiss();
				}
			});
			
			mpopupMenu = new PopupWindow(view,getApplicationContext().getResources().getDisplayMetrics().widthPixels,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		}
		// The same background and outside-touch setup as the other popups, so tapping outside
		// cancels without submitting.
		mpopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mpopupMenu.setFocusable(true);		
		mpopupMenu.setOutsideTouchable(true);
		mpopupMenu.update();
		mpopupMenu.showAtLocation((View) findViewById(R.id.rl_buju), Gravity.NO_GRAVITY, 0, 0);
	}
	// 关闭地址弹窗并显示所选地址
		public void ShowPopowind(String strname) {
			if(mPopupMenuAddress!=null){
				mPopupMenuAddress.dismiss();
			}
			((TextView) findViewById(R.id.tv_serviceadresschoose)).setText(strname);
		}
	/**
	 * 省份简称
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Marks only the tapped province. GetText then copies its title into the TextView that
			// submit reads.
			mAdapter.ChangeItem(position);
			mAdapter.GetText(position);
			mpopupMenuXiChe.dismiss();
		}
	};
	GridViewAdapter mAdapter;
	/**
	 * Declared as an inner class so GetText can use the activity's findViewById.
	 */
	public class GridViewAdapter extends BaseAdapter {
		public class AdapterItem {
			public AdapterItem(String strTitle, boolean isSelected) {
				this.strTitle= strTitle;
				this.isSelected = isSelected;
			}
			public String strTitle;
			public boolean isSelected;
		}

		List<AdapterItem> mItemList = new LinkedList<AdapterItem>();

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public AdapterItem getItem(int position) {
			return mItemList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// Item IDs are just positions.
			return position;
		}

		/**
		 * 从外部添加项目
		 * 
		 * @param ItemList
		 */
		public void AddItems(List<AdapterItem> ItemList) {
			// Replaces the current items rather than adding to them.
			RemoveAll();
			mItemList.addAll(ItemList);
			notifyDataSetChanged();
		}

		/**
		 * 获取选中项目
		 * 
		 * @return
		 */
		public List<AdapterItem> GetSelItems() {
			List<AdapterItem> itemList = new LinkedList<AdapterItem>();
			for (int i = 0; i < mItemList.size(); i++) {
				AdapterItem item = mItemList.get(i);
				if (item.isSelected)
					itemList.add(item);
			}
			return itemList;
		}

		/**
		 * 刷新项目选中状态
		 * 
		 * @param iPosition
		 */
		public void ChangeItem(int iPosition) {
			
			for (int i = 0; i < mItemList.size(); i++) {
				AdapterItem item = mItemList.get(i);
				if (i == iPosition)
					item.isSelected = true;
				else
					item.isSelected = false;
			}
			notifyDataSetChanged();
			
		}
		/**
		 *点击后控件获取到值 
		 */
		public void GetText(int iPosition){
			// Writes the chosen abbreviation into the province TextView on the activity layout,
			// not into the grid row.
			AdapterItem item = mItemList.get(iPosition);
			((TextView) findViewById(R.id.iv_chepainumbershengfen)).setText(item.strTitle);
		}
		/**
		 * 移除所有项目
		 */
		public void RemoveAll() {
			mItemList.clear();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled row views and inflates only when none is offered.
			if (null == convertView)
				convertView = LayoutInflater.from(YuYueXiCheActivity.this).inflate(
						R.layout.item_xicheshenghui_item, null);

			SetItemInfo(position, convertView);

			return convertView;
		}
		
		void SetItemInfo(int position, View convertView) {
			AdapterItem item = mItemList.get(position);
			((TextView) convertView.findViewById(R.id.tv_text))
					.setText(item.strTitle);

			// Selected and unselected items get two different fixed text colours, refreshed
			// whenever ChangeItem notifies.
			if (item.isSelected)
				((TextView) convertView.findViewById(R.id.tv_text)).setTextColor(0xff32c8c8);
			else
				((TextView) convertView.findViewById(R.id.tv_text)).setTextColor(0xff9b9b9b);
		}
	}
	/**
	 * 验证车牌号
	 * @param strChePai
	 * @return
	 */
	public boolean isChePai(String strChePai){
		 Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{5}$"); 
		  Matcher matcher = pattern.matcher(strChePai); 
		  return matcher.matches(); 
	}
	/**
	 * 小写变大写
	 * @param str
	 * @return
	 */
	public String exChanges(String str){
		// Uses the default locale. Only the Latin letters change, and the leading CJK character
		// stays as it is.
		return str.toUpperCase();
	}
}
