/*
 * Drives the home screen: a pull-to-refresh list backed by WoJiaAdapter that is filled from many
 * separate server requests, along with sign-in, the avatar, a coupon popup and navigation to other
 * screens. Each Request method starts its own thread, calls a node class's static Request, and
 * posts the raw reply string to mHandler under a Message.what code. mHandler runs on the main
 * thread, decodes the reply with the matching node class and pushes the result into the adapter or
 * views. A null reply counts as a failed request. Login data is read from GlobApplication on
 * worker and main threads alike, and miPageCount is shared between RequestZixun's threads and the
 * handler that advances it.
 */
package com.welvozo.shequ.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.houyuan.HouYuanMineMessageActivity;
import com.welvozo.shequ.activity.houyuan.MycouponActivity;
import com.welvozo.shequ.activity.houyuan.PersonalMessageActivity;
import com.welvozo.shequ.activity.houyuan.ScoreShopActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.search.SearchActivity;
import com.welvozo.shequ.activity.siguanjia.BianLiShopActivity;
import com.welvozo.shequ.activity.siguanjia.EjiaZhenActivity;
import com.welvozo.shequ.activity.siguanjia.GetCouponsActivity;
import com.welvozo.shequ.activity.siguanjia.MRWannengxiuActivity;
import com.welvozo.shequ.activity.siguanjia.ShangPinXiangQingActivity;
import com.welvozo.shequ.activity.siguanjia.XiCheActivity;
import com.welvozo.shequ.activity.taikongzhongzi.SpaceSeedPlanActivity;
import com.welvozo.shequ.activity.votetool.VoteToolActivity;
import com.welvozo.shequ.activity.webview.ZhanWaiWebActivity;
import com.welvozo.shequ.activity.xiyi.LhHouseActivity;
import com.welvozo.shequ.activity.yiqiwan.ShaiXiangXiActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.adapter.WoJiaAdapter;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.base.RootBaseActivity;
import com.welvozo.shequ.custom.CameraFunction;
import com.welvozo.shequ.custom.CircleImageView;
import com.welvozo.shequ.custom.PullToRefreshView1;
import com.welvozo.shequ.custom.UpgradeManager;
import com.welvozo.shequ.node.CommitAdressNode;
import com.welvozo.shequ.node.ConsulTingNode;
import com.welvozo.shequ.node.DaiBanShiNode;
import com.welvozo.shequ.node.GoodThingSnapNode;
import com.welvozo.shequ.node.HomeYouHuiJuanNode;
import com.welvozo.shequ.node.MyTieZiNode;
import com.welvozo.shequ.node.SignJsonNode;
import com.welvozo.shequ.node.StartAdverNode;
import com.welvozo.shequ.node.TaiKongZhongZiLoginNode;
import com.welvozo.shequ.node.TianTianDayGondNode;
import com.welvozo.shequ.node.UpImageViewNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.node.WoJiaLinLINode;
import com.welvozo.shequ.node.WoJiaScoreNode;
import com.welvozo.shequ.node.WoJiaTeSeServerNode;
import com.welvozo.shequ.node.WoJiaWoDeXiaoQuNode;
import com.welvozo.shequ.node.WojiaGongGaoNode;
import com.welvozo.shequ.node.WojiaJhsXyNode;
import com.welvozo.shequ.node.WojiaQianDaoNode;
import com.welvozo.shequ.node.WojiaYiQiWanNode;
import com.welvozo.shequ.service.HeartBeatThread;
import com.welvozo.shequ.thirdpart.imgcrop.ImageCropActivity;
import com.welvozo.shequ.util.BitmapUtils;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.FileUtil;
import com.welvozo.shequ.util.FormFile;
import com.welvozo.shequ.util.HttpUtil;
import com.welvozo.shequ.util.Tools;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides being the screen, the activity is the listener for header and footer pulls, for clicks
 * on header and list controls, and for upgrade results from UpgradeManager.
 */
