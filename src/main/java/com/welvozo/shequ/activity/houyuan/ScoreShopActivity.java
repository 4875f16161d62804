/*
 * Shows a paged list of items that can be bought with points. Pages load on background threads,
 * and `handler` applies the results on the main thread. A confirmation popup submits an exchange,
 * and `handlerTwo` handles its result. Pull-down asks for page 1 and pull-up asks for
 * `miNextPage`; `handler` resets or advances that shared counter depending on which one finished.
 * The popup reads the static `mstrScore` and `mstrId` when it is built. Every exchange outcome
 * ends with `ToastUtil.offRefresh`, which pairs with the `refreshText` call made when the user
 * confirmed.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.adapter.JiFenShopAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.PullToRefreshView.OnFooterRefreshListener;
import com.welvozo.shequ.custom.PullToRefreshView.OnHeaderRefreshListener;
import com.welvozo.shequ.node.AddJfshopNoteJsonNode;
import com.welvozo.shequ.node.JiFenShopNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.util.ToastUtil;

public class ScoreShopActivity extends BaseActivity implements
		OnHeaderRefreshListener, OnFooterRefreshListener {
	/**
	 * Item id sent with an exchange from the popup. It is static, so all instances share it and it
	 * is read at the moment the confirm button is pressed.
	 */
	public static String mstrId = "";
	/**
	 * Text placed in the popup's `shangp_jifen` view. It is read each time `initPopupMenu` builds
	 * the popup.
	 */
	public static String mstrScore = "";
	private ListView mListView;
	private JiFenShopAdapter mJiFenShopAdapter;
	PullToRefreshView mRefreshView;
	/**
	 * These two values also serve as `Message.what` codes, which tell `handler` whether to replace
	 * the list or append to it.
	 */
	final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0;
	final int NEWSMY_NEWSMYPAGE_FOOTREFRESH = 1;
	/**
	 * Page number the next footer refresh requests. A successful header load sets it to 2, and
	 * each successful footer load adds 1. For example, page 1 loads and it becomes 2; pull-up then
	 * requests 2 and on success it becomes 3.
	 */
	private int miNextPage = 1;
	private PopupWindow mpopupMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuanminescore_shop, "积分商城", false, true);
		SetHeadLeft(R.drawable.back);
		SetBackGroundColor(Color.parseColor("#e7e7e7"));

		SetHeadRight("兑换记录");
		initView();
	}

	public void initView() {
		findViewById(R.id.tv_right).setOnClickListener(clickListener);
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		mRefreshView = (PullToRefreshView) findViewById(R.id.najin_pull_refresh_view);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
		mListView = (ListView) this.findViewById(R.id.shuangchen_list);
		mJiFenShopAdapter = new JiFenShopAdapter(this);
		mListView.setAdapter(mJiFenShopAdapter);
		mJiFenShopAdapter.notifyDataSetChanged();
		// The first load goes through the header path, so page 1 replaces whatever the adapter
		// holds.
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
	}

	/**
	 * Runs `JiFenShopNode.Request` off the main thread and posts the raw string to `handler`. A
	 * null result arrives as a null `msg.obj` and is reported as a failure.
	 */
	public void Request(final int iRequsest) {
		new Thread(
				// 启动线程
				new Runnable() {
					@Override
					public void run() {
						String strRequest = "";
						Message message = new Message();
						strRequest = JiFenShopNode.Request(ScoreShopActivity.this,
								iRequsest == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPage);
						message.what = iRequsest;
						message.obj = strRequest;
						handler.sendMessage(message);
					}
				}).start();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Asks for the first page and re-enables load-more, which an earlier last page may
		// have switched off.
		((PullToRefreshView) this.findViewById(R.id.najin_pull_refresh_view))
				.setEnablePullLoadMoreDataStatus(true);
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case NEWSMY_NEWSMYPAGE_HEADREFRESH:
				// Completing the refresh first stops the spinner on every outcome, including a
				// null or undecodable response.
				mRefreshView.onHeaderRefreshComplete();
				JiFenShopNode jiFenShopNode = new JiFenShopNode();
				if (msg.obj == null) {
					Toast.makeText(ScoreShopActivity.this, "请求失败",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!jiFenShopNode.DecodeJson((String) msg.obj)) {
						Toast.makeText(ScoreShopActivity.this, "请求失败",
								Toast.LENGTH_SHORT).show();
					} else {
						// Only `iRet` 0 changes the list, and 11 opens the popup from
						// `ToastUtil.initPopupLogion`. Any other code just leaves the list as it
						// was.
						if (jiFenShopNode.iRet == 0) {
							// Page 1 was just loaded, so the next pull-up must ask for page 2.
							miNextPage = 2;
							// Clearing before adding makes pull-down replace the list rather than
							// duplicate it.
							mJiFenShopAdapter.RemoveAll();
							mJiFenShopAdapter
									.AddListJiFenShopInfos(jiFenShopNode.mJiFenShopInfoList);
							mJiFenShopAdapter.notifyDataSetChanged();
							if (jiFenShopNode.mJiFenShopInfoList.size() == 0) {
								Toast.makeText(ScoreShopActivity.this, "暂无数据",
										Toast.LENGTH_SHORT).show();
							}
							// Once the last page has arrived, pull-up is switched off until
							// `onHeaderRefresh` turns it back on.
							if (jiFenShopNode.IsEnd()) {
								((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view))
										.setEnablePullLoadMoreDataStatus(false);
							}
						} else if (11 == jiFenShopNode.iRet) {
							ToastUtil.initPopupLogion(ScoreShopActivity.this);
						}

					}
				}
				break;
			case NEWSMY_NEWSMYPAGE_FOOTREFRESH:
				mRefreshView.onFooterRefreshComplete();
				JiFenShopNode jiFenShopNode_Two = new JiFenShopNode();
				if (msg.obj == null) {
					Toast.makeText(ScoreShopActivity.this, "请求失败",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!jiFenShopNode_Two.DecodeJson((String) msg.obj)) {
						Toast.makeText(ScoreShopActivity.this, "请求失败",
								Toast.LENGTH_SHORT).show();
					} else {
						if (jiFenShopNode_Two.iRet == 0) {
							// The footer path appends to the rows already shown instead of
							// clearing them.
							mJiFenShopAdapter
									.AddListJiFenShopInfos(jiFenShopNode_Two.mJiFenShopInfoList);
							mJiFenShopAdapter.notifyDataSetChanged();
							// The counter advances only after a successful decode with `iRet` 0,
							// so a failed pull-up retries the same page.
							miNextPage += 1;
							if (jiFenShopNode_Two.IsEnd()) {
								((PullToRefreshView) findViewById(R.id.najin_pull_refresh_view))
										.setEnablePullLoadMoreDataStatus(false);
							}
						} else if (11 == jiFenShopNode_Two.iRet) {
							ToastUtil.initPopupLogion(ScoreShopActivity.this);
						}

					}
				}
				break;
			default:
				break;
			}
		}
	};
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				// 返回上个界面
				if (!getIntent().getBooleanExtra("HOME", false)) {
					Intent intent=new Intent(ScoreShopActivity.this, HouYuanMineScoreActivity.class);
					startActivity(intent);
				}
				finish();
				break;
			case R.id.tv_right:
				//兑换记录跳入判断是否登陆==>>点击切换到兑换记录里面
				ScoreDuiHuanActivity.mstrBack="ScoreShopActivity";
				Intent intent=new Intent(ScoreShopActivity.this,ScoreDuiHuanActivity.class);
				GlobApplication App=(GlobApplication) getApplicationContext();
				if(App.isLogin()==true){
					startActivity(intent);
				}else{
					Intent intent2=new Intent(ScoreShopActivity.this,LoginActivity.class);
					intent2.putExtra("activityid", 1);
					startActivity(intent2);
					
				}
				
				break;

			default:
				break;
			}
		}
	};
	/** 兑换商品 */
	void DuiHuanScore(final String strUserId, final String strShPinId) {
		new Thread(
				// 启动线程
				new Runnable() {
					@Override
					public void run() {
						String strRet = AddJfshopNoteJsonNode.Request(ScoreShopActivity.this, strUserId, strShPinId);
						Message message = new Message();
						message.what = 0;
						message.obj = strRet;
						handlerTwo.sendMessage(message);
					}
				}).start();
	}
	Handler handlerTwo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AddJfshopNoteJsonNode mAddJfshopNoteJsonNode = new AddJfshopNoteJsonNode();
			// A null response returns early after turning off the loading view, so no decode is
			// attempted.
			if (msg.obj == null) {
				Toast.makeText(ScoreShopActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
				return;
			}
			if (!mAddJfshopNoteJsonNode.DecodeJson((String) msg.obj)) {
				Toast.makeText(ScoreShopActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
			} else {
				// 兑换积分成功
				if (mAddJfshopNoteJsonNode.mAddJfshopNoteJsonInfo.miErrcode == 0) {
					GlobApplication App = (GlobApplication) getApplicationContext();
					UserLoginNode.LoginInfo info = App.GetLoginInfo();
					// On success, the returned score replaces `strScore` in the application's
					// login info, which is then written back through `SetLoginInfo`.
					info.strScore = mAddJfshopNoteJsonNode.mAddJfshopNoteJsonInfo.mstrScore;
					App.SetLoginInfo(info);
					ToastUtil.offRefresh();
					Toast.makeText(ScoreShopActivity.this , "兑换成功！", Toast.LENGTH_SHORT).show();
				} else if (1 == mAddJfshopNoteJsonNode.mAddJfshopNoteJsonInfo.miErrcode) {
					Toast.makeText(ScoreShopActivity.this, "兑换失败！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				}
				// 积分不够
				else if (2 == mAddJfshopNoteJsonNode.mAddJfshopNoteJsonInfo.miErrcode){
					Toast.makeText(ScoreShopActivity.this, "您当前的积分不够兑换该商品！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				}
				//商品已被兑完
				else{
					Toast.makeText(ScoreShopActivity.this, "商品已兑换完毕！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				}
			}
		}
	};
	/** 兑换积分 */
	public void chJiFen() {
		initPopupMenu();
	}
	/**
	 * Both branches inflate a fresh view and create a new `PopupWindow`, so `mstrScore` is read
	 * again on every call.
	 */
	public void initPopupMenu(){
		if (mpopupMenu == null) {
			LayoutInflater inflater= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.activity_houyuanminescore_shoppop, null);
			LinearLayout bottomLayout=(LinearLayout) view.findViewById(R.id.ll_jiFen);
			// 77 out of 255 leaves the bottom layout's background roughly 30% opaque.
			bottomLayout.getBackground().setAlpha(77);
			TextView Score=(TextView)view.findViewById(R.id.shangp_jifen);
			Score.setText(mstrScore);
			
			Button button1=(Button) view.findViewById(R.id.button_quxiao);
			Button button2=(Button) view.findViewById(R.id.button_queren);
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					mpopupMenu.dismiss();
				}
			});
			button2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The loading view shown here stays up until `handlerTwo` calls
					// `ToastUtil.offRefresh` for the result.
					ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, ScoreShopActivity.this);
					GlobApplication App =(GlobApplication)getApplicationContext();
					// Sends the logged-in user's `strID` with the current static `mstrId`, then
					// closes the popup while the request runs.
					DuiHuanScore(App.GetLoginInfo().strID,mstrId);
					mpopupMenu.dismiss();
				}
			});
			// Width and height come from the display metrics, so the popup covers the whole
			// screen. The `true` makes it focusable.
			mpopupMenu=new PopupWindow(view,getApplicationContext().getResources().getDisplayMetrics().widthPixels,getApplicationContext().getResources().getDisplayMetrics().heightPixels,true);
			
		} else {
			LayoutInflater inflater= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.activity_houyuanminescore_shoppop, null);
			LinearLayout bottomLayout=(LinearLayout) view.findViewById(R.id.ll_jiFen);
			bottomLayout.getBackground().setAlpha(77);
			TextView Score=(TextView)view.findViewById(R.id.shangp_jifen);
			Score.setText(mstrScore);
			
			Button button1=(Button) view.findViewById(R.id.button_quxiao);
			Button button2=(Button) view.findViewById(R.id.button_queren);
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					mpopupMenu.dismiss();
				}
			});
			button2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, ScoreShopActivity.this);
					GlobApplication App =(GlobApplication)getApplicationContext();
					DuiHuanScore(App.GetLoginInfo().strID,mstrId);
					mpopupMenu.dismiss();
					mpopupMenu.dismiss();
				}
			});
			mpopupMenu=new PopupWindow(view,getApplicationContext().getResources().getDisplayMetrics().widthPixels,getApplicationContext().getResources().getDisplayMetrics().heightPixels,true);
		}
		// Giving the popup a background drawable lets `setOutsideTouchable` take effect, so
		// touches outside it can dismiss it.
		mpopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mpopupMenu.setFocusable(true);
		mpopupMenu.setOutsideTouchable(true);
		mpopupMenu.update();
		// Shows the popup centred on the window that holds the `tv_right` view.
		mpopupMenu.showAtLocation((View) findViewById(R.id.tv_right), Gravity.CENTER, 0, 0);
		mpopupMenu.showAsDropDown(findViewById(R.id.tv_right));
	}
}
