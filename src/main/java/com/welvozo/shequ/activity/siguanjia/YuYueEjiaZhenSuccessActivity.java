/*
 * Shows the payment page for a booked service order. It reads the order details from the launching
 * intent and from the static price and id fields, shows them with the computed total, and fetches
 * coupons for the logged-in user on a background thread; the JSON reply is passed to mHandler on
 * the main thread. Tapping a coupon checks the order total against the coupon's threshold, records
 * the coupon's ids and discount, and lowers the shown total. The pay button sends the discounted
 * amount through ZhiFuUtil by WeChat Pay or Alipay, depending on the method picked in the
 * drop-down popup. ZhiFuUtil then calls back OnZhiFuSuccess or OnZhiFuFail, and each shows a
 * result popup.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.welvozo.shequ.activity.houyuan.OrderHaoKaiJiaZhenActivity;
import com.welvozo.shequ.adapter.YouHuiListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.GetcouponNode;
import com.welvozo.shequ.node.YouHuiQuanSuccessNode;
import com.welvozo.shequ.pay.ZhiFuUtil;

import java.util.LinkedList;
import java.util.List;

public class YuYueEjiaZhenSuccessActivity extends BaseActivity implements ZhiFuUtil.ZhiFuResultListerner {
	
	/**
	 * Static, so the value is shared by every instance and kept across launches. It is read only
	 * in RequestYouHuiQuan, which stores "0" here when it is empty before parsing it as an int.
	 */
	public static String mstrid="";
	/**
	 * Static unit price. It is never set from the intent, so it must already hold a decimal number
	 * string before initView runs, because initView parses it with Float.parseFloat.
	 */
	public static String mstrPrice="";
	public String mstrAddress="";//预约地址
	public String mstrTime="";//预约时间
	public String mstrOrdernum="";
	public String mstrGoodsName="";
	public String mstrPhoneNumber="";
	/**
	 * Selects the payment route on the pay button: "1" means Alipay and any other value means
	 * WeChat Pay. It is changed only by the items of the drop-down popup.
	 */
	String mstrZhifustyle = "2";
	String mstrZhiFuName = "微信支付";
	public String goodsCount = "";
	/**
	 * Id of the chosen coupon, taken from its strId. It is sent with strCU_id when coupon use is
	 * reported after a successful payment.
	 */
	String mstrCoCupID = "";
	/**
	 * Service type sent in both the coupon list request and the coupon-used report.
	 */
	int mstrServicetype = 2;
	/**
	 * Set only when the chosen coupon has a non-empty value. OnZhiFuSuccess reports coupon use
	 * only when this is non-empty.
	 */
	String strCU_id = "";
	
	/**
	 * Both values are compile-time constants, so they can serve as case labels in mHandler. Only 5
	 * has a branch; replies tagged 6 fall to default and are ignored.
	 */
	public final int GETCOUPONS_HEADREFRESHLISTENER = 5;
    public final int GETCOUPONS_HEADREFRESHLISTENERSUCCESS = 6;
    
	/**
	 * Discount in yuan of the chosen coupon, subtracted from price times count for the shown total
	 * and both payment amounts. It stays 0 until a coupon is accepted.
	 */
	public Float miYouHuiPrice = 0.0f;
	private List<GetcouponNode.CouponNode> mCouponNode = new LinkedList<GetcouponNode.CouponNode>();
	
	private ListView mListView;
    private YouHuiListAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_payzhaijiazheng,"支付",false,true);
		SetHeadLeft(R.drawable.back);
		initView();
	}
	void initView()
	{
		
		// The count arrives as a string and is parsed as an int wherever the total is computed. It
		// must therefore be an integer string, or the parse throws.
		goodsCount = getIntent().getStringExtra("YUYUEEJIAZHENG_SERVICEPRICE");
		mstrAddress = getIntent().getStringExtra("YUYUEEJIAZHENG_SERVICEADDRESS");
		mstrTime = getIntent().getStringExtra("YUYUEEJIAZHENG_SERVICETIME");
		mstrOrdernum = getIntent().getStringExtra("YUYUEEJIAZHENG_ORDERNUMBER");
		mstrPhoneNumber = getIntent().getStringExtra("YUYUEEJIAZHENG_PHONE");
		mstrGoodsName = getIntent().getStringExtra("YUYUEEJIAZHENG_GOODSNAME");
		((TextView)findViewById(R.id.goodname)).setText(mstrGoodsName);
		((TextView)findViewById(R.id.goodprice)).setText(mstrPrice);
		((TextView)findViewById(R.id.ttotalpricecount)).setText(""+String.format("%.2f", Float.parseFloat(mstrPrice)*Integer.parseInt(goodsCount)));
		((TextView)findViewById(R.id.fuwushijian)).setText(mstrTime);
		((TextView)findViewById(R.id.fuwudidian)).setText(mstrAddress);
		((TextView)findViewById(R.id.callnumber)).setText(mstrPhoneNumber);
		((TextView)findViewById(R.id.goodcount)).setText(goodsCount);
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		findViewById(R.id.imgzhifu).setOnClickListener(clickListener);
		findViewById(R.id.zhifustyle).setOnClickListener(clickListener);
		((TextView)findViewById(R.id.zhifustyle)).setWidth(getApplication().getResources().getDisplayMetrics().widthPixels*3/5);
		
		 mListView = (ListView)findViewById(R.id.listyouhuiquan);
	     mAdapter = new YouHuiListAdapter(this);
	     mListView.setAdapter(mAdapter);
	     mAdapter.notifyDataSetChanged();
	     // The list starts empty and is filled when mHandler receives the reply to this request.
	     RequestYouHuiQuan(GETCOUPONS_HEADREFRESHLISTENER);
	}
	
	/**
	 * Runs the coupon request off the main thread and posts the raw reply string to mHandler with
	 * what set to iRequsest. The amount sent is the plain float-to-string of price times count,
	 * for example "37.5".
	 */
	private void RequestYouHuiQuan(final int iRequsest)
	{
		new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Message message = new Message();
                GlobApplication App = (GlobApplication)YuYueEjiaZhenSuccessActivity.this.getApplicationContext();
               if(mstrid.equals(""))
               {
            	   mstrid="0";
               }
                int iid = Integer.parseInt(mstrid);
               String mstrRequest = GetcouponNode.Requsetzhifu(YuYueEjiaZhenSuccessActivity.this,App.GetLoginInfo().strID,mstrServicetype,Integer.parseInt(mstrid),""+Float.parseFloat(mstrPrice)*Integer.parseInt(goodsCount));
                message.what = iRequsest;
                message.obj = mstrRequest;
                mHandler.sendMessage(message);
            }
        }).start();
	}
	 /**
	  * Created during construction on the main thread, so handleMessage runs there and may touch
	  * views posted from worker threads.
	  */
	 Handler mHandler = new Handler()
	 {
	      @Override
	      public void handleMessage(Message msg)
	      {
	          super.handleMessage(msg);
	          switch (msg.what)
	          {
	              case GETCOUPONS_HEADREFRESHLISTENER://获取优惠券
	            	  final GetcouponNode node = new GetcouponNode();
	                  // A reply that fails to decode leaves the list, the empty-state view and the
	                  // click listener as they were.
	                  if(node.DecodeJson((String) msg.obj)){
	                	  	// Clears the adapter first, so each reply replaces the rows instead of
	                	  	// adding to them.
	                	  	mAdapter.RemoveAll();
	                	  	mCouponNode.addAll(node.mCouponNode);
	                      mAdapter.AddItems(node.mCouponNode);
	                      mAdapter.notifyDataSetChanged();
	                      // With no coupons, the youhuiquanstate view is shown in place of the
	                      // list.
	                      if(node.mCouponNode.size()<1)
			        	{
				        		 findViewById(R.id.youhuiquanstate).setVisibility(View.VISIBLE);
			        	}
			        	else
			        	{
			        		findViewById(R.id.youhuiquanstate).setVisibility(View.GONE);
			        	}
	                      // The listener captures this reply's node, so a tapped position indexes
	                      // the same coupon list that was handed to the adapter.
	                      mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								 // Walks the list's child views, marking the tapped row as chosen
								 // and every other row as not chosen. getChildAt only returns rows
								 // that are laid out, so rows without a child view are skipped.
								 int len = parent.getCount();
								 for(int i = 0;i<len;i++){
	            	            	  // Converts the adapter position to a child index. Rows
	            	            	  // scrolled out of view give null here.
	            	            	  View v = parent.getChildAt(i - parent.getFirstVisiblePosition());
	            	            	  if (position == i)
	            	            	  {//当前选中的Item切换为选中图标
	            	            		  if(v==null)
	            	            		  {
	            	            			  // The chosen row is not laid out, so the tap is
	            	            			  // dropped with nothing changed.
	            	            			  return; 
	            	            		  }
                            			 //判断订单金额是否满足优惠券的使用条件
                            			 if(node.mCouponNode.get(position).strValue!=null&&!node.mCouponNode.get(position).strValue.equals("")&&Float.parseFloat(node.mCouponNode.get(position).strValue)!=0&&!node.mCouponNode.get(position).strPrice.equals("0.00")&&(Float.parseFloat(node.mCouponNode.get(position).strPrice)-Float.parseFloat(mstrPrice)*Integer.parseInt(goodsCount)>0))
                            			 {
                            				 // Example: a coupon with threshold "100.00" on price
                            				 // "30" and count "3" gives 100 - 90 > 0, so this
                            				 // toast shows. The return ends the loop before the
                            				 // rows after this one are visited.
                            				 Toast.makeText(YuYueEjiaZhenSuccessActivity.this, "您的订单不满"+node.mCouponNode.get(position).strPrice+"元，无法使用该优惠券！", Toast.LENGTH_SHORT).show(); 
                            				 return;
                            			 }
                            			 mstrCoCupID = node.mCouponNode.get(position).strId+"";
                            			 ((ImageView)v.findViewById(R.id.youhuipic)).setImageResource(R.drawable.xichechoose);
                            			 if(node.mCouponNode.get(position).strValue!=null&&!node.mCouponNode.get(position).strValue.equals("")){
                            				 // Example: value "5" on a 37.50 total shows "32.50".
                            				 miYouHuiPrice = Float.valueOf(node.mCouponNode.get(position).strValue);
                            				 strCU_id = node.mCouponNode.get(position).strCid+"";
                            				 //更改总价格
                            				 ((TextView)findViewById(R.id.ttotalpricecount)).setText(String.format("%.2f", Float.parseFloat(mstrPrice)*Integer.parseInt(goodsCount)-miYouHuiPrice));
                            			 }
                            		 }
                        			else
                        			{
                        				  // For an unselected row that is not laid out, there is
                        				  // no icon to reset, so the loop moves on.
                        				  if(v==null)
	            	            		  {
	            	            			  continue; 
	            	            		  }
                        				 ((ImageView)v.findViewById(R.id.youhuipic)).setImageResource(R.drawable.xichechooseno);
                        			}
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
	 
	 View.OnClickListener clickListener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				 switch (v.getId()) {
				case R.id.img_back:
					// Leaves the page without paying.
					finish();
					break;
				case R.id.zhifustyle:
					initPopupMenuzhifu();
					break;
				case R.id.imgzhifu:
					// The default "2" takes the WeChat Pay route until Alipay is picked in the
					// popup.
					if(mstrZhifustyle.equals("1"))
					{
						OnZhiFuBaoZhiFu();
					}
					else
					{
						OnWXZhiFu();
					}
					break;
					
				default:
					break;
				}
			}
	        
	    };
	    
	    /***
	     * 微信支付的处理
	     */
	    void OnWXZhiFu(){
	    	// Passed to WeChat Pay as "0". The discount is already taken off iZongJia.
	    	String isYOUhuIQUAN = "0";
	        // WeChat Pay takes the amount in fen as an integer. For example, price "12.50", count
	        // "3" and coupon 5.0 give 3750 - 500 = 3250. Math.round rounds to the nearest
	        // fen.
	        int iZongJia = Math.round(Float.parseFloat(mstrPrice)*Integer.parseInt(goodsCount)*100 - miYouHuiPrice*100);
			ZhiFuUtil zhifu = new ZhiFuUtil();
			zhifu.SetResultListerner(this);
			// The URL is passed to ZhiFuUtil as the server endpoint for this WeChat Pay order. The
			// outcome comes back through OnZhiFuSuccess or OnZhiFuFail, since this activity is set
			// as the result listener.
			boolean b = zhifu.WeiXinZhiFu(mstrGoodsName,""+iZongJia,mstrOrdernum,"http://pay.example/shequ/wxpay30/hkjzindex.php",isYOUhuIQUAN,YuYueEjiaZhenSuccessActivity.this);
			if(!b){
			}else{
				
			}
	    }
	    /***
	     * 支付宝支付的处理
	     */
	    void OnZhiFuBaoZhiFu(){
	        // Alipay takes the amount as yuan with two decimals. For example, 12.50 × 3 − 5 gives
	        // "32.50".
	        String strZongJia = String.format("%.2f", Float.parseFloat(mstrPrice)*Integer.parseInt(goodsCount)-miYouHuiPrice);
			ZhiFuUtil zhifu = new ZhiFuUtil();
			zhifu.SetResultListerner(this);
			zhifu.ZhiFuBaoZhiFu(mstrGoodsName,strZongJia,mstrOrdernum,
	    			"http://pay.example/shequ/index.php?m=hkjz&c=index&a=pay_order_alipay",
	    			 YuYueEjiaZhenSuccessActivity.this);
	    }
	    
	    /**
	     * Reports the chosen coupon as used for this order on a worker thread, sending strCU_id,
	     * mstrCoCupID, the service type and the user's key. The reply is posted to mHandler tagged
	     * with iRefreshType.
	     */
	    public void YouHuiQuanSuccessNode(final int iRefreshType)
	    {
	    	new Thread(new Runnable()
	        {
	            @Override
	            public void run()
	            {
	            	GlobApplication App = (GlobApplication)YuYueEjiaZhenSuccessActivity.this.getApplicationContext();
	                String strResult = YouHuiQuanSuccessNode.Request(YuYueEjiaZhenSuccessActivity.this,mstrOrdernum,strCU_id,mstrServicetype+"",mstrCoCupID,App.GetLoginInfo().mstrUkey);
	                Message message = new Message();
	                message.what = iRefreshType;
	                message.obj = strResult;
	                mHandler.sendMessage(message);
	            }
	        }).start();
	    }
	    /// <summary>
	    /// 初始化支付方式浮动的点击菜单
	    /// </summary>
	    PopupWindow mPopupMenuzhifu;
	    /**
	     * Builds the popup on the first call only and reuses it afterwards. Each call shows it
	     * under the payment-method field.
	     */
	    private void initPopupMenuzhifu()
	    {
	    	if(mPopupMenuzhifu==null){
	    		//弹出支付方式浮动窗体
				LayoutInflater layoutInflater = (LayoutInflater)getApplication().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				// Each item is 1/16 of the screen height and the popup is 1/8, so the two items
				// fill it. On a 1920 px screen that is 120 px each in a 240 px popup.
				View vzhifu = layoutInflater.inflate(R.layout.item_float_szhifu, null);
				((TextView)vzhifu.findViewById(R.id.zhifubaozhifu)).setHeight(getApplication().getResources().getDisplayMetrics().heightPixels/16);
				((TextView)vzhifu.findViewById(R.id.weixinzhifu)).setHeight(getApplication().getResources().getDisplayMetrics().heightPixels/16);
				//微信的点击事件
				((TextView)vzhifu.findViewById(R.id.weixinzhifu)).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Only stores the choice and updates the label. Payment starts when the
						// pay button is tapped.
						mstrZhifustyle = "2";
						((TextView)findViewById(R.id.zhifustyle)).setText("微信支付");
						mstrZhiFuName = "微信支付";
						mPopupMenuzhifu.dismiss();
					}
				});
				//支付宝的点击事件
				((TextView)vzhifu.findViewById(R.id.zhifubaozhifu)).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						mstrZhifustyle = "1";
						((TextView)findViewById(R.id.zhifustyle)).setText("支付宝支付");
						mstrZhiFuName = "支付宝支付";
						mPopupMenuzhifu.dismiss();
					}
				});
				mPopupMenuzhifu = new PopupWindow(vzhifu, getApplication().getResources().getDisplayMetrics().widthPixels*3/5, getApplication().getResources().getDisplayMetrics().heightPixels/8, true);
				
	    	}
	    	
			/**
			 * 获取popupwindow焦点
			 */
			
			mPopupMenuzhifu.setBackgroundDrawable(new BitmapDrawable());
			// A background drawable together with outside-touchable lets a tap outside the popup
			// close it.
			mPopupMenuzhifu.setFocusable(true);
			mPopupMenuzhifu.setOutsideTouchable(true);
			mPopupMenuzhifu.update();
			mPopupMenuzhifu.showAsDropDown(((TextView)findViewById(R.id.zhifustyle)));
	    }
	 /**
		 * 初始化开启支付成功后提示框（成功）
		 */
		private void initPopupMenuSuccess()
		{
			// Full-screen popup shown after a successful payment. Its background alpha of 50 out
			// of 255 lets the page show through.
			LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View v = layoutInflater.inflate(R.layout.activity_float_messagrpay, null);
			final PopupWindow PopupMenudili = new PopupWindow(v, getResources().getDisplayMetrics().widthPixels
			         , getResources().getDisplayMetrics().heightPixels, true);
			 v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);
			((ImageView)v.findViewById(R.id.wozhidaole)).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					PopupMenudili.dismiss();
					// Closing by the button also finishes this page. Closing by an outside tap
					// runs the dismiss listener but keeps this page open.
					YuYueEjiaZhenSuccessActivity.this.finish();
				}
			});
			/**
			 * 获取popupwindow焦点
			 */
			PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
			PopupMenudili.setFocusable(true);
			PopupMenudili.setOutsideTouchable(true);
			PopupMenudili.update();
			PopupMenudili.showAtLocation(((TextView)findViewById(R.id.zhifustyle)), Gravity.BOTTOM, 0, 0);
			// Any dismissal resets the ZJZ order state and the TISHI_ZJZ entry on the application,
			// then opens OrderHaoKaiJiaZhenActivity.
			PopupMenudili.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					Intent intent = new Intent(YuYueEjiaZhenSuccessActivity.this, OrderHaoKaiJiaZhenActivity.class);
					GlobApplication App = (GlobApplication)YuYueEjiaZhenSuccessActivity.this.getApplicationContext();
					App.setOrdersZJZ(0);
					App.SetActivityIntent("TISHI_ZJZ", "");
                	startActivity(intent);
				}
			});
		}
		 /**
		 * 初始化支付后提示框（失败）
		 */
		private void initPopupMenufalied()
		{
			// Reuses the success layout, swapping the title and button images. Closing it only
			// hides the popup, so the user stays on this page and can pay again.
			LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View v = layoutInflater.inflate(R.layout.activity_float_messagrpay, null);
			final PopupWindow PopupMenudili = new PopupWindow(v, getResources().getDisplayMetrics().widthPixels
			         , getResources().getDisplayMetrics().heightPixels, true);
			 v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);
			 ((TextView)v.findViewById(R.id.title)).setBackgroundResource(R.drawable.zhifupayfailed);
			 ((ImageView)v.findViewById(R.id.wozhidaole)).setBackgroundResource(R.drawable.qdfailed);
			((ImageView)v.findViewById(R.id.wozhidaole)).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					PopupMenudili.dismiss();
				}
			});
			/**
			 * 获取popupwindow焦点
			 */
			PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
			PopupMenudili.setFocusable(true);
			PopupMenudili.setOutsideTouchable(true);
			PopupMenudili.update();
			PopupMenudili.showAtLocation(((TextView)findViewById(R.id.zhifustyle)), Gravity.BOTTOM, 0, 0);
			
			
		}
	    
		
		/**
		 * Called by ZhiFuUtil once payment succeeds. It clears the MORESHOP_GOODINFO entry, shows
		 * the success popup, and reports the coupon as used only when one was chosen.
		 */
		@Override
		public void OnZhiFuSuccess(String strOrderNum) {
			 ((GlobApplication)getApplicationContext()).SetActivityIntent("MORESHOP_GOODINFO", "");
		     initPopupMenuSuccess();
		     if(strCU_id!=null&&!strCU_id.equals(""))
		     {
		    	 YouHuiQuanSuccessNode(GETCOUPONS_HEADREFRESHLISTENERSUCCESS);
		     }
		}

		/**
		 * Called by ZhiFuUtil when payment fails. The order and any chosen coupon are left as they
		 * are, so paying again uses the same amount.
		 */
		@Override
		public void OnZhiFuFail(String strInfo) {
			initPopupMenufalied();
		}
	 }
