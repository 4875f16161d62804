/*
 * Runs the payment screen for a single goods item. It reads the item, quantity and delivery
 * address that the caller stored in GlobApplication's activity-intent store, shows the line total,
 * loads coupons the user can apply, and then starts a WeChat or Alipay payment through ZhiFuUtil.
 * Each network request runs on its own thread and posts its raw result string to mHandler, where
 * message.what selects how the reply is decoded on the main thread. When the "goactivity" extra
 * equals "HouYuanActivity", the order number already exists and its details are fetched.
 * Otherwise, tapping pay first asks the server to create the order. The chosen payment style,
 * coupon id and discount live in fields that the click handlers write and the payment methods
 * read.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanGoodOrdersListActivity;
import com.welvozo.shequ.adapter.YouHuiListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.DetailJsonOrderNode;
import com.welvozo.shequ.node.DingDanIsIngNode;
import com.welvozo.shequ.node.GetOderDetalNode;
import com.welvozo.shequ.node.GetcouponNode;
import com.welvozo.shequ.node.PayDefaultAdressNode;
import com.welvozo.shequ.node.PaySiGuanJiaNode;
import com.welvozo.shequ.node.SiGuanJiaShouYeNode;
import com.welvozo.shequ.node.YouHuiQuanSuccessNode;
import com.welvozo.shequ.pay.ZhiFuUtil;
import com.welvozo.shequ.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Each ZhiFuUtil instance gets this activity as its result listener, so OnZhiFuSuccess or
 * OnZhiFuFail below runs when a payment ends.
 */
