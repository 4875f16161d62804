/*
 * Displays a swipeable set of lists: a NEWFABU feed, an optional MYSCHOOL feed and a SCOREORDER
 * ranking, each backed by an adapter in mHuodongAdapterMap and a page view in mSpaceListViews. The
 * MYSCHOOL page is built only when the starting intent sets SPACESEED_FROMSCHOOL, which moves the
 * ranking page from index 2 to index 1, so index-based branches check mbFromSchool. Each load or
 * like request runs its network call on a new thread and posts the raw reply string to handler
 * under a code. The handler decodes the reply on the main thread and replaces or appends adapter
 * rows. onResume reads values left in GlobApplication to bump counts or reload the lists when this
 * screen comes back.
 */
package com.welvozo.shequ.activity.taikongzhongzi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.adapter.TkzzJftopAdapter;
import com.welvozo.shequ.adapter.TkzzWoDeXueXiaoAdapter;
import com.welvozo.shequ.adapter.TkzzZuiXinFaBuAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.node.TaiKongZhongZiZanNode;
import com.welvozo.shequ.node.TkzzIsShowSchoolNode;
import com.welvozo.shequ.node.TkzzScoreTopNode;
import com.welvozo.shequ.node.TkzzWoDeXueXiaoNode;
import com.welvozo.shequ.node.TkzzZuiXinFaBuNode;
import com.welvozo.shequ.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, header-refresh and footer-refresh listener, so one onClick and
 * one pair of refresh callbacks serve every page and every list.
 */
