/*
 * Shows the "发现" grid of tool entries. On create it fetches the user's entries on a background
 * thread. mHandler creates the adapter on the first non-null reply and adds the decoded items; a
 * null reply is passed to RootBaseActivity as a network error, and its retry callback requests
 * again. Tapping the slot with no item copies every entry into BaiBaoXiangChooseAcitvity's static
 * list and opens it for a result; result code 1 applies the returned selection. Other taps route
 * by strType to an in-app web page or another screen, and some types do nothing.
 */
package com.welvozo.shequ.activity.baibaoxiang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.aishequ.AishequActivity;
import com.welvozo.shequ.activity.falvhelp.FalvhelpActivity;
import com.welvozo.shequ.activity.greenhome.GreenHomeActivity;
import com.welvozo.shequ.activity.haomtong.TongXunLuActivity;
import com.welvozo.shequ.activity.longhumingsheng.LongHuComplaintActivity;
import com.welvozo.shequ.activity.mynews.MyNewsActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingEyeActivity;
import com.welvozo.shequ.activity.qunews.QuActivity;
import com.welvozo.shequ.activity.webview.ZhanWaiWebActivity;
import com.welvozo.shequ.activity.yiqiwan.LineOnOffActivity;
import com.welvozo.shequ.adapter.BaiBaoXiangGridViewAdapter;
import com.welvozo.shequ.base.RootBaseActivity;
import com.welvozo.shequ.node.BoxSelectBoxNode;

/**
 * 百宝箱主界面
 * 
 */
