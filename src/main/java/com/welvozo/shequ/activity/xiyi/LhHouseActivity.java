/*
 * Home screen of the laundry feature: on creation it wires the header and ten buttons to one click
 * handler, then starts a background fetch of clothing data. The worker thread posts the raw
 * response to mHandler, which decodes it with ClothAllNode and appends six category lists to
 * clothesNodesList. Category buttons hand that shared list and an index to WashingActivity through
 * its static fields before starting it, while other buttons open related screens or a
 * call-confirmation dialog. Most navigation is gated by netWorkStatus, which shows a Toast when
 * offline.
 */
package com.welvozo.shequ.activity.xiyi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.ClothAllNode;
import com.welvozo.shequ.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 洗衣房主页
 * @ clasy name:LhHouseActivity.java
 */
public class LhHouseActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Holds one inner list per category, filled by mHandler; the same object reference is handed
	 * to WashingActivity, so a screen opened before the response arrives still sees lists added
	 * later.
	 */
	List<List<ClothAllNode.ClothNodes>> clothesNodesList = new ArrayList<List<ClothAllNode.ClothNodes>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_house_xyy, "洗洋洋", false, true);
		
		InitController();
	}
	
	/**
	 * Registers this activity as listener for the header buttons and every service button, then
	 * calls Request last so the fetch starts only after all views are wired.
	 */
	public void InitController()
	{
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);
		((HeadView) findViewById(R.id.headview)).SetRightbtn(Color.parseColor("#00000000"), "订单");
		((HeadView) findViewById(R.id.headview)).SetRightbtnOnClickListener(this);
		findViewById(R.id.button_cloth).setOnClickListener(this);
		findViewById(R.id.button_pants).setOnClickListener(this);
		findViewById(R.id.button_shoes).setOnClickListener(this);
		findViewById(R.id.button_spinss).setOnClickListener(this);
		findViewById(R.id.button_luxuries).setOnClickListener(this);
		findViewById(R.id.button_others).setOnClickListener(this);
		findViewById(R.id.button_zoo).setOnClickListener(this);
		findViewById(R.id.button_pphone).setOnClickListener(this);
		findViewById(R.id.button_aboutxyy).setOnClickListener(this);
		findViewById(R.id.button_information).setOnClickListener(this);
		Request();
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.img_back:
				finish();
			break;
			// Each category case sets WashingActivity's static index and list before
			// startActivity, since the new screen reads them from those fields rather than from
			// Intent extras; cloth, pants, shoes, spinss, luxuries and others set 0 through 5, the
			// same count as the lists appended in mHandler.
			case R.id.button_cloth:
				if(netWorkStatus())
				{
					Intent intent_cloth = new Intent();
					WashingActivity.SgCloth = 0;
					WashingActivity.mWashAllclothesList = clothesNodesList;
					intent_cloth.setClass(LhHouseActivity.this, WashingActivity.class);
					startActivity(intent_cloth);
				}
			break;
			case R.id.button_luxuries:
				if(netWorkStatus())
				{
					Intent intent_luxuries = new Intent();
					WashingActivity.SgCloth = 4;
					WashingActivity.mWashAllclothesList = clothesNodesList;
					intent_luxuries.setClass(LhHouseActivity.this, WashingActivity.class);
					startActivity(intent_luxuries);
				}
			break;
			case R.id.button_others:
				if(netWorkStatus())
				{
					Intent intent_others = new Intent();
					WashingActivity.SgCloth = 5;
					WashingActivity.mWashAllclothesList = clothesNodesList;
					intent_others.setClass(LhHouseActivity.this, WashingActivity.class);
					startActivity(intent_others);
				}
			break;
			case R.id.button_zoo:
				if(netWorkStatus())
				{
					Intent intent_zoo = new Intent(LhHouseActivity.this,AreaActivity.class);
					startActivity(intent_zoo);
				}
			break;
			case R.id.button_aboutxyy:
				if(netWorkStatus())
				{
					Intent intent_aboutxyy = new Intent(LhHouseActivity.this,AboutXYYActivity.class);
					startActivity(intent_aboutxyy);
				}
			break;
			case R.id.button_pants:
				if(netWorkStatus())
				{
					Intent intent_pants = new Intent();
					WashingActivity.SgCloth = 1;
					WashingActivity.mWashAllclothesList = clothesNodesList;
					intent_pants.setClass(LhHouseActivity.this, WashingActivity.class);
					startActivity(intent_pants);
				}
			break;
			case R.id.button_shoes:
				if(netWorkStatus())
				{
					Intent intent_shoes = new Intent();
					WashingActivity.SgCloth = 2;
					WashingActivity.mWashAllclothesList = clothesNodesList;
					intent_shoes.setClass(LhHouseActivity.this, WashingActivity.class);
					startActivity(intent_shoes);
				}
			break;
			case R.id.button_spinss:
				if(netWorkStatus())
				{
					Intent intent_spinss = new Intent();
					WashingActivity.SgCloth = 3;
					WashingActivity.mWashAllclothesList = clothesNodesList;
					intent_spinss.setClass(LhHouseActivity.this, WashingActivity.class);
					startActivity(intent_spinss);
				}
			break;
			// Unlike the other cases, this one skips the netWorkStatus check.
			case R.id.button_pphone:
				CallMore();
			break;
			case R.id.button_information:
				if(netWorkStatus())
				{
					Intent intent_information = new Intent(LhHouseActivity.this,InfoXYYActivity.class);
					startActivity(intent_information);
				}
			break;
			case R.id.btn_right:
				if(netWorkStatus())
				{
					Intent intent_order = new Intent(LhHouseActivity.this,OrderAListActivity.class);
					startActivity(intent_order);
				}
			break;
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may show Toasts and change clothesNodesList without extra locking.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.obj == null) {
				Toast.makeText(LhHouseActivity.this, "获取失败...",
						Toast.LENGTH_SHORT).show();
			}
			ClothAllNode Node = new ClothAllNode();
			// A true result appends the six lists in a fixed order, giving positions 0 to 5;
			// another successful response would append six more after them.
			if (Node.DecodeJson((String) msg.obj)) {
				clothesNodesList.add(Node.ClothsList);
				clothesNodesList.add(Node.DownList);
				clothesNodesList.add(Node.ShuoesList);
				clothesNodesList.add(Node.TowelList);
				clothesNodesList.add(Node.BagList);
				clothesNodesList.add(Node.OtherList);
			} else {
				Toast.makeText(LhHouseActivity.this, "解析失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Runs ClothAllNode.Rquest on a new thread so the request does not block the UI thread, and
	 * hands its string result to mHandler as msg.obj.
	 */
	public void Request()
	{
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message message = new Message();
				String strDate = ClothAllNode.Rquest(LhHouseActivity.this);
				message.obj = strDate;
				mHandler.sendMessage(message);
			}

		}).start();
	}
	
	/**
	 * Asks before dialling the service number: the button labelled 取消 only dismisses, while 确定
	 * checks the SIM state and, when a SIM is present, starts an ACTION_CALL intent to the number
	 * shown in the message.
	 */
	public void CallMore()
	{
		AlertDialog.Builder adialog = new AlertDialog.Builder(LhHouseActivity.this);
		adialog.setTitle("提示");
		adialog.setMessage("拨打客服电话 000-00000000?");
		adialog.setIcon(android.R.drawable.btn_star).setPositiveButton("取消",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		adialog.setNegativeButton("确定",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				int absent = manager.getSimState();
				// An absent SIM only shows a Toast; every other SIM state goes on to place the
				// call.
				if (TelephonyManager.SIM_STATE_ABSENT == absent)
				{
					Tost("请确认sim卡是否插入或者sim卡暂时不可用！");
				}
				else
				{
					Intent phoneIntent = new Intent();
					phoneIntent.setAction(Intent.ACTION_CALL);
					phoneIntent.setData(Uri.parse("tel:" + "000-00000000"));
					startActivity(phoneIntent);
					dialog.dismiss();
				}
			}
		});
		AlertDialog confirmDialog = adialog.create();
		confirmDialog.show();
	}
	
	/**
	 * Returns true when Tools reports a connection; otherwise shows a network-error Toast and
	 * returns false, so callers simply skip navigation.
	 */
	public boolean netWorkStatus()
	{
		boolean nets = true;
		if(!Tools.isNetworkConnected(LhHouseActivity.this))
		{
			nets = false;
			Tost("请求失败，请检查您的网络连接是否正常！");
		}
		return nets;
	}
	
	public void Tost(String iResStr)
	{
		Toast.makeText(LhHouseActivity.this, iResStr, Toast.LENGTH_SHORT).show();
	}
}
