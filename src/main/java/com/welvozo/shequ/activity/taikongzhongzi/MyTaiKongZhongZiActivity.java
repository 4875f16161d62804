/*
 * Shows a pull-to-refresh list of entries fetched page by page for the user held in the static
 * mstrUserid, with like and comment counts kept by MyTaiKongZhongZiAdapter. Each request runs on a
 * background thread and posts the raw response string to mHandler. The message code then decides
 * whether the list is replaced (head refresh), appended to (footer refresh) or a like result is
 * handled. miNextPage is shared by the footer listener, the worker thread and the handler: it goes
 * up before a footer request and back down when that request fails. Like and comment changes made
 * elsewhere arrive through GlobApplication keys read in onResume, or through onActivityResult
 * extras.
 */
package com.welvozo.shequ.activity.taikongzhongzi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.MyTaiKongZhongZiAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.MyTaiKongZhongZiNode;
import com.welvozo.shequ.node.TaiKongZhongZiZanNode;
import com.welvozo.shequ.util.ToastUtil;

public class MyTaiKongZhongZiActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * GlobApplication key whose string value, when present on resume, is passed to the adapter's
	 * AddPinLunCount.
	 */
	public static final String MYTAIKONGZHONGZHIACTIVITY_PINGLUN = "MYTAIKONGZHONGZHIACTIVITY_PINGLUN";

	/**
	 * GlobApplication key whose string value, when present on resume, is passed to the adapter's
	 * AddZanCount.
	 */
	public static final String MYTAIKONGZHONGZHIACTIVITY_ZAN = "MYTAIKONGZHONGZHIACTIVITY_ZAN";

	public static String mstrLatitude = "39.9";

	public static String mstrLongitude = "116.333";

	/**
	 * Static so it can be set before this activity starts; every list request sends it as the last
	 * argument of MyTaiKongZhongZiNode.Request.
	 */
	public static String mstrUserid = "";

	/**
	 * Used as the page title in SetBodyView.
	 */
	public static String mstrUname = "";

	public static String mstrId = "";
	public static boolean mblIsAdd = false;
	public static String mstrTaiKongZhongZiActivity = "";
	public static String SCHOOLORFABU = "";

	ListView mMainListView;

	MyTaiKongZhongZiAdapter mAdapter;

	/**
	 * Page for footer loads: a successful head refresh resets it to 1, onFooterRefresh raises it
	 * before requesting, and failed footer loads lower it again but never below 1.
	 */
	int miNextPage = 1;

	/**
	 * Kept apart from the refresh codes 0 and 1 so the handler's switch can tell like responses
	 * from list responses.
	 */
	final int MYTAIKONGZHONGZHI_ZAN = 3;

	final int NEIGHBORSAID_HEADREFRESH = 0;

	final int NEIGHBORSAID_FOOTREFRESH = 1;

	/**
	 * Both null checks mean a resume with no stored value changes nothing; mAdapter already exists
	 * because onCreate runs InitController first.
	 */
	@Override
	public void onResume() {
		super.onResume();

		GlobApplication App = (GlobApplication) getApplicationContext();

		String strPinLun = (String) App.GetActivityIntent(MYTAIKONGZHONGZHIACTIVITY_PINGLUN);
		if (strPinLun != null) {
			this.mAdapter.AddPinLunCount(strPinLun);
		}

		String strZan = (String) App.GetActivityIntent(MYTAIKONGZHONGZHIACTIVITY_ZAN);
		if (strZan != null) {
			this.mAdapter.AddZanCount(strZan);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_linjushuotkzz, mstrUname,false, true);
		findViewById(R.id.qiehuanlayout).setVisibility(View.GONE);
		GlobApplication App = (GlobApplication) getApplicationContext();

		App.GetActivityIntent(MYTAIKONGZHONGZHIACTIVITY_PINGLUN);

		App.GetActivityIntent(MYTAIKONGZHONGZHIACTIVITY_ZAN);

		this.InitController();
		this.miNextPage = 1;
		// The first load is a head refresh, so it asks for page 1 and replaces the list.
		this.RequetNeighborSaidZuiJinFaBuList(this.NEIGHBORSAID_HEADREFRESH);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	void InitController() {
		((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(mOnClickListener);
		((Button) findViewById(R.id.lzuijinfabu)).setOnClickListener(this.mClickListener);
		((Button) findViewById(R.id.lliwozuijin)).setOnClickListener(this.mClickListener);

		this.mMainListView = (ListView) this.findViewById(R.id.ljs_main);
		this.mAdapter = new MyTaiKongZhongZiAdapter(this);
		this.mAdapter.SetBaseActivity(this);
		this.mMainListView.setAdapter(this.mAdapter);
		this.mMainListView.setVerticalScrollBarEnabled(false);

		((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist)).setOnHeaderRefreshListener(this);
		((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist)).setOnFooterRefreshListener(this);
		((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist)).setVerticalScrollBarEnabled(false);

		// Records the short class name of the activity that started this one for a result, in a
		// static field.
		this.mstrTaiKongZhongZiActivity = this.getCallingActivity().getShortClassName();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			default:

				break;
			}
		}
	};

	private void tips(String strTip) {
		if (this != null) {
			Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The request runs off the UI thread. A head refresh asks for page 1; otherwise it reads
	 * miNextPage when the thread runs. The result reaches mHandler with what = iRefreshType,
	 * which picks replace or append. A null result counts as a network failure.
	 */
	public void RequetNeighborSaidZuiJinFaBuList(final int iRefreshType) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null) {
					tips("用户基本信息获取失败");
				} else {
					String strResult = MyTaiKongZhongZiNode.Request(MyTaiKongZhongZiActivity.this, iRefreshType == NEIGHBORSAID_HEADREFRESH ? 1 : MyTaiKongZhongZiActivity.this.miNextPage,
							"", "", MyTaiKongZhongZiActivity.mstrUserid);

					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					MyTaiKongZhongZiActivity.this.mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			v.getId();
		}
	};

	/**
	 * Created as a field initializer, so it is bound to the UI thread's looper and all view and
	 * adapter updates below run there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case NEIGHBORSAID_HEADREFRESH:
				// A null response only stops the header spinner and shows a network-error toast;
				// the list and page are left as they were.
				if (msg.obj == null) {
					((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist)).onHeaderRefreshComplete();

					Toast.makeText(MyTaiKongZhongZiActivity.this, "请求失败，请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
				} else {
					GlobApplication App = (GlobApplication) getApplicationContext();
					if (App == null) {
						tips("用户基本信息获取失败");
					} else {

						((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist)).onHeaderRefreshComplete();

						MyTaiKongZhongZiNode neiNode = new MyTaiKongZhongZiNode();
						// If decoding fails, the spinner has already been stopped, and the list
						// and miNextPage stay unchanged.
						if (neiNode.DecodeJson((String) msg.obj)) {
							// Reset so the next footer pull asks for page 2.
							MyTaiKongZhongZiActivity.this.miNextPage = 1;
							MyTaiKongZhongZiActivity.this.mAdapter.RemoveAllNeighbor();
							MyTaiKongZhongZiActivity.this.mAdapter.AddNeighbors(neiNode.mMyTaiKongZhongZis);
							MyTaiKongZhongZiActivity.this.mAdapter.notifyDataSetChanged();

							// Disables load-more once the server reports the end; onHeaderRefresh
							// turns it back on before each head request.
							if (neiNode.IsEnd()) {
								((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist)).setEnablePullLoadMoreDataStatus(false);
							}
							// An empty first page shows the zanwufatie view and hides the list; a
							// non-empty one makes the list visible again.
							if (neiNode.mMyTaiKongZhongZis.size() == 0) {
								findViewById(R.id.zanwufatie).setVisibility(View.VISIBLE);
								((ListView) findViewById(R.id.ljs_main)).setVisibility(View.GONE);
							} else {
								((ListView) findViewById(R.id.ljs_main)).setVisibility(View.VISIBLE);
							}
						}
					}
				}
				break;
			case NEIGHBORSAID_FOOTREFRESH:
				if (msg.obj == null) {
					// Undoes the increment from onFooterRefresh. For example, with miNextPage at
					// 2, a pull raises it to 3; if page 3 fails it drops back to 2, so the next
					// pull asks for page 3 again.
					if (MyTaiKongZhongZiActivity.this.miNextPage > 1) {
						MyTaiKongZhongZiActivity.this.miNextPage--;
					}
					((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist)).onFooterRefreshComplete();

					Toast.makeText(MyTaiKongZhongZiActivity.this, "请求失败，请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
				} else {
					((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist)).onFooterRefreshComplete();

					MyTaiKongZhongZiNode neiNode = new MyTaiKongZhongZiNode();
					if (neiNode.DecodeJson((String) msg.obj)) {
						// Appends without clearing, so earlier pages stay in the list.
						MyTaiKongZhongZiActivity.this.mAdapter.AddNeighbors(neiNode.mMyTaiKongZhongZis);
						MyTaiKongZhongZiActivity.this.mAdapter.notifyDataSetChanged();

						if (neiNode.IsEnd()) {
							((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist)).setEnablePullLoadMoreDataStatus(false);
						}
					} else if (MyTaiKongZhongZiActivity.this.miNextPage > 1) {
						// Same rollback when the response arrives but does not decode.
						MyTaiKongZhongZiActivity.this.miNextPage--;
					}
				}
				break;
			// Decodes the like response and reacts by miErrorCode: 0 succeeded, 1 already liked, 2
			// failed, 11 needs login; other codes are ignored.
			case MYTAIKONGZHONGZHI_ZAN: {
				if (msg.obj == null) {
					Toast.makeText(MyTaiKongZhongZiActivity.this, "请求失败，请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
				} else {
					TaiKongZhongZiZanNode node = new TaiKongZhongZiZanNode();
					if (node.DecodeJson((String) msg.obj)) {
						switch (node.miErrorCode) {
						case 0:
							// A positive miZanCode is shown as the number of points gained, e.g. 5
							// gives a toast containing 5.
							if (node.miZanCode > 0) {
								String strTip = String.format("亲！您又加了%d个积分奥", node.miZanCode);
								Toast.makeText(MyTaiKongZhongZiActivity.this, strTip, Toast.LENGTH_LONG).show();
							}
							// mstrID was written by the ItemZan worker before it posted this
							// message, so it names the entry just liked.
							MyTaiKongZhongZiActivity.this.mAdapter.AddZanCount(MyTaiKongZhongZiActivity.this.mstrID);
							GlobApplication App = (GlobApplication) getApplicationContext();
							// Publishes the liked id under two GlobApplication keys for other
							// screens to read.
							App.SetActivityIntent("SPACESEED_ZAN", MyTaiKongZhongZiActivity.this.mstrID);
							App.SetActivityIntent("SPACESEEDZANACTIVITY_ZAN", MyTaiKongZhongZiActivity.this.mstrID);

							break;
						case 1:
							Toast.makeText(MyTaiKongZhongZiActivity.this, "已赞", Toast.LENGTH_LONG).show();
							break;
						case 2:
							Toast.makeText(MyTaiKongZhongZiActivity.this, "点赞失败", Toast.LENGTH_LONG).show();
							break;
						case 11:
							// Code 11 opens the login popup instead of a toast.
							ToastUtil.initPopupLogion(MyTaiKongZhongZiActivity.this);
							break;
						default:
							break;
						}
					}
				}
			}
			default:
				break;
			}
		}
	};

	/**
	 * Id of the entry in the most recent like request; written on the worker thread and read by
	 * the handler.
	 */
	String mstrID = "";

	/**
	 * Sends a like for one entry on a background thread, using the logged-in user's id, head
	 * picture and nickname with the entry's id, owner id and content. A missing or empty login id
	 * skips the request and shows a not-logged-in toast.
	 */
	public void ItemZan(final MyTaiKongZhongZiNode.MyTaiKongZhongZi info) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null) {
					tips("用户基本信息获取失败");
				} else if (!(App.GetLoginInfo().strID == null) && !("".equals(App.GetLoginInfo().strID))) {
					String strResult = TaiKongZhongZiZanNode.Request(MyTaiKongZhongZiActivity.this, App.GetLoginInfo().strID, info.strId,
							App.GetLoginInfo().strHeadPic, info.strUid, App.GetLoginInfo().strNickName, info.strCotent);

					// Set before sendMessage so the handler credits the like to this entry.
					mstrID = info.strId;

					Message message = new Message();
					message.what = MYTAIKONGZHONGZHI_ZAN;
					message.obj = strResult;
					MyTaiKongZhongZiActivity.this.mHandler.sendMessage(message);
				} else {
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MyTaiKongZhongZiActivity.this, "亲！您还没有登录噢", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}


	/**
	 * Builds the full-screen popup only on the first call and reuses it afterwards; each call
	 * shows it again at the bottom of the screen, anchored to the back button.
	 */
	private void initPopupMenu() {
		if (mPopupMenudili == null) {
			LayoutInflater flater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = flater.inflate(R.layout.activity_float_dingweimesage, null);
			// Alpha 50 out of 255 leaves the popup background mostly transparent.
			v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);
			((ImageView) v.findViewById(R.id.wozhidaole)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup's own button closes it.
					mPopupMenudili.dismiss();
				}
			});

			mPopupMenudili = new PopupWindow(v, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, true);
		}

		// A background drawable together with outside-touchable lets a tap outside the popup
		// dismiss it.
		mPopupMenudili.setBackgroundDrawable(new BitmapDrawable());
		mPopupMenudili.setFocusable(true);
		mPopupMenudili.setOutsideTouchable(true);
		mPopupMenudili.update();
		mPopupMenudili.showAtLocation(((ImageView) findViewById(R.id.img_back)), Gravity.BOTTOM, 0, 0);
	}

	int miPoPwCount = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any returned Intent is read regardless of requestCode or resultCode; only an isaddzan of
		// true bumps the like count for the returned zanid.
		if (data != null) {
			Bundle bundle = data.getExtras();
			boolean bAddZan = bundle.getBoolean("isaddzan");
			String strZanID = bundle.getString("zanid");

			if (bAddZan) {
				mAdapter.AddZanCount(strZanID);
			}
		}
	}

	public PopupWindow mPopupMenudili;

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		((PullToRefreshView) findViewById(R.id.main_pull_refresh_ljslist)).setEnablePullLoadMoreDataStatus(true);
		this.RequetNeighborSaidZuiJinFaBuList(this.NEIGHBORSAID_HEADREFRESH);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Raised before the request; the handler lowers it again if the load fails.
		this.miNextPage++;

		this.RequetNeighborSaidZuiJinFaBuList(this.NEIGHBORSAID_FOOTREFRESH);
	}

}
