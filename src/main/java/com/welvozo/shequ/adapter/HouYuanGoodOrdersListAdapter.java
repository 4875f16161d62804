/*
 * Backs an order list with three separate item stores, one each for paid, unpaid and refund
 * orders, and shows only the store selected by miType. Callers add a page of items through
 * AddItems or a kind-specific adder; each adder appends, then selects that kind and refreshes, so
 * adding makes that kind visible. getView fills a row from the selected store and wires its taps.
 * An unpaid row (status 0) fetches goods and address data on a worker thread and opens the payment
 * page, other rows open the detail page, and the row buttons open the rating page or ask the
 * owning activity to confirm deletion.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingJiaOrderActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanGoodOrdersListActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanGoodOrdersListDetailActivity;
import com.welvozo.shequ.activity.siguanjia.PaySiGuanJiaActivity;
import com.welvozo.shequ.node.DetailJsonOrderNode;
import com.welvozo.shequ.node.HouYuanGoodOrdersListNode.HouYuanGoodOrdersListInfo;
import com.welvozo.shequ.node.SiGuanJiaShouYeNode;

import java.util.LinkedList;
import java.util.List;

public class HouYuanGoodOrdersListAdapter extends BaseAdapter{

	/**
	 * Context used to inflate rows and to start every activity, including from the worker thread
	 * in GetNode.
	 */
	Context mParent;
	
	/**
	 * Owning list screen; the delete button hands the order number to its initPopupMenu.
	 */
	private HouYuanGoodOrdersListActivity mHouYuanGoodOrdersListActivity;
	
	/** 已付款	 */
	public static final int ORDERTYPE_YIFUKUAN = 1;
	/** 未付款	 */
	public static final int ORDERTYPE_WEIFUKUAN = 2;
	/** 退款	 */
	public static final int ORDERTYPE_TUIKUAN = 3;
	
	/**
	 * These lists grow only through their adders and empty only through the matching Remove call,
	 * so switching kind keeps the other lists intact.
	 */
	private List<HouYuanGoodOrdersListInfo> mYiFuKuanList = new LinkedList<HouYuanGoodOrdersListInfo>();
	private List<HouYuanGoodOrdersListInfo> mWeiFuKuanList = new LinkedList<HouYuanGoodOrdersListInfo>();
	private List<HouYuanGoodOrdersListInfo> mTuiKuanList = new LinkedList<HouYuanGoodOrdersListInfo>();
	
	/**
	 * Selected order kind, one of the ORDERTYPE constants; getCount and getItem treat any other
	 * value as paid.
	 */
	int miType = 1;
	public HouYuanGoodOrdersListAdapter(Context context,int iType,HouYuanGoodOrdersListActivity mHouYuanGoodOrdersListActivity)
	{
		mParent = context;
		miType = iType;
		this.mHouYuanGoodOrdersListActivity = mHouYuanGoodOrdersListActivity;
	}
	
	/**
	 * notifyDataSetChanged makes the list query getCount and getView again against the newly
	 * selected store.
	 */
	public void SetType(int iType)
	{
		miType = iType;
		notifyDataSetChanged();
	}
	
	public int GetType()
	{
		return miType;
	}
	
	/**
	 * Routes the page to the store of the current kind; an unknown kind drops the items without
	 * error.
	 */
	public void AddItems(List<HouYuanGoodOrdersListInfo> ItemsList)
	{
		switch (miType) {
		case ORDERTYPE_YIFUKUAN:
			AddYiFuKuanItems(ItemsList);
			break;
		case ORDERTYPE_WEIFUKUAN:
			AddWeiFuKuanItems(ItemsList);
			break;
		case ORDERTYPE_TUIKUAN:
			AddTuiKuanItems(ItemsList);
			break;
		default:
			break;
		}
	}
	
	public void AddYiFuKuanItems(List<HouYuanGoodOrdersListInfo> YiFuKuanList)
	{
		mYiFuKuanList.addAll(YiFuKuanList);
		// Selecting the kind here also triggers the refresh, so the adder needs no separate
		// notify.
		SetType(ORDERTYPE_YIFUKUAN);
	}
	
	public void AddWeiFuKuanItems(List<HouYuanGoodOrdersListInfo> WeiFuKuanList)
	{
		mWeiFuKuanList.addAll(WeiFuKuanList);
		SetType(ORDERTYPE_WEIFUKUAN);
	}
	
	public void AddTuiKuanItems(List<HouYuanGoodOrdersListInfo> TuiKuanList)
	{
		mTuiKuanList.addAll(TuiKuanList);
		SetType(ORDERTYPE_TUIKUAN);
	}
	
	/**
	 * Clearing does not call notifyDataSetChanged, so the list keeps its old rows on screen until
	 * the next add or SetType.
	 */
	public void RemoveAll()
	{
		RemoveYiFuKuan();
		RemoveWeiFuKuan();
		RemoveTuiKuan();
	}
	
	public void RemoveTuiKuan(){
		mTuiKuanList.clear();
	}
	public void RemoveWeiFuKuan(){
		mWeiFuKuanList.clear();
	}
	public void RemoveYiFuKuan(){
		mYiFuKuanList.clear();
	}
	
	@Override
	public int getCount() {
		int iRet = 0;
		switch (miType) {
		case ORDERTYPE_YIFUKUAN:
			iRet = mYiFuKuanList.size();
			break;
		case ORDERTYPE_WEIFUKUAN:
			iRet = mWeiFuKuanList.size();
			break;
		case ORDERTYPE_TUIKUAN:
			iRet = mTuiKuanList.size();
			break;
		// Falls back to the paid list, as getItem does, so count and item lookups agree for an
		// unexpected kind.
		default:
			iRet = mYiFuKuanList.size();
			break;
		}
		return iRet;
	}

	@Override
	public Object getItem(int position) {
		Object Ret = null;
		switch (miType) {
		case ORDERTYPE_YIFUKUAN:
			Ret = mYiFuKuanList.get(position);
			break;
		case ORDERTYPE_WEIFUKUAN:
			Ret = mWeiFuKuanList.get(position);
			break;
		case ORDERTYPE_TUIKUAN:
			Ret = mTuiKuanList.get(position);
			break;
		default:
			Ret = mYiFuKuanList.get(position);
			break;
		}
		return Ret;
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, not order identifiers.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; GetItem rewrites their text, image and listeners for the new
		// position.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_houyuan_orderlist,null);
		}
		
		GetItem(position,convertView);
		return convertView;
	}
	/**
	 * Both requests run on a worker thread, and their results are stored in the application under
	 * the PAYSIGUANJIA keys. The payment page starts only after the address reply decodes and the
	 * goods reply decodes, and only after all keys are set, so the page can read them when it
	 * opens. A null address reply opens nothing.
	 */
	void GetNode(final HouYuanGoodOrdersListInfo item)
	{
		  new Thread(new Runnable() {
	            public void run() {
	            	   // The cast requires the application object to be a GlobApplication.
	            	   GlobApplication App = (GlobApplication)mParent.getApplicationContext();
	            		 // Both network calls run here, off the main thread, one after the other.
	            		 String strSiGuanJiaRequest = GetZhiFuNode(item);
	            		 String strAddressRequest = GetAddressNode(App,item);
                         if (strSiGuanJiaRequest != null)
                         {
                               SiGuanJiaShouYeNode node = new SiGuanJiaShouYeNode();
                               if (!node.DecodeJson(strSiGuanJiaRequest))
                               {
                                  // Clearing the reply records the failed goods decode, so the
                                  // later check does not open the payment page.
                                  strSiGuanJiaRequest = null;
                               }
                               else
                               {
                                  App.SetActivityIntent("PAYSIGUANJIA_INFO", node);//为支付页面设置内容
                               } 
                         }
                         if(strAddressRequest!=null)
                         {
                        	 DetailJsonOrderNode mAddressNode = new DetailJsonOrderNode();
                        	 if(mAddressNode.DecodeJson(strAddressRequest))
                              {
                        		 App.SetActivityIntent("PAYSIGUANJIA_ADDRESS",mAddressNode);
                        		 // Count and order number are stored whenever the address reply
                        		 // decodes, whether or not the goods reply succeeded.
                        		 App.SetActivityIntent("PAYSIGUANJIA_COUNT",item.miNum);//购买数量
                        		 App.SetActivityIntent("PAYSIGUANJIA_SORDERNUMBER",item.mstrOrdernum);
                        		 if (strSiGuanJiaRequest != null 
                        			 && strAddressRequest!=null
                        			 && !"".equals(item.miNum))
                                 {
                                         // The goactivity extra carries HouYuanActivity to the
                                         // payment page.
                                         Intent intent = new Intent();
                                         intent.putExtra("goactivity", "HouYuanActivity");
                                         intent.setClass(mParent.getApplicationContext(), PaySiGuanJiaActivity.class);
                                         mParent.startActivity(intent);
                                 }
                              }
                         }
	            }
	       }).start();
	}
	void GetItem(int position,View convertView)
	{
		// getItem reads from the currently selected store, so the row shows an item of the active
		// kind.
		final HouYuanGoodOrdersListInfo item = (HouYuanGoodOrdersListInfo)getItem(position);
		((TextView)convertView.findViewById(R.id.shuangpin_name)).setText(item.mstrGname);			//商品名
		((TextView)convertView.findViewById(R.id.tv_price)).setText((item.mfTotalprice)+"元");		//价格
		((TextView)convertView.findViewById(R.id.shangpin_num)).setText(""+item.miNum);			//商品数量
		// The status decides which of the rating and cancel buttons is visible.
		SetItemStatus(convertView,item);
		String strImgPath = item.mstrThumb;
		//设置图片
		UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.order_shuangpin),
				strImgPath,
				R.drawable.nanjing025);
		((ImageView)convertView.findViewById(R.id.order_shuangpin)).setScaleType(ScaleType.FIT_XY);
		 
		 //待支付时去支付，否则查看订单详情
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Status 0 is the only state that leads to payment, and SetItemStatus shows the
				 // cancel button only for that state.
				 if(item.miStatus==0)
				 {
					 GetNode(item);
				 }else
				 {
					 // The detail screen gets its order number through this static field rather
					 // than an intent extra, so it must be set before the screen starts.
					 HouYuanGoodOrdersListDetailActivity.MSTRORDERNUM = item.mstrOrdernum;
					 Intent intent = new Intent();
					 intent.setClass(mParent.getApplicationContext(), HouYuanGoodOrdersListDetailActivity.class);
					 mParent.startActivity(intent);
				 }
			}
		}); 
		//评价订单
		convertView.findViewById(R.id.order_pingjia).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent();
				 // The rating page receives the order number under ordernum and GOODACTIVITY under
				 // its FROMACTIVITY key.
				 intent.putExtra("ordernum", item.mstrOrdernum);
				 intent.putExtra(PingJiaOrderActivity.FROMACTIVITY, "GOODACTIVITY");
				 intent.setClass(mParent.getApplicationContext(), PingJiaOrderActivity.class);
				 mParent.startActivity(intent);
			}
		});
		//提示删除
		convertView.findViewById(R.id.order_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mHouYuanGoodOrdersListActivity.initPopupMenu(item.mstrOrdernum);
			}
		});
	}
	
	/**
	 * Maps status codes 0 to 6 onto the status label and button visibility. For example, status 3
	 * with mstrIscom "0" shows 已签收 and the rating button, while any other mstrIscom shows 已评价 with
	 * both buttons hidden. Unknown codes leave the recycled row's previous label and buttons as
	 * they were.
	 */
	void SetItemStatus(View convertView,HouYuanGoodOrdersListInfo item){
		TextView tvStatus = (TextView)convertView.findViewById(R.id.shangpin_status);
		switch (item.miStatus) {
		case 0:
			// Unpaid rows show no label but keep the cancel button visible.
			tvStatus.setText("");
			convertView.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
			convertView.findViewById(R.id.order_cancel).setVisibility(View.VISIBLE);
			break;
		case 1:        					//未约见
       	 	tvStatus.setText("未约见");
       	 	convertView.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
			convertView.findViewById(R.id.order_cancel).setVisibility(View.GONE);
			break;
		case 2:  		 				//已约见
       	 	tvStatus.setText("已约见");
       	 	convertView.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
			convertView.findViewById(R.id.order_cancel).setVisibility(View.GONE);
			break;
		case 3: 						//已签收 / 已评价
			// Only the exact string "0" shows the rating button; null or any other value takes the
			// 已评价 branch.
			if("0".equals(item.mstrIscom)){
				convertView.findViewById(R.id.order_pingjia).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.order_cancel).setVisibility(View.GONE);
				tvStatus.setText("已签收");
			}else{
				convertView.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
				convertView.findViewById(R.id.order_cancel).setVisibility(View.GONE);
				tvStatus.setText("已评价");
			}
			break;
		case 4: 							//申请退款
			tvStatus.setText("申请退款");
			convertView.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
			convertView.findViewById(R.id.order_cancel).setVisibility(View.GONE);
			break;
		case 5:								//退款中	 
			tvStatus.setText("退款中");
			convertView.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
			convertView.findViewById(R.id.order_cancel).setVisibility(View.GONE);
			break;	
		case 6:
			tvStatus.setText("已退款");
			convertView.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
			convertView.findViewById(R.id.order_cancel).setVisibility(View.GONE);
			break;	
		default:	
			break;
		}
	}
	
	/**
	 * Requests goods information for the item's miGid through goods/index/get_inf_by_gid and
	 * returns the raw reply, or null when the request returns null.
	 */
	private String GetZhiFuNode(HouYuanGoodOrdersListInfo item)
	{
		 String strRequest = null;
		 strRequest = SiGuanJiaShouYeNode.Request(
				mParent, 
				   "goods",
				   "index",
				   "get_inf_by_gid",
				item.miGid);
		 return strRequest == null ? null : strRequest;
	}
	/**
	 * Requests order details for this order number on behalf of the logged-in user. parseInt
	 * throws NumberFormatException if the stored login id is not numeric, and that exception would
	 * end the worker thread.
	 */
	private String GetAddressNode(GlobApplication App,HouYuanGoodOrdersListInfo item)
	{
		String strResult = null;
		strResult = DetailJsonOrderNode.Request(
				mParent, 
				Integer.parseInt(App.GetLoginInfo().strID),
				item.mstrOrdernum 			//商品订单号
		);
		return strResult == null ? null : strResult;
	}
}
