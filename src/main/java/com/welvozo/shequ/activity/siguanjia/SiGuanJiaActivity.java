/*
 * Shows the "生活+" screen: a goods list with pull-down refresh and pull-up paging, under a header
 * that holds an advert carousel and four featured tiles. Each request for goods, adverts or
 * featured tiles runs on its own new thread and posts the raw response string to mHandler, with a
 * request code in what. The handler decodes that string on the main thread and updates the
 * adapter, the carousel or the tiles. InitController must run before any request, because it
 * attaches the header, creates the adapter and starts the featured request. Tile and carousel
 * clicks go through the two Jump overloads, which pick a screen from a numeric type string.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.webview.ZhanWaiWebActivity;
import com.welvozo.shequ.activity.xiyi.LhHouseActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.adapter.SiGuanJiaAdapter;
import com.welvozo.shequ.base.RootBaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.node.SiGuanJiaAdvNode;
import com.welvozo.shequ.node.SiGuanJiaNode;
import com.welvozo.shequ.node.WojiaJhsXyNode;

import java.util.LinkedList;
import java.util.List;

public class SiGuanJiaActivity extends RootBaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener,
		ViewPagerLayout.OnViewPageClickListener {
	/**
	 * Key under which another screen leaves a string for this activity in GlobApplication;
	 * onResume reads it with GetActivityIntent and passes it to the adapter.
	 */
	public static final String SIGUANJIA_GOODINFO = "SIGUANJIA_GOODINFO";

	SiGuanJiaAdapter mAdapter;

	ListView mMainListView;

	PopupWindow popupWindow;

	// 当前请求的页码
	int miNextPage = 1;

	// 请求首页刷新
	final int SIGUANJIA_HEADREFRESH = 0;

	// 请求脚页刷新
	final int SIGUANJIA_FOOTREFRESH = 1;

	// 请求轮播图的刷新
	final int SIGUANJIAADVNODE_REFRESH = 2;

	// 轮播图的索引
	int miTopIndex = 0;

	View mListViewHeader;

	int jumCount = 0;

	@Override
	public void onResume() {
		super.onResume();
		// 如果活动是从商品详情页响应
		String strInfo = (String) ((GlobApplication) getApplicationContext())
				.GetActivityIntent(SIGUANJIA_GOODINFO);
		// 添加一条信息
		if (strInfo != null) {
			// mAdapter is never null here, because onCreate runs InitController before onResume is
			// called.
			mAdapter.AddCount(strInfo);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_siguanjia, "生活+", false, false);
		// The header is inflated without a parent because ListView.addHeaderView attaches it later
		// in InitController.
		mListViewHeader = getLayoutInflater().inflate(
				R.layout.headview_siguanjia, null);
		// 清除
		((GlobApplication) getApplicationContext())
				.GetActivityIntent(SIGUANJIA_GOODINFO);
		// The goods and advert requests below depend on this call: their responses update mAdapter
		// and views inside the header, and InitController creates both.
		InitController();
		miNextPage = 1;
		RequetSiGuanJiaAdvNode(SIGUANJIAADVNODE_REFRESH);
		RequetSiGuanJiaNode(SIGUANJIA_HEADREFRESH);
		if (jumCount == 0) {
			jumCount++;
		}
	}

	/**
	 * Builds the full-screen popup once and reuses it on later calls. Its background is drawn at
	 * alpha 80 out of 255, and its close image dismisses it.
	 */
	private void initPopupMenu() {
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.popuzhongdiangong, null);
			view.findViewById(R.id.zhongdianngong).getBackground()
					.setAlpha(80);
			((ImageView) view.findViewById(R.id.shutdown))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
						}
					});
			popupWindow = new PopupWindow(view,
					getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels, true);
		}
		// 设置背景图片
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 设置好参数之后再show
		popupWindow.update();
		popupWindow.showAtLocation(
				(TextView) findViewById(R.id.tv_right), Gravity.BOTTOM, 0, 0);
	}

	// **************初始化控件************//
	void InitController() {
		// 获取到消息ListView控件
		mMainListView = (ListView) findViewById(R.id.lv_main);
		((ListView) findViewById(R.id.lv_main))
				.addHeaderView(mListViewHeader);
		// 实例化适配器
		mAdapter = new SiGuanJiaAdapter(this);
		mAdapter.SetActivity(this);
		// 设置适配器
		mMainListView.setAdapter(mAdapter);
		mMainListView.setVerticalScrollBarEnabled(false);
		((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist))
				.setOnHeaderRefreshListener(this);
		((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist))
		// --设置更多监听事件
				.setOnFooterRefreshListener(this);
		// 取消垂直滚动
		((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist))
				.setVerticalScrollBarEnabled(false);
		// 添加点击监听器
		mListViewHeader.findViewById(R.id.gengduopic).setOnClickListener(
				clickListener);
		// Both the "more" image and the "more" text open the same shop list in clickListener.
		mListViewHeader.findViewById(R.id.gengduotext).setOnClickListener(
				clickListener);
		// 请求精华的数据
		RequstJhsXyPay(WOJIA_JUHUASUAN);
	}

	/**
	 * 精华的实体类
	 */
	WojiaJhsXyNode mWojiaJhsXyPlay = new WojiaJhsXyNode();

	/**
	 * 设置精华的数据
	 * 
	 * @param mWoJiaJhsXyList
	 * @param JuHaSuanPlayWashView
	 */
	public void JuHaSuanPlayWash(
			List<WojiaJhsXyNode.WojiaJhsXyPlyNode> mWoJiaJhsXyList,
			View JuHaSuanPlayWashView) {
		if (mWoJiaJhsXyList.size() > 0) {
			if (mWoJiaJhsXyList.get(4) != null) {
				UrlImageViewHelper
						.setUrlDrawable(
								(ImageView) JuHaSuanPlayWashView
										.findViewById(R.id.tool_five_img),
								mWoJiaJhsXyList.get(4).strPic);
				((TextView) JuHaSuanPlayWashView.findViewById(R.id.tool_textfive))
						.setText(mWoJiaJhsXyList.get(4).strPtitle);
			}
			if (mWoJiaJhsXyList.get(5) != null) {
				UrlImageViewHelper
						.setUrlDrawable(
								(ImageView) JuHaSuanPlayWashView
										.findViewById(R.id.tool_six_img),
								mWoJiaJhsXyList.get(5).strPic);
				((TextView) JuHaSuanPlayWashView.findViewById(R.id.tool_textsix))
						.setText(mWoJiaJhsXyList.get(5).strPtitle);
			}
			if (mWoJiaJhsXyList.get(6) != null) {
				UrlImageViewHelper
						.setUrlDrawable(
								(ImageView) JuHaSuanPlayWashView
										.findViewById(R.id.tool_seven_img),
								mWoJiaJhsXyList.get(6).strPic);
				((TextView) JuHaSuanPlayWashView
						.findViewById(R.id.tool_textseven))
						.setText(mWoJiaJhsXyList.get(6).strPtitle);
			}
			if (mWoJiaJhsXyList.get(7) != null) {
				UrlImageViewHelper
						.setUrlDrawable(
								(ImageView) JuHaSuanPlayWashView
										.findViewById(R.id.tool_eight_img),
								mWoJiaJhsXyList.get(7).strPic);
				((TextView) JuHaSuanPlayWashView
						.findViewById(R.id.tool_texteight))
						.setText(mWoJiaJhsXyList.get(7).strPtitle);
			}
			JuHaSuanPlayWashView.findViewById(R.id.siguanjia_four)
					.setVisibility(View.VISIBLE);
		} else {
			JuHaSuanPlayWashView.findViewById(R.id.siguanjia_four)
					.setVisibility(View.GONE);
		}

	}

	/**
	 * 处理响应
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Shared by the header's "more" views and the four featured tiles. Tiles tool_five to
			// tool_eight map to list entries 4 to 7 and pass that entry's type, URL, id, title,
			// share text and share URL to the seven-argument Jump.
			switch (v.getId()) {
			case R.id.tool_five:
				WojiaJhsXyNode.WojiaJhsXyPlyNode node = mWojiaJhsXyPlay.mWoJiaJhsXyList.get(4);
				Jump(SiGuanJiaActivity.this, node.strTtype, node.strUrl, node.strTid,
						node.strPtitle,node.strInfo,node.strShareurl);				
				
				break;
			case R.id.tool_six:
				WojiaJhsXyNode.WojiaJhsXyPlyNode nodea = mWojiaJhsXyPlay.mWoJiaJhsXyList.get(5);
				Jump(SiGuanJiaActivity.this, nodea.strTtype, nodea.strUrl, nodea.strTid,
						nodea.strPtitle,nodea.strInfo,nodea.strShareurl);				
				break;
			case R.id.tool_seven:
				WojiaJhsXyNode.WojiaJhsXyPlyNode nodeb = mWojiaJhsXyPlay.mWoJiaJhsXyList.get(6);
				Jump(SiGuanJiaActivity.this, nodeb.strTtype, nodeb.strUrl, nodeb.strTid,
						nodeb.strPtitle,nodeb.strInfo,nodeb.strShareurl);
				break;
				
			case R.id.tool_eight:
				WojiaJhsXyNode.WojiaJhsXyPlyNode  nodec = mWojiaJhsXyPlay.mWoJiaJhsXyList.get(7);
	               Jump(SiGuanJiaActivity.this, nodec.strTtype, nodec.strUrl, nodec.strTid,
							nodec.strPtitle,nodec.strInfo,nodec.strShareurl);		
				break;
				// 更多广告的跳转
				case R.id.gengduopic:
					Intent intent = new Intent();
	            intent.setClass(SiGuanJiaActivity.this, BianLiShopActivity.class);
	            startActivity(intent);
					break;
				case R.id.gengduotext:
					 Intent intents = new Intent();
	            intents.setClass(SiGuanJiaActivity.this, BianLiShopActivity.class);
	            startActivity(intents);	
					break;

			default:
				break;
			}
		}
	};

	/**
	 * The tiles are looked up through the view passed in, which is mMainListView when mHandler
	 * calls this. findViewById also searches the attached header. The listeners are set only after
	 * a successful decode, so each click reads entries that are already filled.
	 */
	private void setJuHaSuanPlayWashOnClic(
			View JuHaSuanPlayWashView) {

		JuHaSuanPlayWashView.findViewById(R.id.tool_five).setOnClickListener(
				clickListener);
		JuHaSuanPlayWashView.findViewById(R.id.tool_six).setOnClickListener(
				clickListener);
		JuHaSuanPlayWashView.findViewById(R.id.tool_seven).setOnClickListener(
				clickListener);
		JuHaSuanPlayWashView.findViewById(R.id.tool_eight).setOnClickListener(
				clickListener);
	}

	/**
	 * 请求精华的数据
	 */
	private final int WOJIA_JUHUASUAN = 100;

	/**
	 * Runs WojiaJhsXyNode.Request on a new thread and posts the result with what set to iRequest.
	 * Only mHandler, on the main thread, touches the views.
	 */
	public void RequstJhsXyPay(final int iRequest) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Message message = new Message();
				// 请求精华数据
				String strRequest = WojiaJhsXyNode
						.Request(SiGuanJiaActivity.this);
				message.obj = strRequest;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		});
		thread.start();
	}

	/****************** 消息处理 *************************************************/
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 在首页刷新的时候
			case SIGUANJIA_HEADREFRESH:
				if (msg.obj == null) {
					((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist))
							.onHeaderRefreshComplete();
					Toast.makeText(SiGuanJiaActivity.this, "请求失败,请检查您的网络链接是否正常！",
							Toast.LENGTH_SHORT).show();
				} else {
					SiGuanJiaNode sgjNode = new SiGuanJiaNode();
					if (sgjNode.DecodeJson((String) msg.obj)) {
						// A head refresh replaces the list instead of appending to it, and sets up
						// the next footer load to ask for page 2.
						mAdapter.RemoveAll();
						mAdapter.AddItems(sgjNode.mSiGuanJiaNodes);
						mAdapter.notifyDataSetChanged();
						miNextPage = 2;

						// Once the server reports the end, pull-up loading is turned off until
						// onHeaderRefresh turns it back on.
						if (sgjNode.IsEnd()) {
							((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist))
									.setEnablePullLoadMoreDataStatus(false);
						}
					}
					((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist))
							.onHeaderRefreshComplete();
				}
				break;
			case SIGUANJIA_FOOTREFRESH:
				if (msg.obj == null) {
					((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist))
							.onFooterRefreshComplete();
					Toast.makeText(SiGuanJiaActivity.this, "请求失败,请检查您的网络链接是否正常！",
							Toast.LENGTH_SHORT).show();
				} else {
					((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist))
							.onFooterRefreshComplete();
					SiGuanJiaNode sgjNode = new SiGuanJiaNode();
					// A footer page is appended. miNextPage advances only when decoding succeeds.
					if (sgjNode.DecodeJson((String) msg.obj)) {
						mAdapter.AddItems(sgjNode.mSiGuanJiaNodes);
						mAdapter.notifyDataSetChanged();
						miNextPage++;
						if (sgjNode.IsEnd()) {
							((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist))
									.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
				break;
			case SIGUANJIAADVNODE_REFRESH:
				if (msg.obj == null) {
					Toast.makeText(SiGuanJiaActivity.this, "请求失败,请检查您的网络链接是否正常！",
							Toast.LENGTH_SHORT).show();
					((ViewPagerLayout) findViewById(R.id.siguanjiaview))
							.setBackgroundResource(R.drawable.sguanjiamoen);
				} else {
					InitTopBanner(msg);
				}
				break;
			case WOJIA_JUHUASUAN:
				// 解析我的精华数据如果执行成功就绑定到内容
				if (mWojiaJhsXyPlay.DecodeJson((String) msg.obj)) {
					// 1.设置精华的跳转事件
					setJuHaSuanPlayWashOnClic(mMainListView);
					// 2.将数据加载进去。
					JuHaSuanPlayWash(mWojiaJhsXyPlay.mWoJiaJhsXyList,
							mMainListView);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	// -**********跳转**********//
	// 按类型跳转：1网址，3一起玩详情，8洗衣，14万能修，15家政，16洗车
	public void Jump(Context mContext,String strTtype, String strUrl, String strID, Object data,String strShareContent,String strShareUrl) {
		switch (Integer.parseInt(strTtype)) {
		// 1网址跳转
		case 1:
			Intent browserIntent = new Intent(mContext,ZhanWaiWebActivity.class);
			// A null share text turns sharing off ("JUDE" false). An empty one shares a default
			// sentence, and any other text is shared as it is, with strShareUrl.
			if(strShareContent==null){
				browserIntent.putExtra("JUDE", false);
			}else{
				String content="";
				if(strShareContent.equals("")){
					content ="来自“我们”的分享.";
				}else{
					content=strShareContent;
				}
				browserIntent.putExtra("JUDE", true);
				browserIntent.putExtra("content", content);
				browserIntent.putExtra("shareurl",strShareUrl);	
			}
			try {
				// The title and URL go into static fields of ZhanWaiWebActivity, not into the
				// intent. If data is not a String, the cast fails and the title falls back to
				// "正文".
				ZhanWaiWebActivity.mstrTitle = (String) data;
			} catch (Exception e) {
				e.printStackTrace();
				ZhanWaiWebActivity.mstrTitle = "正文";
			}
			ZhanWaiWebActivity.mstrUrl = strUrl;
			GlobApplication App = (GlobApplication) getApplicationContext();
			// A logged-out user is sent to LoginActivity with activityid 1 instead. The static
			// title and URL have already been set by then.
			if(App.isLogin()){
				mContext.startActivity(browserIntent);
			}else{
				Intent intent=new Intent(this,LoginActivity.class);
				intent.putExtra("activityid", 1);
				startActivity(intent);
			}
			
			break;
		case 3:
			Intent YQW = new Intent(mContext,YiQiWanXiangXiActivity.class);
			YQW.putExtra("id", strID);
			mContext.startActivity(YQW);
			break;
		case 8:
			try {
				Intent xiyi = new Intent(mContext, LhHouseActivity.class);
				mContext.startActivity(xiyi);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			//万能专员
		case 14:
			Intent intent = new Intent();
            // Cases 14 to 16 start from this activity rather than from mContext.
            intent.setClass(SiGuanJiaActivity.this, MRWannengxiuActivity.class);
            startActivity(intent);
			break;
			//保洁
		case 15:
			Intent intents = new Intent();
            intents.setClass(SiGuanJiaActivity.this, EjiaZhenActivity.class);
            startActivity(intents);	
			break;
		case 16:
			 Intent XiCheIntent = new Intent();
			 XiCheIntent.setClass(SiGuanJiaActivity.this, XiCheActivity.class);
	            startActivity(XiCheIntent);	
			break;
		default:
			break;
		}

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The head request asks for page 1, and load-more is re-enabled before it starts.
		((PullToRefreshView) findViewById(R.id.main_pull_refresh_siguanjialist))
				.setEnablePullLoadMoreDataStatus(true);
		// On success, mHandler sets miNextPage back to 2, so a list that had reached its end can
		// page forward again.
		RequetSiGuanJiaNode(SIGUANJIA_HEADREFRESH);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		RequetSiGuanJiaNode(SIGUANJIA_FOOTREFRESH);
	}

	/**
	 * 提示信息
	 */
	private void tips(String strTip) {
		if (this != null)
			Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
	}

	/****************************************************************************
	 * 
	 * 数据请求
	 * 
	 **************************************************************************/

	/**
	 * 请求生活+(商品列表)数据
	 * 
	 * @param iRefreshType
	 *            刷新类型
	 */
	public void RequetSiGuanJiaNode(final int iRefreshType) {
		// miNextPage is read when the worker thread runs, not when this method is called. A head
		// request always asks for page 1.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				// If the application context cannot be found, no message is posted, so mHandler
				// never ends the pull-to-refresh state for this request.
				if (App == null) {
					tips("用户基本信息获取失败");
				} else {
					String strResult = SiGuanJiaNode
							.Request(
									SiGuanJiaActivity.this,
									"goods",
									"index",
									"myindex",
									iRefreshType == SIGUANJIA_HEADREFRESH ? 1 : miNextPage);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		});
		thread.start();
	}

	/**
	 * 发送请求生活+(广告图片根区域)
	 * 
	 * @param iRefreshType
	 *            刷新类型
	 */
	public void RequetSiGuanJiaAdvNode(final int iRefreshType) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null) {
					tips("用户基本信息获取失败");
				} else {
					String strResult = SiGuanJiaAdvNode
							.Request(SiGuanJiaActivity.this);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		});
		thread.start();
	}

	public void TostMessage(String strTexte) {
		Toast.makeText(getApplication(), strTexte, Toast.LENGTH_SHORT).show();

	}

	// -**********跳转**********//
	// 按类型跳转：1网址，2新闻，3一起玩详情，4邻居说，6头条，7商品，8洗衣
	public void Jump(String strTtype, String strUrl, String strID, Object data) {
		switch (Integer.parseInt(strTtype)) {
		// 1网址跳转
		case 1:
			Intent browserIntent = new Intent("android.intent.action.VIEW",
					Uri.parse(strUrl));
			startActivity(browserIntent);
			break;
		case 2:
			Intent activityIntent = new Intent(this,
					NanJingXinWenContentActivity.class);
			activityIntent.putExtra("id", strID);
			startActivity(activityIntent);
			break;
		case 3:
			Intent YQW = new Intent(this, YiQiWanXiangXiActivity.class);
			YQW.putExtra("id", strID);
			startActivity(YQW);
			break;
		case 4:
			Intent LinjuIntent = new Intent(this, LinJuShuoXiangXiActivity.class);
			LinJuShuoXiangXiActivity.mstrSid = strID;
			startActivity(LinjuIntent);// 邻居说
			break;
		case 6:
			// 设置我的头条的类型true代表头条
			MyNewsContentActivity.mbIsHome = true;
			Intent newsIntent = new Intent(this, MyNewsContentActivity.class);
			newsIntent.putExtra("id", strID);
			startActivity(newsIntent);
			break;
		case 7:
			// 传递商品Id
			Intent ShangPin = new Intent(this, ShangPinXiangQingActivity.class);
			// strID must be numeric for type 7, or parseInt throws NumberFormatException.
			ShangPin.putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID,
					Integer.parseInt(strID));
			startActivity(ShangPin);
			break;
		case 8:
			try {
				Intent xiyi = new Intent(this, LhHouseActivity.class);
				startActivity(xiyi);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void OnViewPageClick(Object tag) {
		System.out.println(tag);

		// The tag is the SiGuanJiaAdv that InitTopBanner stored on the page's item.
		SiGuanJiaAdvNode.SiGuanJiaAdv node = (SiGuanJiaAdvNode.SiGuanJiaAdv) tag;
		String strId;
		// 如果 strTid不为0，直接使用
		if (!"0".equals(node.strTid)) {
			// "0".equals is used so that a null strTid gives false instead of throwing; strId then
			// becomes null.
			strId = node.strTid;
		} else {// 否则先找到最后一个等号"=",再截取后边的内容作为id
			// The id is what follows the last "=". For example, "a?id=42" gives "42". With no "=",
			// lastIndexOf returns -1 and the whole URL becomes the id.
			int endweizhiIndex = node.strUrl.lastIndexOf("=");
			strId = node.strUrl.substring(endweizhiIndex + 1,
					node.strUrl.length());
		}
		Jump(node.strTtype, node.strUrl, strId, "");
	}

	/**
	 * Turns a decoded advert list into carousel items: each item gets the picture URL as its image
	 * and the advert as its Tag, which OnViewPageClick later receives. An empty list shows the
	 * default image, and a failed decode changes nothing.
	 */
	void InitTopBanner(Message msg) {
		SiGuanJiaAdvNode SiguanjiaNode = new SiGuanJiaAdvNode();
		if (SiguanjiaNode.DecodeJson((String) msg.obj)) {
			miTopIndex = 0;
			ViewPagerLayout viewPagerLayout = (ViewPagerLayout) mMainListView
					.findViewById(R.id.siguanjiaview);
			List<ViewPagerLayout.ViewPagerItem> itemList = new LinkedList<ViewPagerLayout.ViewPagerItem>();
			/**
			 * 如果广告位为空,就显示默认的生活+顶部图片
			 */
			// 1.判断
			if (SiguanjiaNode.mSiGuanJiaAdvNodes.size() == 0) {
				((ViewPagerLayout) findViewById(R.id.siguanjiaview))
						.setBackgroundResource(R.drawable.sguanjiamoen);
			} else {
				for (int i = 0; i < SiguanjiaNode.mSiGuanJiaAdvNodes.size(); i++) {
					SiGuanJiaAdvNode.SiGuanJiaAdv node = SiguanjiaNode.mSiGuanJiaAdvNodes
							.get(i);
					// ViewPagerItem is an inner class, so each item needs an enclosing
					// ViewPagerLayout; a new one is built here for every item.
					ViewPagerLayout.ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();

					String imgUlr = node.strPic;

					item.strImgSrc = imgUlr;
					item.Tag = node;
					itemList.add(item);
					// Called on every pass, so the layout's own tag ends up as the last advert.
					viewPagerLayout.setTag(node);
				}
				viewPagerLayout.SetDotInfo(R.drawable.normal,
						R.drawable.focused);
				// Passes an interval of 3000 to ViewPagerLayout.SetAutoChange, then adds the items
				// and registers this activity as the click listener.
				viewPagerLayout.SetAutoChange(3000);
				viewPagerLayout.AddItem(itemList);
				// 点击
				viewPagerLayout.SetOnViewPageClickListener(this);
			}

		}
	}
}