public class WoJiaActivity extends RootBaseActivity implements PullToRefreshView1.OnHeaderRefreshListener, PullToRefreshView1.OnFooterRefreshListener,View.OnClickListener,UpgradeManager.UpGradeListener {
	/**
	 * Used only as an activity request code in onActivityResult, so it is a separate set of
	 * numbers from the Message.what codes sent to mHandler, even where the values match.
	 */
	final public static int LINJUSHUO_REQUEST_CODE=13;
	private static final int	PHOTO_GRAPH		= 1;				// 拍照
	private static final int	PHOTO_ZOOM		= 2;				// 缩放
	File						mUploadFile;			
	/**
	 * Sent as Message.what by RequestQianDao and matched in mHandler, not used as an activity
	 * request code.
	 */
	public final static int		QIANDAO_REQUEST	= 13;
	private PopupWindow mPopupMenu;
	View mPopupMenuView = null;
	/*
	    * 地址获取返回
	    */
	  private final int WOJIA_GETADDRESS = 20;
	  private final int WOJIA_GONGTHINGQIANGGOU = 21;
	 /**
	  * Static, so the last login name seen stays set across instances; Wnaem and onResume
	  * overwrite it only with a non-empty name.
	  */
	 public static String mstrWname ="";
	private final int NJR_REQUEST = 0;
	/**
	 * RequestZixun reads it on a worker thread as the page to fetch; OnHeadRefresh resets it to 1
	 * and mHandler moves it forward after each successful page.
	 */
	private int miPageCount = 1;// 当前页数
	private final int PAIZHAO_REQUEST = 14;
	private final int WOJIA_JUHUASUAN = 10;
	private final int WOJIA_ADV_TOP = 30;
	private final int WOJIA_GONGGAO = 9;
	private final int WOJIA_PLAYHERR = 7;
	private final int WOJIA_LINJUSAY = 8;
	private final int WOJIA_WODEXIAOQU = 11;
	private final int WOJIA_SCORE = 99;// 积分
	/**
	 * These two codes are the only ones mHandler answers on a null reply, because they must stop
	 * the pull animation even when the request fails.
	 */
	private final int WOJIA_ZIXUNHEADREFRESH = 4;
	private final int WOJIA_ZIXUNFOOTREFRESH = 5;
	private final int WOJIA_TIEZI = 22;// 帖子
	private final int WOJIA_QIANDAO = 23;// 签到
	ListView mListView;
	PullToRefreshView1 mPullToRefreshView;
	WoJiaAdapter mWoJiaAdapter;
	public static final String WOJIAACTIVITY_TODAYQIANDAO = "WOJIAACTIVITY_TODAYQIANDAO";
	public static final String WOJIAACTIVITY_DAIBANJIASHI = "WOJIAACTIVITY_DAIBANJIASHI";
	/**
	 * Shared between the background splash request and mSplashInfoHandler, which decodes into it
	 * and then saves it to disk.
	 */
	StartAdverNode mStartAdverNode = new StartAdverNode();
	private final int WOJIA_YOUHUIJUAN = 31;
	/**
	 * RequestYouHuiJuan's reply is decoded into this field on the main thread, and
	 * YouHuiJuanPopupMenu then reads its first coupon.
	 */
	HomeYouHuiJuanNode mHomeYouHuiJuanNode = new HomeYouHuiJuanNode();
	WojiaJhsXyNode mWojiaJhsXyPlay;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before SetBodyView so that the title passed in already holds the stored login
		// name.
		Wnaem();
		SetBodyView(R.layout.activity_wojia, mstrWname, false,false);
		isShowMessage(true);
		InitController();
		GlobApplication	App = (GlobApplication)getApplicationContext();
		// Reads the login info and stores it straight back into the application object.
		App.SetLoginInfo(App.GetLoginInfo());
		// Tells any receiver of the NOTIFICATIONUSERPHONE action which account is logged in by
		// sending it as the phone extra.
		Intent   intent=new Intent("NOTIFICATIONUSERPHONE");
		intent.putExtra("phone", ((GlobApplication) getApplicationContext()).GetLoginInfo().strAccount);
		sendBroadcast(intent);
		// When isUpWind returns true an UpgradeManager is started; otherwise the coupon popup
		// request goes out at once.
		if(isUpWind()){//檢查更新
			new UpgradeManager(this,false);
		}else{//初始化優惠券
			RequestYouHuiJuan();
		}
		// The splash advert check and the heartbeat thread start on every creation, independent of
		// the branch above.
		GetSplashInfo();
		//启动心跳线程
		new HeartBeatThread().start();
	}


	@Override
	protected void onResume() {
		super.onResume();
		GlobApplication App = (GlobApplication) getApplicationContext();
		// The title changes only for a non-null, non-empty name; otherwise it keeps whatever
		// mstrWname already held.
		if (App.GetLoginInfo().strWname != null
				&& App.GetLoginInfo().strWname.equals("") == false) {
			mstrWname = App.GetLoginInfo().strWname;
				SetTitle(mstrWname);
		}
		// Only an exactly empty address triggers GetAdress; a null address is left alone.
		if("".equals(App.GetLoginInfo().strAddress)){
			GetAdress();
		}
		// Avatar and community data are reloaded on every resume, so changes made on other screens
		// show on return.
		getHeadPic();
		RequestGoodthing(WOJIA_WODEXIAOQU);
	}

	void GetAdress() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				// strID must be numeric, because parseInt throws on this worker thread otherwise.
				String strRet = CommitAdressNode.RequestAddress(
						WoJiaActivity.this,
						Integer.parseInt(App.GetLoginInfo().strID));
				Message message = new Message();
				message.what = WOJIA_GETADDRESS;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 初始化
	 */
	private void InitController() {
		// The order matters: PullToRefreshView must assign mPullToRefreshView before OnHeadRefresh
		// uses it. OnHeadRefresh may start requests before the adapter exists, but their replies
		// reach mHandler on the main looper only after onCreate returns, by which time
		// mWoJiaAdapter is set.
		HeadViewInit();
		CameraTools();
		PullToRefreshView();
		getHeadPic();
		OnHeadRefresh();		
		mWoJiaAdapter = new WoJiaAdapter(this);
		mListView = (ListView) findViewById(R.id.wojia_lv);
		mListView.setAdapter(mWoJiaAdapter);
		mWoJiaAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置头像
	 */
	void getHeadPic() {
		// The home_zhanzhang view is shown only when mimn equals 1 and hidden for any other value.
		GlobApplication App = (GlobApplication) getApplicationContext();
		if(App.GetLoginInfo().mimn ==1){
			findViewById(R.id.home_zhanzhang).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.home_zhanzhang).setVisibility(View.GONE);
		}
		// A non-empty head picture URL is loaded asynchronously with pic_qian as the placeholder.
		// Without one, strSex "0" or "1" picks a built-in picture, "" or "9" falls back to
		// pic_qian, and any other value leaves the current image untouched.
		if (App.GetLoginInfo().strHeadPic != null	&& !"".equals(App.GetLoginInfo().strHeadPic)) {
			UrlImageViewHelper.setUrlDrawable(
					((CircleImageView) findViewById(R.id.home_left)),
					App.GetLoginInfo().strHeadPic, R.drawable.pic_qian);
		} else {
			if(!"".equals(App.GetLoginInfo().strSex) && !"9".equals(App.GetLoginInfo().strSex)){
				if("0".equals(App.GetLoginInfo().strSex)){
					((CircleImageView) findViewById(R.id.home_left)).setImageResource(R.drawable.iv_manpic);
				}else if("1".equals(App.GetLoginInfo().strSex)){
					((CircleImageView) findViewById(R.id.home_left)).setImageResource(R.drawable.iv_girlpic);
				}
			}else{
				((CircleImageView) findViewById(R.id.home_left)).setImageResource(R.drawable.pic_qian);
			}
		}
		
	}

	/**
	 * 上拉刷新
	 */
	void PullToRefreshView() {
		// The activity registers itself for both pull directions, which route to OnHeadRefresh and
		// OnFootRefresh.
		mPullToRefreshView = (PullToRefreshView1) findViewById(R.id.wojia_pulltorefreshview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		((ImageView) findViewById(R.id.bacltop))
				.setOnClickListener(WoJiaActivity.this);
	}

	public void BaclTopShow() {
		((ImageView) findViewById(R.id.bacltop)).setVisibility(View.VISIBLE);
	}

	public void BaclTopHide() {
		((ImageView) findViewById(R.id.bacltop)).setVisibility(View.GONE);
	}

	/**
	 * HeadView初始化
	 */
	void HeadViewInit() {
		((HeadView) findViewById(R.id.headview)).SetLeftCriImg(this);
		((HeadView) findViewById(R.id.headview))
				.setRightMesOnClickListener(this);
		((HeadView) findViewById(R.id.headview)).SetRightOnClickListener(this);
		((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.home_sreach);
		((HeadView) findViewById(R.id.headview)).SetRightOnClickListener(this);
	}

	/**
	 * PhotoTools
	 */
	void CameraTools() {

	}

	/**
	 * 初始化用户名
	 */
	public void Wnaem() {
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App.GetLoginInfo().strWname != null
				&& App.GetLoginInfo().strWname.equals("") == false) {
			mstrWname = App.GetLoginInfo().strWname;
		}
	}

	/**
	 * Uploads run off the main thread, and the reply is posted to mHandler under PAIZHAO_REQUEST.
	 */
	void CommitPic(final Map<String, String> params, final FormFile[] strFiles) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = UpImageViewNode.Request(params, strFiles);

				Message message = new Message();
				message.what = PAIZHAO_REQUEST;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 请求签到
	 * 
	 * @param iRequestType
	 */
	public void RequestQianDao(final int iRequestType) {
		// The reply comes back under the caller's code; onClick passes QIANDAO_REQUEST, which
		// mHandler turns into the sign-in toasts.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequestQianDao = WojiaQianDaoNode.Request(WoJiaActivity.this, App
						.GetLoginInfo().strID);
				Message message = new Message();
				message.obj = strRequestQianDao;
				message.what = iRequestType;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Plain short toast tied to the application context, used for network and sign-in failures.
	 */
	private void TostMessage(String strTexte) {
		Toast.makeText(getApplication(), strTexte, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A new toast_wojia view is inflated on every call, since view starts as null. Both panels are
	 * hidden first, then toast_two is shown with the score text when isShow is true, or toast_one
	 * when it is false.
	 */
	private void TostMessage(String strScore, boolean isShow) {
		View view = null;
		Toast toase;
		if (view == null) {
			view = LayoutInflater.from(this).inflate(R.layout.toast_wojia, null);
		}
		view.findViewById(R.id.toast_one).setVisibility(View.GONE);
		view.findViewById(R.id.toast_two).setVisibility(View.GONE);
		toase = new Toast(this);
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

	}
  /**
   * Created during field setup on the main thread, so it binds to the main looper and every
   * handleMessage call can touch views and the adapter safely. Worker threads only build Message
   * objects and send them here.
   */
  Handler mHandler = new Handler() {
		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 网络请求失败
			if (msg.obj == null) {
				// On a failed request only the pull animation is ended; the list keeps its old
				// data and no error is shown.
				if (msg.what == WOJIA_ZIXUNHEADREFRESH) {
					mPullToRefreshView.onHeaderRefreshComplete();
				} else if (msg.what == WOJIA_ZIXUNFOOTREFRESH) {
					mPullToRefreshView.onFooterRefreshComplete();
				}
			} else {
				switch (msg.what) {
				// A successful decode with an empty post list sends the adapter to its community
				// jump, while any posts send it to the post jump.
				case WOJIA_TIEZI:
					MyTieZiNode node = new MyTieZiNode();
					if (node.DecodeJson((String) msg.obj)) {
						if (node.mTieZiList.size() == 0) {
							mWoJiaAdapter.JumpMyCommunity();
						} else {
							mWoJiaAdapter.JumpTieZi();
						}
					}
					break;
				// The animation is stopped before decoding so that a bad reply still ends the
				// refresh.
				case WOJIA_ZIXUNHEADREFRESH:
					mPullToRefreshView.onHeaderRefreshComplete();
					ConsulTingNode nodeZixunP = new ConsulTingNode();
					if (nodeZixunP.DecodeJson((String) msg.obj)) {
						// A head refresh always loads page 1, so the next footer pull must ask for
						// page 2. For example: head succeeds, then 2; footer succeeds, then 3.
						miPageCount = 2;
						mWoJiaAdapter.RemoveAll();
						mWoJiaAdapter.AddZiXuns(nodeZixunP.mTophinList);
					}
					break;
				case WOJIA_ZIXUNFOOTREFRESH:
					mPullToRefreshView.onFooterRefreshComplete();
					ConsulTingNode nodeZixunN = new ConsulTingNode();
					if (nodeZixunN.DecodeJson((String) msg.obj)) {
						mWoJiaAdapter.AddZiXuns(nodeZixunN.mTophinList);
						miPageCount++;
						// When the server reports the last page, pulling for more is switched off;
						// OnHeadRefresh switches it back on.
						if (nodeZixunN.IsEnd()) {
							mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						}
					}
					break;
				case WOJIA_JUHUASUAN:
					WojiaJhsXyNode MWojiaJhsXyPlay = new WojiaJhsXyNode();
					if (MWojiaJhsXyPlay.DecodeJson((String) msg.obj)) {
						mWoJiaAdapter.SetJuHaSuanPlayWash(
								MWojiaJhsXyPlay.mWoJiaJhsXyList);
						mWoJiaAdapter.notifyDataSetChanged();
					}
					break;
				case WOJIA_GONGGAO:
					WojiaGongGaoNode mWoJiaGongGaoNode = new WojiaGongGaoNode();
					if (mWoJiaGongGaoNode.DecodeJson((String) msg.obj)) {
						mWoJiaAdapter.SetGongGaoLan(mWoJiaGongGaoNode);
						mWoJiaAdapter.notifyDataSetChanged();
					}
					break;
				case WOJIA_PLAYHERR:
					WojiaYiQiWanNode PlayNode = new WojiaYiQiWanNode();
					if (PlayNode.DecodeJson((String) msg.obj)) {
						mWoJiaAdapter.SetYiQiWan((PlayNode.mPlayList));
						mWoJiaAdapter.notifyDataSetChanged();
					}
					break;
				case WOJIA_LINJUSAY:
					WoJiaLinLINode NeighSaidNode = new WoJiaLinLINode();
					if (NeighSaidNode.DecodeJson((String) msg.obj)) {
						mWoJiaAdapter.SetNeighSaidData((NeighSaidNode));
					}
					break;
				case WOJIA_WODEXIAOQU:
					WoJiaWoDeXiaoQuNode nodeWoDeXiaoQu = new WoJiaWoDeXiaoQuNode();
					if (nodeWoDeXiaoQu.DecodeJson((String) msg.obj)) {
						mWoJiaAdapter.SetWoJiaGoodthinsNode(nodeWoDeXiaoQu);
					}
					break;
				case WOJIA_ADV_TOP:
					TianTianDayGondNode nodeAdvTop = new TianTianDayGondNode();
					if (nodeAdvTop.DecodeJson((String) msg.obj)) {
						mWoJiaAdapter.SetTianTianDayDood(nodeAdvTop.mWoJiaAdvTopList);
						mWoJiaAdapter.notifyDataSetChanged();
					}
					break;
				case WOJIA_SCORE:
					WoJiaScoreNode nodeScore = new WoJiaScoreNode();
					if (nodeScore.DecodeJson((String) msg.obj)) {
						String strCName = "本小区已有";
						int iCName = strCName.length();
						String strJoinUs = "人加入我们家,";
						int iJoinUs = strJoinUs.length();
						String strScore = "您当前积分值为";
						int iScore = strScore.length();
						// Only the ratio and score from the decoded node reach the adapter.
						mWoJiaAdapter.setJiFen(nodeScore.mScoreNode.strRatio, nodeScore.mScoreNode.strScore);
					}
					break;
				// On success the awarded score is toasted and the sign-in button hidden. An
				// iErrorCode of 2 shows the other toast panel and also hides the button, and any
				// other failure shows a plain failure toast.
				case QIANDAO_REQUEST:
					WojiaQianDaoNode nodeQianDao = new WojiaQianDaoNode();
					if (nodeQianDao.DecodeJson((String) msg.obj)) {
						TostMessage(nodeQianDao.mQianDaoNode.strScore, true);
						findViewById(R.id.home_qiandao).setVisibility(View.GONE);
					} else if (nodeQianDao.iErrorCode == 2) {
						TostMessage("", false);
						findViewById(R.id.home_qiandao).setVisibility(View.GONE);
					} else {
						TostMessage("签到失败...");
					}
					break;
				// The stored address changes only when the reply decodes and miErrcode is 0. A
				// non-empty mstrData copies mstrAdress into the login info; otherwise the address
				// is cleared to "" before the info is saved back.
				case WOJIA_GETADDRESS:
					CommitAdressNode addressnode = new CommitAdressNode();
					if(addressnode.DecodeJson((String) msg.obj)){
						if(addressnode.mCommitAdressInfo.miErrcode == 0){
							GlobApplication App = (GlobApplication) getApplicationContext();
							UserLoginNode.LoginInfo info = App.GetLoginInfo();
							if(!"".equals(addressnode.mCommitAdressInfo.mstrData)){
								info.strAddress =addressnode.mCommitAdressInfo.mstrAdress;
							}else{
								info.strAddress = "";
							}
							App.SetLoginInfo(info);
						}
					}
				break;
				case WOJIA_GONGTHINGQIANGGOU:
					GoodThingSnapNode node1 = new GoodThingSnapNode();
					if (node1.DecodeJson((String) msg.obj)) {
						mWoJiaAdapter.setGongThingQiangGou(node1.mSnapNode);
					}
					break;
				// The sign-in button is hidden only when the decoded status is exactly "1"; any
				// other status leaves it as it is.
				case WOJIA_QIANDAO:
					SignJsonNode     mSignJsonNode=new SignJsonNode();
					if (mSignJsonNode.DecodeJson((String) msg.obj)) {
					if(mSignJsonNode.mSignJsonInfo.mstrStatus.equals("1")){
					findViewById(R.id.home_qiandao).setVisibility(View.GONE);
					}
					}
					break;
				// The popup is built only after a successful decode into the shared coupon node.
				case WOJIA_YOUHUIJUAN:
					if(mHomeYouHuiJuanNode.DecodeJson((String) msg.obj)){
						YouHuiJuanPopupMenu();
					}
					break;
				default:
					break;
				}
			}
		}
	};

	/*******************************************************************
	 * 上拉刷新接口
	 *******************************************************************/
	@Override
	public void onFooterRefresh(PullToRefreshView1 view) {
		OnFootRefresh();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView1 view) {
		OnHeadRefresh();
	}

	/**
	 * 点赞、评论
	 * 
	 * @param bundle
	 */
	void Comment(Bundle bundle) {
		// Empty or missing comment and like values are skipped, so only real changes reach the
		// adapter at the returned list position.
		String mstrComent = bundle.getString("Coment");
		String mstrZan = bundle.getString("Zan");
		int miPosition = bundle.getInt("Position");
		if (mstrComent != null && mstrComent.equals("") == false) {
			mWoJiaAdapter.AddPinLunCount(mstrComent, miPosition);
		}

		if (mstrZan != null && mstrZan.equals("") == false) {
			mWoJiaAdapter.AddZanCount(mstrZan, miPosition);
		}
	}

	/**
	 * 邻居圈点赞、评论
	 * 
	 * @param bundle
	 */
	private void LinJuSiadComment(Bundle bundle) {
		// Unlike Comment, only null values are skipped here, so empty strings are still passed on
		// to the adapter.
		String mstrComent = bundle.getString("Coment");
		String mstrZan = bundle.getString("Zan");
		int miPosition = bundle.getInt("Position");
		if (mstrComent != null) {
			mWoJiaAdapter.AddLinJuSidPinLunCount(mstrComent, miPosition);
		}

		if (mstrZan != null) {
			mWoJiaAdapter.AddLinJuSidZanCount(mstrZan, miPosition);
		}
	}

	/**
	 * 返回处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are routed by request code first; the two photo codes are reached only through
		// the default branch and only with RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// No data back from the news screen means reload the news list from page 1. Returned
		// extras instead patch the comment and like counts of one item.
		case NJR_REQUEST:
			if (data == null) {
				miPageCount = 1;
				RequestZixun(WOJIA_ZIXUNHEADREFRESH);
			} else {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Comment(bundle);
				}
			}
			break;
		case LINJUSHUO_REQUEST_CODE:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					LinJuSiadComment(bundle);
				}
			}
			break;
			// The crop screen signals success with result code 1, not RESULT_OK. The cropped temp
			// image is then uploaded as form field pic[] together with the user id.
			case 1000:// 拍照截图返回
			if (resultCode == 1) {
				String strFile = Constants.SD_TEMPIMG;
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", ((GlobApplication) getApplicationContext()).GetLoginInfo().strID);
				FormFile[] files = new FormFile[1];
				files[0] = new FormFile(strFile, new File(strFile), "pic[]", null);
				CommitPic(params, files);
			}
			break;
		default:
			// Both photo paths end by copying the picture to Constants.SD_TEMPIMG and opening
			// ImageCropActivity under request code 1000, which brings control back to the case
			// above.
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case PHOTO_GRAPH: // 拍照
					Intent intent = new Intent(this, ImageCropActivity.class);
					intent.putExtra("file", Constants.SD_TEMPIMG);
					startActivityForResult(intent, 1000);
					break;
				case PHOTO_ZOOM: // 缩放
					// When the picked Uri has no file path, its content stream is written to the
					// temp file instead of copying the file.
					Uri uri = data.getData();
					String strFile = FileUtil.getPath(this, uri);
					if (strFile == null) {
						try {
							FileUtil.InputStreamToFile(getContentResolver().openInputStream(uri), new File(Constants.SD_TEMPIMG));
						} catch (Exception e) {
							e.printStackTrace();
							// This break leaves the inner switch, so a failed copy never opens the
							// crop screen.
							break;
						}
					} else {
						FileUtil.CopyFile(new File(strFile), new File(Constants.SD_TEMPIMG), true);
					}
					Intent intent1 = new Intent(this, ImageCropActivity.class);
					intent1.putExtra("file", Constants.SD_TEMPIMG);
					startActivityForResult(intent1, 1000);
					break;
				}
			}
			break;
		}
	}

	/**
	 * Every handled click except the login redirects that return early falls through to
	 * super.onClick after the switch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mesg_home_top:
			if(netWorkStatus()){
				Intent intent = new Intent(this, HouYuanMineMessageActivity.class);
					GlobApplication App = (GlobApplication) getApplicationContext();
					if (App.isLogin()) {
						startActivity(intent);
						// With a network and a login, the message screen opens and the switch is
						// left. Without a login, the login screen opens and return skips
						// super.onClick.
						break;
					} else {
						Intent intent2 = new Intent(WoJiaActivity.this,
								LoginActivity.class);
						intent2.putExtra("activityid", 1);
						startActivity(intent2);
						return;
					}
			}
			// 无网络时继续进入签到分支
		case R.id.home_qiandao:// 签到
			// Logged-out users are sent to login with activityid 1 instead of signing in; the
			// sign-in result arrives later in mHandler.
			if(netWorkStatus()){
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (!App.isLogin()) {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("activityid", 1);
					startActivity(intent);
					return;
				}
				RequestQianDao(QIANDAO_REQUEST);
			}
			break;
		// Jumps the list back to the top and hides the button until BaclTopShow is called again.
		case R.id.bacltop:// 数据回头部
			mListView.setSelectionFromTop(0, 0);
			BaclTopHide();
			break;
		// No network check is made here; a logged-in user gets the CameraFunction popup anchored
		// on the avatar.
		case R.id.home_photographic_btn:
			GlobApplication App = (GlobApplication) getApplicationContext();
			if (App.isLogin()) {
				CameraFunction.InitPopupMenu(WoJiaActivity.this,(ImageView)findViewById(R.id.home_left));
			} else {
				Intent intent2 = new Intent(WoJiaActivity.this, LoginActivity.class);
				startActivity(intent2);
			}
			break;
		case R.id.home_left:
			GlobApplication App1 = (GlobApplication) getApplicationContext();
			if(netWorkStatus()){
				if (App1.isLogin()) {
					Intent intent = new Intent(this, PersonalMessageActivity.class);
					intent.putExtra("WOJIAACTIVITY", true);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
		// The header's right-side view opens search with no login or network check.
		case R.id.tv_right:
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		}
		super.onClick(v);
	}

	/**
	 * 销毁时删除临时文件
	 */
	@Override
	public void onDestroy() {
		// Any upload file still held is deleted and the reference dropped once the activity is
		// destroyed.
		super.onDestroy();
		if (mUploadFile != null) {
			mUploadFile.delete();
			mUploadFile = null;
		}
	}

	/**
	 * 请求天天热贴
	 * 
	 * @param iRequest
	 */
	public void RequstAdvTop(final int iRequest) {
		// The reply is posted under the caller's code; OnHeadRefresh uses WOJIA_ADV_TOP.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				String strRequest = TianTianDayGondNode.Request(WoJiaActivity.this);
				message.obj = strRequest;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * 请求聚划算
	 * 
	 * @param iRequest
	 */
	public void RequstJhsXyPay(final int iRequest) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				String strRequest = WojiaJhsXyNode.Request(WoJiaActivity.this);
				message.obj = strRequest;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * The code is fixed at WOJIA_GONGTHINGQIANGGOU, and mHandler passes the decoded snap node to
	 * the adapter.
	 */
	public void RequstGONGThingQingGou(final String strID) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				String strRequest = GoodThingSnapNode.Request(WoJiaActivity.this, strID);
				message.obj = strRequest;
				message.what = WOJIA_GONGTHINGQIANGGOU;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 请求待办事
	 * 
	 * @param iRequest
	 */
	public void RequestDaiBanShi(final int iRequest) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequest = "";
				// When logged out no request is made and "" is posted instead of null, so mHandler
				// goes to its switch rather than the failure branch.
				if (App.isLogin()) {
					strRequest = DaiBanShiNode.Request(WoJiaActivity.this, Tools.getTodayTimeSec(),
							App.GetLoginInfo().strID);
				}
				Message message = new Message();
				message.obj = strRequest;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 请求公告
	 * 
	 * @param iRequest
	 */
	public void RequstGongGao(final int iRequest) {
		// The notice request is scoped by the four area codes from the login info.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequest = WojiaGongGaoNode.Request(WoJiaActivity.this,
						App.GetLoginInfo().strCodea,
						App.GetLoginInfo().strCodes,
						App.GetLoginInfo().strCodec,
						App.GetLoginInfo().strCodew);
				message.obj = strRequest;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 一起玩
	 * 
	 * @param iRequestType
	 */
	public void RequestPlay(final int iRequestType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRequestPlay = WojiaYiQiWanNode.Request(WoJiaActivity.this);
				Message message = new Message();
				message.obj = strRequestPlay;
				message.what = iRequestType;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 邻里说
	 * 
	 * @param iRequestType
	 */
	public void RequestLinLiSay(final int iRequestType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRequestGoodthing = WoJiaLinLINode.Request(WoJiaActivity.this);
				Message message = new Message();
				message.obj = strRequestGoodthing;
				message.what = iRequestType;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 我的文件--我的小区
	 * 
	 * @param iRequestType
	 */
	public void RequestGoodthing(final int iRequestType) {
		// Only the strCodew area code is sent; both onResume and OnHeadRefresh call this with
		// WOJIA_WODEXIAOQU.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequestGoodthing = WoJiaWoDeXiaoQuNode.Request(WoJiaActivity.this,
						App.GetLoginInfo().strCodew);
				Message message = new Message();
				message.obj = strRequestGoodthing;
				message.what = iRequestType;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 获取积分
	 */
	public void RequestScore(final int iRequest) {
		// Sends the user id and strCodew, and the reply is shown through setJiFen in mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication app = (GlobApplication) getApplicationContext();
				UserLoginNode.LoginInfo loginInfo = app.GetLoginInfo();
				String strScore = WoJiaScoreNode.Request(WoJiaActivity.this, loginInfo.strID,
						loginInfo.strCodew);
				Message message = new Message();
				message.obj = strScore;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 天气接口测试
	 */
	public void RequestWeather(final int iRequest) {
		new Thread(new Runnable() {
			public void run() {
				Message msg = null;
				try {
					String city = "南京";
					String baseUrl = String.format(
							"http://php.weather.sina.com.cn/xml.php?city=%s&password=YOUR_WEATHER_PASSWORD&day=0",
							URLEncoder.encode(city, "GB2312"));
					String strContent = HttpUtil.doGet(WoJiaActivity.this, baseUrl, "");
					msg = new Message();
					msg.obj = strContent;
					msg.what = iRequest;

				} catch (Exception e) {
					e.printStackTrace();
					msg = new Message();
				} finally {
					// The finally block always posts a message. After an exception it carries no
					// obj and a what of 0, so mHandler takes the failure branch and does nothing.
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 我的文件--特色服务
	 * 
	 * @return
	 */
	public void RequestWODEXIAOQU(final int iRequestType) {
		// Despite the name, this fetches WoJiaTeSeServerNode data under the caller's code.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRequestWeek = WoJiaTeSeServerNode.Request(WoJiaActivity.this);
				Message message = new Message();
				message.obj = strRequestWeek;
				message.what = iRequestType;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 上拉 下拉资讯 刷新
	 */
	public void RequestZixun(final int iRequestType) {
		// miPageCount is read when the thread runs, not when the call is made, so it uses whatever
		// value the main thread last set.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				// The page number and the four area codes from the login info scope the news page.
				String strRequestZiXun = ConsulTingNode.Request(WoJiaActivity.this, miPageCount,
						App.GetLoginInfo().strCodea, App.GetLoginInfo().strCodes,
						App.GetLoginInfo().strCodec, App.GetLoginInfo().strCodew);

				Message message = new Message();
				message.obj = strRequestZiXun;
				message.what = iRequestType;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 跳转处理
	 * 
	 * @param mContext
	 * @param strTtype
	 * @param strUrl
	 * @param strID
	 * @param object
	 * @param strShareContent
	 * @param strShareUrl
	 */
	public void Jump(Context mContext, String strTtype, String strUrl, String strID, Object object,
					 String strShareContent, String strShareUrl) {
		// strTtype must be numeric or parseInt throws before any branch runs. Codes without a
		// case, such as 5, 11 or 23, reach default, which shows the upgrade prompt.
		switch (Integer.parseInt(strTtype)) {
		case 0:// 首页
			break;
		case 1:// 普通内容列表
			/**
			 * 我的消息 ，邻里圈跳转 ---跳H5界面
			 */
			Intent browserIntent = new Intent(mContext, ZhanWaiWebActivity.class);
			// A null share text turns sharing off through JUDE false. An empty one is replaced by
			// the default share text before sharing is turned on.
			if (strShareContent == null) {
				browserIntent.putExtra("JUDE", false);
			} else {
				if (strShareContent.equals("")) {
					strShareContent = "来自“我们”的分享.";
				}
				browserIntent.putExtra("JUDE", true);
				browserIntent.putExtra("content", strShareContent);
				browserIntent.putExtra("shareurl", strShareUrl);
			}
			// The title and URL go through static fields on ZhanWaiWebActivity rather than intent
			// extras. A non-String object causes a ClassCastException, which falls back to a fixed
			// title, while a null object simply sets a null title.
			try {
				ZhanWaiWebActivity.mstrTitle = (String) object;
			} catch (Exception e) {
				e.printStackTrace();
				ZhanWaiWebActivity.mstrTitle = "正文";
			}
			ZhanWaiWebActivity.mstrUrl = strUrl;
			GlobApplication App = (GlobApplication) getApplicationContext();
			// The web page opens only for a logged-in user; otherwise the login screen opens with
			// activityid 1.
			if (App.isLogin()) {
				mContext.startActivity(browserIntent);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("activityid", 1);
				startActivity(intent);
			}
			break;
		case 2:// 南京新闻-新闻
			Intent intent = new Intent(mContext, NanJingXinWenContentActivity.class);
			intent.putExtra("id", strID);//新闻id
			mContext.startActivity(intent);
			break;
		case 3:// 一起玩-详情
			Intent intent3 = new Intent(mContext, YiQiWanXiangXiActivity.class);
			intent3.putExtra("id", strID);
			mContext.startActivity(intent3);
			break;
		case 4:// 邻居说-详情页
			// The post id is handed over through the static LinJuShuoXiangXiActivity.mstrSid
			// field, not an extra.
			Intent LinjuIntent = new Intent(mContext, LinJuShuoXiangXiActivity.class);
			LinJuShuoXiangXiActivity.mstrSid = strID;
			mContext.startActivity(LinjuIntent);
			break;
		case 6://我的小区-新闻详情
			Intent intent2 = new Intent(mContext, MyNewsContentActivity.class);//
			intent2.putExtra("id", strID);
			// The static flag is set before starting the screen so that the news screen knows it
			// was opened from home.
			MyNewsContentActivity.mbIsHome = true;
			mContext.startActivity(intent2);
			break;
		case 7:// 跳转至商品详情
			// strID must parse as an integer here and in case 12, or parseInt throws.
			Intent rhddh = new Intent(this, ShangPinXiangQingActivity.class);
			rhddh.putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID,
					Integer.parseInt(strID));
			startActivity(rhddh);
			break;
		case 8://跳转至洗衣
			try {
				Intent xiyi=new Intent(mContext, LhHouseActivity.class);
				mContext.startActivity(xiyi);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 9:// 便利商圈
			Intent intent9 = new Intent();
			intent9.setClass(mContext, BianLiShopActivity.class);
			mContext.startActivity(intent9);
			break;
		case 10:// 跳转至太空种子
			Intent mBackLogin = new Intent();
			mBackLogin.setClass(this, SpaceSeedPlanActivity.class);
			startActivity(mBackLogin);
			break;
		case 12:// 店铺商品详情跳转
			Intent mxiangxi = new Intent(this, ShangPinXiangQingActivity.class);
			mxiangxi.putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID,
					Integer.parseInt(strID));
			startActivity(mxiangxi);
			break;
		case 13:// 积分商城
			Intent intent4 = new Intent(this, ScoreShopActivity.class);
			intent4.putExtra("HOME", true);
			startActivity(intent4);
			break;
		case 14:// 万能修
			Intent intentwannengxiu = new Intent();
			intentwannengxiu.setClass(this, MRWannengxiuActivity.class);
			startActivity(intentwannengxiu);
			break;
		case 15:
			Intent intentjiaozhen = new Intent();
			intentjiaozhen.setClass(this, EjiaZhenActivity.class);
			startActivity(intentjiaozhen);
			break;
		case 16:// 洗车
			Intent intentxiche = new Intent();
			intentxiche.setClass(this, XiCheActivity.class);
			startActivity(intentxiche);
			break;
		case 17:// 投票工具
			Intent votetool = new Intent(this, VoteToolActivity.class);
			votetool.putExtra("ID", strID);
			startActivity(votetool);
			break;
		case 18:
			Intent intent5 = new Intent();
			intent5.putExtra("id", strID);
			Bundle mBundle=new Bundle();
			mBundle.putString("评论邻里圈", "我要晒");
			intent5.putExtras(mBundle);
			intent5.setClass(this, ShaiXiangXiActivity.class);
			startActivity(intent5);
			break;
		case 19:// 我的消息,跳H5页面.
			// The user id is appended directly to strUrl for both the page URL and the share URL.
			GlobApplication App1 = (GlobApplication) getApplicationContext();
			Intent browserIntent1 = new Intent(mContext, ZhanWaiWebActivity.class);
			ZhanWaiWebActivity.mstrUrl = (strUrl + App1.GetLoginInfo().strID);
			// A null strShareContent throws inside this try. Then the title is already set but
			// neither content nor shareurl is added, and JUDE is still set true below.
			try {
				ZhanWaiWebActivity.mstrTitle = (String) object;
				if (strShareContent.equals("")) {
					browserIntent1.putExtra("content", "来自“我们”的分享.");
				} else {
					browserIntent1.putExtra("content", strShareContent);
				}
				browserIntent1.putExtra("shareurl", (strUrl + App1.GetLoginInfo().strID));
			} catch (Exception e) {
				e.printStackTrace();
			}
			browserIntent1.putExtra("JUDE", true);
			if (App1.isLogin()) {
				mContext.startActivity(browserIntent1);
			} else {
				Intent LinjuIntent1 = new Intent(this, LoginActivity.class);
				LinjuIntent1.putExtra("activityid", 1);
				startActivity(LinjuIntent1);
			}
			break;
		case 20:// 优惠券
			GlobApplication App2 = (GlobApplication) getApplicationContext();
			if (App2.isLogin()) {
				Intent intent7 = new Intent();
				intent7.setClass(this, GetCouponsActivity.class);
				startActivity(intent7);
			} else {
				Intent LoginIntent = new Intent(this, LoginActivity.class);
				LoginIntent.putExtra("activityid", 1);
				startActivity(LoginIntent);
			}
			break;
		case 21:// 好物抢购
			GlobApplication App4 = (GlobApplication) getApplicationContext();
			Intent browserIntent4 = new Intent(mContext, ZhanWaiWebActivity.class);
			// A null ukey becomes "", so the URL always ends in &ukey= followed by the key or
			// nothing.
			String strUkey = App4.GetLoginInfo().mstrUkey == null ? "" : App4.GetLoginInfo().mstrUkey;
			ZhanWaiWebActivity.mstrUrl = (strUrl + App4.GetLoginInfo().strID + "&ukey="
					+ strUkey);
			System.out.println("---------->21"
					+ (strUrl + App4.GetLoginInfo().strID));
			if (strShareContent == null) {
				browserIntent4.putExtra("JUDE", false);
			} else {
				if (strShareContent.equals("")) {
					strShareContent = "来自“我们”的分享.";
				}
				browserIntent4.putExtra("JUDE", true);
				browserIntent4.putExtra("BACK", true);
				browserIntent4.putExtra("content", strShareContent);
				browserIntent4.putExtra("shareurl", strShareUrl);
			}
			try {
				ZhanWaiWebActivity.mstrTitle = (String) object;
			} catch (Exception e) {
				e.printStackTrace();
				ZhanWaiWebActivity.mstrTitle = "正文";
			}
			if (App4.isLogin()) {
				mContext.startActivity(browserIntent4);
			} else {
				Intent intent72 = new Intent(this, LoginActivity.class);
				intent72.putExtra("activityid", 1);
				startActivity(intent72);
			}
			break;
		case 22:// 我的贴子跳转H5
			Intent browserIntent3 = new Intent(mContext, ZhanWaiWebActivity.class);
			// The ID extra is added only for a non-empty strID that parses above 0. A non-numeric
			// strID throws from parseInt here, since no try surrounds it.
			if (strID != null && !strID.equals("") && Integer.parseInt(strID) > 0) {
				browserIntent3.putExtra("ID", strID);
			}
			try {
				ZhanWaiWebActivity.mstrTitle = (String) object;
			} catch (Exception e) {
				e.printStackTrace();
				ZhanWaiWebActivity.mstrTitle = "正文";
			}
			ZhanWaiWebActivity.mstrUrl = strUrl;
			GlobApplication App3 = (GlobApplication) getApplicationContext();
			if (App3.isLogin()) {
				mContext.startActivity(browserIntent3);
			} else {
				Intent LinjuIntent3 = new Intent(this, LoginActivity.class);
				LinjuIntent3.putExtra("activityid", 1);
				startActivity(LinjuIntent3);
			}
			break;
		default:
			new UpgradeManager(this, false, "该功能只能在新版本中使用！",
					"稍后更新", "立即更新");

			break;
		}
	}

	/**
	 * 下载升级APK结果回调
	 * 
	 * @param iRetCode
	 *            返回码
	 * @param iUpgradeType
	 *            升级类型
	 */
	@Override
	public void OnUpgradeResult(int iRetCode, int iUpgradeType) {
		// An iUpgradeType of -1 shows a network toast and closes the activity. A type of 3 or an
		// iRetCode of 1 ends the whole process with System.exit(0), and any other combination does
		// nothing.
		if (-1 == iUpgradeType) {
			Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
			this.finish();
		} else if (3 == iUpgradeType || 1 == iRetCode) {
			System.exit(0);
		}
	}

	/**
	 * 加载时，判断是否联网并刷新.
	 */
	public void OnHeadRefresh() {
		// Offline, only an active pull is ended and a toast shown; the silent call from
		// InitController just returns.
		if (!Tools.isNetworkConnected(WoJiaActivity.this)) {
			if (mPullToRefreshView.isHeadRefreshing()) {
				mPullToRefreshView.onHeaderRefreshComplete();
				TostMessage("网络连接异常");
			}
			return;
		} else {
			// Re-enables loading more in case the last footer pull reached the end, and resets
			// paging before all the section requests go out in parallel threads.
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			// The news request further down reads this value on its own thread, so it must be
			// reset before RequestZixun is called.
			miPageCount = 1;
			RequestScore(WOJIA_SCORE);// 获取积分
			ScoreSign();// 今天是否已签到
			RequestGoodthing(WOJIA_WODEXIAOQU);// 我的小区请求
			RequstAdvTop(WOJIA_ADV_TOP);
			RequstJhsXyPay(WOJIA_JUHUASUAN);
			RequstGongGao(WOJIA_GONGGAO);
			RequestPlay(WOJIA_PLAYHERR);
			RequestLinLiSay(WOJIA_LINJUSAY);
			RequestZixun(WOJIA_ZIXUNHEADREFRESH);
		}
	}

	/**
	 * Offline, the footer pull is ended with a toast. Online, the next page is fetched using the
	 * current miPageCount.
	 */
	public void OnFootRefresh() {
		if (!Tools.isNetworkConnected(WoJiaActivity.this)) {
			// The toast appears only while a footer pull is active.
			if (mPullToRefreshView.isFootRefreshing()) {
				mPullToRefreshView.onFooterRefreshComplete();
				TostMessage("网络连接异常");
			}
		} else {
			RequestZixun(WOJIA_ZIXUNFOOTREFRESH);
		}
	}
	
	/**
	 * 请求登录太空种子
	 * @param iRefreshType
	 */
	public void RequetLoginTaiKongZhingZi(final int iRefreshType) {
		new Thread(new Runnable() {
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null) {
					Toast.makeText(WoJiaActivity.this, "用户基本信息获取失败", Toast.LENGTH_LONG)
							.show();
					return;
				}

				String strResult = TaiKongZhongZiLoginNode.Request(WoJiaActivity.this,
						App.GetLoginInfo().strAccount, App.GetLoginInfo().strTname,
						App.GetLoginInfo().strTcode);
				Message msg = new Message();
				msg.what = iRefreshType;
				msg.obj = strResult;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	
	/**
	 * The reply is posted with what 1 to mSplashInfoHandler, not mHandler.
	 */
	void GetSplashInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String strRet = StartAdverNode.Request(WoJiaActivity.this);

				Message message = new Message();
				message.what = 1;
				message.obj = strRet;
				mSplashInfoHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Runs on the main looper like mHandler. Only messages with what 1 and a non-null reply are
	 * handled.
	 */
	Handler mSplashInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				switch (msg.what) {
				case 1:
					if (mStartAdverNode.DecodJson((String) msg.obj)) {
						// The previously saved node is read before the new one overwrites it, so
						// the two picture addresses can be compared.
						StartAdverNode first = (StartAdverNode) FileUtil
								.ReadObject(Constants.SD_DBSPLASHINFO);
						FileUtil.WriteObject(Constants.SD_DBSPLASHINFO, mStartAdverNode);
						// The picture is downloaded when there was no saved record, or when the
						// new address is non-empty and differs from the saved one. An unchanged
						// address skips the download.
						if (first == null) {
							BitmapUtils.DownLoadPic(mStartAdverNode.mAdver.strPic, Constants.SD_TEMPSPLASH,
									mSplashInfoHandler);
						} else {
							if (mStartAdverNode.mAdver.strPic.length() > 0
									&& !mStartAdverNode.mAdver.strPic.equals(first.mAdver.strPic)) {
								BitmapUtils.DownLoadPic(mStartAdverNode.mAdver.strPic,
										Constants.SD_TEMPSPLASH, mSplashInfoHandler);
							}
						}
					}
					break;
				}
			}
		}
	};

	/**
	 * 显示引导弹窗
	 */
	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mPopupMenuView != null) {
					mPopupMenu.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
					mPopupMenu.update();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows a toast and returns false when offline; callers rely on this to skip their action
	 * without any further message.
	 */
	public boolean netWorkStatus() {
		boolean isNetWorkStatus=false;
		if (!Tools.isNetworkConnected(this)) {
			Toast.makeText(this, "请求失败，请检查您的网络连接是否正常！", Toast.LENGTH_SHORT).show();
			} else {
			isNetWorkStatus=true;	
			}
		return isNetWorkStatus;
	}
	/**
	 * Colours characters from iStarName up to iStarName+iNameCount, and a second run from
	 * iStarSocer when that start and iNameCount are both non-zero. For text "ab12cd" with
	 * iStarName 2 and iNameCount 2, only "12" is coloured. Offsets past the text length make
	 * setSpan throw.
	 */
	public SpannableStringBuilder setTextColor(String strType,
			int iStarName,
			int iNameCount,
			int iStarSocer,
			int iCountSocer) {
		SpannableStringBuilder style = new SpannableStringBuilder(strType);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#32C8C8")),
				iStarName,
				iStarName + iNameCount, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		if (iStarSocer != 0 && iNameCount != 0) {
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#32C8C8")),
					iStarSocer,
					iStarSocer + iCountSocer,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return style;
	}
	@SuppressLint("NewApi")
	private void GuidePopupMenu() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPopupMenuView = layoutInflater.inflate(R.layout.pipupwindow_guide, null);
		((LinearLayout) mPopupMenuView.findViewById(R.id.guide_back)).getBackground().setAlpha(180);
		ImageView imageView = (ImageView) mPopupMenuView.findViewById(R.id.guid_two);
		mPopupMenu = new PopupWindow(mPopupMenuView, getApplication().getResources()
				.getDisplayMetrics().widthPixels, getApplication().getResources()
				.getDisplayMetrics().heightPixels, true);
		mPopupMenuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupMenu.isShowing() && imageView.isShown()) {
					mPopupMenu.dismiss();
					RequestYouHuiJuan();
				}
				imageView.setVisibility(View.VISIBLE);
			}
		});
		mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mPopupMenu.setFocusable(true);
		mPopupMenu.setOutsideTouchable(true);
	}
	
	//	优惠券弹窗
	private PopupWindow mYouHuiJuanPopupMenu;
	/**
	 * Builds a full-screen popup from the display size and fills it from the first coupon in
	 * mHomeYouHuiJuanNode. It is called from mHandler after a coupon reply decodes.
	 */
	@SuppressLint("NewApi")
	public void YouHuiJuanPopupMenu() {
			View mPopupYouHuiJuanView = null;
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mPopupYouHuiJuanView = layoutInflater.inflate(R.layout.pipupwindow_youhuijuan, null);
			((LinearLayout) mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_back)).getBackground().setAlpha(80);
			mYouHuiJuanPopupMenu = new PopupWindow(mPopupYouHuiJuanView, getApplication().getResources()
					.getDisplayMetrics().widthPixels, getApplication().getResources()
					.getDisplayMetrics().heightPixels, true);
			// With an empty list the popup is still shown, using the layout's own texts.
			if(mHomeYouHuiJuanNode!=null&&mHomeYouHuiJuanNode.mHuiJuanList.size()>0){
				((TextView)mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_name)).setText("恭喜您获得"+mHomeYouHuiJuanNode.mHuiJuanList.get(0).strName);
				((TextView)mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_value)).setText(mHomeYouHuiJuanNode.mHuiJuanList.get(0).strValue);
				// Types 1 and 2 share one label, 3 and 4 share another, and any other type leaves
				// the layout default.
				switch (mHomeYouHuiJuanNode.mHuiJuanList.get(0).strType){
				case 1:
					((TextView)mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_info)).setText("通券");
					break;
				case 2:
					((TextView)mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_info)).setText("通券");
					break;
				case 3:
					((TextView)mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_info)).setText("单券");
					break;
				case 4:
					((TextView)mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_info)).setText("单券");
					break;
				default:
					break;
				}
			}
			// The look button opens the coupon list when logged in, or login with activityid 1
			// otherwise; both paths dismiss the popup.
			mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_look_img).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GlobApplication App = (GlobApplication) getApplicationContext();
					if (App.isLogin()) {
						Intent intent7 = new Intent();
						intent7.setClass(WoJiaActivity.this, MycouponActivity.class);
						startActivity(intent7);
						mYouHuiJuanPopupMenu.dismiss();
					} else {
						Intent LoginIntent = new Intent(WoJiaActivity.this, LoginActivity.class);
						LoginIntent.putExtra("activityid", 1);
						startActivity(LoginIntent);
						mYouHuiJuanPopupMenu.dismiss();
					}
				}
			});
			mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_guang_img).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mYouHuiJuanPopupMenu.dismiss();
				}
			});
			// A background drawable together with focus and outside touch lets a tap outside the
			// popup close it.
			mYouHuiJuanPopupMenu.setBackgroundDrawable(new BitmapDrawable());
			mYouHuiJuanPopupMenu.setFocusable(true);
			mYouHuiJuanPopupMenu.setOutsideTouchable(true);
			mYouHuiJuanPopupMenu.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
			mYouHuiJuanPopupMenu.update();
	}
	public void isShow(){
		GlobApplication	App2 = (GlobApplication)getApplicationContext();
		RequestYouHuiJuan();
	}
	/**
	 * 是否显示动画
	 */
	boolean isUpWind(){
		// Decides at onCreate whether to start an upgrade check (true) or request coupons (false).
		// The application's show-splash flag wins once and is then cleared. After that, the result
		// is false only when the task's base activity is LoginActivity, and true when no task is
		// returned.
		boolean result = false;
		GlobApplication App = (GlobApplication)getApplicationContext();
		ActivityManager activityManager=(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is asked for, and its base activity class name is compared below.
		List<ActivityManager.RunningTaskInfo>tasksInfo=activityManager.getRunningTasks(1);
		if(tasksInfo.size()>0){
			String topConponent=tasksInfo.get(0).baseActivity.getClassName();
			if(App.isShowUpSplash()){
				result = true;
				App.setShowUpSplash(false);
			}else{
				// The class name is compared as a literal string, so renaming or moving
				// LoginActivity would change this result.
				if(topConponent.equals("com.welvozo.shequ.activity.LoginActivity")){
					result = false;
				}else{
					result = true;
				}
			}
		}else{
			result = true;
		}
		return result;
	}
	
	/**
	 * 请求帖子
	 * @param mstrUserid
	 */
	public void RequetTieZi(final String mstrUserid) {
		// The reply is always posted under WOJIA_TIEZI, and mHandler uses it to choose between the
		// adapter's two jump methods.
		new Thread(new Runnable() {
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null) {
					return;
				}
				// Asks for page 1 with empty filter strings, passing both the given user id and
				// the logged-in id.
				String strResult = MyTieZiNode.Request(WoJiaActivity.this, 1,"","",mstrUserid,App.GetLoginInfo().strID);
				Message msg = new Message();
				msg.what =WOJIA_TIEZI;
				msg.obj = strResult;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 用户签到
	 */
	void ScoreSign() {
		// The reply arrives as WOJIA_QIANDAO, which hides the sign-in button when the user has
		// already signed in today.
		new Thread(new Runnable() {

			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();

				// Unlike the other requests, the user id comes from GetUserId rather than the
				// login info's strID.
				String strRet = SignJsonNode.RequestTwo(WoJiaActivity.this,
						App.GetUserId());

				Message message = new Message();
				message.what = WOJIA_QIANDAO;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * 请求优惠券
	 */
	void RequestYouHuiJuan() {
		// The reply comes back as WOJIA_YOUHUIJUAN, which decodes into the shared coupon node and
		// opens the coupon popup.
		new Thread(new Runnable() {

			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();

				// A reply is requested even when logged out, using whatever strID the login info
				// holds.
				String strRet = HomeYouHuiJuanNode.Request(WoJiaActivity.this,App.GetLoginInfo().strID);
				System.out.println("------------------------>RequestYouHuiJuan"+strRet);
				Message message = new Message();
				message.what = WOJIA_YOUHUIJUAN;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}
}
