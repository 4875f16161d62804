/*
 * Shows the detail screen for one shai post. It reads the post id from the launching Intent,
 * fetches the post and its comments on a background thread, and fills a list header and a comment
 * adapter from the reply. Each network call runs on a new Thread and posts its raw string result
 * to handler, with what set to one of three refresh codes, so all parsing and view updates happen
 * on the main thread. Pull-down reloads comments from page 1, and pull-up asks for the page
 * tracked in miNextPingLunPage. Header buttons open sharing, commenting, the photo viewer or
 * login.
 */
package com.welvozo.shequ.activity.yiqiwan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.adapter.Gridview_SiAdapter;
import com.welvozo.shequ.adapter.ShaiXiangXiAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.ShaiComCommentNode;
import com.welvozo.shequ.node.ShaiShaiNode;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.util.List;

/**
 * 晒的详情界面
 */
public class ShaiXiangXiActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener{
	public static final String SHAIDETAIL_PINGLUN = "SHAIDETAIL_SHAIDETAILPINGLUN";//晒的详情的评论
	/**
	 * These static fields are shared by every instance. mstrTouid and mstrFtitle are set only
	 * after a post with a non-empty id loads, and mstrshaiID is copied from mstrID in
	 * InitController.
	 */
	public static String mstrTouid = "";
	public static String mstrFtitle = "";
	public static String mstrshaiID = "";
	/**
	 * These three codes double as Message.what values, so handler's switch relies on them staying
	 * distinct. The first refresh fetches the whole post through ShaiShaiNode; the other two fetch
	 * only comments through ShaiComCommentNode.
	 */
	final int PLAYPLAY_FIRSTREFRESH = -1;
	final int PLAYPLAY_HEADREFRESH = 0;
	final int PLAYPLAY_FOOTREFRESH = 1;
	ShaiXiangXiAdapter mAdapter;
	View mListViewHeader;
	ShaiShaiNode.ShaiShaiNodeInfo mPlayHead;
	ListView mMainListView;
	/**
	 * Counts clicks on the expand toggle. An odd count shows the full text and an even count
	 * clamps it back to 5 lines.
	 */
	int miCount = 0;
	/**
	 * Holds the last comment page requested. A footer pull raises it before the request and lowers
	 * it again if the reply is null or won't decode. A successful header refresh resets it to 1.
	 */
	int miNextPingLunPage = 1;
	/**
	 * Stays empty unless the launching Intent carries an "id" extra.
	 */
	public String mstrID = "";
	@Override
	public void onResume()
	{
		super.onResume();
		// onResume also runs right after onCreate. So when the application holds an intent under
		// this key, the post is fetched a second time, and the header and comments are rebuilt
		// from page 1.
		if(((GlobApplication) getApplicationContext()).GetActivityIntent(SHAIDETAIL_PINGLUN) != null)
		{
			miNextPingLunPage = 1;
			RequetPlayPlayNode(PLAYPLAY_FIRSTREFRESH);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_shaixiangxi,"活动详情",false,true);
		SetHeadLeft(R.drawable.back);
		// The header is inflated without a parent so it can be added to the ListView. It must
		// exist before InitController, which calls addHeaderView with it.
		mListViewHeader=getLayoutInflater().inflate(R.layout.activity_headview_shai, null); 
		InitController();
		RequetPlayPlayNode(PLAYPLAY_FIRSTREFRESH);
	}
	void InitController()
	{
		if(getIntent().getStringExtra("id") != null)
		{
			mstrID = getIntent().getStringExtra("id");
		}
		mstrshaiID = mstrID;
		miNextPingLunPage = 1;
		((ImageView)findViewById(R.id.img_back)).setOnClickListener(mClickListener);
		mMainListView = (ListView)findViewById(R.id.lv_main);
		// The header is added before setAdapter, which older ListView versions require.
		mMainListView.addHeaderView(mListViewHeader); 
		mAdapter = new ShaiXiangXiAdapter(this);
		mMainListView.setAdapter(mAdapter);
		mAdapter.SetActivity(this);
		PullToRefreshView RefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_funmalist);
		RefreshView.setOnHeaderRefreshListener(this);
		RefreshView.setOnFooterRefreshListener(this);
		// The spinner stays visible until a first refresh returns a non-empty string; only that
		// case in handler hides it.
		findViewById(R.id.progressview).setVisibility(View.VISIBLE);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// The page is raised before the request because the worker thread reads it when it runs.
		// Example: with page 1 shown, a pull asks for page 2; a failed reply drops it back to 1,
		// so the next pull retries page 2.
		miNextPingLunPage ++;
		RequetPlayComCommentNode(PLAYPLAY_FOOTREFRESH);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// The request always asks for page 1 regardless of miNextPingLunPage; OnHeadPingLun resets
		// the counter only when the reply decodes.
		RequetPlayComCommentNode(PLAYPLAY_HEADREFRESH);
	}
	public void RequetPlayPlayNode(final int iRefreshType)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs off the main thread. The result string goes to handler unparsed, and
				// handler treats a null or empty result of a first refresh as no data.
				String strResult = ShaiShaiNode.Request(ShaiXiangXiActivity.this,  mstrID);
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				// handler is created as a field during construction on the main thread, so it
				// delivers this message on that thread, where touching views is allowed.
				handler.sendMessage(message);
			}
		}).start();
	}
	public void RequetPlayComCommentNode(final int iRefreshType)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				// miNextPingLunPage is read when the worker thread runs, not when the request is
				// made, so a footer must set the page number before this method is called. A header
				// refresh always asks for page 1.
				String strResult = ShaiComCommentNode.Request(ShaiXiangXiActivity.this,  mstrID, iRefreshType == PLAYPLAY_HEADREFRESH ? 1 : miNextPingLunPage);
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strResult;
				handler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * Replaces the comment list with page 1. On a null reply it stops the spinner again and shows
	 * a toast. A reply that won't decode leaves the list and the page unchanged without a message.
	 */
	void OnHeadPingLun(Message msg)
	{
		if (msg.obj == null) {
			((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist)).onHeaderRefreshComplete();
			Toast.makeText(this, "请求失败,请检查您的网络连接是否正常！", Toast.LENGTH_SHORT).show();
		} else {
			ShaiComCommentNode pingLunNode = new ShaiComCommentNode();
			if(pingLunNode.DecodeJson((String)msg.obj))
			{
				miNextPingLunPage = 1;
				mAdapter.RemoveAllPinLun();
				mAdapter.AddPinLuns(pingLunNode.mShaicomCommentList);
				// handler re-enabled load-more before this call, so load-more stays off only when
				// the first page is already the last.
				if(pingLunNode.IsEnd() == true)
				{
					((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist)).setEnablePullLoadMoreDataStatus(false);
				}
			}
		}
	}
	/**
	 * Appends the next page. A null or undecodable reply rolls the page back. A decoded page with
	 * items is appended, and load-more turns off if it is the end. A decoded empty page turns
	 * load-more off and keeps the raised page number.
	 */
	void OnFootPingLun(Message msg)
	{
		if (msg.obj == null) {
			((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist)).onFooterRefreshComplete();
			miNextPingLunPage --;
			Toast.makeText(this, "请求失败,请检查您的网络连接是否正常！", Toast.LENGTH_SHORT).show();
		} else {
			((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist)).onFooterRefreshComplete();
			ShaiComCommentNode playNode = new ShaiComCommentNode();
			if(playNode.DecodeJson((String)msg.obj))
			{
				// An empty page disables pull-up even when IsEnd reports more, so no further empty
				// pages are requested.
				if(playNode.mShaicomCommentList.size() > 0)
				{
					mAdapter.AddPinLuns(playNode.mShaicomCommentList);
					mAdapter.notifyDataSetChanged();
					if(playNode.IsEnd() == true)
					{
						((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist)).setEnablePullLoadMoreDataStatus(false);
					}
				}else
				{
					((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist)).setEnablePullLoadMoreDataStatus(false);
				}
			}else
			{
				miNextPingLunPage --;
			}
		}
	}
	/**
	 * Fills the header only when the post has a non-empty id; otherwise the load counts as failed
	 * and a toast is shown. The grid, toggle, share and comment listeners are attached only in the
	 * success branch, so the share and comment handlers, which dereference mPlayHead, can't fire
	 * before a post has loaded.
	 */
	void SetListViewHead(ShaiShaiNode.ShaiShaiNodeInfo playHead)
	{
		mPlayHead = playHead;
		if(playHead.mstrID != null && !playHead.mstrID.equals(""))
		{
			mstrFtitle = playHead.mstrTitle;
			mstrTouid = playHead.mstrUid;
			((TextView)mListViewHeader.findViewById(R.id.xianxiahuodong_fname)).setText(playHead.mstrUname);//用户名
			((TextView)mListViewHeader.findViewById(R.id.xiaxiahuodongfaqishijian)).setText(playHead.mstrCdate);//活动创建的时间
			((TextView)mListViewHeader.findViewById(R.id.xianxiahuodongbiaoti)).setText(playHead.mstrTitle);//活动的标题
			((TextView)mListViewHeader.findViewById(R.id.xianxiakaishi_time)).setText("活动时间:"+playHead.mstrShaistart+"~"+playHead.mstrShaiend);
			((TextView)findViewById(R.id.txt_my_meg)).setText(playHead.mstrComcount);//评论的个数
			((TextView)mListViewHeader.findViewById(R.id.yiqiwanpinglundexiangqing)).setText(playHead.mstrInfo);
			((TextView)mListViewHeader.findViewById(R.id.yiqiwanpinglundexiangqing)).post(new Runnable(){
				@Override
				public void run() {
					if(((TextView)mListViewHeader.findViewById(R.id.yiqiwanpinglundexiangqing)).getLineCount() < 5)
					{
						((TextView)mListViewHeader.findViewById(R.id.yiqiwanpinglundexiangqingaaaaaa)).setVisibility(View.GONE);//点击收起/展开
					}else
					{
						((TextView)mListViewHeader.findViewById(R.id.yiqiwanpinglundexiangqing)).setMaxLines(5);
						((TextView)mListViewHeader.findViewById(R.id.yiqiwanpinglundexiangqingaaaaaa)).setVisibility(View.VISIBLE);
					}
				}
			});
			if(playHead.mstrPic!=null)
			{
				if(!"".equals(playHead.mstrPic))
				{
					// mstrPic is a comma-separated URL list, and the grid's column count follows
					// the piece count. 2 or 4 pieces use 2 columns; 3 or more than 4 use 3; 1 uses
					// a single column and the two-argument adapter constructor. Example: five URLs
					// give 3 columns over two rows.
					String picurlStrings[]=playHead.mstrPic.split(",");
					if (2==picurlStrings.length || picurlStrings.length == 4) {
						((GridView) mListViewHeader.findViewById(R.id.gridviews)).setNumColumns(2);
						Gridview_SiAdapter picAdapter=new Gridview_SiAdapter(picurlStrings);
						((GridView)mListViewHeader.findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView)mListViewHeader.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
					} else if (picurlStrings.length ==3) {
						((GridView)mListViewHeader.findViewById(R.id.gridviews)).setNumColumns(3);
						Gridview_SiAdapter picAdapter=new Gridview_SiAdapter(picurlStrings);
						((GridView)mListViewHeader.findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView)mListViewHeader.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
					} else if (4<picurlStrings.length) {
						((GridView)mListViewHeader.findViewById(R.id.gridviews)).setNumColumns(3);
						Gridview_SiAdapter picAdapter=new Gridview_SiAdapter(picurlStrings);
						((GridView)mListViewHeader.findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView)mListViewHeader.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
					} else if (picurlStrings.length==1) {
						((GridView)mListViewHeader.findViewById(R.id.gridviews)).setNumColumns(1);
						picurlStrings=new String[]{playHead.mstrPic};
						Gridview_SiAdapter picAdapter=new Gridview_SiAdapter(picurlStrings,picurlStrings.length);
						((GridView)mListViewHeader.findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView)mListViewHeader.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
					}
				}else {
					((GridView)mListViewHeader.findViewById(R.id.gridviews)).setVisibility(View.GONE);
				}
			}else {
				((GridView)mListViewHeader.findViewById(R.id.gridviews)).setVisibility(View.GONE);;
			}
			// The avatar comes from mstrUhead when it is non-empty. Otherwise an empty URL is
			// passed with a default drawable chosen by the sex code.
			String strUhead = playHead.mstrUhead;
			if(playHead.mstrUhead != null && !"".equals(strUhead))
			{
				UrlImageViewHelper.setUrlDrawable((ImageView) mListViewHeader.findViewById(R.id.user_xianxiahead), strUhead,R.drawable.wqmorenpic);
				((ImageView) mListViewHeader.findViewById(R.id.user_xianxiahead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
			}else
			{
				// Code "1" picks the girl picture and "0" the man picture. Any other code, "9" or
				// a null code falls back to pic_qian.
				if(playHead.mstrSex != null && !"9".equals(playHead.mstrSex))
				{
					if(playHead.mstrSex.equals("1"))
					{
						UrlImageViewHelper.setUrlDrawable((ImageView) mListViewHeader.findViewById(R.id.user_xianxiahead), "",R.drawable.iv_girlpic);
						((ImageView) mListViewHeader.findViewById(R.id.user_xianxiahead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
					}else if(playHead.mstrSex.equals("0"))
					{
						UrlImageViewHelper.setUrlDrawable((ImageView) mListViewHeader.findViewById(R.id.user_xianxiahead), "",R.drawable.iv_manpic);
						((ImageView) mListViewHeader.findViewById(R.id.user_xianxiahead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
					}else
					{
						UrlImageViewHelper.setUrlDrawable((ImageView) mListViewHeader.findViewById(R.id.user_xianxiahead), "",R.drawable.pic_qian);
						((ImageView) mListViewHeader.findViewById(R.id.user_xianxiahead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				}else
				{
					UrlImageViewHelper.setUrlDrawable((ImageView) mListViewHeader.findViewById(R.id.user_xianxiahead), "",R.drawable.pic_qian);
					((ImageView) mListViewHeader.findViewById(R.id.user_xianxiahead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}
			((GridView)mListViewHeader.findViewById(R.id.gridviews)).setTag(playHead);
			((GridView)mListViewHeader.findViewById(R.id.gridviews)).setOnItemClickListener(mItemClickListener);
			((TextView)mListViewHeader.findViewById(R.id.yiqiwanpinglundexiangqingaaaaaa)).setOnClickListener(mClickListener);
			((LinearLayout)findViewById(R.id.l_njc_center_fx2)).setOnClickListener(mClickListener);
			((LinearLayout)findViewById(R.id.l_njc_you)).setOnClickListener(mClickListener);
		}else {
			((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist)).onHeaderRefreshComplete();
			// A post with an empty or null id ends the header spinner and is shown as a failed
			// request.
			Toast.makeText(this, "数据请求失败", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Copies each comment embedded in the post reply into a ShaicomCommentInfo, field by field, so
	 * those comments can go through the same adapter as paged comments. The inner class needs an
	 * enclosing ShaiComCommentNode, hence node.new. That node's list is returned, and empty input
	 * gives an empty list.
	 */
	List<ShaiComCommentNode.ShaicomCommentInfo> GetPinLunList(List<ShaiShaiNode.ShaiShaicom> playComList)
	{
		ShaiComCommentNode node = new ShaiComCommentNode(); 
		for (int i = 0; i < playComList.size(); i++) {
			ShaiComCommentNode.ShaicomCommentInfo infoComment = node.new ShaicomCommentInfo();
			infoComment.mstrCdate = playComList.get(i).mstrCdate;
			infoComment.mstrInfo = playComList.get(i).mstrInfo;
			infoComment.mstrNickname = playComList.get(i).mstrNickname;
			infoComment.mstrPic = playComList.get(i).mstrPic;
			infoComment.mstrID = playComList.get(i).mstrID;
			infoComment.mstrUid = playComList.get(i).mstrUid;
			infoComment.mstrSex = playComList.get(i).mstrSex;
			infoComment.mstrXiaoquName =playComList.get(i).mstrXiaoquName;
			infoComment.mstrHeadpic = playComList.get(i).mstrHeadpic;
			infoComment.mstrTouid = playComList.get(i).mstrTouid;
			infoComment.mstrToname = playComList.get(i).mstrToname;
			infoComment.strPicbig = playComList.get(i).strPicbig;
			node.mShaicomCommentList.add(infoComment);
		}
		return node.mShaicomCommentList;
	}
	// 加载第一次的晒晒数据，过程： 解析数据-->初始化list的头部的数据-->加载List评论的数据
	void OnFirstRefresh(Message msg)
	{
		// The list is cleared and refilled from Node.mPlaycomList whether or not decoding
		// succeeded; only the header and the end check depend on it.
		ShaiShaiNode Node = new ShaiShaiNode();
		if(Node.DecodeJson((String)msg.obj))
		{
			SetListViewHead(Node.mPlay);
			if(Node.IsEnd())  
			{
				((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist)).setEnablePullLoadMoreDataStatus(false);
			}
		}
		mAdapter.RemoveAllPinLun();
		mAdapter.notifyDataSetChanged();
		mAdapter.AddPinLuns(GetPinLunList(Node.mPlaycomList));
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Load-more is re-enabled first, so each full reload can page again. An empty or null
			// result keeps the spinner up and changes nothing else.
			case PLAYPLAY_FIRSTREFRESH:
				((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist)).setEnablePullLoadMoreDataStatus(true);
				if (msg.obj == null || msg.obj.equals("")) {
					findViewById(R.id.progressview).setVisibility(View.VISIBLE);
				} else {
					OnFirstRefresh(msg);
					if(((TextView)mListViewHeader.findViewById(R.id.yiqiwanpinglundexiangqing)).getLineCount() < 5)
					{
						((TextView)mListViewHeader.findViewById(R.id.yiqiwanpinglundexiangqingaaaaaa)).setVisibility(View.GONE);//点击收起/展开
					}else
					{
						((TextView)mListViewHeader.findViewById(R.id.yiqiwanpinglundexiangqingaaaaaa)).setVisibility(View.VISIBLE);
						((TextView)mListViewHeader.findViewById(R.id.yiqiwanpinglundexiangqingaaaaaa)).setText("展开");
					}
					findViewById(R.id.progressview).setVisibility(View.GONE);
				}
				break;
			// The header spinner is stopped and load-more re-enabled before OnHeadPingLun runs,
			// which may disable load-more again.
			case PLAYPLAY_HEADREFRESH:
				((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist)).onHeaderRefreshComplete();
				((PullToRefreshView) findViewById(R.id.main_pull_refresh_funmalist)).setEnablePullLoadMoreDataStatus(true);
				OnHeadPingLun(msg);
				break;
			// The footer spinner is completed inside OnFootPingLun on every path.
			case PLAYPLAY_FOOTREFRESH:
				OnFootPingLun(msg);
				break;
			}
		}
	};
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) 
			{
			case R.id.img_back:
				// When the caller set the boolean extra "JUDE", result code 21 carries "ID" and,
				// under "Comment", the current text of txt_my_meg. onKeyDown builds the same
				// result for the back key.
				if(getIntent().getBooleanExtra("JUDE", false)==true)
				{
					Intent intent=new Intent();
					intent.putExtra("ID", mstrID);
					intent.putExtra("Comment", ((TextView) findViewById(R.id.txt_my_meg)).getText().toString());
					setResult(21,intent);
				}
				finish();
				break;
			case R.id.yiqiwanpinglundexiangqingaaaaaa:
				// The counter starts at 0, so the first click is odd and shows the full text;
				// 100000 lines acts as no limit.
				miCount++;
				if(miCount % 2 == 0){
					((TextView)mListViewHeader.findViewById(R.id.yiqiwanpinglundexiangqingaaaaaa)).setText("展开");
					((TextView)mListViewHeader.findViewById(R.id.yiqiwanpinglundexiangqing)).setMaxLines(5);
				}
				else {
					((TextView)mListViewHeader.findViewById(R.id.yiqiwanpinglundexiangqing)).setMaxLines(100000);
					((TextView)mListViewHeader.findViewById(R.id.yiqiwanpinglundexiangqingaaaaaa)).setText("收起");
				}
				break;
			case R.id.l_njc_center_fx2:
				GlobApplication Control = (GlobApplication) getApplicationContext();
				// A login id that is null, empty or "0" counts as logged out and opens
				// LoginActivity instead.
				if (Control.GetLoginInfo().strID == null ||Control.GetLoginInfo().strID.equals("") 
						|| Control.GetLoginInfo().strID.equals("0"))
				{
					Intent Intent = new Intent();
					Intent.setClass(ShaiXiangXiActivity.this, LoginActivity.class);
					startActivity(Intent);
				}else {
					((LinearLayout)findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#00adec"));
					((LinearLayout)findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#68ccf1"));
					// The share link appends mstrID as the key query parameter to a fixed base
					// address. The shared picture is the raw mstrPic string, commas included.
					mStrRedirectUrl=String.format("shai/activityview?key="+mstrID);
					mStrRedirectUrl=String.format("%s%s", "http://community.example/public/",mStrRedirectUrl);
					mStrPicUrl=String.format("%s", mPlayHead.mstrPic);
					Intent Intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("title", mPlayHead.mstrTitle);
					bundle.putString("content", mPlayHead.mstrInfo);
					bundle.putString("redirecturl", mStrRedirectUrl);
					bundle.putString("imgurl", mStrPicUrl);
					Intent.putExtras(bundle);
					Intent.setClass(ShaiXiangXiActivity.this, SharedActivity.class);
					startActivity(Intent);
				}
				break;
			case R.id.l_njc_you:
				GlobApplication Control2 = (GlobApplication) getApplicationContext();
				if (Control2.GetLoginInfo().strID == null ||Control2.GetLoginInfo().strID.equals("") 
						|| Control2.GetLoginInfo().strID.equals("0"))
				{
					Intent Intent = new Intent();
					Intent.setClass(ShaiXiangXiActivity.this, LoginActivity.class);
					startActivity(Intent);
				}
				else 
				{
					((LinearLayout)findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#68ccf1"));;
					((LinearLayout)findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#00adec"));
					Intent Intent = new Intent();
					// The whole post object is handed over through the application under
					// "WOYAOSHAIXIANGXI_INFO", and ids and titles go in the Bundle. Renaming any
					// key changes what the started activity receives.
					Control2.SetActivityIntent("WOYAOSHAIXIANGXI_INFO", mPlayHead);
					Bundle mBundle=new Bundle();
					mBundle.putString("评论邻里圈", "我要晒详细");
					mBundle.putString("活动的id", mPlayHead.mstrID);
					mBundle.putString("一起玩的标题", mPlayHead.mstrTitle);
					mBundle.putString("被评论人的id", mPlayHead.mstrUid);
					Intent.putExtras(mBundle);
					Intent.setClass(ShaiXiangXiActivity.this,PingLunOrCanYuActivity.class);
					startActivity(Intent);
				}
				break;
			default:
				break;
			}
		}
	};
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			switch (parent.getId()) 
			{
			case R.id.gridviews:
				// The grid's tag was set to the post in SetListViewHead. The tapped position is
				// passed as the starting index into mstrPicbig for the photo switcher.
				ShaiShaiNode.ShaiShaiNodeInfo info=(ShaiShaiNode.ShaiShaiNodeInfo) parent.getTag();
				Intent intent=new Intent(ShaiXiangXiActivity.this,PhotoSwitchActivity.class);
				intent.putExtra("PHOTOSWITCH_NAME", info.mstrPicbig);
				intent.putExtra("PHOTOSWITCH_CURSEL", position);
				startActivity(intent);
				break;
			}
		}
	};
	/**
	 * Both share fields are rebuilt on every share click and only read there.
	 */
	private String mStrRedirectUrl="";//分享的url地址
    private String mStrPicUrl="";
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled, so held-key repeats don't finish the activity
		// twice. The method returns false on every path.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(getIntent().getBooleanExtra("JUDE", false)==true)
			{
				Intent intent=new Intent();
				intent.putExtra("ID", mstrID);
				intent.putExtra("Comment", ((TextView) findViewById(R.id.txt_my_meg)).getText().toString());
				setResult(21,intent);
			}
			this.finish();
		}
		return false;
	}
}