public class PaySiGuanJiaActivity extends BaseActivity implements ZhiFuUtil.ZhiFuResultListerner {
	/**
	 * The caller stores values in GlobApplication under these keys, and onCreate reads them back
	 * with GetActivityIntent, casting each one to the type the caller put there.
	 */
	public static final String PAYSIGUANJIA_INFO="PAYSIGUANJIA_INFO";
	public static final String PAYSIGUANJIA_SORDERNUMBER="PAYSIGUANJIA_SORDERNUMBER";
	public static final String PAYSIGUANJIA_COUNT="PAYSIGUANJIA_COUNT";
	public static final String PAYSIGUANJIA_ADDRESS="PAYSIGUANJIA_ADDRESS";
	public static final String PAYSIGUANJIA_ADDR="PAYSIGUANJIA_ADDR";
	public static final String PAYSIGUANJIA_SHOUYEADRESS="PAYSIGUANJIA_SHOUYEADRESS";
	public static final String PAYSIGUANJIA_SHOUYEUNAME="PAYSIGUANJIA_SHOUYEUNAME";
	public static final String PAYSIGUANJIA_SHOUYEMOBILE="PAYSIGUANJIA_SHOUYEMOBILE";
	public PopupWindow mPopupMenuzhifu;
	/**
	 * These are message.what codes: each background request posts its reply with one of them so
	 * mHandler can route it, and they must stay distinct from each other and from the GETCOUPONS_
	 * codes 5 and 6.
	 */
	final int REQUEST_ORDERNUM=0;
	final int REQUEST_JIFEN=2;
	final int REQUEST_ORDERNUMISSHIXIAO=3;
	final int REQUEST_GETORDERDETAL=4; 
	/**
	 * Only the REQUEST_GETORDERDETAL reply fills this node, and miShengYu is derived from it.
	 */
	GetOderDetalNode DeTAL =new GetOderDetalNode(); 
	//请求优惠券
	public final int GETCOUPONS_HEADREFRESHLISTENER = 5;
	/**
	 * Holds the selected coupon's strValue as whole yuan, which both payment methods subtract from
	 * the total; it stays 0 until a coupon with a value is picked.
	 */
	public int miYouHuiPrice=0;
	/**
	 * Used only when reporting coupon use after a successful payment; mHandler has no case for it,
	 * so that reply falls through to default.
	 */
	public final int GETCOUPONS_HEADREFRESHLISTENERSUCCESS = 6;
	private ListView mListView;
	/**
	 * Each decoded coupon reply is appended here, while the adapter receives the same items for
	 * display.
	 */
	private List<GetcouponNode.CouponNode> mCouponNode = new LinkedList<>();
	private YouHuiListAdapter mAdapter;
	/**
	 * "1" selects Alipay and "2" selects WeChat, the default; the value is parsed to an int and
	 * sent as the payment type when the order is created.
	 */
	String mstrZhifustyle="2",mstrZhiFuName="微信支付";
	YouHuiQuanSuccessNode myouhuiquanNode;
	/**
	 * Computed as imNum minus iDnum from the order detail reply and checked by the pay click on
	 * the HouYuan path.
	 */
	public int miShengYu=0;
	String mstrAdress="";
	String mstrUname="";
	String mstrMobile="";
	/**商品库信息*/
	SiGuanJiaShouYeNode mNode =new SiGuanJiaShouYeNode();
	/**默认地址*/
	PayDefaultAdressNode mAddressNode=new PayDefaultAdressNode();
	/**默认地址（从后院商品传递）*/
	DetailJsonOrderNode mAddresshouyuanNode=new DetailJsonOrderNode();
	/**生成订单号*/
	PaySiGuanJiaNode mZhiFuOrderNode =new PaySiGuanJiaNode();
	/**购买总件数*/
	int miTotalcount;
	/**服务类型*/
	int mstrServicetype=1;
	/**
	 * On the HouYuan path this comes from the caller; otherwise it comes from the put_order reply.
	 * Every later request and both payment calls use it.
	 */
	String mstrOrderNum="";
	/**优惠券ID*/
	String mstrCoCupID="";
	/**
	 * Holds the selected coupon's strCid. A non-empty value after payment triggers the
	 * coupon-success request.
	 */
	String strCU_id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The casts below assume the caller stored PAYSIGUANJIA_INFO and PAYSIGUANJIA_COUNT
		// beforehand; a missing count makes the Integer unboxing throw.
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_paysiguanjia,"支付",false,true);
		GlobApplication App=(GlobApplication) getApplicationContext();
		mNode =(SiGuanJiaShouYeNode) App.GetActivityIntent(PAYSIGUANJIA_INFO);
		miTotalcount=((Integer) App.GetActivityIntent(PAYSIGUANJIA_COUNT)).intValue();
		//解析地址
		if("HouYuanActivity".equals(getIntent().getStringExtra("goactivity"))){
			// On the HouYuan path the order already exists, so the order number and address come
			// from the caller and the order detail is fetched to fill miShengYu; the catch block
			// repeats the same steps.
			try {
				mstrOrderNum=(String) App.GetActivityIntent(PAYSIGUANJIA_SORDERNUMBER);
				mAddresshouyuanNode=(DetailJsonOrderNode)App.GetActivityIntent(PAYSIGUANJIA_ADDRESS);
				((TextView)findViewById(R.id.sadress)).setText(mAddresshouyuanNode.mDetailJsonInfo.mstrAddress);
				((TextView)findViewById(R.id.tmname)).setText(mAddresshouyuanNode.mDetailJsonInfo.mstrUname);
				((TextView)findViewById(R.id.sunamecall)).setText(mAddresshouyuanNode.mDetailJsonInfo.mstrMobile);
				GetOderDetal(REQUEST_GETORDERDETAL);
			} catch (Exception e) {
				mstrOrderNum=(String) App.GetActivityIntent(PAYSIGUANJIA_SORDERNUMBER);
				mAddresshouyuanNode=(DetailJsonOrderNode)App.GetActivityIntent(PAYSIGUANJIA_ADDRESS);
				((TextView)findViewById(R.id.sadress)).setText(mAddresshouyuanNode.mDetailJsonInfo.mstrAddress);
				((TextView)findViewById(R.id.tmname)).setText(mAddresshouyuanNode.mDetailJsonInfo.mstrUname);
				((TextView)findViewById(R.id.sunamecall)).setText(mAddresshouyuanNode.mDetailJsonInfo.mstrMobile);
				GetOderDetal(REQUEST_GETORDERDETAL);
			}
		}else{
			// On this path the shown address comes from three plain strings, and mAddressNode is
			// kept for its iAid, which put_order sends.
			mAddressNode =(PayDefaultAdressNode) App.GetActivityIntent(PAYSIGUANJIA_ADDR);
			mstrAdress=(String)App.GetActivityIntent(PAYSIGUANJIA_SHOUYEADRESS);
			mstrUname=(String)App.GetActivityIntent(PAYSIGUANJIA_SHOUYEUNAME);
			mstrMobile=(String)App.GetActivityIntent(PAYSIGUANJIA_SHOUYEMOBILE);
			((TextView)findViewById(R.id.sadress)).setText(mstrAdress);
			((TextView)findViewById(R.id.tmname)).setText(mstrUname);
			((TextView)findViewById(R.id.sunamecall)).setText(mstrMobile);
		}
		// Must run after mNode is loaded, because it reads the goods name and price from it.
		InitController();
		mListView = (ListView) findViewById(R.id.listyouhuiquan);
		mAdapter = new YouHuiListAdapter(this);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// The coupon request is sent with the undiscounted total so the server can offer coupons
		// that fit this order.
		RequestYouHuiQuan(GETCOUPONS_HEADREFRESHLISTENER);
		
	}
	/**
	 * Fills the static labels; the total is count times unit price, so 3 items at 12.5 show
	 * "37.50".
	 */
	void InitController(){
		((ImageView)findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView)findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);
		((ImageView)findViewById(R.id.img_back)).setOnClickListener(mClickListener);
		GlobApplication App=(GlobApplication) getApplicationContext();
		
		((TextView)findViewById(R.id.tgname)).setText(mNode.mGuanJiaShouYe.strGname);
		((TextView)findViewById(R.id.fsprice)).setText(String.format("%.2f",mNode.mGuanJiaShouYe.dPrice));
		((TextView)findViewById(R.id.tpcountcount)).setText(""+miTotalcount);
		((TextView)findViewById(R.id.ttotalpricecount)).setText(
				String.format("%.2f",miTotalcount*mNode.mGuanJiaShouYe.dPrice));
		((TextView)findViewById(R.id.callnumber)).setText(App.GetLoginInfo().strAccount);
		((TextView)findViewById(R.id.zhifustyle)).setWidth(getApplication().getResources().getDisplayMetrics().widthPixels * 3 / 5);
		findViewById(R.id.imgzhifu).setOnClickListener(mClickListener);
		findViewById(R.id.zhifustyle).setOnClickListener(mClickListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.img_back:
					finish();
					break;
				case R.id.zhifustyle:
					initPopupMenuzhifu();
					break;
				case R.id.imgzhifu:
					// The HouYuan path skips order creation because mstrOrderNum is already known;
					// when iIscrazy is 2, availability is checked first and payment then starts
					// from mHandler.
					if("HouYuanActivity".equals(getIntent().getStringExtra("goactivity"))){
						if(miShengYu > 0){
							Toast.makeText(PaySiGuanJiaActivity.this, "库存不足",Toast.LENGTH_LONG).show();
							return;
						}
						if(2 == mNode.mGuanJiaShouYe.iIscrazy){
							ShowDingDanIsShiXiao(REQUEST_ORDERNUMISSHIXIAO);
							return;
						}
						if(mstrZhifustyle.equals("1"))
							OnZhiFuBaoZhiFu();
						else
							OnWXZhiFu();
						return;
					}
					// On the default path the order is created first, and payment starts only
					// after mHandler receives a successful put_order reply.
					RequetSiGuanJiaNodeNode(REQUEST_ORDERNUM);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * The popup is built once and reused; each option sets mstrZhifustyle and the label text
	 * together, so the next payment uses the method the label shows.
	 */
	private void initPopupMenuzhifu() {
		if(mPopupMenuzhifu==null){
			LayoutInflater inflater = (LayoutInflater) getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.item_float_szhifu, null);
			((TextView)v.findViewById(R.id.zhifubaozhifu)).setHeight(getApplication().getResources().getDisplayMetrics().heightPixels / 16);
			((TextView)v.findViewById(R.id.weixinzhifu)).setHeight(getApplication().getResources().getDisplayMetrics().heightPixels / 16);
			((TextView)v.findViewById(R.id.weixinzhifu)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mstrZhifustyle="2";
					((TextView)findViewById(R.id.zhifustyle)).setText("微信支付");
					mstrZhiFuName="微信支付";
					mPopupMenuzhifu.dismiss();
				}
			});
			((TextView)v.findViewById(R.id.zhifubaozhifu)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mstrZhifustyle="1";
					((TextView)findViewById(R.id.zhifustyle)).setText("支付宝支付");
					mstrZhiFuName="支付宝支付";
					mPopupMenuzhifu.dismiss();
				}
			});
			// The popup is 3/5 of the screen wide and 1/8 of the screen tall, and each option row
			// is 1/16 tall, so the two rows fill it.
			mPopupMenuzhifu = new PopupWindow(v,getApplication().getResources().getDisplayMetrics().widthPixels * 3 / 5,getApplication().getResources().getDisplayMetrics().heightPixels/8, true);
		}
		// Giving the popup a background drawable along with outside-touchable lets a tap outside
		// dismiss it on older Android versions.
		mPopupMenuzhifu.setBackgroundDrawable(new BitmapDrawable());
		mPopupMenuzhifu.setFocusable(true);
		mPopupMenuzhifu.setOutsideTouchable(true);
		mPopupMenuzhifu.update();
		mPopupMenuzhifu.showAsDropDown((TextView)findViewById(R.id.zhifustyle));
	}
	//请求优惠券
		private void RequestYouHuiQuan(final int iRequsest){
			// Sends the user id, service type, goods id and the total as a string built by
			// concatenation, so 3 * 12.5 is sent as "37.5".
			new Thread(new Runnable() {
				public void run()
				{
					Message message = new Message();
					GlobApplication App = (GlobApplication)getApplicationContext();
					String mstrRequest = GetcouponNode.Requsetzhifu(PaySiGuanJiaActivity.this, App.GetLoginInfo().strID,mstrServicetype,mNode.mGuanJiaShouYe.iGid,miTotalcount*mNode.mGuanJiaShouYe.dPrice+"");
					message.what = iRequsest;
					message.obj = mstrRequest;
					mHandler.sendMessage(message);
				}	
			}).start();
		}
	/**
	 * Fetches the detail of mstrOrderNum, and the REQUEST_GETORDERDETAL case decodes it.
	 * Integer.parseInt throws on a non-numeric user id, which ends the thread before any message
	 * is posted.
	 */
	public void GetOderDetal(final int iRefreshType){
		new Thread(new Runnable() {
			public void run()
			{
				GlobApplication App = (GlobApplication)getApplicationContext();
				String strResult = GetOderDetalNode.Request(PaySiGuanJiaActivity.this, "user", "index", "get_order_detail", Integer.parseInt(App.GetLoginInfo().strID),mstrOrderNum);
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				mHandler.sendMessage(message);
			}
			
		}).start();
	}
	//判断该订单是够可以付款。
		public void ShowDingDanIsShiXiao(final int iRefreshType)
		{
			// Asks whether mstrOrderNum can still be paid; mHandler starts payment only when the
			// reply's errcode is 0.
			new Thread(new Runnable() {
				public void run()
				{
					String strResult = DingDanIsIngNode.Request(PaySiGuanJiaActivity.this, mstrOrderNum);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
				
			}).start();
		}
	//优惠券订单成功
		public void YouHuiQuanSuccessNode(final int iRefreshType)
		{
			// Reports the chosen coupon (strCU_id and mstrCoCupID) as used against mstrOrderNum,
			// authenticated with the user's ukey.
			new Thread(new Runnable() {
				public void run()
				{
					GlobApplication App = (GlobApplication)getApplicationContext();
					String strResult = YouHuiQuanSuccessNode.Request(PaySiGuanJiaActivity.this, mstrOrderNum,strCU_id,mstrServicetype+"", mstrCoCupID,App.GetLoginInfo().mstrUkey);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
				
			}).start();
		}
	/**
	 * 获取订单号
	 */
	public void RequetSiGuanJiaNodeNode(final int iRefreshType)
	{
		new Thread(new Runnable() {
			public void run()
			{
				GlobApplication App = (GlobApplication)getApplicationContext();
				if(App == null)
				{
					return;
				}
				// A null, empty or "0" user id counts as not logged in, so the login screen opens
				// instead of an order being created.
				if(App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID))
				{
					// Toast 只能在主线程显示
					runOnUiThread(new Runnable() {
						public void run()
						{
							Toast.makeText(PaySiGuanJiaActivity.this, "亲！您还没登录后再来购买！", Toast.LENGTH_LONG).show();
						}
					});
					Intent intent = new Intent();
					intent.setClass(PaySiGuanJiaActivity.this, LoginActivity.class);
					startActivity(intent);
					return;
				}
				System.out.println(App.GetLoginInfo().strID);
				//支付类型
				int iZhiFuLeiXing=Integer.parseInt(mstrZhifustyle);
				int iUid=Integer.parseInt(App.GetLoginInfo().strID);
				// Creates the order with quantity, unit price, payment type, address id, goods id,
				// thumbnail and name; the reply carries the new order number.
				String strResult = PaySiGuanJiaNode.Request(PaySiGuanJiaActivity.this, "user", "index", "put_order", iUid,miTotalcount,mNode.mGuanJiaShouYe.dPrice,iZhiFuLeiXing,
						mAddressNode.mDefaultAdress.iAid,mNode.mGuanJiaShouYe.iGid,mNode.mGuanJiaShouYe.strThumb,mNode.mGuanJiaShouYe.strGname);
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				mHandler.sendMessage(message);
			}
			
		}).start();
	}
	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread and may touch
	 * views while the request threads never do.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case REQUEST_ORDERNUM:
					// An empty reply or a failed decode ends silently; iRet 0 means the order was
					// created, and 11 shows the login popup.
					if(msg.obj == null || msg.obj.equals("")) return;
					if(!mZhiFuOrderNode.DecodeJson((String)msg.obj))
					{
						return;
					}
					if(mZhiFuOrderNode.iRet == 0)
					{
						mstrOrderNum=mZhiFuOrderNode.mPaySiGuanJia.strOrdernum;
						//如果商品为抢购服务类型则需要改变如下
						if(2 == mNode.mGuanJiaShouYe.iIscrazy){
							ShowDingDanIsShiXiao(REQUEST_ORDERNUMISSHIXIAO);
							return;
						}
						if(mstrZhifustyle.equals("1"))
							OnZhiFuBaoZhiFu();
						else
							OnWXZhiFu();
					}else if(mZhiFuOrderNode.iRet == 11)
					{
						ToastUtil.initPopupLogion(PaySiGuanJiaActivity.this);
					}
					break;
				//判断订单是否可以购买
				case REQUEST_ORDERNUMISSHIXIAO:
				{
					// An errcode of 0 starts payment with the chosen method, 11 prompts login, and
					// any other code shows the order-expired toast.
					DingDanIsIngNode node=new DingDanIsIngNode();
					if(msg.obj == null || msg.obj.equals("")) return;
					if(!node.DecodeJson((String)msg.obj))
					{
						Toast.makeText(PaySiGuanJiaActivity.this, "失败!", Toast.LENGTH_LONG).show();
					}
					if(node.mDingDanIsIngInfo.miErrcode==0){
						if(mstrZhifustyle.equals("1"))
							OnZhiFuBaoZhiFu();
						else
							OnWXZhiFu();
					}
					else if(11 == node.mDingDanIsIngInfo.miErrcode){
						ToastUtil.initPopupLogion(PaySiGuanJiaActivity.this);
						return;
					}
					else{
						Toast.makeText(PaySiGuanJiaActivity.this, "该订单已经失效!", Toast.LENGTH_LONG).show();
					}
					break;
				}
				case REQUEST_GETORDERDETAL:
					if(msg.obj == null || msg.obj.equals("")) return;
					if(!DeTAL.DecodeJson((String)msg.obj))
					{
						Toast.makeText(PaySiGuanJiaActivity.this, "失败!", Toast.LENGTH_LONG).show();
						return;
					}
					// For example, imNum 10 and iDnum 7 give 3.
					miShengYu=DeTAL.mGetOderDetal.imNum-DeTAL.mGetOderDetal.iDnum;
					break;
				//优惠券。
				case GETCOUPONS_HEADREFRESHLISTENER:
					// On a successful decode the adapter is cleared and refilled, the empty-state
					// view is shown only when no coupons came back, and the row click listener
					// captures this node's list.
					GetcouponNode node1 = new GetcouponNode();
					if(node1.DecodeJson((String)msg.obj)){
					mAdapter.RemoveAll();
					mCouponNode.addAll(node1.mCouponNode);
					mAdapter.AddItems(node1.mCouponNode);
					mAdapter.notifyDataSetChanged();
					final GetcouponNode node = node1;
					if(node1.mCouponNode.size()<1){
						findViewById(R.id.youhuiquanstate).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.youhuiquanstate).setVisibility(View.GONE);
					}
					
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
							
							// getChildAt covers only the visible rows, so row index i maps to list
							// position i plus the first visible position; the selected row gets
							// the checked icon and every other visible row gets the unchecked one.
							for(int i=0; i<parent.getChildCount(); i++)
							{
								View v = parent.getChildAt(i);
								if(position == i + parent.getFirstVisiblePosition())
								{
									if(v == null)return;
									//判断订单数量是否达到现在要想要购买的价格
									if(!(TextUtils.isEmpty(node.mCouponNode.get(position).strValue) || Integer.parseInt(node.mCouponNode.get(position).strValue)==0) && !node.mCouponNode.get(position).strPrice.equals("0.00") && (Float.valueOf(node.mCouponNode.get(position).strPrice)-miTotalcount*mNode.mGuanJiaShouYe.dPrice)>0){
									Toast.makeText(PaySiGuanJiaActivity.this, "您的订单不满"+node.mCouponNode.get(position).strPrice+"元，无法使用该优惠券！", Toast.LENGTH_SHORT).show();
										return;
									}
									// The coupon id is recorded even when strValue is empty, but
									// the discount and strCU_id change only when a value exists; a
									// total of 37.5 with value "5" shows "32.50".
									mstrCoCupID=node.mCouponNode.get(position).strId+"";
									((ImageView)v.findViewById(R.id.youhuipic)).setImageResource(R.drawable.xichechoose);
									if(node.mCouponNode.get(position).strValue!=null && !node.mCouponNode.get(position).strValue.equals("")){
										miYouHuiPrice=Integer.valueOf(node.mCouponNode.get(position).strValue);
										((TextView)findViewById(R.id.ttotalpricecount)).setText(
												String.format("%.2f",miTotalcount*mNode.mGuanJiaShouYe.dPrice-miYouHuiPrice));
										strCU_id=node.mCouponNode.get(position).strCid+"";
									}
									// The loop continues here so the chosen row is not reset to
									// the unchecked icon below.
									continue;
								}
								if(v == null)return;
								((ImageView)v.findViewById(R.id.youhuipic)).setImageResource(R.drawable.xichechooseno);
							}
						}
					});
					
				}
				break;
				default:
					break;
				}
				
		}
	};
	//微信支付
	void OnWXZhiFu(){
		// WeChat takes the amount in fen. With dPrice 12.5 the string is "1250.0"; for 3 items and
		// a 5-yuan coupon this gives 3750 - 500 = 3250, sent as "3250", and the int cast drops any
		// fraction.
		float zongjiafen = mNode.mGuanJiaShouYe.dPrice*100;
		String strZongJia=zongjiafen+"";
		int iZongJia=(int)(miTotalcount*Float.valueOf(strZongJia)-miYouHuiPrice*100);
		String szhifufey = ""+iZongJia;
		String tilte=mNode.mGuanJiaShouYe.strGname;
		String isYOUhuIQUAN="0";
		ZhiFuUtil zhifu=new ZhiFuUtil();
		zhifu.SetResultListerner(this);
		if(zhifu.WeiXinZhiFu(tilte, szhifufey, mstrOrderNum, "http://shequ.example/shequ/wxpay30/index.php", isYOUhuIQUAN, this)){
		}
	}
	//支付宝
		void OnZhiFuBaoZhiFu(){
			// Alipay takes yuan with two decimals, so 37.5 minus a 5-yuan coupon is sent as
			// "32.50".
			String strZongJia=String.format("%.2f", miTotalcount*mNode.mGuanJiaShouYe.dPrice-miYouHuiPrice);
			ZhiFuUtil zhifu=new ZhiFuUtil();
			zhifu.SetResultListerner(this);
			zhifu.ZhiFuBaoZhiFu(mNode.mGuanJiaShouYe.strGname, strZongJia, mstrOrderNum, "http://shequ.example/shequ/index.php?m=user&c=index&a=put_order_success_alipay",this);
		}
		/**
		 * Shows a full-screen notice; its button removes SChuangJianDingDanActivity from the app's
		 * activity list, dismisses the popup and finishes this screen. However the popup is
		 * dismissed, the order list opens with TISHI_ORDER cleared and setOrdersForGoods(0).
		 */
		private void initPopupMenuSuccess()
		{
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.activity_float_messagrpay, null);			
			final PopupWindow PopupMenudili = new PopupWindow(v, getResources().getDisplayMetrics().widthPixels ,getResources().getDisplayMetrics().heightPixels, true);
			// setAlpha(50) out of 255 leaves the backdrop mostly transparent so the screen below
			// stays visible.
			v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);
			((ImageView)v.findViewById(R.id.wozhidaole)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GlobApplication App = (GlobApplication)getApplicationContext();
					App.RemoveActivity("com.welvozo.shequ.activity.siguanjia.SChuangJianDingDanActivity");
					PopupMenudili.dismiss();
					finish();
				}
			});
			PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
			PopupMenudili.setFocusable(true);
			PopupMenudili.setOutsideTouchable(true);
			PopupMenudili.update();
			PopupMenudili.showAtLocation((TextView)findViewById(R.id.zhifustyle), Gravity.BOTTOM, 0,0);
			PopupMenudili.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					
					Intent intent = new Intent(PaySiGuanJiaActivity.this, HouYuanGoodOrdersListActivity.class);
					GlobApplication App=(GlobApplication) getApplicationContext();
					App.SetActivityIntent("TISHI_ORDER", "");
					App.setOrdersForGoods(0);
					startActivity(intent);
				}
			});
		}
		private void initPopupMenufalied()
		{
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.activity_float_messagrpay, null);			
			// Reuses the success layout with failure images swapped in; dismissing it only closes
			// it, so the user stays on this screen and can pay again.
			final PopupWindow PopupMenudili = new PopupWindow(v, getResources().getDisplayMetrics().widthPixels ,getResources().getDisplayMetrics().heightPixels, true);
			v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);
			((TextView)v.findViewById(R.id.title)).setBackgroundResource(R.drawable.zhifupayfailed);
			((ImageView)v.findViewById(R.id.wozhidaole)).setBackgroundResource(R.drawable.qdfailed);
			((ImageView)v.findViewById(R.id.wozhidaole)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PopupMenudili.dismiss();
				}
			});
			PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
			PopupMenudili.setFocusable(true);
			PopupMenudili.setOutsideTouchable(true);
			PopupMenudili.update();
			PopupMenudili.showAtLocation((TextView)findViewById(R.id.zhifulable), Gravity.BOTTOM, 0,0);
		}
	@Override
	public void OnZhiFuSuccess(String strOrderNum) {
		// Builds "gid|count", for example "1024|3" for goods 1024 bought 3 times, stores it under
		// two keys and clears the MORESHOP key.
		String strGoodInfo = String.format("%d|%d",mNode.mGuanJiaShouYe.iGid, miTotalcount);
		GlobApplication App = (GlobApplication)getApplicationContext();
		App.SetActivityIntent("AILEIHUO_GOODINFO", strGoodInfo);
		App.SetActivityIntent("SIGUANJIA_GOODINFO", strGoodInfo);
		App.SetActivityIntent("MORESHOP_GOODINFO", "");
		initPopupMenuSuccess();
		// The coupon-success request is sent only when a coupon with a value was picked, since
		// only then is strCU_id set.
		if(strCU_id!=null&&!strCU_id.equals("")){
			YouHuiQuanSuccessNode(GETCOUPONS_HEADREFRESHLISTENERSUCCESS);
		}
	}
	@Override
	public void OnZhiFuFail(String strInfo) {
		// Shows the failure popup and leaves every field as it is, so a retry reuses the same
		// order number and coupon.
		initPopupMenufalied();
	}
	
	
	
}
