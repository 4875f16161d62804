/*
 * Runs the home-service booking screen. It collects a date, time slot, headcount, address and
 * phone, checks them, shows a confirmation popup with the computed amount, and submits the booking
 * on a background thread. On each resume, GetAdress fetches the user's default address on a worker
 * thread and posts the JSON to `handler`, which fills the address and phone views and stores
 * miAdressId. Pressing the confirm image reads the picked date and slot from GlobApplication's
 * activity-intent store, validates all inputs, and opens the popup. Its sure button calls
 * commitHTTP, and handlerCommit then routes the reply. The mstr* fields are written by the confirm
 * click and read later by commitHTTP, handlerCommit and initPopupMenu.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.houyuan.PersonalMessageAdressActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.CommitAdressNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.node.YuYueJiaZhenNode;
import com.welvozo.shequ.util.DateTimePickDialogUtilHour;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.welvozo.shequ.util.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Views register `this` as their click listener, so every tap ends up in onClick below.
 */
public class YuYueEjiaZhenActivity extends BaseActivity {
	
	/**
	 * Used as intent extra keys for the success screen. The SERVICEPRICE key actually carries
	 * mstrRenShu, the headcount.
	 */
	public static final String YUYUEEJIAZHENG_SERVICETIME				= "YUYUEEJIAZHENG_SERVICETIME";				// 服务时间
	public static final String YUYUEEJIAZHENG_SERVICEPRICE				= "YUYUEEJIAZHENG_SERVICEPRICE";				// 服务人数
	public static final String YUYUEEJIAZHENG_SERVICEADDRESS			= "YUYUEEJIAZHENG_SERVICEADDRESS";			// 服务地址
	
	public static final String YUYUEEJIAZHENG_ORDERNUMBER				= "YUYUEEJIAZHENG_ORDERNUMBER";				// 订单号单
	public static final String YUYUEEJIAZHENG_GOODSNAME					= "YUYUEEJIAZHENG_GOODSNAME";				// 商品名称
	public static final String YUYUEEJIAZHENG_PHONE						= "YUYUEEJIAZHENG_PHONE";					// 手机号码
	public static final String YUYUEEJIAZHENG_BACK						= "YUYUEEJIAZHENG_BACK";					// 返回
	/**
	 * These three keys are never put into intents here. The confirm handler uses them as lookup
	 * keys in App.GetActivityIntent.
	 */
	public static final String YUYUEEJIAZHENG_TIME						= "YUYUEEJIAZHENG_TIME";					// 时间
	public static final String YUYUEEJIAZHENG_TIMEDUAN					= "YUYUEEJIAZHENG_TIMEDUAN";				// 时间
	public static final String YUYUEEJIAZHENG_TIMEQIANDUAN				= "YUYUEEJIAZHENG_TIMEQIANDUAN";				// 时间
	/**
	 * Unit price as text, shared by every instance because it is static. It is multiplied by the
	 * headcount: 3 people at "0.0" gives "0.00".
	 */
	public static String YUYUEPRICE = "0.0";									// 价格


	public String	mstrPrice					= "";		// 价格
	public String	mstrTime					= "";		// 预约时间
	public String   mstrAddress					= "";		// 服务地址
	public String   mstrNumber					= "";		// 手机号码
	public String   mstrInfo 					= "";		// 故障描述
	public String   mstrNowTime					= "";		// 时间段
	public String   mstrRenShu					= "";		// 人数
	/**
	 * Set only when mstrNowTime matches one of the two slot labels. Otherwise these keep their
	 * earlier values, initially "".
	 */
	public String   mstrStarTime				= "";		// 时间段开始时间
	public String   mstrEndTime					= "";		// 时间段结束时间
	public String   mstrQianDuanTime			= "";		// 前端传回来的日期
	/**
	 * Built as date + two spaces + slot time, then reformatted through "yyyy-MM-dd HH:mm:ss". If
	 * that parse fails, the raw joined text stays.
	 */
	public String   mstrTiJiaoStartTime			= "";		// 提交时候的开始时间(日期+开始时间)
	public String   mstrTiJiaoEndTime			= "";		// 提交时候的结束时间(日期+结束时间)
	public String   mstrTitle					= "";		// 标题
	/**
	 * Address ID sent with the booking. It is written only when the address reply carries an
	 * address, so it stays 0 until one arrives.
	 */
	public static int miAdressId = 0;
	
