/*
 * Drives a profile screen that shows the signed-in user's profile details, score, coupon count, a
 * calendar view and a six-cell shortcut grid with pending-order badges. onCreate and onResume
 * start worker threads. Each thread makes one request through a node class and posts the returned
 * string to the main-thread handler, tagged with a `what` code. The handler decodes the string and
 * stores the counts in fields, in reused node objects or in the application's login info. It then
 * calls notifyDataSetChanged, so the grid adapter reads those values when it redraws. The position
 * of each grid item must match the branches in SetItemInfo and in the item-click listener.
 */
package com.welvozo.shequ.activity.houyuan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.XiaoQuDateActivity;
import com.welvozo.shequ.activity.daibanjiashi.DaiBanJiaShiListActivity;
import com.welvozo.shequ.base.RootBaseActivity;
import com.welvozo.shequ.custom.CircleImageView;
import com.welvozo.shequ.custom.DaiBanJiaShiCalendarView;
import com.welvozo.shequ.node.DaiBanShiNumNode;
import com.welvozo.shequ.node.DingDanTiShiNode;
import com.welvozo.shequ.node.MrDingDanTiShiNode;
import com.welvozo.shequ.node.MyCouponNode;
import com.welvozo.shequ.node.ServiceOrderTiShiNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.node.UserScoreNode;
import com.welvozo.shequ.node.WojiaQianDaoNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedList;
import java.util.List;

@SuppressLint("NewApi")
public class HouYuanActivity extends RootBaseActivity{
	/**
	 * These two `what` codes share one handler switch with the HOUYUANTISHI codes 0 to 7, so their
	 * values must stay different from all of those.
	 */
	public static final int QIANDAO_REQUEST = 9; // 签到
	public static final int MYCOUPONSCOUNT = 10; // 优惠券数量
	String mstrCountWOdebeiwanglu = "";
	String mstrCountShangpindingdan = "";
	String mstrCountfuwudingdan = "";
	String mstrCountwodehuodong = "";
	String mstrCountwodefabu = "";
	/**
	 * Per-service pending-order counts written by the handler. Their sum becomes the badge on the
	 * service-order cell and is passed to the service-order screen on click.
	 */
	public int miXiyiNumber = 0; //洗衣号码
	public int miMrNumber = 0; //美容号码
	View conviewView;

	/**
	 * Always the sum of the five per-service counters. It is recomputed in each handler branch
	 * that changes one of them, and again when the grid cell is drawn.
	 */
	public int miserviceNumber = 0;// 服务订单号码
	public int miZjiazhenNumber = 0; // 家居家政号码
	public int miYiXiCheNumber = 0; // e洗车
	public int miJinPinServiceNumber = 0; // 精品服务号码
	static public final String TISHI_WANNXIU = "TISHI_WANNXIU";
	static public final String TISHI_SERVICE = "TISHI_SERVICE";
	static public final String TISHI_ZJZ = "TISHI_ZJZ"; // 家居家政服务提示信息
	static public final String TISHI_YXC = "TISHI_YXC"; // e洗车服务提示信息
	static public final String TISHI_JPFW = "TISHI_JPFW"; // 精品服务提示信息
	static public final String TISHI_JIASHI = "TISHI_JIASHI"; // 待办家事提示信息
	static public final String TISHI_ORDER = "TISHI_ORDER"; // 订单提示信息

	/**
	 * Message `what` codes. Each fetch method receives one of these and echoes it back, and the
	 * handler's switch uses it to pick the decoder for the response.
	 */
	final int HOUYUANTISHI_XIYI = 0;
	final int HOUYUANTISHI_MR = 1;
	final int HOUYUANTISHI_EJZ = 2;
	final int HOUYUANTISHI_YXC = 3;
	final int HOUYUANTISHI_JPFW = 4;
	final int HOUYUANTISHI_DBJS = 5;
	final int HOUYUANTISHI_GOODS = 6;
	final int HOUYUANTISHI_SCORES = 7;

