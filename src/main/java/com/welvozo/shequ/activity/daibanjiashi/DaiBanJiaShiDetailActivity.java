/*
 * Shows one to-do entry whose id sits in the static miImgId, which is read but never written here,
 * so it has to be stored before the screen starts. The detail fetch and the delete request each
 * run on a new thread and post the raw reply to mHandler, with the request code in Message.what.
 * The detail reply fills the text, the type icon and a read-only picture grid. A successful delete
 * stores flags in the application object for other screens, then closes this one. Edit passes the
 * cached detail and id to the edit screen through its static fields.
 */
package com.welvozo.shequ.activity.daibanjiashi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.PicListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.DeleteUsermentionNode;
import com.welvozo.shequ.node.UsermentionDetailNode;
import com.welvozo.shequ.util.DaiBanJiaShiUtil;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedList;
import java.util.List;

public class DaiBanJiaShiDetailActivity extends BaseActivity implements
		View.OnClickListener, BaseActivity.ActivityListener {
	public static final String DAIBANJIASHIDETAIL_REFRESH = "DAIBANJIASHIDETAIL_REFRESH";
	/**
	 * Cached on each successful detail fetch and handed to the edit screen by OnEdit.
	 */
	public static UsermentionDetailNode.UsermentionDetail mUsermentionDetail = null;
	GridView mMainGridView;
	PicListAdapter mAdapter;
	public static int miImgId = 0;
	/**
	 * Used as Message.what to route replies in mHandler; it is also the request id that
	 * OnWangLuoYiChangClick retries.
	 */
	final int DAIBANJIASHIDETAIL_FRESH = 0;
	final int DELEAT_FRESH = 1;
	String mstrTime;
	/**
	 * Holds the grid's layout height from the first setView, so later refreshes always size the
	 * grid from that base instead of from an already doubled height.
	 */
	int miGridHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_daibanjiashidetail, "待办详情", false, true);
		GlobApplication App = (GlobApplication) this.getApplicationContext();
		// The result is discarded; onResume reads the same key to decide whether to fetch again.
		App.GetActivityIntent(DAIBANJIASHIDETAIL_REFRESH);
		this.SetActivityListener(this);
		InitControl();
		RequetUsermentionDetailNode(DAIBANJIASHIDETAIL_FRESH);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobApplication App = (GlobApplication) this.getApplicationContext();
		// Refetches only when some screen has stored a value under this key.
		if (App.GetActivityIntent(DAIBANJIASHIDETAIL_REFRESH) != null) {
			RequetUsermentionDetailNode(DAIBANJIASHIDETAIL_FRESH);
		}
	}

	void InitControl() {
		this.findViewById(R.id.btn_remove).setOnClickListener(this);
		this.findViewById(R.id.btn_edit).setOnClickListener(this);
		((HeadView) this.findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) this.findViewById(R.id.headview)).SetLeftOnClickListener(this);
		mMainGridView = (GridView) this.findViewById(R.id.gv_main); 
		mAdapter = new PicListAdapter(this);
		// The grid only displays pictures here, so the add and delete tiles are hidden.
		mAdapter.HideAddBtn();
		mAdapter.HideDelBtn();
		mMainGridView.setAdapter(mAdapter);
		mMainGridView.setOnItemClickListener(mItemListener);
		mAdapter.notifyDataSetChanged();
	}

	AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == mAdapter.GetItemCount()) {
				return;
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_remove:
			OnRemove();
			break;
			
		case R.id.btn_edit:
			OnEdit();
			break;
			
		case R.id.img_back:
			this.finish();
			break;
		}
	}

	void OnRemove() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.btn_star);
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						// The delete request is sent only after the user confirms; its reply
						// arrives in mHandler as DELEAT_FRESH.
						RequetDeleteUsermentionNode(DELEAT_FRESH);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	/**
	 * Expects "date time" with the date split by '-' and the time by ':', and turns "Y-M-D h:m:s"
	 * into "Y年M月D日   h:m发布", dropping the seconds; input with no space, or with too few parts,
	 * throws ArrayIndexOutOfBoundsException.
	 */
	String GetFaBuShiJian(String strTime){
		String []strArray = strTime.split(" ");
		String []strDay = strArray[0].split("-");
		String []strHMS = strArray[1].split(":");
		String strRet = String.format("%s年%s月%s日   %s:%s发布", strDay[0], strDay[1], strDay[2], strHMS[0], strHMS[1]);
		return strRet;
	}

	/**
	 * strMid must be numeric, because it is parsed to pick the type icon; otherwise
	 * NumberFormatException is thrown on the UI thread.
	 */
	void setView(UsermentionDetailNode.UsermentionDetail node) {
		// Kept in a field because the delete handler later passes its date part to another screen.
		mstrTime = Tools.TimeStampToDate(node.strMtime,"");
		((TextView) this.findViewById(R.id.tv_time)).setText(mstrTime.split(" ")[0]);
		((TextView) this.findViewById(R.id.tv_state)).setText(node.strMname);
		((ImageView) this.findViewById(R.id.img_type)).setBackgroundResource(DaiBanJiaShiUtil.GetSelectPic(Integer
				.parseInt(node.strMid)));
		((TextView) this.findViewById(R.id.tv_content)).setText(node.strContent);
		((TextView) this.findViewById(R.id.tv_fabutime)).setText(GetFaBuShiJian(Tools.TimeStampToDate(node.strCtime,"")));

		List<PicListAdapter.PicInfo> PicList = new LinkedList<PicListAdapter.PicInfo>();
		for (int i = 0; i < node.picList.size(); i++) {
			// PicInfo is an inner class, so a spare adapter instance is created only to construct
			// each one.
			PicListAdapter.PicInfo info = new PicListAdapter().new PicInfo();
			info.iPicID = Integer.parseInt(node.picList.get(i).strAid);
			info.iSrcType = PicListAdapter.NETWORK_PICID;
			info.strPicSrc = node.picList.get(i).strFilepath;
			PicList.add(info);
		}
		// More than one row of pictures: make the grid two rows high
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mMainGridView.getLayoutParams();
		if (miGridHeight == 0) {
			miGridHeight = linearParams.height;
		}
		// For example, with a saved height of 100, five pictures give 200 and four give 100.
		linearParams.height = PicList.size() > 4 ? miGridHeight * 2 : miGridHeight;
		mMainGridView.setLayoutParams(linearParams);
		mAdapter.AddItems(PicList);
	}

	void OnFirstRefresh(Message msg) {
		UsermentionDetailNode Node = new UsermentionDetailNode();
		// An undecodable reply shows a failure toast and leaves the screen unchanged.
		if (!Node.DecodeJson((String) msg.obj)) {
			Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
			return;
		}
		if (Node.DecodeJson((String) msg.obj)) {
			// iRet is static on the node class and is read after decoding: 0 caches and shows the
			// detail, 11 opens the login popup, and any other code is ignored without a message.
			if (UsermentionDetailNode.iRet == 0) {
				mUsermentionDetail = Node.mDetail;
				setView(Node.mDetail);
				
			} else if (11 == UsermentionDetailNode.iRet) {
				ToastUtil.initPopupLogion(this);
			}
		}
	}

	public void RequetUsermentionDetailNode(final int iRefreshType) {
		new Thread(new Runnable() {
			public void run() {
				String strJson = "";
				if (strJson != null) {
					GlobApplication App = (GlobApplication) DaiBanJiaShiDetailActivity.this
							.getApplicationContext();
					// The login id is parsed as an int. The network call runs off the UI thread,
					// so its result goes back through mHandler, which then updates the views on
					// the main thread.
					String strResult = UsermentionDetailNode.Request(
							DaiBanJiaShiDetailActivity.this,
							Integer.parseInt(App.GetLoginInfo().strID),
							miImgId);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	public void RequetDeleteUsermentionNode(final int iRefreshType) {
		new Thread(new Runnable() {
			public void run() {
				String strJson = "";
				if (strJson != null) {
					GlobApplication App = (GlobApplication) DaiBanJiaShiDetailActivity.this
							.getApplicationContext();
					String strResult = DeleteUsermentionNode
							.Request(DaiBanJiaShiDetailActivity.this, Integer
									.parseInt(App.GetLoginInfo().strID), miImgId);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null reply, from either request, is shown as the network error state with id 0.
			// That id equals DAIBANJIASHIDETAIL_FRESH, so a retry refetches the detail.
			if (msg.obj == null) {
				SetWangLuoYiChang(0);
				return;
			}
			// miWlycRequestID comes from BaseActivity; a reply for the request that failed before
			// clears the error state.
			if (miWlycRequestID == msg.what) {
				SetWangLuoZhengChang();
			}
			switch (msg.what) {
			case DAIBANJIASHIDETAIL_FRESH: {
				OnFirstRefresh(msg);
			}
				break;

			case DELEAT_FRESH: {
				// A null reply has already been caught above, so only an empty string reaches this
				// toast.
				if (msg.obj == null || msg.obj.equals("")) {
					Toast.makeText(DaiBanJiaShiDetailActivity.this, "网络连接异常",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Only a reply with error 0 is a deletion; 11 is a login elsewhere, and any other
				// code or an unreadable reply leaves the entry and the screen as they are.
				if (!new DeleteUsermentionNode().DecodeJson((String) msg.obj) || DeleteUsermentionNode.miErrorCode != 0) {
					if (DeleteUsermentionNode.miErrorCode == 11) {
						ToastUtil
								.initPopupLogion(DaiBanJiaShiDetailActivity.this);
					} else {
						Toast.makeText(DaiBanJiaShiDetailActivity.this, "删除失败",
								Toast.LENGTH_SHORT).show();
					}
					return;
				}
				Toast.makeText(DaiBanJiaShiDetailActivity.this, "删除成功",
						Toast.LENGTH_LONG).show();
				GlobApplication App = (GlobApplication) DaiBanJiaShiDetailActivity.this
						.getApplicationContext();
				// For id 37 this gives "0:37:", stored under the list screen's key.
				String strFlag = String.format("%d:%d:", 0, miImgId);
				App.SetActivityIntent(
						"DAIBBANJIASHILISTACTIVITY",
						strFlag);
				App.SetActivityIntent(
						"WOJIAACTIVITY_DAIBANJIASHI",
						mstrTime.split(" ")[0]);
				DaiBanJiaShiDetailActivity.this.finish();
			}
				break;
			default:

				break;
			}

		}
	};

	void OnEdit() {
		// The static fields are set before the activity starts, so the edit screen can read them
		// as soon as it is created.
		DaiBanJiaShiEditActivity.mUsermentionDetail = mUsermentionDetail;
		DaiBanJiaShiEditActivity.miImgId = miImgId;
		Intent intent = new Intent(this, DaiBanJiaShiEditActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void OnWangLuoYiChangClick(int iRequestID) {
		// Only the detail fetch is retried; a failed delete has no retry case here.
		switch (iRequestID) {
		case DAIBANJIASHIDETAIL_FRESH:
			RequetUsermentionDetailNode(DAIBANJIASHIDETAIL_FRESH);
			break;
		}
	}
}