public class SpaceSeedActivity  extends BaseActivity implements View.OnClickListener, ViewPagerLayout.OnViewPageClickListener, 
																	PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener
{
	/**
	 * Handler case for a like reply; the refresh codes below use 0 to 5.
	 */
	final int TKZZAPACESEED_ZAN = 6;
	/**
	 * Keys passed to GlobApplication.GetActivityIntent to read values left for this screen;
	 * SPACESEED_FROMSCHOOL is read instead as a boolean intent extra in onCreate.
	 */
	public static final String SPACESEED_PINGLUN = "SPACESEED_PINGLUN";
	public static final String SPACESEED_ZAN = "SPACESEED_ZAN";
	public static final String SPACE_FABU = "SPACESEED_SPACEFABU";
	public static final String SPACESEED_FROMSCHOOL = "SPACESEED_FROMSCHOOL";
	/**
	 * Message codes for handler. The first three mark a header reload, which replaces the rows;
	 * the next three mark a footer load, which appends rows. Each Requet method posts back
	 * whatever code it was given.
	 */
	final int TKZZ_NEWFABUHEADREFRSH = 0;
	final int TKZZ_MYSCHOOLHEADREFRSH = 1;
	final int TKZZ_SCOREORDERLHEADREFRSH = 2;
	final int TKZZ_NEWFABUFOOTREFRESH = 3;
	final int TKZZ_MYSCHOOLFOOTREFRESH = 4;
	final int TKZZ_SCOREORDERLFOOTREFRESH = 5;
	/**
	 * Keys into mHuodongAdapterMap, one per list.
	 */
	final String NEWFABU = "最新发布";
	final String MYSCHOOL = "我的学校";
	final String SCOREORDER = "周积分榜";
 	/**
 	 * Adapters by list key. MYSCHOOL is put only when mbFromSchool is true, so every read of that
 	 * key sits behind the same check.
 	 */
 	Map<String, BaseAdapter> mHuodongAdapterMap = new HashMap<String, BaseAdapter>();	
	/**
	 * Page views in pager order: NEWFABU at 0, then MYSCHOOL when built, then the ranking page.
	 * handler and the refresh callbacks index into this list, so the order must match intView.
	 */
	List<View> mSpaceListViews = new LinkedList<View>();
	
	ViewPager mPager;
	View mListViewHeaderSchool ;
	View mListViewHeaderScore;
	View mListViewHeaderJftop;
	View mListViewHeaderNew;
	TkzzJftopAdapter madapterJftop;
	
	String mstrJiFen = "0";
	/**
	 * Id of the item whose like request last returned. It is written on the worker thread just
	 * before the TKZZAPACESEED_ZAN message is posted, and the handler reads it to pick the row to
	 * bump.
	 */
	String mstrZanID ="";
	/**
	 * Decides whether the MYSCHOOL page exists; every later index choice depends on it.
	 */
	boolean mbFromSchool = false;
	
	/**
	 * Runs on each return to this screen and also right after onCreate; each value found in
	 * GlobApplication triggers one list update.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		GlobApplication App = (GlobApplication) getApplicationContext();
		TkzzZuiXinFaBuAdapter NewFabuAdapter = (TkzzZuiXinFaBuAdapter) mHuodongAdapterMap.get(NEWFABU);
		TkzzWoDeXueXiaoAdapter ShoolAdapter = (TkzzWoDeXueXiaoAdapter) mHuodongAdapterMap.get(MYSCHOOL);
		
		//评论返回，增加评论数
		Object objectPingLun = App.GetActivityIntent(SPACESEED_PINGLUN);
		String strPinLun = (String)objectPingLun;
		// A string here is the id of the item that got a comment. The MYSCHOOL adapter is touched
		// only under mbFromSchool because intView creates it only then.
		if (strPinLun != null )
		{
			NewFabuAdapter.AddPinLunCount(strPinLun);
			//添加评论数
			if (mbFromSchool)
			{
				ShoolAdapter.AddPinLunCount(strPinLun);
			}
		}
		
		//点赞返回
		Object objectZanID = App.GetActivityIntent(SPACESEED_ZAN);
		String strZanID = (String)objectZanID;
		if (strZanID != null)
		{
			//刷新列表
			NewFabuAdapter.AddZanCount(strZanID);
			if (mbFromSchool)
			{
				ShoolAdapter.AddZanCount(strZanID);
			}
		}
		
		
		//发布返回
		Object objectFaBu = App.GetActivityIntent(SPACE_FABU);
		// Any non-null value triggers a reload from the first page, which replaces the rows
		// instead of appending.
		if (objectFaBu != null)
		{
			//刷新最新发布
			RequetNewFaBu(TKZZ_NEWFABUHEADREFRSH);
			//同时刷新我的校区
			if (mbFromSchool)
				RequetSchool(TKZZ_MYSCHOOLHEADREFRSH);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_taikongzhongzilist, "种植小能手", false, true);
		SetHeadLeft(R.drawable.back);
		SetHeadRight("发布");
		Intent IntentFromSchool = getIntent();
		// Must be read before intView and the first requests, since both build and address pages
		// by it.
		mbFromSchool = IntentFromSchool.getBooleanExtra(SPACESEED_FROMSCHOOL, false);
		
		GlobApplication App = (GlobApplication) getApplicationContext();
		//评论返回
		Object objectPingLun = App.GetActivityIntent(SPACESEED_PINGLUN);
		//点赞返回
		Object objectZan = App.GetActivityIntent(SPACESEED_ZAN);
		//发布返回
		Object objectFaBu = App.GetActivityIntent(SPACE_FABU);
		
		// Views and adapters must exist before any request starts, because the handler looks them
		// up when replies arrive.
		intView();
		//列表项请求
		RequetNewFaBu(TKZZ_NEWFABUHEADREFRSH);
		// Shows the MYSCHOOL tab button and loads its first page only when that page was built.
		if (mbFromSchool)
		{
			findViewById(R.id.wodexiaoqu).setVisibility(View.VISIBLE);
			RequetSchool(TKZZ_MYSCHOOLHEADREFRSH);
		}
		RequetScoreOrder(TKZZ_SCOREORDERLHEADREFRSH);
	}
	
	/**
	 * Builds each page from the shared list layout and registers its adapter under its key. Each
	 * view is added to mSpaceListViews in tab order before the pager and buttons are wired. All
	 * lists share this activity as their refresh listener.
	 */
	void intView()
	{
		LayoutInflater Inflater = LayoutInflater.from(this);
		//用于展示的listView		
		//最新发布
		TkzzZuiXinFaBuAdapter NewFabuAdapter = new TkzzZuiXinFaBuAdapter(this);
		mHuodongAdapterMap.put(NEWFABU, NewFabuAdapter);
		View newFuBuView = Inflater.inflate(R.layout.adapter_viewpage, null);
		NewFabuAdapter.SetBaseActivity(this);
		((ListView)newFuBuView.findViewById(R.id.lv_list)).setAdapter(NewFabuAdapter);
		((PullToRefreshView)newFuBuView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnHeaderRefreshListener(this);
		((PullToRefreshView)newFuBuView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnFooterRefreshListener(this);	
		mSpaceListViews.add(newFuBuView);
		
		//我的校区
		if (mbFromSchool)
		{
			TkzzWoDeXueXiaoAdapter ShoolAdapter = new TkzzWoDeXueXiaoAdapter(this);
			mHuodongAdapterMap.put(MYSCHOOL, ShoolAdapter);
			View shoolView = Inflater.inflate(R.layout.adapter_viewpage, null);
			ShoolAdapter.SetBaseActivity(this);
			((ListView)shoolView.findViewById(R.id.lv_list)).setAdapter(ShoolAdapter);
			((PullToRefreshView)shoolView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnHeaderRefreshListener(this);
			((PullToRefreshView)shoolView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnFooterRefreshListener(this);
			mSpaceListViews.add(shoolView);
		}
	
		//积分榜
		madapterJftop = new TkzzJftopAdapter(this);
		mHuodongAdapterMap.put(SCOREORDER, madapterJftop);
		View jftopView = Inflater.inflate(R.layout.adapter_viewpagetop, null);
		madapterJftop.SetBaseActivity(this);
		// Only the ranking list gets a header view, and it is added before setAdapter is called on
		// that list.
		mListViewHeaderJftop = this.getLayoutInflater().inflate(R.layout.activity_headviewjftop, null);
		((ListView)jftopView.findViewById(R.id.lv_list)).addHeaderView(mListViewHeaderJftop);
		((ListView)jftopView.findViewById(R.id.lv_list)).setAdapter(madapterJftop);
		((PullToRefreshView)jftopView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnHeaderRefreshListener(this);
		((PullToRefreshView)jftopView.findViewById(R.id.ailehuo_pulltorefreshview)).setOnFooterRefreshListener(this);
		mSpaceListViews.add(jftopView);
		
		mPager = (ViewPager)findViewById(R.id.vp_main);
		// A limit equal to the page count keeps every page alive in the pager while the user
		// swipes between them.
		mPager.setOffscreenPageLimit(mSpaceListViews.size());
		mPageAdapter Adapter = new mPageAdapter();
		mPager.setCurrentItem(0);
		mPager.setAdapter(Adapter);
		mPager.setOnPageChangeListener(new ViewPageChangeListener());
		findViewById(R.id.lzuijinfabu).setOnClickListener(this);
		findViewById(R.id.wodexiaoqu).setOnClickListener(this);
		findViewById(R.id.jifenpaih).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.iv_search).setOnClickListener(this);
		
		EditText edit_search = (EditText) findViewById(R.id.edit_search);
		// Any editor action, such as the keyboard's search key, runs the same check as the
		// iv_search button and returns true to consume the action. An empty trimmed name shows a
		// tip instead of opening SearchStudentActivity.
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String strTname = ((EditText) findViewById(R.id.edit_search)).getText().toString().trim();
				if("".equals(strTname)){
					tips("请输入学生名");
				}else
				{
					Intent intent = new Intent(SpaceSeedActivity.this, SearchStudentActivity.class);
					intent.putExtra("tname", strTname);
					startActivity(intent);
				}
				return true;
			}
		});
		
	}

	
	//处理请求结果
	Handler handler = new Handler(
	)
	{
		// The handler is created in a field initializer of the activity, so it is bound to the
		// main looper and runs these cases on the UI thread even though the messages come from
		// worker threads. A null msg.obj shows a network toast, and a reply that fails DecodeJson
		// leaves the list unchanged.
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// Header reload of page 0. It hides the progress view, ends the pull animation and
			// re-enables load-more before decoding, so a failed reply still leaves paging on. A
			// decoded IsEnd then turns load-more off again.
			case TKZZ_NEWFABUHEADREFRSH:
				{
					mSpaceListViews.get(0).findViewById(R.id.progressview).setVisibility(View.GONE);
					findViewById(R.id.listtop).setVisibility(View.VISIBLE);
					findViewById(R.id.fl_search).setVisibility(View.VISIBLE);
					PullToRefreshView refreshView = (PullToRefreshView)mSpaceListViews.get(0).findViewById(R.id.ailehuo_pulltorefreshview);
					refreshView.onHeaderRefreshComplete();
					refreshView.setEnablePullLoadMoreDataStatus(true);
					if (msg.obj == null)
					{
						Toast.makeText(SpaceSeedActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
					}
					else
					{
						TkzzZuiXinFaBuNode node = new TkzzZuiXinFaBuNode();
						if (node.DecodeJson((String) msg.obj))
						{
							if(node.IsEnd())
							{
								refreshView.setEnablePullLoadMoreDataStatus(false);
							}
							TkzzZuiXinFaBuAdapter adapter = (TkzzZuiXinFaBuAdapter) mHuodongAdapterMap.get(NEWFABU);
							// Clearing before adding makes a header reload show only the first
							// page, without duplicate rows.
							adapter.RemoveAllNeighbor();
							adapter.AddNeighbors(node.mTkzzZuiXinFaBu);
						}
					}
				}break;
			// Only RequetSchool posts this code, and it does so only when mbFromSchool is true, so
			// index 1 here is the MYSCHOOL page.
			case TKZZ_MYSCHOOLHEADREFRSH:
				{
					mSpaceListViews.get(1).findViewById(R.id.progressview).setVisibility(View.GONE);
					findViewById(R.id.listtop).setVisibility(View.VISIBLE);
					findViewById(R.id.fl_search).setVisibility(View.VISIBLE);
					PullToRefreshView refreshView = (PullToRefreshView)mSpaceListViews.get(1).findViewById(R.id.ailehuo_pulltorefreshview);
					refreshView.onHeaderRefreshComplete();
					refreshView.setEnablePullLoadMoreDataStatus(true);
					if (msg.obj == null)
					{
						Toast.makeText(SpaceSeedActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
					}
					else
					{
						TkzzWoDeXueXiaoNode node = new TkzzWoDeXueXiaoNode();
						if (node.DecodeJson((String) msg.obj))
						{
							if(node.IsEnd())
							{
								refreshView.setEnablePullLoadMoreDataStatus(false);
							}
							TkzzWoDeXueXiaoAdapter adapter = (TkzzWoDeXueXiaoAdapter) mHuodongAdapterMap.get(MYSCHOOL);
							adapter.RemoveAllNeighbor();
							adapter.AddNeighbors(node.mTkzzWoDeXueXiao);
						}
					}
				}break;
			// The ranking page is at index 2 when MYSCHOOL exists and at index 1 otherwise, so the
			// page view is chosen by mbFromSchool.
			case TKZZ_SCOREORDERLHEADREFRSH:
				{
					PullToRefreshView refreshView;
					if (mbFromSchool)
					{
						mSpaceListViews.get(2).findViewById(R.id.progressview).setVisibility(View.GONE);
						refreshView = (PullToRefreshView)mSpaceListViews.get(2).findViewById(R.id.ailehuo_pulltorefreshview);
						refreshView.onHeaderRefreshComplete();
						refreshView.setEnablePullLoadMoreDataStatus(true);
					}
					else
					{
						mSpaceListViews.get(1).findViewById(R.id.progressview).setVisibility(View.GONE);
						refreshView = (PullToRefreshView)mSpaceListViews.get(1).findViewById(R.id.ailehuo_pulltorefreshview);
						refreshView.onHeaderRefreshComplete();
						refreshView.setEnablePullLoadMoreDataStatus(true);
					}
					findViewById(R.id.listtop).setVisibility(View.VISIBLE);
					findViewById(R.id.fl_search).setVisibility(View.VISIBLE);
				
					if (msg.obj == null)
					{
						Toast.makeText(SpaceSeedActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
					}
					else
					{
						TkzzScoreTopNode node = new TkzzScoreTopNode();
						if (node.DecodeJson((String) msg.obj))
						{
							if(node.IsEnd())
							{
								refreshView.setEnablePullLoadMoreDataStatus(false);
							}
							TkzzJftopAdapter adapter = (TkzzJftopAdapter) mHuodongAdapterMap.get(SCOREORDER);
							adapter.RemoveAllNeighbor();
							adapter.AddNeighbors(node.mTkzzScoreTopInfo);
						}
					}			
				}break;
			// Footer load. It appends decoded rows to what is already shown, never clears them,
			// and only ever turns load-more off, on IsEnd.
			case TKZZ_NEWFABUFOOTREFRESH:
				{
					mSpaceListViews.get(0).findViewById(R.id.progressview).setVisibility(View.GONE);
					findViewById(R.id.listtop).setVisibility(View.VISIBLE);
					findViewById(R.id.fl_search).setVisibility(View.VISIBLE);
					PullToRefreshView refreshView = (PullToRefreshView)mSpaceListViews.get(0).findViewById(R.id.ailehuo_pulltorefreshview);
					refreshView.onFooterRefreshComplete();
					if (msg.obj == null)
					{
						Toast.makeText(SpaceSeedActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
					}
					else
					{
						TkzzZuiXinFaBuNode node = new TkzzZuiXinFaBuNode();
						if (node.DecodeJson((String) msg.obj))
						{
							TkzzZuiXinFaBuAdapter adapter = (TkzzZuiXinFaBuAdapter) mHuodongAdapterMap.get(NEWFABU);
							adapter.AddNeighbors(node.mTkzzZuiXinFaBu);
							if(node.IsEnd())
							{
								refreshView.setEnablePullLoadMoreDataStatus(false);
							}
						}
					}
				}break;
			case TKZZ_MYSCHOOLFOOTREFRESH:
			{
				mSpaceListViews.get(1).findViewById(R.id.progressview).setVisibility(View.GONE);
				findViewById(R.id.listtop).setVisibility(View.VISIBLE);
				findViewById(R.id.fl_search).setVisibility(View.VISIBLE);
				PullToRefreshView refreshView = (PullToRefreshView)mSpaceListViews.get(1).findViewById(R.id.ailehuo_pulltorefreshview);
				refreshView.onFooterRefreshComplete();
				if (msg.obj == null)
				{
					Toast.makeText(SpaceSeedActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					TkzzWoDeXueXiaoNode node = new TkzzWoDeXueXiaoNode();
					if (node.DecodeJson((String) msg.obj))
					{
						TkzzWoDeXueXiaoAdapter adapter = (TkzzWoDeXueXiaoAdapter) mHuodongAdapterMap.get(MYSCHOOL);
						adapter.AddNeighbors(node.mTkzzWoDeXueXiao);
						if(node.IsEnd())
						{
							refreshView.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
			}break;
			// Unlike the other two footer cases, this one turns load-more back on before decoding
			// and then turns it off again on IsEnd.
			case TKZZ_SCOREORDERLFOOTREFRESH:
			{
				PullToRefreshView refreshView;
				if (mbFromSchool)
				{
					mSpaceListViews.get(2).findViewById(R.id.progressview).setVisibility(View.GONE);
					refreshView = (PullToRefreshView)mSpaceListViews.get(2).findViewById(R.id.ailehuo_pulltorefreshview);
					refreshView.onFooterRefreshComplete();
					refreshView.setEnablePullLoadMoreDataStatus(true);
				}
				else
				{
					mSpaceListViews.get(1).findViewById(R.id.progressview).setVisibility(View.GONE);
					refreshView = (PullToRefreshView)mSpaceListViews.get(1).findViewById(R.id.ailehuo_pulltorefreshview);
					refreshView.onFooterRefreshComplete();
					refreshView.setEnablePullLoadMoreDataStatus(true);
				}
				findViewById(R.id.listtop).setVisibility(View.VISIBLE);
				findViewById(R.id.fl_search).setVisibility(View.VISIBLE);
				if (msg.obj == null)
				{
					Toast.makeText(SpaceSeedActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					TkzzScoreTopNode node = new TkzzScoreTopNode();
					if (node.DecodeJson((String) msg.obj))
					{
						TkzzJftopAdapter adapter = (TkzzJftopAdapter) mHuodongAdapterMap.get(SCOREORDER);
						adapter.AddNeighbors(node.mTkzzScoreTopInfo);
						if(node.IsEnd())
						{
							refreshView.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
			}break;
			// Like reply. On error code 0 it toasts the gained points when miZanCode is positive,
			// so a value of 5 shows a message containing 5. It then bumps the like count for
			// mstrZanID in NEWFABU and, when that list was built, in MYSCHOOL.
			case TKZZAPACESEED_ZAN:
			{
				if (msg.obj == null)
				{
					Toast.makeText(SpaceSeedActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					//处理解析后的数据
					TaiKongZhongZiZanNode node = new TaiKongZhongZiZanNode();

					if (node.DecodeJson((String) msg.obj))
					{
						switch (node.miErrorCode) 
						{
						case 0:
						{
							if (node.miZanCode>0)
							{
								String strJiFen = String.format("您增加了%d个积分", node.miZanCode);
								Toast.makeText(SpaceSeedActivity.this, strJiFen, Toast.LENGTH_LONG).show();
							}
							
							TkzzZuiXinFaBuAdapter NewFabuAdapter = (TkzzZuiXinFaBuAdapter) mHuodongAdapterMap.get(NEWFABU);
							NewFabuAdapter.AddZanCount(mstrZanID);
							if (mbFromSchool)
							{
								TkzzWoDeXueXiaoAdapter ShoolAdapter = (TkzzWoDeXueXiaoAdapter) mHuodongAdapterMap.get(MYSCHOOL);
								ShoolAdapter.AddZanCount(mstrZanID);
							}
							
						}break;
						// Codes 1 and 2 only toast and leave the counts unchanged; 11 opens the
						// login popup through ToastUtil; any other code is ignored.
						case 1:
						{
							Toast.makeText(SpaceSeedActivity.this, "已赞", Toast.LENGTH_LONG).show();
						}break;
						case 2:
						{
							Toast.makeText(SpaceSeedActivity.this, "点赞失败", Toast.LENGTH_LONG).show();
						}break;
						case 11:
						{	
							ToastUtil.initPopupLogion(SpaceSeedActivity.this);
						}break;
						default:
							break;
						}
					}
					
				}
			}break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Sends the user's tcode and posts the reply under whatever code the caller passes, so the
	 * matching handler case decodes it as that list's data.
	 */
	public void RequetIsSchool( final int iRefreshType)
	{
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null)
				{
					tips("用户基本信息获取失败");
				}
				else
				{
					String strResult = TkzzIsShowSchoolNode.Request(SpaceSeedActivity.this, App.GetLoginInfo().strTcode);
					
					// 发送消息通知主线程更新UI 
					// 参数： 刷新类型， 服务器返回值
					Message message = new Message(); 
					message.what = iRefreshType; 
					message.obj = strResult;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	//请求最新发布数据
	public void RequetNewFaBu( final int iRefreshType)
	{
		// Each call starts its own thread and posts one message. Header codes ask for ipageSize 1,
		// and the footer code derives the value from the rows already shown.
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null)
				{
					tips("用户基本信息获取失败");
				}
				else
				{
					int ipageSize = 1;
					if (TKZZ_NEWFABUFOOTREFRESH == iRefreshType)
					{
						// With 30 rows shown, 30/15 + 1 gives 3; with 14 rows, integer division
						// gives 0 + 1 = 1.
						ipageSize = mHuodongAdapterMap.get(NEWFABU).getCount()/15 + 1;
					}
					String strResult = TkzzZuiXinFaBuNode.RequestZuiJinFaBu(SpaceSeedActivity.this, ipageSize, "", "","");
					
					// 发送消息通知主线程更新UI 
					// 参数： 刷新类型， 服务器返回值
					Message message = new Message(); 
					message.what = iRefreshType; 
					message.obj = strResult;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	
	//请求我的校区
	public void RequetSchool( final int iRefreshType)
	{
		//请求我的学校数据
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null)
				{
					tips("用户基本信息获取失败");
				}
				else
				{
					int ipageSize = 1;
					if (TKZZ_MYSCHOOLFOOTREFRESH == iRefreshType)
					{
						// Same paging rule as the NEWFABU list, counted on the MYSCHOOL adapter.
						// The request also carries the logged-in user's tcode.
						ipageSize = mHuodongAdapterMap.get(MYSCHOOL).getCount()/15 + 1;
					}
					String strResult = TkzzWoDeXueXiaoNode.RequestZuiJinFaBu(SpaceSeedActivity.this, ipageSize, "", "",App.GetLoginInfo().strTcode);
					
					// 发送消息通知主线程更新UI 
					// 参数： 刷新类型， 服务器返回值
					Message message = new Message(); 
					message.what = iRefreshType; 
					message.obj = strResult;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	
	//请求积分榜
	public void RequetScoreOrder( final int iRefreshType)
	{
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null)
				{
					tips("用户基本信息获取失败");
				}
				else
				{
					int ipageSize = 1;
					if (TKZZ_SCOREORDERLFOOTREFRESH == iRefreshType)
					{
						// Same paging rule, counted on the ranking adapter; this request sends
						// nothing but the computed ipageSize.
						ipageSize = mHuodongAdapterMap.get(SCOREORDER).getCount()/15 + 1;
					}
					String strResult = TkzzScoreTopNode.RequestJftop(SpaceSeedActivity.this, ipageSize);
					// 发送消息通知主线程更新UI 
					// 参数： 刷新类型， 服务器返回值
					Message message = new Message(); 
					message.what = iRefreshType; 
					message.obj = strResult;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	
	/**
	 * Short toast helper for input and load-failure tips.
	 */
	private void tips(String strTip)
	{
		if(this!=null)
		{
			Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.img_back:
		{
			finish();
		}break;
		case R.id.lzuijinfabu:
		{
			mPager.setCurrentItem(0);
		}break;
		case R.id.wodexiaoqu:
		{
			mPager.setCurrentItem(1);
		}break;
		case R.id.iv_search:
		{
			String strTname = ((EditText) findViewById(R.id.edit_search)).getText().toString().trim();
			if("".equals(strTname)){
				tips("请输入学生名");
			}else
			{
				Intent intent = new Intent(this, SearchStudentActivity.class);
				intent.putExtra("tname", strTname);
				startActivity(intent);
			}
		}break;
		// The ranking page is at index 2 when MYSCHOOL exists and at index 1 otherwise.
		case R.id.jifenpaih:
		{
			if (mbFromSchool)
			{
				mPager.setCurrentItem(2);
			}
			else
			{
				mPager.setCurrentItem(1);
			}
		}break;
		// Stores PINLUNORCANYU_FABUTYPE as 1 in GlobApplication before starting
		// PingLunOrCanYuActivity with the bundle. When a SPACE_FABU value is present on return,
		// onResume reloads the lists.
		case R.id.tv_right:
		{
        	GlobApplication App = (GlobApplication) getApplicationContext();
			Intent intent =new Intent();
		       Bundle mBundle = new Bundle();                     
		       mBundle.putString("评论邻里圈", "太空种子最新发布");
		       mBundle.putString("标题", "发布");
		       intent.putExtras(mBundle);
		       App.SetActivityIntent("PINLUNORCANYU_FABUTYPE", 1);
       		   intent.setClass(this, PingLunOrCanYuActivity.class);
       		   startActivity(intent);	
		}break;
		default:
			break;
		}
	}

	/**
	 * Required by ViewPagerLayout.OnViewPageClickListener; the body is empty.
	 */
	@Override
	public void OnViewPageClick(Object tag) 
	{
	}
	
	/**
	 * Restyles the tab buttons when a page is selected: the selected button gets its highlighted
	 * drawable and text colour, and the others get the plain ones. With mbFromSchool it styles
	 * three buttons for positions 0 to 2; otherwise it styles two buttons for positions 0 and 1.
	 */
	private class ViewPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int state) {}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position)
		{
			if (mbFromSchool)
			{
				if(position==0)
				{
					((Button) findViewById(R.id.lzuijinfabu)).setBackgroundResource(R.drawable.tableft);
					((Button) findViewById(R.id.lzuijinfabu)).setTextColor(Color.parseColor("#fffeff"));
					((Button) findViewById(R.id.wodexiaoqu)).setBackgroundResource(R.drawable.lwzjza);
					((Button) findViewById(R.id.wodexiaoqu)).setTextColor(Color.parseColor("#25b6b1"));
					((Button) findViewById(R.id.jifenpaih)).setBackgroundResource(R.drawable.tabright);
					((Button) findViewById(R.id.jifenpaih)).setTextColor(Color.parseColor("#25b6b1"));
				}
				if(position==1)
				{
					((Button) findViewById(R.id.lzuijinfabu)).setBackgroundResource(R.drawable.tableft1);
					((Button) findViewById(R.id.lzuijinfabu)).setTextColor(Color.parseColor("#25b6b1"));
					((Button) findViewById(R.id.wodexiaoqu)).setBackgroundResource(R.drawable.lwzjzb);
					((Button) findViewById(R.id.wodexiaoqu)).setTextColor(Color.parseColor("#fffeff"));
					((Button) findViewById(R.id.jifenpaih)).setBackgroundResource(R.drawable.tabright);
					((Button) findViewById(R.id.jifenpaih)).setTextColor(Color.parseColor("#25b6b1"));
				}
				if (position==2)
				{
					((Button) findViewById(R.id.lzuijinfabu)).setBackgroundResource(R.drawable.tableft1);
					((Button) findViewById(R.id.lzuijinfabu)).setTextColor(Color.parseColor("#25b6b1"));
					((Button) findViewById(R.id.wodexiaoqu)).setBackgroundResource(R.drawable.lwzjza);
					((Button) findViewById(R.id.wodexiaoqu)).setTextColor(Color.parseColor("#25b6b1"));
					((Button) findViewById(R.id.jifenpaih)).setBackgroundResource(R.drawable.tabright1);
					((Button) findViewById(R.id.jifenpaih)).setTextColor(Color.parseColor("#fffeff"));
				}
			}
			else
			{
				if(position==0)
				{
					((Button) findViewById(R.id.lzuijinfabu)).setBackgroundResource(R.drawable.tableft);
					((Button) findViewById(R.id.lzuijinfabu)).setTextColor(Color.parseColor("#fffeff"));
					((Button) findViewById(R.id.jifenpaih)).setBackgroundResource(R.drawable.tabright);
					((Button) findViewById(R.id.jifenpaih)).setTextColor(Color.parseColor("#25b6b1"));
				}
				if (position==1)
				{
					((Button) findViewById(R.id.lzuijinfabu)).setBackgroundResource(R.drawable.tableft1);
					((Button) findViewById(R.id.lzuijinfabu)).setTextColor(Color.parseColor("#25b6b1"));
					((Button) findViewById(R.id.jifenpaih)).setBackgroundResource(R.drawable.tabright1);
					((Button) findViewById(R.id.jifenpaih)).setTextColor(Color.parseColor("#fffeff"));
				}
			}
		}
	}
	/**
	 * Serves the prebuilt views in mSpaceListViews. instantiateItem returns the view itself, so
	 * isViewFromObject compares by identity.
	 */
	public class mPageAdapter extends PagerAdapter 
	{  
		
	    @Override  
	    public int getCount() 
	    {  
	        return mSpaceListViews.size();  
	    }  
	  

	    @Override  
	    public boolean isViewFromObject(View view, Object object) 
	    {  
	        return view == object;  
	    }  
	    
	 
	    @Override  
	    public void destroyItem(ViewGroup container, int position, Object object) 
	    {  
	        container.removeView(mSpaceListViews.get(position));  
	    }  
	    
	    @Override  
	    public Object instantiateItem(ViewGroup container, int position) 
	    {  
	        container.addView(mSpaceListViews.get(position), 0);  
	    	// Hides the scrollbar of the lv_list found by searching the container.
	    	ListView ListView1 = (ListView) container.findViewById(R.id.lv_list);
	    	ListView1.setVerticalScrollBarEnabled(false);//去掉滚动条 
	        return mSpaceListViews.get(position);  
	    }  
	}  
	
	/**
	 * The view argument is ignored and the current pager index picks the list. Index 1 means
	 * MYSCHOOL when mbFromSchool is true and the ranking page otherwise.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) 
	{
		int iIndex = mPager.getCurrentItem();
		switch (iIndex) {
		case 0:{RequetNewFaBu(TKZZ_NEWFABUFOOTREFRESH);}break;
		case 1:{
			if (mbFromSchool)
				RequetSchool(TKZZ_MYSCHOOLFOOTREFRESH);
			else
				RequetScoreOrder(TKZZ_SCOREORDERLFOOTREFRESH);
		}break;
		case 2:{RequetScoreOrder(TKZZ_SCOREORDERLFOOTREFRESH);}break;
		default:
			break;
		}
		
	}

	/**
	 * Same mapping as onFooterRefresh but with header codes, so rows are replaced rather than
	 * appended.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		int iIndex = mPager.getCurrentItem();
		switch (iIndex) {
		case 0:{RequetNewFaBu(TKZZ_NEWFABUHEADREFRSH);}break;
		case 1:{
			if (mbFromSchool)
				RequetSchool(TKZZ_MYSCHOOLHEADREFRSH);
			else
				RequetScoreOrder(TKZZ_SCOREORDERLHEADREFRSH);
		}break;
		case 2:{RequetScoreOrder(TKZZ_SCOREORDERLHEADREFRSH);}break;
		default:
			break;
		}
		
	}
    
	//最新发布点赞
	public void ItemZan(final TkzzZuiXinFaBuNode.TkzzZuiXinFaBu info)
	{
		
		// Runs the like request off the main thread. A null or empty login id shows a toast
		// through runOnUiThread and sends nothing. Otherwise mstrZanID is set after the request
		// returns and before the message is posted, so the handler bumps that item's count.
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null)
				{
					tips("用户基本信息获取失败");
				}
				else if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID))
				{
					// Toast 只能在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(SpaceSeedActivity.this, "亲！您还没有登录噢", Toast.LENGTH_LONG).show();
						}
					});
				}
				else
				{
					String strResult = TaiKongZhongZiZanNode.Request(SpaceSeedActivity.this, App.GetLoginInfo().strID, info.strID,
							App.GetLoginInfo().strHeadPic,info.strUid, App.GetLoginInfo().strNickName, info.strContent);
					mstrZanID = info.strID;
				
					// 发送消息通知主线程更新UI 
					// 参数： 刷新类型， 服务器返回值
					Message message = new Message(); 
					message.what = TKZZAPACESEED_ZAN; 
					message.obj = strResult;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	
	//我的校区点赞
	public void ItemZan(final TkzzWoDeXueXiaoNode.TkzzWoDeXueXiao info)
	{
		// Same flow for MYSCHOOL rows. Both overloads share mstrZanID and the TKZZAPACESEED_ZAN
		// code, so the handler bumps the id in both adapters whichever list started the like.
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null)
				{
					tips("用户基本信息获取失败");
				}
				else if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID))
				{
					// Toast 只能在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(SpaceSeedActivity.this, "亲！您还没有登录噢", Toast.LENGTH_LONG).show();
						}
					});
				}
				else
				{
					String strResult = TaiKongZhongZiZanNode.Request(SpaceSeedActivity.this, App.GetLoginInfo().strID, info.strID,
							App.GetLoginInfo().strHeadPic, info.strUid, App.GetLoginInfo().strNickName, info.strContent);
					mstrZanID = info.strID;
				
					// 发送消息通知主线程更新UI 
					// 参数： 刷新类型， 服务器返回值
					Message message = new Message(); 
					message.what = TKZZAPACESEED_ZAN; 
					message.obj = strResult;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
}