	GlobApplication mApp;
	String mstrMeighborsaidType = "0";
	GridViewAdapter mAdapter;
	int miPosion = 0;
	String mstrDaiBanCount = "";
	TextView txt_fuwucount;
	DaiBanJiaShiCalendarView mDaiBanJiaShiCalendarView;
	/**
	 * Kept as fields because SetItemInfo reads dingDanTiShiNode after decoding. mrDingDanTiShiNode
	 * is reused by four handler branches. Each branch decodes and reads it within one main-thread
	 * message, so one response does not overwrite another mid-use.
	 */
	DingDanTiShiNode dingDanTiShiNode = new DingDanTiShiNode();
	DaiBanShiNumNode node = new DaiBanShiNumNode();
	MrDingDanTiShiNode mrDingDanTiShiNode = new MrDingDanTiShiNode();
	public static final int ADAPTERITEM_DAIBANJIASHI = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.houyuanfinnalactivity, "后院", true, false);
		SetBackGroundColor(Color.parseColor("#e7e7e7"));
		initView();

		// Each request runs on its own thread, so responses can reach the handler in any order.
		// Android calls onResume right after onCreate, which issues these same requests again.
		GetOrderTiShi(HOUYUANTISHI_GOODS);
		RequestDaiBanShi(HOUYUANTISHI_DBJS);
		GetMRTiShi(HOUYUANTISHI_MR);
		GetServiceOrderTiShi(HOUYUANTISHI_XIYI);
		GetEJiaZhenTiShi(HOUYUANTISHI_EJZ);
		GetYiXiCheTiShi(HOUYUANTISHI_YXC);
		GetJinPinServiceTiShi(HOUYUANTISHI_JPFW);

		GridView linJuShuoGridview = (GridView) findViewById(R.id.gv_linjushuotype);
		// 设置Adapter
		mAdapter = new GridViewAdapter();
		linJuShuoGridview.setAdapter(mAdapter);
		// 添加点击监听
		linJuShuoGridview.setOnItemClickListener(mOnItemClickListener);

		// The order of this list fixes grid positions 0 to 5, which SetItemInfo and onItemClick
		// both switch on. An AdapterItem needs an enclosing adapter instance, so a throwaway
		// GridViewAdapter is created for each item. The items are then held only by mAdapter.
		List<GridViewAdapter.AdapterItem> itemList = new LinkedList<GridViewAdapter.AdapterItem>();
		itemList.add(new GridViewAdapter().new AdapterItem("我的小区", false));
		itemList.add(new GridViewAdapter().new AdapterItem("备忘录", false));
		itemList.add(new GridViewAdapter().new AdapterItem("生活家订单", false));
		itemList.add(new GridViewAdapter().new AdapterItem("服务订单", false));
		itemList.add(new GridViewAdapter().new AdapterItem("我的活动", false));
		itemList.add(new GridViewAdapter().new AdapterItem("我的发布", false));

		// AddItems clears the old list before adding, so calling it again replaces the grid
		// contents rather than appending to them.
		mAdapter.AddItems(itemList);
		mAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	private void initView() {
		// mApp is used later by the handler and by SetItemInfo. Assigning it here, before any
		// request starts, means it is set before any response is processed.
		mApp = (GlobApplication) this.getApplicationContext();
		findViewById(R.id.rl_personalnext).setOnClickListener(clickListener);
		findViewById(R.id.rl_minescore).setOnClickListener(clickListener);
		findViewById(R.id.ll_houyuan_mycoupons).setOnClickListener(clickListener);
		findViewById(R.id.imgjifen).setOnClickListener(clickListener);
		findViewById(R.id.imgshezhi).setOnClickListener(clickListener);
		((LinearLayout) findViewById(R.id.doubletype)).getBackground().setAlpha(50);
		findViewById(R.id.doubletype).setAlpha(50);

		initViewNext();
	}

	/**
	 * 推送代办家事
	 * 
	 * @param strDaiBanJiaShiTime
	 * @param strQianDaoTime
	 */
	public void ModifyDaiBanJiaShi(String strDaiBanJiaShiTime, String strQianDaoTime) {
		// The calendar view is looked up only in onResume. Until then the field is null and this
		// call is skipped.
		if (mDaiBanJiaShiCalendarView != null) {
			mDaiBanJiaShiCalendarView.ModifyDaiBanJiaShi(strDaiBanJiaShiTime, strQianDaoTime);
		}
	}

	private void initViewNext() {
		GlobApplication App = (GlobApplication) getApplicationContext();

		((TextView) findViewById(R.id.tv_ninich)).setText(App.GetLoginInfo().strNickName);
		// Profile completeness is computed from ten fields, each worth 10, so the result runs from
		// 0 to 100. For example, a user with only a nickname, email and head picture set gets 30%.
		// Marriage and constellation values of "0", and a birthday of "0000-00-00", count as
		// unset.
		int all = 0;
		if (!"".equals(App.GetLoginInfo().strChildren)) {
			all += 10;
		}
		if (!"".equals(App.GetLoginInfo().strHobby)) {
			all += 10;
		}
		if (!"".equals(App.GetLoginInfo().strNickName)) {
			all += 10;
		}
		if (!"".equals(App.GetLoginInfo().strEmail)) {
			all += 10;
		}
		if (!"".equals(App.GetLoginInfo().strJob)) {
			all += 10;
		}
		if (!"".equals(App.GetLoginInfo().strMarry) && !"0".equals(App.GetLoginInfo().strMarry)) {
			all += 10;
		}
		if (!"".equals(App.GetLoginInfo().strXingz) && !"0".equals(App.GetLoginInfo().strXingz)) {
			all += 10;
		}
		if (!"".equals(App.GetLoginInfo().strHeadPic)) {
			all += 10;
		}
		if (!"".equals(App.GetLoginInfo().strBirthday) && !"0000-00-00".equals(App.GetLoginInfo().strBirthday)) {
			all += 10;
		}
		if (!"".equals(App.GetLoginInfo().strAddress)) {
			all += 10;
		}

		String strZiLiao = all + "%";

		((TextView) findViewById(R.id.tv_ziliao)).setText("资料完整度：" + strZiLiao);
		if (!"".equals(App.GetLoginInfo().strWname) && App.GetLoginInfo().strWname == null) {

		}
		// 判断是否是小区掌柜
		if (1 == App.GetLoginInfo().mimn) {
			findViewById(R.id.xiaoquzhanzhang_v).setVisibility(View.VISIBLE);
			findViewById(R.id.huangguan).setVisibility(View.VISIBLE);

		} else {
			findViewById(R.id.xiaoquzhanzhang_v).setVisibility(View.GONE);
			findViewById(R.id.huangguan).setVisibility(View.GONE);
		}

		// A non-empty head-picture URL is loaded by UrlImageViewHelper with pic_qian as the
		// placeholder. Without a URL, the default image follows strSex: "" or "9" gives pic_qian,
		// "0" the male image and "1" the female image. Any other value leaves the image unchanged.
		if (App.GetLoginInfo().strHeadPic != null && !"".equals(App.GetLoginInfo().strHeadPic)) {
			UrlImageViewHelper.setUrlDrawable(((CircleImageView) findViewById(R.id.headimggg)), App
					.GetLoginInfo().strHeadPic, R.drawable.pic_qian);
		} else {
			if ("".equals(App.GetLoginInfo().strSex) || ("9").equals(App.GetLoginInfo().strSex)) {
				((CircleImageView) findViewById(R.id.headimggg)).setImageResource(R.drawable.pic_qian);
			} else if ("0".equals(App.GetLoginInfo().strSex)) {
				((CircleImageView) findViewById(R.id.headimggg)).setImageResource(R.drawable.iv_manpic);
			} else if ("1".equals(App.GetLoginInfo().strSex)) {
				((CircleImageView) findViewById(R.id.headimggg)).setImageResource(R.drawable.iv_girlpic);
			}
		}
	}

	// 页面按钮点击监听
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_personalnext: {
				Intent intent = new Intent(HouYuanActivity.this, PersonalMessageActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.rl_minescore: {
				Intent intent = new Intent(HouYuanActivity.this, HouYuanMineScoreActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.imgjifen: {
				// Check-in has no screen of its own. Its result returns to the handler under
				// QIANDAO_REQUEST, which shows the awarded score and refreshes the calendar.
				RequestQianDao(QIANDAO_REQUEST);
				break;
			}
			case R.id.imgshezhi: {
				Intent intent = new Intent(HouYuanActivity.this, HouYuanSetActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.ll_houyuan_mycoupons: {
				Intent intent = new Intent();
				intent.setClass(HouYuanActivity.this, MycouponActivity.class);
				startActivity(intent);
				break;
			}
			}
		}
	};

	void GetOrderTiShi(final int iRequsest) {

		// This is the pattern shared by all fetch methods. The request runs on a new thread so
		// that it stays off the main thread. The raw response string travels in message.obj, and
		// the handler decodes it. Integer.parseInt throws on a non-numeric user ID, which ends
		// this thread without posting a message.
		Thread ReqThread = new Thread(new Runnable() {
			@Override
			public void run() {

				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRet = DingDanTiShiNode.Request(HouYuanActivity.this, Integer.parseInt(App.GetLoginInfo().strID));
				Message message = new Message();
				message.what = iRequsest;
				message.obj = strRet;
				handler.sendMessage(message);
			}
		});
		ReqThread.start();
	}

	/**
	 * 检测客户家政订单推送
	 * 
	 * @param iRequsest
	 */
	void GetEJiaZhenTiShi(final int iRequsest) {

		Thread ReqThread = new Thread(new Runnable() {
			@Override
			public void run() {

				GlobApplication App = (GlobApplication) getApplicationContext();
				// The four MrDingDanTiShiNode requests differ only in the first and third string
				// arguments. All four responses are decoded into the same mrDingDanTiShiNode
				// field.
				String strRet = MrDingDanTiShiNode.Request(HouYuanActivity.this, "hkjz", "index", "get_hkjzorder_num", Integer.parseInt(App.GetLoginInfo().strID));
				Message message = new Message();
				message.what = iRequsest;
				message.obj = strRet;
				handler.sendMessage(message);
			}
		});
		ReqThread.start();
	}

	/**
	 * 检测e洗车订单推送
	 * 
	 * @param iRequsest
	 */
	void GetYiXiCheTiShi(final int iRequsest) {

		Thread ReqThread = new Thread(new Runnable() {
			@Override
			public void run() {

				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRet = MrDingDanTiShiNode.Request(HouYuanActivity.this, "xyxc", "index", "get_xyxcorder_num", Integer.parseInt(App.GetLoginInfo().strID));
				Message message = new Message();
				message.what = iRequsest;
				message.obj = strRet;
				handler.sendMessage(message);
			}
		});
		ReqThread.start();
	}

	/**
	 * 检测精品服务订单推送
	 * 
	 * @param iRequsest
	 */
	void GetJinPinServiceTiShi(final int iRequsest) {

		Thread ReqThread = new Thread(new Runnable() {
			@Override
			public void run() {

				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRet = MrDingDanTiShiNode.Request(HouYuanActivity.this, "services", "index", "get_user_newordernum", Integer.parseInt(App.GetLoginInfo().strID));
				Message message = new Message();
				message.what = iRequsest;
				message.obj = strRet;
				handler.sendMessage(message);
			}
		});
		ReqThread.start();
	}

	/**
	 * 检测洗,修订单推送
	 * 
	 * @param iRequsest
	 */
	void GetMRTiShi(final int iRequsest) {

		Thread ReqThread = new Thread(new Runnable() {
			@Override
			public void run() {

				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRet = MrDingDanTiShiNode.Request(HouYuanActivity.this, "wnx", "index", "get_wnxorder_num", Integer.parseInt(App.GetLoginInfo().strID));
				Message message = new Message();
				message.what = iRequsest;
				message.obj = strRet;
				handler.sendMessage(message);
			}
		});
		ReqThread.start();
	}

	/**
	 * 洗衣服务订单推送
	 * 
	 * @param iRequsest
	 */
	void GetServiceOrderTiShi(final int iRequsest) {

		Thread ReqThread = new Thread(new Runnable() {
			@Override
			public void run() {

				GlobApplication App = (GlobApplication) getApplicationContext();
				// Unlike the other order requests, this one identifies the user by account name
				// rather than by numeric ID.
				String strRet = ServiceOrderTiShiNode.Request(HouYuanActivity.this, App.GetLoginInfo().strAccount);
				Message message = new Message();
				message.what = iRequsest;
				message.obj = strRet;
				handler.sendMessage(message);
			}
		});
		ReqThread.start();
	}

	void RequestDaiBanShi(final int iRequsest) {

		Thread ReqThread = new Thread(new Runnable() {
			@Override
			public void run() {

				GlobApplication App = (GlobApplication) getApplicationContext();
				// Sends today's time value from Tools together with the user ID. The handler only
				// checks the error code of this response.
				String strRequest = DaiBanShiNumNode.Request(HouYuanActivity.this, Tools.getTodayTimeSec(), Integer.parseInt(App.GetLoginInfo().strID));
				Message message = new Message();
				message.obj = strRequest;
				message.what = iRequsest;
				handler.sendMessage(message);
			}
		});
		ReqThread.start();
	}

	void GetScores(final int iRequsest) {

		Thread ReqThread = new Thread(new Runnable() {
			@Override
			public void run() {

				GlobApplication App = (GlobApplication) getApplicationContext();
				// Passes the ID string as is, without parseInt, unlike the order requests above.
				String strRequest = UserScoreNode.Request(HouYuanActivity.this, App.GetLoginInfo().strID);
				Message message = new Message();
				message.what = iRequsest;
				message.obj = strRequest;
				handler.sendMessage(message);
			}
		});
		ReqThread.start();
	}

	void Mycouponcoupont(final int iRequsest) {

		Thread ReqThread = new Thread(new Runnable() {
			@Override
			public void run() {

				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequest = MyCouponNode.Requestcount(HouYuanActivity.this, App.GetLoginInfo().strID);
				Message message = new Message();
				message.what = iRequsest;
				message.obj = strRequest;
				handler.sendMessage(message);
			}
		});
		ReqThread.start();
	}

	/**
	 * 签到
	 * 
	 * @param iRequestType
	 */
	public void RequestQianDao(final int iRequestType) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequestQianDao = WojiaQianDaoNode.Request(HouYuanActivity.this, App.GetLoginInfo().strID);
				Message message = new Message();
				message.obj = strRequestQianDao;
				message.what = iRequestType;
				handler.sendMessage(message);
			}
		});
		thread.start();
	}

	/**
	 * Shows a plain short toast through the application context.
	 */
	private void TostMessage(String strTexte) {
		Toast toase = Toast.makeText(getApplication(), strTexte, Toast.LENGTH_SHORT);
		toase.show();
		return;
	}

	/**
	 * Builds a custom toast with two alternative bodies, both hidden first. isShow true reveals
	 * the score body with the awarded points, and false reveals the other body. The handler uses
	 * the false form when check-in returns error code 2.
	 */
	private void TostMessage(String strScore, boolean isShow) {

		View view = null;
		if (view == null) {
			view = LayoutInflater.from(HouYuanActivity.this).inflate(R.layout.toast_wojia, null);
		}
		view.findViewById(R.id.toast_one).setVisibility(View.GONE);
		view.findViewById(R.id.toast_two).setVisibility(View.GONE);
		Toast toase = new Toast(HouYuanActivity.this);
		toase.setView(view);
		toase.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toase.setDuration(Toast.LENGTH_SHORT);
		if (isShow) {
			view.findViewById(R.id.toast_two).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.toast_score)).setText("恭喜你成功获得" + strScore + "个积分！");
		} else {
			view.findViewById(R.id.toast_one).setVisibility(View.VISIBLE);
		}

		toase.show();
		return;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-reads login info every time the screen returns to the front, so profile edits made in
		// screens launched from here show up.
		initViewNext();
		/**
		 * 代办家事 时间控件 设置
		 */
		mDaiBanJiaShiCalendarView = (DaiBanJiaShiCalendarView) findViewById(R.id.daibanshi_calendarview);
		if (mDaiBanJiaShiCalendarView != null) {
			mDaiBanJiaShiCalendarView.getContent(HouYuanActivity.this);
			mDaiBanJiaShiCalendarView.mstrRequestTime = null;
			mDaiBanJiaShiCalendarView.Init(HouYuanActivity.this);
			mDaiBanJiaShiCalendarView.getContent(HouYuanActivity.this);
		}

		// The coupon count and the score are fetched only here, not in onCreate, so they refresh
		// on every return to this screen.
		Mycouponcoupont(MYCOUPONSCOUNT); // 优惠券的数量

		GetScores(HOUYUANTISHI_SCORES);
		GlobApplication applicationContext = (GlobApplication) this.getApplicationContext();

		GetOrderTiShi(HOUYUANTISHI_GOODS);
		RequestDaiBanShi(HOUYUANTISHI_DBJS);
		GetMRTiShi(HOUYUANTISHI_MR);
		GetServiceOrderTiShi(HOUYUANTISHI_XIYI);
		GetEJiaZhenTiShi(HOUYUANTISHI_EJZ);
		GetYiXiCheTiShi(HOUYUANTISHI_YXC);
		GetJinPinServiceTiShi(HOUYUANTISHI_JPFW);
	}

	/**
	 * Grid View 的 Adapter 封装
	 */
	public class GridViewAdapter extends BaseAdapter {

		/**
		 * Backing list for the grid. Positions in this list are the positions SetItemInfo and the
		 * click listener act on.
		 */
		List<AdapterItem> mItemList = new LinkedList<AdapterItem>();
		boolean mIsMult = false;

		/********************* Inner Class **************************/

		/**
		 * 区段的封装
		 */
		public class AdapterItem {
			public String strTitle;
			public boolean isSelected;
			public Object tag;

			public AdapterItem(String strTitle, boolean isSelected) {
				this.strTitle = strTitle;
				this.isSelected = isSelected;
			}

			public AdapterItem(String strTitle, boolean isSelected, Object tag) {
				this.strTitle = strTitle;
				this.isSelected = isSelected;
				this.tag = tag;
			}
		}

		/********************* For System Adapter **************************/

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

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(HouYuanActivity.this).inflate(R.layout.item_houyuan, null);

			SetItemInfo(position, convertView);
			return convertView;
		}

		/********************* Public Methods **************************/

		public void AddItems(List<AdapterItem> ItemList) {
			RemoveAll();
			mItemList.addAll(ItemList);
			this.notifyDataSetChanged();
		}

		/**
		 * Returns the items whose isSelected flag is set, in list order. The list is empty if none
		 * are selected.
		 */
		public List<AdapterItem> GetSelItems() {
			List<AdapterItem> itemList = new LinkedList<AdapterItem>();
			for (int i = 0; i < mItemList.size(); ++i) {
				AdapterItem item = mItemList.get(i);
				if (item.isSelected)
					itemList.add(item);
			}
			return itemList;
		}

		/**
		 * Check the stuatus of checkBox when it change
		 * 
		 * @param iPosition
		 */
		public void ChangeItem(int iPosition) {
			if (mIsMult) {
				AdapterItem item = mItemList.get(iPosition);
				if (item.isSelected)
					item.isSelected = true;
				else
					item.isSelected = false;

			} else {
				for (int i = 0; i < mItemList.size(); ++i) {
					AdapterItem item = mItemList.get(i);
					if (i == iPosition) {
						if (item.isSelected)
							item.isSelected = true;
						else
							item.isSelected = false;

					}
				}
			}

			// Redrawing makes getView call SetItemInfo for the visible cells, which re-reads the
			// current badge counts.
			this.notifyDataSetChanged();
		}

		public void RemoveAll() {
			mItemList.clear();
		}

		public void SetMultSelect(boolean isMult) {
			mIsMult = isMult;
		}

		/********************* Private Methods **************************/

		/**
		 * Set Item View Information.
		 * 
		 * @param position
		 * @param convertView
		 */
		void SetItemInfo(int position, View convertView) {
			// Holds the most recently bound cell view.
			conviewView = convertView;
			AdapterItem item = mItemList.get(position);

			((TextView) convertView.findViewById(R.id.servicename)).setText(item.strTitle);
			if (position == 0) {
				((ImageView) convertView.findViewById(R.id.itemhouyuanpic)).setBackgroundResource(R.drawable.wodexiaoquicon);
				((TextView) convertView.findViewById(R.id.count)).setText("   ");
			} else if (position == 1) {
				((ImageView) convertView.findViewById(R.id.itemhouyuanpic)).setBackgroundResource(R.drawable.wodebeiwangluicon);
				((TextView) conviewView.findViewById(R.id.count)).setText("  ");
			} else if (position == 2) {
				// Each redraw of this cell pushes the latest goods-order count to the application.
				// A count of 0 shows blank spaces, and any other count n shows "(n)".
				mApp.setOrdersForGoods(dingDanTiShiNode.mDingDanTiShiInfo.miData);
				if (dingDanTiShiNode.mDingDanTiShiInfo.miData == 0) {
					((TextView) convertView.findViewById(R.id.count)).setText("   ");
				} else {
					((TextView) convertView.findViewById(R.id.count)).setText("(" + dingDanTiShiNode.mDingDanTiShiInfo.miData + ")");
				}
				((ImageView) convertView.findViewById(R.id.itemhouyuanpic)).setBackgroundResource(R.drawable.shangpindingdan);
			} else if (position == 3) {// 服务订单
				miPosion = position;
				// The badge totals the five per-service counts. For example, 2 laundry, 1
				// washing/repair, 0 housekeeping, 0 car wash and 3 premium orders show "(6)".
				miserviceNumber = miXiyiNumber + miMrNumber + miZjiazhenNumber + miYiXiCheNumber + miJinPinServiceNumber;
				if (miserviceNumber == 0) {
					((TextView) convertView.findViewById(R.id.count)).setText("   ");
				} else {
					((TextView) convertView.findViewById(R.id.count)).setVisibility(View.VISIBLE);
					miserviceNumber = miXiyiNumber + miMrNumber + miZjiazhenNumber + miYiXiCheNumber + miJinPinServiceNumber;
					((TextView) convertView.findViewById(R.id.count)).setText("(" + miserviceNumber + ")");
				}
				((ImageView) convertView.findViewById(R.id.itemhouyuanpic)).setBackgroundResource(R.drawable.fuwudingdanicon);
			} else if (position == 4) {
				((TextView) convertView.findViewById(R.id.count)).setText("   ");
				((ImageView) convertView.findViewById(R.id.itemhouyuanpic)).setBackgroundResource(R.drawable.wodehuodongicon);
			} else if (position == 5) {
				((TextView) convertView.findViewById(R.id.count)).setText("   ");
				((ImageView) convertView.findViewById(R.id.itemhouyuanpic)).setBackgroundResource(R.drawable.wodefabuicon);
			}
		}
	}

	/**
	 * GV item 点击事件
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int iPosition, long id) {
			// Every branch starts another activity. Position comparisons must follow the item
			// order set in onCreate.
			mAdapter.ChangeItem(iPosition);
			if (iPosition == 0) // 我的小区
			{
				Intent intent = new Intent(HouYuanActivity.this, XiaoQuDateActivity.class);
				intent.putExtra("prev", "HouYuanActivity");
				startActivity(intent);
				return;
			} else if (iPosition == 1) // 待办家事
			{
				Intent intent = new Intent(HouYuanActivity.this, DaiBanJiaShiListActivity.class);
				GlobApplication app = (GlobApplication) getApplicationContext();
				// Sets an empty value under the housework-notice key before opening the list.
				app.SetActivityIntent(TISHI_JIASHI, "");
				startActivity(intent);
				return;
			} else if (iPosition == 2) // 商品订单
			{
				Intent intent = new Intent(HouYuanActivity.this, HouYuanGoodOrdersListActivity.class);
				GlobApplication App = (GlobApplication) getApplicationContext();
				App.SetActivityIntent(TISHI_ORDER, "");
				// Resets the stored goods-order count to 0 before the order list opens.
				App.setOrdersForGoods(0);
				startActivity(intent);
				return;
			} else if (iPosition == 3) // 服务订单
			{
				// 服务订单提示推送
				HouYuanServiceOrderActivity.TISHI_XIYI = miXiyiNumber;
				// The latest per-service counts are handed over through static fields on the
				// target activity before it starts.
				HouYuanServiceOrderActivity.TISHI_WNX = miMrNumber;
				HouYuanServiceOrderActivity.TISHI_ZJZ = miZjiazhenNumber;
				HouYuanServiceOrderActivity.TISHI_YXC = miYiXiCheNumber;
				HouYuanServiceOrderActivity.TISHI_JPFW = miJinPinServiceNumber;
				Intent intent = new Intent(HouYuanActivity.this, HouYuanServiceOrderActivity.class);
				startActivity(intent);
				return;
			} else if (iPosition == 4) { // 我的活动
				Intent intent = new Intent(HouYuanActivity.this, HouYuanMineHuoDongActivity.class);
				startActivity(intent);
				return;
			} else if (iPosition == 5) { // 我的发布
				Intent intent = new Intent(HouYuanActivity.this, HouYuanMineReleaseActivity.class);
				startActivity(intent);
				return;
			}
		}
	};

	public void setHouseWorkCount(String strCount) {
		mstrDaiBanCount = strCount;
		SpannableStringBuilder style = new SpannableStringBuilder("(" + strCount + ")");
		// Colours only the count between the parentheses. For "3" the text is "(3)" and the span
		// runs from 1 to 2, covering just the digit. EXCLUSIVE_INCLUSIVE extends the span to text
		// inserted at its end.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8F30")), 1, strCount.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		((TextView) findViewById(R.id.familytip_content)).setText(style);
	}

	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and can touch views. Worker threads reach the UI only through this handler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HOUYUANTISHI_XIYI: {

				ServiceOrderTiShiNode serviceOrderTiShiNode = new ServiceOrderTiShiNode();
				if (msg.obj == null) {

				}
				// When DecodeJson fails, nothing changes. Error code 0 stores the count. Error
				// code 11 opens the login popup. Any other code shows a failure toast.
				if (serviceOrderTiShiNode.DecodeJson((String) msg.obj)) {
					if (serviceOrderTiShiNode.mServiceOrderTiShiInfo.miErrcode == 0) {
						miXiyiNumber = serviceOrderTiShiNode.mServiceOrderTiShiInfo.mimsgcount;
						mApp.setOrdersWash(serviceOrderTiShiNode.mServiceOrderTiShiInfo.mimsgcount);
						miserviceNumber = miXiyiNumber + miMrNumber + miZjiazhenNumber + miYiXiCheNumber + miJinPinServiceNumber;
						mAdapter.notifyDataSetChanged();
					} else if (11 == serviceOrderTiShiNode.mServiceOrderTiShiInfo.miErrcode) {
						ToastUtil.initPopupLogion(HouYuanActivity.this);
					} else {
						Toast.makeText(HouYuanActivity.this, "失败！", Toast.LENGTH_SHORT).show();
					}
				}
			}
				break;
			case HOUYUANTISHI_MR:
				if (msg.obj == null) {

				}
				// The four branches that decode into the shared mrDingDanTiShiNode each copy
				// miData into their own counter before returning. The shared object can therefore
				// be overwritten by the next message without loss.
				if (mrDingDanTiShiNode.DecodeJson((String) msg.obj)) {
					if (mrDingDanTiShiNode.mMrDingDanTiShiInfo.miErrcode == 0) {
						mApp.setOrdersWNX(mrDingDanTiShiNode.mMrDingDanTiShiInfo.miData);
						miMrNumber = mrDingDanTiShiNode.mMrDingDanTiShiInfo.miData;
						miserviceNumber = miXiyiNumber + miMrNumber + miZjiazhenNumber + miYiXiCheNumber + miJinPinServiceNumber;
						mAdapter.notifyDataSetChanged();
					} else if (11 == mrDingDanTiShiNode.mMrDingDanTiShiInfo.miErrcode) {
						ToastUtil.initPopupLogion(HouYuanActivity.this);
					} else {
						Toast.makeText(HouYuanActivity.this, "失败！", Toast.LENGTH_SHORT).show();
					}
				}
				break;

			case HOUYUANTISHI_EJZ:
				if (msg.obj == null) {

				}
				if (mrDingDanTiShiNode.DecodeJson((String) msg.obj)) {
					if (mrDingDanTiShiNode.mMrDingDanTiShiInfo.miErrcode == 0) {
						miZjiazhenNumber = mrDingDanTiShiNode.mMrDingDanTiShiInfo.miData;
						miserviceNumber = miXiyiNumber + miMrNumber + miZjiazhenNumber + miYiXiCheNumber + miJinPinServiceNumber;
						mAdapter.notifyDataSetChanged();
					} else if (11 == mrDingDanTiShiNode.mMrDingDanTiShiInfo.miErrcode) {
						ToastUtil.initPopupLogion(HouYuanActivity.this);
					} else {
						Toast.makeText(HouYuanActivity.this, "失败！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case HOUYUANTISHI_YXC:
				if (msg.obj == null) {

				}
				if (mrDingDanTiShiNode.DecodeJson((String) msg.obj)) {
					if (mrDingDanTiShiNode.mMrDingDanTiShiInfo.miErrcode == 0) {
						miYiXiCheNumber = mrDingDanTiShiNode.mMrDingDanTiShiInfo.miData;
						miserviceNumber = miXiyiNumber + miMrNumber + miZjiazhenNumber + miYiXiCheNumber + miJinPinServiceNumber;
						mAdapter.notifyDataSetChanged();
					} else if (11 == mrDingDanTiShiNode.mMrDingDanTiShiInfo.miErrcode) {
						ToastUtil.initPopupLogion(HouYuanActivity.this);
					} else {
						Toast.makeText(HouYuanActivity.this, "失败！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case HOUYUANTISHI_JPFW:
				if (msg.obj == null) {

				}
				if (mrDingDanTiShiNode.DecodeJson((String) msg.obj)) {
					if (mrDingDanTiShiNode.mMrDingDanTiShiInfo.miErrcode == 0) {
						miJinPinServiceNumber = mrDingDanTiShiNode.mMrDingDanTiShiInfo.miData;
						miserviceNumber = miXiyiNumber + miMrNumber + miZjiazhenNumber + miYiXiCheNumber + miJinPinServiceNumber;
						mAdapter.notifyDataSetChanged();
					} else if (11 == mrDingDanTiShiNode.mMrDingDanTiShiInfo.miErrcode) {
						ToastUtil.initPopupLogion(HouYuanActivity.this);
					} else {
						Toast.makeText(HouYuanActivity.this, "失败！", Toast.LENGTH_SHORT).show();
					}
				}
				break;

			case HOUYUANTISHI_DBJS: {
				if (msg.obj == null) {

				}
				if (node.DecodeJson((String) msg.obj)) {
					// This response's error code is compared as a string. Only "11" acts, by
					// opening the login popup. A success changes nothing here.
					if (!"0".equals(node.mDaiBanShiNumInfo.miErrcode)) {
						if ("11".equals(node.mDaiBanShiNumInfo.miErrcode)) {
							ToastUtil.initPopupLogion(HouYuanActivity.this);
						}

					}
				}
			}

				break;
			case HOUYUANTISHI_GOODS:
				if (msg.obj == null) {

				}
				// The count stays in dingDanTiShiNode, and the redraw lets SetItemInfo read it.
				// Error codes other than 0 and 11 are ignored silently.
				if (dingDanTiShiNode.DecodeJson((String) msg.obj)) {
					if (dingDanTiShiNode.mDingDanTiShiInfo.miErrcode == 0) {
						mAdapter.notifyDataSetChanged();
					} else if (11 == dingDanTiShiNode.mDingDanTiShiInfo.miErrcode) {
						ToastUtil.initPopupLogion(HouYuanActivity.this);
					}
				}
				break;
			case HOUYUANTISHI_SCORES:
				if (msg.obj == null) {

				}
				UserScoreNode userScoreNode = new UserScoreNode();
				if (userScoreNode.DecodeJson((String) msg.obj)) {

					if (userScoreNode.mUserScoreInfo.miErrcode == 0) {

						// An empty score clears the label. Otherwise the score is saved into login
						// info and displayed.
						if ("".equals(userScoreNode.mUserScoreInfo.strScore)) {
							((TextView) findViewById(R.id.tv_minescores)).setText("");
						} else {
							GlobApplication App = (GlobApplication) getApplicationContext();
							UserLoginNode.LoginInfo info = App.GetLoginInfo();
							info.strScore = userScoreNode.mUserScoreInfo.strScore;
							App.SetLoginInfo(info);
							((TextView) findViewById(R.id.tv_minescores)).setText(userScoreNode.mUserScoreInfo.strScore);
						}
					} else if (11 == userScoreNode.mUserScoreInfo.miErrcode) {
						ToastUtil.initPopupLogion(HouYuanActivity.this);
					}
				}
				break;
			case QIANDAO_REQUEST: // 签到
			{
				WojiaQianDaoNode Node = new WojiaQianDaoNode();
				if (Node.DecodeJson((String) msg.obj)) {

					TostMessage(Node.mQianDaoNode.strScore, true);

					// Marks today on the calendar, using the part of the current time before the
					// first space as the date.
					mDaiBanJiaShiCalendarView.ModifyDaiBanJiaShi(null, Tools.GetCurrentTime().split(" ")[0]);
					mDaiBanJiaShiCalendarView = (DaiBanJiaShiCalendarView) findViewById(R.id.daibanshi_calendarview);
					if (mDaiBanJiaShiCalendarView != null) {
						mDaiBanJiaShiCalendarView.getContent(HouYuanActivity.this);

						mDaiBanJiaShiCalendarView.mstrRequestTime = null;
						mDaiBanJiaShiCalendarView.Init(HouYuanActivity.this);
						mDaiBanJiaShiCalendarView.getContent(HouYuanActivity.this);
					}
					GlobApplication App = (GlobApplication) getApplicationContext();
					UserLoginNode.LoginInfo info = App.GetLoginInfo();
					// The new score is the displayed score plus the awarded score, for example 120
					// + 5 gives "125". An empty label requests the score from the server again
					// instead. Integer.parseInt throws on non-numeric text.
					String strShownScore = ((TextView) findViewById(R.id.tv_minescores)).getText().toString().trim();
					if ("".equals(strShownScore)) {
						GetScores(HOUYUANTISHI_SCORES);
					} else {
						info.strScore = (Integer.parseInt(strShownScore) + Integer
								.parseInt(Node.mQianDaoNode.strScore)) + "";
						App.SetLoginInfo(info);
						((TextView) findViewById(R.id.tv_minescores)).setText(info.strScore);
					}

				} else {
					// A failed decode with error code 2 shows the custom toast's non-score body.
					// Any other failure shows a plain failure toast.
					if (Node.iErrorCode == 2) {
						TostMessage("", false);
					} else {
						TostMessage("签到失败...");
					}

				}
			}
				break;
			case MYCOUPONSCOUNT: // 我的优惠券 数量
			{
				MyCouponNode Node = new MyCouponNode();
				if (msg.obj == null) {

				}
				if (Node.DecodeJson((String) msg.obj)) {
					GlobApplication App = (GlobApplication) getApplicationContext();
					UserLoginNode.LoginInfo info = App.GetLoginInfo();
					// The coupon count is the size of the decoded list. It is saved as a string in
					// login info and shown in the label, where an empty list shows "0".
					info.strMycouponscount = "" + Node.mMyCouponsNode.size();
					App.SetLoginInfo(info);
					if (Node.mMyCouponsNode.size() > 0) {

						((TextView) findViewById(R.id.tv_mycouponscount)).setText(Node.mMyCouponsNode.size() + "");
					} else {
						((TextView) findViewById(R.id.tv_mycouponscount)).setText("0");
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
