/*
 * Binds a list of laundry orders to rows and routes taps on a row or its buttons to the detail,
 * rating, popup-menu and payment screens. The order list is a static field, so it is shared by
 * every adapter instance. The caller fills it with AddItemAll or RemoveAll, and RemoveItem drops
 * one entry. getView reuses a cached HolderView, writes order number, date, price and status text,
 * and shows either the in-progress or the completed section, chosen by the static isIng flag. Each
 * click handler copies the order's fields into static fields of the target activity before
 * starting it, so those assignments have to come first.
 */
package com.welvozo.shequ.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.xiyi.AssessActivity;
import com.welvozo.shequ.activity.xiyi.OrderAListActivity;
import com.welvozo.shequ.activity.xiyi.OrderDetailsActivity;
import com.welvozo.shequ.activity.xiyi.PaddPayActivity;
import com.welvozo.shequ.activity.xiyi.PayActivity;
import com.welvozo.shequ.activity.xiyi.PayZhiFuBaoActivity;
import com.welvozo.shequ.node.OrderAListNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是我的订单的适配器
 *
 */
public class OrderListAdapter extends BaseAdapter {
	/**
	 * 存储订单条目
	 */
	private static  List<OrderAListNode.OrderAllNode> nodeOnesList=new ArrayList<OrderAListNode.OrderAllNode>();
	/**
	 * Must be an Activity for the pay and row-click handlers, and an OrderAListActivity for the
	 * popup-menu handler, because those handlers cast it.
	 */
	public Context mContext;
	/**
	 * Static and not set anywhere in this adapter. True shows the in-progress section and makes
	 * row taps start OrderDetailsActivity for a result; false shows the completed section.
	 */
	public static boolean isIng = false;
	public  static OrderAListNode.OrderAllNode orderNode;
	/**
	 * Request code passed to startActivityForResult, so the hosting activity gets results tagged
	 * with 0.
	 */
	public static final int RequestCode= 0;
	/**
	 * Appends to the shared static list without calling notifyDataSetChanged, so the caller must
	 * do that for the new rows to appear.
	 */
	public void AddItemAll(List<OrderAListNode.OrderAllNode> NodeOnes)
	{
		nodeOnesList.addAll(NodeOnes);
	}

	public OrderListAdapter(Context context) {
		mContext=context;
	}
	/**
	 * Clears the static list, which empties it for every adapter instance at once, and does not
	 * notify the view.
	 */
	public void RemoveAll()
	{
		nodeOnesList.clear();
	}
	/**
	 * Reads the static flag, so every instance returns the same value.
	 */
	public boolean isIng() {
		return isIng;
	}
	/**
	 * The row count is the size of the shared static list.
	 */
	public int getCount() {
		return nodeOnesList.size();
	}

	@Override
	public Object getItem(int position) {
		return nodeOnesList.get(position);
	}
	