	/**
	 * Replaced with a new PopupWindow on every initPopupMenu call.
	 */
	private PopupWindow			   mpopupMenu;			// 提交预约时候 确定弹出框

	@Override
	protected void onResume() {
		super.onResume();
		
		// Refetching on every resume means that, after returning from address management, the
		// screen shows the current default address.
		GetAdress();
	}
	
	// 我的默认地址
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommitAdressNode node = new CommitAdressNode();
			if (msg.obj == null) {
				Toast.makeText(YuYueEjiaZhenActivity.this,"网络异常！", Toast.LENGTH_SHORT).show();
			}
			
			// On a decode failure the view shows the placeholder prompt, which the address check
			// in onClick treats as no address.
			if(!node.DecodeJson((String)(msg.obj)))
			{
				TextView tv = (TextView)findViewById(R.id.tv_serviceaddress);
				tv.setText("请输入服务地址");
				return;
			}
			if (node.mCommitAdressInfo.miErrcode == 0) 
			{
				GlobApplication App = ((GlobApplication)getApplicationContext());
				UserLoginNode.LoginInfo info = App.GetLoginInfo();
				
				// An empty data field means the user has no saved address, so the cached address
				// in the login info is cleared too.
				if("".equals(node.mCommitAdressInfo.mstrData))   // 没有地址
				{
					info.strAddress = "";
					TextView tv = (TextView)findViewById(R.id.tv_serviceaddress);
					tv.setText("请输入服务地址");
				}
				else
				{
					info.strAddress = node.mCommitAdressInfo.mstrAdress;		// 保存用户地址
					TextView tv = (TextView)findViewById(R.id.tv_serviceaddress);
					tv.setText(node.mCommitAdressInfo.mstrAdress);
					
					EditText et = (EditText)findViewById(R.id.et_servicephone);
					// The phone from the address reply overwrites the account number prefilled in
					// initView.
					et.setText(node.mCommitAdressInfo.mstrMobile);
					
					miAdressId = node.mCommitAdressInfo.miAid;      // 保存地址ID
				}
				// Writes the login info back so strAddress stays in the app-wide state.
				App.SetLoginInfo(info);		// 保存用户登录信息
				
			}
			else{
				Toast.makeText(YuYueEjiaZhenActivity.this,"提交失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	void GetAdress()
	{
		new Thread(new Runnable() {
			public void run() {
				
				GlobApplication App = ((GlobApplication)getApplicationContext());			
				UserLoginNode.LoginInfo info = App.GetLoginInfo();
				
				// The user ID is kept as text in the login info and parsed to an int for the
				// request. The reply string goes to `handler` on the main thread.
				String strRet =CommitAdressNode.RequestAddress(YuYueEjiaZhenActivity.this,Integer.parseInt(info.strID));
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_yuyueejiazhen,"家政",false, true);
		
		SetHeadLeft(R.drawable.back);
		
		initView();
	}

	void initView()
	{
		GlobApplication App = ((GlobApplication)getApplicationContext());  // 拿到用户电话
		
		Intent intent = getIntent();
		mstrTitle = intent.getStringExtra(YUYUEEJIAZHENG_GOODSNAME);					   // 标题
		
		findViewById(R.id.img_back).setOnClickListener(this);
		
		((ImageView)findViewById(R.id.iv_commentmr)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.rl_servicetime)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.rl_serviceaddress)).setOnClickListener(this);
		
		((ImageView)findViewById(R.id.paycountjia)).setOnClickListener(this);
		((ImageView)findViewById(R.id.paycountjian)).setOnClickListener(this);	
		
		EditText et = (EditText)findViewById(R.id.et_servicephone);
		// Prefills the phone with the login account. A later address reply may replace it.
		et.setText(App.GetLoginInfo().strAccount);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.paycountjian:
		{
			// An empty headcount field is treated as "0" before parsing. Decrementing stops at 0:
			// "1" gives 0, and "0" stays 0.
			if(((EditText)findViewById(R.id.paycounttext)).getText().toString().trim().equals(""))
			{
				((EditText)findViewById(R.id.paycounttext)).setText("0");
			}
			int iCount = Integer.parseInt(((EditText)findViewById(R.id.paycounttext)).getText().toString().trim());
			iCount--;
			if(iCount < 0)
			{
				iCount = 0;
			}
			
			((EditText)findViewById(R.id.paycounttext)).setText(iCount + "");
		}
			break;
			
		case R.id.paycountjia:
		{
			if(((EditText)findViewById(R.id.paycounttext)).getText().toString().trim().equals(""))
			{
				((EditText)findViewById(R.id.paycounttext)).setText("0");
			}
			int iCount = Integer.parseInt(((EditText)findViewById(R.id.paycounttext)).getText().toString().trim());
			iCount++;
			// Incrementing stops at 99999, so "99999" stays 99999.
			if(iCount > 99999)
			{
				iCount = 99999;
			}
			
			((EditText)findViewById(R.id.paycounttext)).setText(iCount + "");
		}
			break;
			
		case R.id.img_back:
			finish();
			break;
			
		case R.id.rl_servicetime:   // 选择服务时间
		{
			DateTimePickDialogUtilHour startDateTimePikDialog = new DateTimePickDialogUtilHour(this, "");
			// The picker dialog writes the chosen value into tv_servicetime.
			startDateTimePikDialog.dateTimePicKDialog((TextView)findViewById(R.id.tv_servicetime));			
		}			
			break;
			
		case R.id.rl_serviceaddress:  // 地址管理
		{
			Intent intent = new Intent(this, PersonalMessageAdressActivity.class);
			// Tells the address screen which activity opened it.
			intent.putExtra(YUYUEEJIAZHENG_BACK, "YuYueEjiaZhenActivity");
			startActivity(intent);
		}
			break;
			
		case R.id.iv_commentmr:     // 确定
		{	
			// Hides the soft keyboard before the toasts or the popup appear.
			Tools.closeImm(YuYueEjiaZhenActivity.this);
			
			GlobApplication App = ((GlobApplication)getApplicationContext());
			// These store values may be null, which is why each check below tests both "" and
			// null.
			mstrTime = (String)App.GetActivityIntent(YUYUEEJIAZHENG_TIME);
			mstrNowTime = (String)App.GetActivityIntent(YUYUEEJIAZHENG_TIMEDUAN);
			mstrQianDuanTime = (String)App.GetActivityIntent(YUYUEEJIAZHENG_TIMEQIANDUAN);  // 前端传过来的日期
			
			if(!"".equals(mstrTime) && mstrTime != null){
				TextView tv = (TextView)findViewById(R.id.tv_servicetime);
				tv.setText(mstrTime);
			}
			
			// 截取开始时间和和结束时间
			if(!"".equals(mstrNowTime) && mstrNowTime != null){
				// Maps the morning slot label to fixed times. Parsing and reformatting with
				// HH:mm:ss returns the same text, "08:00:00" and "12:00:00".
				if("上午 08:00-12:00".equals(mstrNowTime)){
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
						String dateString = "08:00:00";
						Date strtodate = sdf.parse(dateString);
						long a = strtodate.getTime();    // 毫秒数
						
						String d = sdf.format(a);      
						mstrStarTime = d;    // 上午开始时间
						
						dateString = "12:00:00";
						strtodate = sdf.parse(dateString);
						a = strtodate.getTime();    // 毫秒数
						d = sdf.format(a);      
						mstrEndTime = d;    // 上午结束时间
					} catch (ParseException e) {
						e.printStackTrace();
					}    
			    }
				else if("下午 14:00-18:00".equals(mstrNowTime)){
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
						String dateString = "14:00:00";
						Date strtodate = sdf.parse(dateString);
						long a = strtodate.getTime();    // 毫秒数
						
						String d = sdf.format(a);      
						mstrStarTime = d;    // 下午开始时间
						
						dateString = "18:00:00";
						strtodate = sdf.parse(dateString);
						a = strtodate.getTime();    // 毫秒数
						d = sdf.format(a);      
						mstrEndTime = d;    // 下午结束时间
					} catch (ParseException e) {
						e.printStackTrace();
					}    
			    }
			}
			
			// 前端传过来的日期+开始时间/结束时间
			if(!"".equals(mstrQianDuanTime) && mstrQianDuanTime != null){				
				try {
					SimpleDateFormat formatter	= new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
					// If no slot matched, mstrStarTime is "". The parse then fails and the fields
					// keep the unformatted "date  " text.
					mstrTiJiaoStartTime=mstrQianDuanTime+"  "+mstrStarTime;		// 服务时间（日期+开始时间）
					mstrTiJiaoEndTime=mstrQianDuanTime+"  "+mstrEndTime;		// 服务时间（日期+结束时间）
					
					Date timeasD = formatter.parse(mstrTiJiaoStartTime); 
					mstrTiJiaoStartTime= formatter.format(timeasD);
					
					timeasD = formatter.parse(mstrTiJiaoEndTime); 
					mstrTiJiaoEndTime= formatter.format(timeasD);
				} catch (ParseException e) {
					e.printStackTrace();
				}     
			}
			
			// Re-reads the views after tv_servicetime may have been updated from the store above.
			mstrTime = ((TextView)findViewById(R.id.tv_servicetime)).getText().toString().trim();			// 时间
			mstrAddress = ((TextView)findViewById(R.id.tv_serviceaddress)).getText().toString().trim();		// 服务地址
			mstrNumber =  ((EditText)findViewById(R.id.et_servicephone)).getText().toString().trim();		// 手机号码
			mstrInfo =  ((EditText)findViewById(R.id.et_mrinfo)).getText().toString().trim();				// 故障描述
			mstrRenShu =  ((EditText)findViewById(R.id.paycounttext)).getText().toString().trim();			// 人数
			
			// The placeholder text counts as no time chosen.
			if("".equals(mstrTime) || "预约上门时间".equals(mstrTime))
			{
				Toast.makeText(this,"请选择预约上门时间！",Toast.LENGTH_SHORT).show();
				return ;
			}

			// Dates are compared at day precision. Reformatting "now" through yyyy-MM-dd drops the
			// time of day, so today compares equal to a picked date of today.
			Date nowDate=new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");  
			SimpleDateFormat df1 = new SimpleDateFormat("HH");  //截取时间
			int strNowHour = Integer.parseInt(df1.format(nowDate));  // 截取当前的时间hour
			
			try
			{
				Date applytime = df.parse(mstrTime);  // 选择的时间		
				Date nowdate = df.parse(df.format(nowDate));		   // df.format(nowDate) 去掉时间
				
				// A past date is rejected. For today, from 18:00 on every slot is rejected, and
				// from 12:00 on the morning slot is rejected. For example, at 13:00 the afternoon
				// slot still passes.
				if(applytime.getTime()<nowdate.getTime()){
					Toast.makeText(this,"服务开始时间不能小于当前时间！",Toast.LENGTH_SHORT).show();
					return ;
				}else if(applytime.getTime()==nowdate.getTime()){
					if(strNowHour>=18){
						Toast.makeText(this,"今天预约已结束，请重新选择日期！",Toast.LENGTH_SHORT).show();
						return ;
					}
					if(strNowHour>=12){
						if(mstrNowTime!=null&&mstrNowTime.equals("上午 08:00-12:00")){
							Toast.makeText(this,"该时间段已结束，请重新选择日期！",Toast.LENGTH_SHORT).show();
							return ;
						}
					}
				}
			}catch(ParseException e){
			 e.printStackTrace();
			}
			
			// A headcount of 0 is rejected, and so is an empty field.
			if("".equals(mstrRenShu) || Integer.parseInt(mstrRenShu) == 0)
			{
				Toast.makeText(this,"请填写服务人数！",Toast.LENGTH_SHORT).show();
				return ;
			}
			
			if("".equals(mstrAddress) || "请输入服务地址".equals(mstrAddress))
			{
				Toast.makeText(this,"请填写服务地址！",Toast.LENGTH_SHORT).show();
				return ;
			}
			
			if("".equals(mstrNumber))
			{
				Toast.makeText(this,"请填写手机号码！",Toast.LENGTH_SHORT).show();
				return ;
			}
			
			// Utility.isMobileNO must accept the number and it must also be exactly 11 characters
			// long. Either check failing stops here.
			if(!Utility.isMobileNO(mstrNumber))
			{
				Toast.makeText(this,"手机号码输入有误！",Toast.LENGTH_SHORT).show();
				return ;
			}

			if(mstrNumber.length() !=11)
			{
				Toast.makeText(this,"请输入正确的手机号码！",Toast.LENGTH_SHORT).show();
				return ;
			}
			
			// Limits the description to 300 chars.
			if(mstrInfo.length() > 300)
			{
				Toast.makeText(this,"您填写300字以内的故障描述！",Toast.LENGTH_SHORT).show();
				return ;
			}
			
			//价格
			try {
				// Amount = headcount × unit price, shown to two decimals. For example, 3 × "50.0"
				// gives "150.00". On a parse error a toast shows, and mstrPrice keeps its previous
				// value.
				mstrPrice = String.format("%.2f", Integer.parseInt(mstrRenShu) * Float.parseFloat(YUYUEPRICE));
			} catch (Exception e) {
				Toast.makeText(this, "数据异常！价格为"+YUYUEPRICE, Toast.LENGTH_LONG).show();
			}
							
			// Nothing is sent yet. Submission happens only from the popup's sure button.
			initPopupMenu();  // 提交预约时候 提示框
		}
			break;
		}
	}
	
	/**
	 * 弹出提示
	 * */
	private void tips(String strTip) {
		if (this != null) {
			Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 提交预约请求
	 */
	void commitHTTP() {
		// Sends the values computed by the most recent confirm click. The network call runs off
		// the main thread, and the reply is handed to handlerCommit.
		new Thread(new Runnable() {
			public void run() {
				GlobApplication App = ((GlobApplication)getApplicationContext());
				if(App == null)
				{
					tips("用户基本信息获取失败");
					return;
				}
				
				// Argument order: user ID, headcount, address ID, phone, start, end, description,
				// amount. This must match YuYueJiaZhenNode.Request's parameters.
				String strResult =YuYueJiaZhenNode.Request(YuYueEjiaZhenActivity.this,Integer.parseInt(App.GetLoginInfo().strID),mstrRenShu,miAdressId,mstrNumber,mstrTiJiaoStartTime,mstrTiJiaoEndTime,mstrInfo,mstrPrice);
				Message message = new Message();
				message.what = 0;
				message.obj = strResult;
				handlerCommit.sendMessage(message);
			}
		}).start();
	}
	
	
	// 预约提交结果
	Handler handlerCommit = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			YuYueJiaZhenNode node = new YuYueJiaZhenNode();
			if (msg.obj == null) {
				Toast.makeText(YuYueEjiaZhenActivity.this,"网络异常！", Toast.LENGTH_SHORT).show();
			}
						
			if(!node.DecodeJson((String)(msg.obj)))
			{
				return;
			}
			
			// Error code 0 opens the success screen, 11 shows the login popup, and any other code
			// shows a failure toast. A decode failure returns without any message.
			if (node.mYuYueJiaZhenInfo.miErrcode == 0) 
			{
				// 预约成功，跳转到成功页面
				Intent intent = new Intent(YuYueEjiaZhenActivity.this,YuYueEjiaZhenSuccessActivity.class);
				intent.putExtra(YUYUEEJIAZHENG_SERVICETIME, mstrTime);			// 时间
				intent.putExtra(YUYUEEJIAZHENG_SERVICEPRICE, mstrRenShu);		// 服务人数
				intent.putExtra(YUYUEEJIAZHENG_SERVICEADDRESS, mstrAddress);	// 服务地址
				intent.putExtra(YUYUEEJIAZHENG_ORDERNUMBER, node.mYuYueJiaZhenInfo.mstrOrdernum);		// 订单号
				intent.putExtra(YUYUEEJIAZHENG_GOODSNAME, mstrTitle);			// 商品名称
				// The phone is read from the field again rather than from mstrNumber.
				intent.putExtra(YUYUEEJIAZHENG_PHONE, ((EditText)findViewById(R.id.et_servicephone)).getText().toString().trim());// 手机号码
				startActivity(intent);
				
			}
			else if(11 == node.mYuYueJiaZhenInfo.miErrcode)     // 用户未登录
			{
				ToastUtil.initPopupLogion(YuYueEjiaZhenActivity.this);
			}
			else
			{
				Toast.makeText(YuYueEjiaZhenActivity.this,"提交失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * 提交预约时候 提示框
	 * */
	public void initPopupMenu() {
		// 用于PopupWindow的View
		View v;
		// Both branches inflate a fresh layout and build a new window, so the popup always shows
		// the current time, amount and address.
		if (mpopupMenu == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(R.layout.mr_ppsure, null);
			v = view;
			// Alpha runs from 0 to 255, so 50 makes the background mostly transparent.
			v.findViewById(R.id.suredate).getBackground().setAlpha(50);// 0~255透明度值
			((TextView)v.findViewById(R.id.tv_time)).setText("服务时间：  "+mstrTime);
			((TextView)v.findViewById(R.id.tv_address)).setText("服务金额：  \u00A5"+mstrPrice);
			((TextView)v.findViewById(R.id.tv_details)).setText("服务地点：  "+mstrAddress);

			((ImageView)v.findViewById(R.id.iv_sure)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The request starts before the popup closes. Dismissing does not cancel it.
					commitHTTP();
					mpopupMenu.dismiss();
				}
			});
			((ImageView)v.findViewById(R.id.iv_cancel)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mpopupMenu.dismiss();
				}
			});
			// 创建一个PopupWindow
			// 参数1：contentView 指定PopupWindow的内容
			// 参数2：width 指定PopupWindow的width
			// 参数3：height 指定PopupWindow的height
			mpopupMenu = new PopupWindow(v, getApplicationContext().getResources().getDisplayMetrics().widthPixels,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		} else {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(R.layout.mr_ppsure, null);
			v = view;
			v.findViewById(R.id.suredate).getBackground().setAlpha(50);// 0~255透明度值
			((TextView)v.findViewById(R.id.tv_time)).setText("服务时间：  "+mstrTime);
			((TextView)v.findViewById(R.id.tv_address)).setText("服务金额：  \u00A5"+mstrPrice);
			((TextView)v.findViewById(R.id.tv_details)).setText("服务地点：  "+mstrAddress);

			((ImageView)v.findViewById(R.id.iv_sure)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					commitHTTP();
					mpopupMenu.dismiss();
				}
			});
			((ImageView)v.findViewById(R.id.iv_cancel)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mpopupMenu.dismiss();
				}
			});
			// 创建一个PopupWindow
			// 参数1：contentView 指定PopupWindow的内容
			// 参数2：width 指定PopupWindow的width
			// 参数3：height 指定PopupWindow的height
			mpopupMenu = new PopupWindow(v, getApplicationContext().getResources().getDisplayMetrics().widthPixels,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		}

		mpopupMenu.setBackgroundDrawable(new BitmapDrawable()); // 设置背景，使外部区域可点击关闭
		mpopupMenu.setFocusable(true); // 设置PopupWindow可获得焦点 设置PopupWindow可触摸
		mpopupMenu.setOutsideTouchable(true); // 设置PopupWindow外部区域可触摸
		mpopupMenu.update();
		// Shown at offset 0,0 over the rl_buju root view, with no gravity applied.
		mpopupMenu.showAtLocation((View) findViewById(R.id.rl_buju), Gravity.NO_GRAVITY, 0, 0);
	}

}