public class BaiBaoXiangActivity extends RootBaseActivity implements
		RootBaseActivity.ActivityListener {

	/**
	 * Null until the handler receives its first non-null reply.
	 */
	BaiBaoXiangGridViewAdapter mAdapter;

	Handler mHandler = new Handler() {
		public void handleMessage(Message m) {
			super.handleMessage(m);

			// A null obj means the request failed.
			String strRet = (String)m.obj;
			
			if (strRet == null) {
				SetWangLuoYiChang(m.what);
			} else {
				
				// The error state is cleared only when the error being shown belongs to this
				// request id.
				if (miWlycRequestID == m.what) {
					SetWangLuoZhengChang();
				}
				
				if( mAdapter == null )
				{
					mAdapter = new BaiBaoXiangGridViewAdapter( BaiBaoXiangActivity.this );
					((GridView)findViewById(R.id.gv_main)).setAdapter(mAdapter);
				}
				
				BoxSelectBoxNode node = new BoxSelectBoxNode();
				// When decoding fails, the grid is left unchanged.
				if (node.DecodeJson(strRet)) {
					mAdapter.AddItems(node.mBoxSelectBoxList);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SetBodyView(R.layout.activity_baibaoxiang, "发现", false, false);

		((GridView) findViewById(R.id.gv_main))
				.setOnItemLongClickListener(mOnItemLongClick);
		((GridView) findViewById(R.id.gv_main))
				.setOnItemClickListener(mOnItemClick);

		// Registers this activity so that the base class calls OnWangLuoYiChangClick when the user
		// retries.
		this.SetActivityListener(this);
		RequestBoxSelectBox();
	}

	// 请求数据
	void RequestBoxSelectBox() {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				
					GlobApplication App = (GlobApplication) getApplicationContext();
					String strRet = BoxSelectBoxNode.Request(BaiBaoXiangActivity.this,
							App.GetUserId());
					
					Message message = new Message();
					// 0 is the request id that is passed to SetWangLuoYiChang and compared with
					// miWlycRequestID.
					message.what = 0;
					message.obj = strRet;
					mHandler.sendMessage(message);
				}
		}).start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 applies the chooser's "select" string. The grid is redrawn in every
		// case.
		if (1 == resultCode) {
			//更新百宝箱数据
			mAdapter.UpdateChange(data.getStringExtra("select"));
		} 
		mAdapter.notifyDataSetChanged();
	}

	// 长按
	AdapterView.OnItemLongClickListener mOnItemLongClick = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Returning true consumes the long press, so it does nothing and does not also fire a
			// click.
			return true;
		}
	};

	// 点击
	AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			BoxSelectBoxNode.BoxSelectBox box = mAdapter.getItem(position);
			// The adapter returns null for the add slot, which opens the chooser.
			if( box == null )
			{
				//添加
				System.out.println( "添加" );
				// The static list is cleared, then filled with new objects copied field by field,
				// so the chooser works on copies and not on the adapter's own entries.
				BaiBaoXiangChooseAcitvity.mTotalNodeInfoList.clear();
				for( int i = 0 ; i < mAdapter.mTotalNodeInfoList.size() ; i ++ )
				{
					BoxSelectBoxNode.BoxSelectBox srcBox = mAdapter.mTotalNodeInfoList.get(i);
					BoxSelectBoxNode.BoxSelectBox DestBox = ( new BoxSelectBoxNode() ).new BoxSelectBox();
					DestBox.strID = srcBox.strID;
					DestBox.strImg = srcBox.strImg;
					DestBox.strName = srcBox.strName;
					DestBox.strUrl = srcBox.strUrl;
					DestBox.strType = srcBox.strType;
					DestBox.strIsForce = srcBox.strIsForce;
					DestBox.strIsChoose = srcBox.strIsChoose;
					BaiBaoXiangChooseAcitvity.mTotalNodeInfoList.add(DestBox);
				}
				
				// Request code 0; onActivityResult checks only the result code.
				startActivityForResult(new Intent(BaiBaoXiangActivity.this, BaiBaoXiangChooseAcitvity.class), 0);
			}
			else
			{
				// Types 0, 4, 5, 7 to 13 and any type not listed here do nothing when tapped.
				if (box.strType.equals("0")) {
					
				} else if (box.strType.equals("1")) {
					// 外链
					if (box.strUrl == null || box.strUrl.length() == 0)
						return;
					// ZhanWaiWebActivity takes its title and URL from static fields, so they must
					// be set before it is started.
					ZhanWaiWebActivity.mstrTitle = box.strName;
					ZhanWaiWebActivity.mstrUrl = box.strUrl;
					Intent browserIntent = new Intent(BaiBaoXiangActivity.this,
							ZhanWaiWebActivity.class);
					startActivity(browserIntent);
				} else if (box.strType.equals( "2" )) {
					
					Intent mIntent = new Intent( BaiBaoXiangActivity.this , NanJingEyeActivity.class);
					startActivity( mIntent );
				} else if( box.strType.equals("3") )
				{
					Intent mIntent = new Intent( BaiBaoXiangActivity.this ,  LineOnOffActivity.class );
					startActivity( mIntent );
				}
				else if( box.strType.equals("4") )
				{
				}
				else if( box.strType.equals("5") )
				{
				}
				else if( box.strType.equals("6") )
				{
					Intent mIntent = new Intent( BaiBaoXiangActivity.this , MyNewsActivity.class);
					startActivity( mIntent );
				}
				else if( box.strType.equals("7") )
				{
				}
				else if( box.strType.equals("8") )
				{
				}
				else if( box.strType.equals("9") )
				{
				}
				else if( box.strType.equals("10") )
				{
				}
				else if( box.strType.equals("11") )
				{
				}
				else if( box.strType.equals("12") )
				{
				}
				else if( box.strType.equals("13") )
				{
				}
				else if( box.strType.equals("14") )
				{
					startActivity( new Intent( BaiBaoXiangActivity.this , GreenHomeActivity.class ) );
				}
				else if( box.strType.equals("15") )
				{
					startActivity( new Intent( BaiBaoXiangActivity.this , LongHuComplaintActivity.class ) );
				}
				else if( box.strType.equals("16") )
				{
					startActivity( new Intent( BaiBaoXiangActivity.this , TongXunLuActivity.class ) );
				}
				else if( box.strType.equals("17") )
				{
					Intent AiSheQu = new Intent(BaiBaoXiangActivity.this,
							AishequActivity.class);
					startActivity(AiSheQu);
				}
				else if( box.strType.equals("18") )
				{
					startActivity( new Intent( BaiBaoXiangActivity.this , QuActivity.class ) );
				}
				else if( box.strType.equals("19") )
				{
					startActivity( new Intent( BaiBaoXiangActivity.this , FalvhelpActivity.class ) );
				}
				else if( box.strType.equals("23") )
				{
					// Type 23 needs a login. Without one, the login screen opens instead of the
					// page.
					GlobApplication App = (GlobApplication) getApplicationContext();
					if( App.isLogin() )
					{
						if (box.strUrl == null || box.strUrl.length() == 0)
							return;
						ZhanWaiWebActivity.mstrTitle = box.strName;
						String strUkey;
						if( App.GetLoginInfo().mstrUkey == null )
							strUkey = "";
						else
							strUkey = App.GetLoginInfo().mstrUkey;
						// The user id and key are appended straight onto strUrl. For example,
						// strUrl "…?uid=", id "42" and a null ukey give "…?uid=42&ukey=".
						ZhanWaiWebActivity.mstrUrl = box.strUrl + App.GetLoginInfo().strID + "&ukey=" + strUkey;
						Intent browserIntent = new Intent(BaiBaoXiangActivity.this,
								ZhanWaiWebActivity.class);
						startActivity(browserIntent);
					}
					else
					{
						Intent intent1 = new Intent(BaiBaoXiangActivity.this,
								LoginActivity.class);

						intent1.putExtra("activityid", 1);
						startActivity(intent1);
					}
				}
			}
		}
	};

	@Override
	public void OnWangLuoYiChangClick(int iRequestID) {
		// The request id is ignored, since this screen makes only one request.
		RequestBoxSelectBox();
	}
}