	/**
	 * Uses the position as the id, so ids are not stable across removals.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Caches each row's child views so findViewById runs only when a row is first inflated. ing,
	 * Processing, off and Completed are the section containers that getView shows or hides.
	 */
	class HolderView
	{
		private TextView IdClotht;
		private TextView TimeClotht;
		private TextView PriceClotht;
		private TextView StateClotht;
		private TextView IdClothOff;
		private TextView TimeClothOff;
		private TextView PriceClothOff;
		private TextView StateClothOff;
		private LinearLayout PayClotht;
		private ImageView PayClothtImg;
		private LinearLayout OverClotht;
		private LinearLayout  Stateclothoff;
		private LinearLayout  Evaluationclothoff;
		private TextView clothlist;
		/*************订单详情******************/
		private Button details;
		private Button  btn_details;
		/**************评价***********************/
		private Button BtnAssess;
		private Button BtnBuy;
		View ing;
		View Processing;
		View off;
		View Completed;

	}
     AssessActivity assessActivity ;
	/**
	 * Rows are recycled, so every visible field, visibility and listener is set again on each
	 * call. Stale values from an earlier order would otherwise remain.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		HolderView holderView = null;
		// A fresh row is inflated, its views are looked up once, and the holder is stored as the
		// view tag. A recycled row skips this and takes its holder from the tag below.
		if(convertView==null)
		{
			holderView=new HolderView();
			convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_orderlistxyy,null);
			holderView.ing = (LinearLayout) convertView.findViewById(R.id.ing_order_cloth);
			holderView.Processing = (LinearLayout) convertView.findViewById(R.id.Processing);
			holderView.OverClotht = (LinearLayout) convertView.findViewById(R.id.buttonover);
			holderView.PayClotht = (LinearLayout) convertView.findViewById(R.id.buttonpay);
			holderView.PayClothtImg = (ImageView) convertView.findViewById(R.id.imageView2);
			holderView.off = (LinearLayout) convertView.findViewById(R.id.off_order_cloth);
			holderView.Completed = (LinearLayout) convertView.findViewById(R.id.Completed);
			holderView.Stateclothoff = (LinearLayout) convertView.findViewById(R.id.buttonState);
			holderView.Evaluationclothoff = (LinearLayout) convertView.findViewById(R.id.buttonEvaluation);
			holderView.BtnBuy = (Button) convertView.findViewById(R.id.btn_buy);
			holderView.IdClotht = (TextView) convertView.findViewById(R.id.id_clotht);
			holderView.TimeClotht = (TextView) convertView.findViewById(R.id.time_clotht);
			holderView.PriceClotht = (TextView) convertView.findViewById(R.id.price_clotht);
			holderView.StateClotht = (TextView) convertView.findViewById(R.id.state_clotht);
			holderView.IdClothOff = (TextView) convertView.findViewById(R.id.id_cloth_off);
			holderView.TimeClothOff = (TextView) convertView.findViewById(R.id.time_cloth_off);
			holderView.PriceClothOff = (TextView) convertView.findViewById(R.id.price_cloth_off);
			holderView.StateClothOff = (TextView) convertView.findViewById(R.id.state_cloth_off);
			convertView.setTag(holderView);
		}


		// Only a recycled convertView reaches here with a null holder.
		if(holderView==null)holderView=(HolderView)convertView.getTag();
		final OrderAListNode.OrderAllNode orderNodeOne=(OrderAListNode.OrderAllNode) getItem(position);
		holderView.IdClotht.setText(orderNodeOne.strOcode);
		holderView.TimeClotht.setText(orderNodeOne.strCdate);
		// A surcharge that is null, empty, "0" or "0.00" is treated as none. Otherwise both
		// amounts are shown with two decimals: strPcount "12.5" and strPadd "3" give "￥12.50 +
		// ￥3.00 (附加费)". strPcount must parse as a float or parseFloat throws
		// NumberFormatException.
		if (orderNodeOne.strPadd == null || orderNodeOne.strPadd.equals("") || orderNodeOne.strPadd.equals("0") || orderNodeOne.strPadd.equals("0.00")) {
			holderView.PriceClotht.setText(String.format("￥%.02f", Float.parseFloat(orderNodeOne.strPcount)));
		} else {
			holderView.PriceClotht.setText(String.format("￥%.02f", Float.parseFloat(orderNodeOne.strPcount)) + " + "
					+ String.format("￥%.02f (附加费)", Float.parseFloat(orderNodeOne.strPadd)));
		}
		// strStatus must be an integer string or parseInt throws. Codes 0 to 10 and 15 each map to
		// a label, and any other code leaves the label unchanged.
		int iStatus = Integer.parseInt(orderNodeOne.strStatus);
		if(iStatus==0){
			holderView.StateClotht.setText("待付款");
		} else if (iStatus==1){
			holderView.StateClotht.setText("待定");
		} else if (iStatus==2){
			holderView.StateClotht.setText("付款完成,等待取衣");
		}else if (iStatus==3){
			holderView.StateClotht.setText("取衣中");
		}else if (iStatus==4){
			holderView.StateClotht.setText("取衣完成");
		}else if (iStatus==5){
			holderView.StateClotht.setText("往工厂途中");
		}else if (iStatus==6){
			holderView.StateClotht.setText("洗涤中");
		}else if (iStatus==7){
			holderView.StateClotht.setText("涤完毕,拣配中");
		}else if (iStatus==8){
			holderView.StateClotht.setText("送还中");
		}else if (iStatus==9){
			holderView.StateClotht.setText("客户未接收,客服介入");
		}else if (iStatus==10){
			holderView.StateClotht.setText("订单取消");
		}else if (iStatus==15){
			holderView.StateClotht.setText("派送完成,交易成功");
		}
		// strPstatus equal to 1 overrides the status label with 待付款, replaces the price with the
		// surcharge alone, shows the pay button with its alternate image and makes the popup-menu
		// button invisible but still laid out. On that path strPadd must parse as a float.
		int iPStauts = Integer.valueOf(orderNodeOne.strPstatus);
		if(iPStauts == 1){
			holderView.StateClotht.setText("待付款");
			holderView.BtnBuy.setVisibility(View.VISIBLE);
			holderView.PriceClotht.setText(String.format("￥%.02f (附加费)", Float.parseFloat(orderNodeOne.strPadd)));
			holderView.PayClotht.setVisibility(View.VISIBLE);
			holderView.OverClotht.setVisibility(View.INVISIBLE);
			holderView.PayClothtImg.setImageResource(R.drawable.payclothtx);
		}else{
			holderView.PayClotht.setVisibility(View.VISIBLE);
			holderView.OverClotht.setVisibility(View.VISIBLE);
			holderView.PayClothtImg.setImageResource(R.drawable.payclotht);
		}
		/**************完成*****************/
		holderView.IdClothOff.setText(orderNodeOne.strOcode);
		holderView.TimeClothOff.setText(orderNodeOne.strCdate);
		if (orderNodeOne.strPadd == null || orderNodeOne.strPadd.equals("") || orderNodeOne.strPadd.equals("0") || orderNodeOne.strPadd.equals("0.00")) {
			holderView.PriceClothOff.setText(String.format("￥%.02f", Float.parseFloat(orderNodeOne.strPcount)));
		} else {
			holderView.PriceClothOff.setText(String.format("￥%.02f", Float.parseFloat(orderNodeOne.strPcount)) + " + "
					+ String.format("￥%.02f (附加费)", Float.parseFloat(orderNodeOne.strPadd)));
		}
		// Parses the same strStatus again. This value also drives the section choice at the end of
		// getView.
		int iOffStatus = Integer.parseInt(orderNodeOne.strStatus);
		if(iOffStatus==0){
			holderView.StateClothOff.setText("待付款");
		} else if (iOffStatus==1){
			holderView.StateClothOff.setText("待定");
		} else if (iOffStatus==2){
			holderView.StateClothOff.setText("付款完成,等待取衣");
		}else if (iOffStatus==3){
			holderView.StateClothOff.setText("取衣中");
		}else if (iOffStatus==4){
			holderView.StateClothOff.setText("取衣完成");
		}else if (iOffStatus==5){
			holderView.StateClothOff.setText("往工厂途中");
		}else if (iOffStatus==6){
			holderView.StateClothOff.setText("洗涤中");
		}else if (iOffStatus==7){
			holderView.StateClothOff.setText("涤完毕,拣配中");
		}else if (iOffStatus==8){
			holderView.StateClothOff.setText("送还中");
		}else if (iOffStatus==9){
			holderView.StateClothOff.setText("客户未接收,客服介入");
		}else if (iOffStatus==10){
			holderView.StateClothOff.setText("订单取消");
		}else if (iOffStatus==15){
			holderView.StateClothOff.setText("派送完成,交易成功");
		}
		// Rating tap: hands the account, order code and status to AssessActivity through its
		// static fields, then starts it from the parent's context.
		holderView.Evaluationclothoff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				Intent pingjia=new Intent();
				pingjia.setClass(parent.getContext().getApplicationContext(), AssessActivity.class);
				AssessActivity.mstrCount =orderNodeOne.strAccount;
				AssessActivity.mstrCode = orderNodeOne.strOcode;
				AssessActivity.mstrStatus = orderNodeOne.strStatus;
				parent.getContext().startActivity(pingjia);
			}
		});
		// Detail tap in the completed section: fills OrderDetailsActivity's static fields and sets
		// mipdzt to 1. A row tap sets it to 2, so the detail screen can tell the two entry points
		// apart.
		holderView.Stateclothoff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderDetailsActivity.OrderNode = orderNodeOne;
				OrderDetailsActivity.mstrIdId = orderNodeOne.strId;
				OrderDetailsActivity.mstrIdD = orderNodeOne.strOcode;
				OrderDetailsActivity.mstrPriceD = orderNodeOne.strPcount;
				OrderDetailsActivity.mstrStatusD = orderNodeOne.strStatus;
				OrderDetailsActivity.mstrClothD = orderNodeOne.strClist;
				OrderDetailsActivity.mstrBeizhuD = orderNodeOne.strNote;
				OrderDetailsActivity.mstrFjfD = orderNodeOne.strPadd;
				OrderDetailsActivity.mstrFjfbzD = orderNodeOne.strPaddnote;
				OrderDetailsActivity.mipdzt = 1;
				Intent inte=new Intent();
				inte.setClass(parent.getContext().getApplicationContext(), OrderDetailsActivity.class);
				parent.getContext().startActivity(inte);
			}
		});

		/***********弹出菜单************/
		holderView.OverClotht.setOnClickListener(new View.OnClickListener() {
			// Re-reads the item at the captured position when the listener is created, which
			// yields the same order as the outer orderNodeOne.
			final OrderAListNode.OrderAllNode orderNodeOne = (OrderAListNode.OrderAllNode) getItem(position);
			@Override
			public void onClick(View v) {
				((OrderAListActivity)mContext).initPopupMenu(orderNodeOne.strId,position);

			}
		});
		/*******************付钱*****************/
		holderView.PayClotht.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				// Parses strPstatus again at click time. A value of 1 goes to the surcharge
				// payment screen and any other value goes to the full payment screen, both started
				// for a result with RequestCode.
				int iPStauts = Integer.valueOf(orderNodeOne.strPstatus);
				if(iPStauts == 1){
					Intent inte=new Intent();
					PaddPayActivity.mstrOcode=orderNodeOne.strOcode;
					PaddPayActivity.mstrPadd = orderNodeOne.strPadd;
					PaddPayActivity.mstrPaddnote = orderNodeOne.strPaddnote;
					PaddPayActivity.mstrPstatus = orderNodeOne.strPstatus;
					PaddPayActivity.mstrAddOcode = orderNodeOne.strAddocode;
					PayZhiFuBaoActivity.mstrFjfZfbId = orderNodeOne.strAddocode;
					// Besides the order fields, this path also sets PayZhiFuBaoActivity's id to
					// the surcharge order code before PaddPayActivity starts.
					PaddPayActivity.blHouYuan = true;
					inte.setClass(parent.getContext().getApplicationContext(), PaddPayActivity.class);
					((Activity) mContext).startActivityForResult(inte, RequestCode);
				}else{
					Intent inte=new Intent();
					PayActivity.mstrClothhDdjes = orderNodeOne.strPorder;
					PayActivity.mstrClothhYhqs = orderNodeOne.strPhui;
					PayActivity.mstrClothhYfjes = orderNodeOne.strPcount;
					PayActivity.mstrClothhHyks = orderNodeOne.strPhui;
					PayActivity.mstrOcode = orderNodeOne.strOcode;
					PayActivity.mstrPadd = orderNodeOne.strPadd;
					PayActivity.mstrPaddnote = orderNodeOne.strPaddnote;
					PayActivity.mstrPstatus = orderNodeOne.strPstatus;
					PayActivity.mstrOcodeDetails = orderNodeOne.strOcode;
					PayActivity.mbZfbOcode = true;
					PayActivity.blHouYuan = true;
					inte.setClass(parent.getContext().getApplicationContext(),PayActivity.class);
					((Activity)mContext).startActivityForResult(inte,RequestCode);
				}
			}
		});


		// Whole-row tap: besides the detail fields, it sends the row position as a string and the
		// surcharge order code to both payment activities.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				Intent inte=new Intent();
				OrderDetailsActivity.OrderNode = orderNodeOne;
				OrderDetailsActivity.mstrIdId = orderNodeOne.strId;
				OrderDetailsActivity.mstrIdD = orderNodeOne.strOcode;
				OrderDetailsActivity.mstrPriceD = orderNodeOne.strPcount;
				OrderDetailsActivity.mstrStatusD = orderNodeOne.strStatus;
				OrderDetailsActivity.mstrClothD = orderNodeOne.strClist;
				OrderDetailsActivity.mstrBeizhuD = orderNodeOne.strNote;
				OrderDetailsActivity.mstrFjfD = orderNodeOne.strPadd;
				OrderDetailsActivity.mstrFjfbzD = orderNodeOne.strPaddnote;
				OrderDetailsActivity.mstrPosition = ""+position;
				PayZhiFuBaoActivity.mstrFjfZfbId = orderNodeOne.strAddocode;
				PaddPayActivity.mstrAddOcode=orderNodeOne.strAddocode;
				OrderDetailsActivity.mipdzt = 2;
				inte.setClass(parent.getContext().getApplicationContext(), OrderDetailsActivity.class);
				// In-progress rows start the detail screen for a result so the list activity can
				// react when it closes. Completed rows use a plain startActivity.
				if (isIng) {
					((Activity) mContext).startActivityForResult(inte, RequestCode);
				} else {
					parent.getContext().startActivity(inte);
				}
			}
		});

		// Section layout. When isIng is true the completed container is hidden and the in-progress
		// one shown. The Processing button strip appears for status 0, or for status 4 or 5 when
		// strPstatus is 1; otherwise it is hidden.
		if (isIng) {
			if (iOffStatus == 0) {
				((LinearLayout) convertView.findViewById(R.id.img_off_order_cloth)).setVisibility(View.GONE);
				((LinearLayout) convertView.findViewById(R.id.img_ing_order_cloth)).setVisibility(View.VISIBLE);
				holderView.ing.setVisibility(View.VISIBLE);
				holderView.Processing.setVisibility(View.VISIBLE);
				holderView.off.setVisibility(View.GONE);
				holderView.Completed.setVisibility(View.GONE);
			} else if(iOffStatus == 5 || iOffStatus == 4){
				if (iPStauts == 1) {
					((LinearLayout) convertView.findViewById(R.id.img_off_order_cloth)).setVisibility(View.GONE);
					((LinearLayout) convertView.findViewById(R.id.img_ing_order_cloth)).setVisibility(View.VISIBLE);
					holderView.ing.setVisibility(View.VISIBLE);
					holderView.PayClotht.setVisibility(View.VISIBLE);
					holderView.OverClotht.setVisibility(View.INVISIBLE);
					holderView.off.setVisibility(View.GONE);
					holderView.Completed.setVisibility(View.GONE);
				} else {
					((LinearLayout) convertView.findViewById(R.id.img_off_order_cloth)).setVisibility(View.GONE);
					((LinearLayout) convertView.findViewById(R.id.img_ing_order_cloth)).setVisibility(View.VISIBLE);
					holderView.ing.setVisibility(View.VISIBLE);
					holderView.Processing.setVisibility(View.GONE);
					holderView.off.setVisibility(View.GONE);
					holderView.Completed.setVisibility(View.GONE);
				}
			}else{
				((LinearLayout) convertView.findViewById(R.id.img_off_order_cloth)).setVisibility(View.GONE);
				((LinearLayout) convertView.findViewById(R.id.img_ing_order_cloth)).setVisibility(View.VISIBLE);
				// Any other in-progress status shows the row without the Processing strip.
				holderView.ing.setVisibility(View.VISIBLE);
				holderView.Processing.setVisibility(View.GONE);
				holderView.off.setVisibility(View.GONE);
				holderView.Completed.setVisibility(View.GONE);
			}

		} else {
			((LinearLayout) convertView.findViewById(R.id.img_ing_order_cloth)).setVisibility(View.GONE);
			((LinearLayout) convertView.findViewById(R.id.img_off_order_cloth)).setVisibility(View.VISIBLE);
			// Completed mode shows the off section with its Completed buttons and hides both
			// in-progress containers.
			holderView.off.setVisibility(View.VISIBLE);
			holderView.Completed.setVisibility(View.VISIBLE);
			holderView.ing.setVisibility(View.GONE);
			holderView.Processing.setVisibility(View.GONE);
		}
		holderView.BtnBuy.setVisibility(View.GONE);
		return convertView;
	}
	//移除某条信息
	public void RemoveItem(int miPosition)
	{
		// The position must be within the list or remove throws IndexOutOfBoundsException.
		// notifyDataSetChanged then redraws the rows so later positions shift up by one.
		nodeOnesList.remove(miPosition);
		notifyDataSetChanged();
	}
}
