/*
 * Hosts one compose screen that is used both to write a comment or reply and to create a new post,
 * and picks the server form to fill only at submit time. onCreate reads context nodes from
 * GlobApplication's activity-intent store and string extras from the Intent, and the header title
 * depends on them. InitController then wires the category tile grid, the picture grid, the date
 * fields and the text counter. The header's right button runs mOnClickListener, which validates
 * and calls writeHTTP. writeHTTP sends control to exactly one builder method; each builder fills
 * the shared MultiFileFormSubmit value map and file list, sets both endpoints and calls UpLoad.
 * The MultiFileFormSubmit callbacks parse the server JSON, bump counters in the application store
 * through AddPinLun, set a result code for search callers and close the screen through
 * yanchitiaozhuan.
 */
package com.welvozo.shequ.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.fanews.ChoosePicActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoActivity;
import com.welvozo.shequ.activity.mycommunity.AllFunctionXiangXiActivity;
import com.welvozo.shequ.adapter.PicListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.LinJuShuoWoDeXiaoQuNode;
import com.welvozo.shequ.node.MyNeighborSaidNode;
import com.welvozo.shequ.node.MyTaiKongZhongZiNode;
import com.welvozo.shequ.node.NeighborSaidLiWoZuiJinNode;
import com.welvozo.shequ.node.NeighborSaidXiangXiNode;
import com.welvozo.shequ.node.NeighborSaidZuiJinFaBuCodes;
import com.welvozo.shequ.node.NeighborsaidxiangxiHeadNode;
import com.welvozo.shequ.node.PlayCodesPlayPageNode;
import com.welvozo.shequ.node.PlayComCommentNode;
import com.welvozo.shequ.node.PlayPlayNode;
import com.welvozo.shequ.node.ShaiCodesPlayPageNode;
import com.welvozo.shequ.node.ShaiComCommentNode;
import com.welvozo.shequ.node.ShaiShaiNode;
import com.welvozo.shequ.node.TaiKongZhongZiHeadNode;
import com.welvozo.shequ.node.TaiKongZhongZiXiangXiNode;
import com.welvozo.shequ.node.TkzzWoDeXueXiaoNode;
import com.welvozo.shequ.node.TkzzZuiXinFaBuNode;
import com.welvozo.shequ.util.MultiFileFormSubmit;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class builds SimpleDateFormat objects from fixed patterns without a Locale argument in
 * several places, which is the lint check this annotation silences.
 */
@SuppressLint("SimpleDateFormat")
public class PingLunOrCanYuActivity extends BaseActivity implements MultiFileFormSubmit.MultiFileFormSubmitListener
{
	/**
	 * Read from the application store under LINJUSHUOSARCHNODE and null unless the caller stored
	 * it. When it equals "said", writeHTTP also posts through mSearchNodeComment, and
	 * SearchSubmitFormSuccess sets result code 10.
	 */
	String mSearchNode;
	/**
	 * Picture grid adapter with three roles: its getCount decides whether a picture-only
	 * space-seed post may go out, GetSrcList supplies the files for every upload, and GetItemCount
	 * marks the position of the cell that opens the picker.
	 */
	PicListAdapter mAdapter;
	/**
	 * Adapter for the category tiles. It runs in single-select mode, so exactly one tile is
	 * highlighted after any tap.
	 */
	GridViewAdapter mFaBuTypeAdapter;
	/**
	 * Last "imgs" string returned by ChoosePicActivity. It is passed to mAdapter.AddItems
	 * unchanged.
	 */
	private String mstrItems = "";
	
	/**
	 * Neighbourhood-feed context nodes. Each is filled in onCreate from its key and stays null
	 * unless the opening screen stored one. writeHTTP tests them in a fixed order, and the first
	 * non-null one decides which comment builder runs.
	 */
	LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu mLinJuShuoWoDeXiaoQu;
	NeighborsaidxiangxiHeadNode.NeighborsaidxiangxiHead mNeighborsaidxiangxiHead;
	NeighborSaidZuiJinFaBuCodes.NeighborSaidZuiJinFaBu mSaidZuiJinFaBu;
	NeighborSaidXiangXiNode.NeighborSaidXiangXi mNeighborSaidXiangXi;
	NeighborSaidLiWoZuiJinNode.NeighborSaidLiWoZuiJin mNeighborSaidLiWoZuiJin;
	MyNeighborSaidNode.MyNeighborSaid mMyNeighborSaid;
	
	/**
	 * Space-seed context nodes, tested by writeHTTP after the neighbourhood ones. The XiangXi node
	 * also supplies the touid of a second-level reply.
	 */
	TkzzZuiXinFaBuNode.TkzzZuiXinFaBu mTkzzZuiXinFaBu;
	TkzzWoDeXueXiaoNode.TkzzWoDeXueXiao mTkzzWoDeXueXiao;
	TaiKongZhongZiHeadNode.TaiKongZhongZiHead mTaiKongZhongZiHead;
	TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi mTaiKongZhongZiXiangXi;
	MyTaiKongZhongZiNode.MyTaiKongZhongZi mMyTaiKongZhongZi;
	
	/**
	 * Play context nodes. Besides choosing the builder, they supply pid, title, touid or senduid
	 * to the play comment builders, and any of them being non-null makes UpdateActivity bump the
	 * play counters.
	 */
	PlayPlayNode.PlayPlayPlay mPlayPlayPlay;
	PlayComCommentNode.PlaycomComment mPlaycomComment;
	PlayCodesPlayPageNode.PlayCodesPlayPage mPlayCodesPlayPage;

	/**
	 * Shai context nodes, tested last in writeHTTP. Any of them being non-null makes
	 * UpdateActivity bump the two shai comment counters.
	 */
	ShaiCodesPlayPageNode.ShaiCodesPlayPageInfo mShaiCodesPlayPageInfo;
	ShaiShaiNode.ShaiShaiNodeInfo mShaiShaiNodeInfo;
	ShaiComCommentNode.ShaicomCommentInfo mShaicomCommentInfo;
	
	/**
	 * Refilled from the trimmed et_info text by mOnClickListener and again by every builder just
	 * before the text goes into the form, so later edits are picked up.
	 */
	private String mstrContent;//发布内容

	/**
	 * The constants from here down are keys into the GlobApplication activity-intent store rather
	 * than Intent extras. The opening screen stores a node under one of them, and onCreate reads
	 * every key whether or not it was set.
	 */
	public static final String YIQIWANERCIPINGLUN_INFO = "YIQIWANERCIPINGLUN_INFO";
	public static final String YIQIWANXIANGXI_INFO = "YIQIWANXIANGXI_INFO";
	public static final String YIQIWAN_INFO = "YIQIWAN_INFO";

	public static final String WOYAOSHAI_INFO = "WOYAOSHAI_INFO";
	public static final String WOYAOSHAIXIANGXI_INFO = "WOYAOSHAIXIANGXI_INFO";
	public static final String WOYAOSHAIERCIPINGLUN_INFO = "WOYAOSHAIERCIPINGLUN_INFO";

	/**
	 * Key of the search marker read into mSearchNode.
	 */
	public static final String LINJUSHUOSARCHNODE = "LINJUSHUOSARCHNODE";
	
	public static final String NEIGHBORSAIDZUIJINFABU_INFO = "NEIGHBORSAIDZUIJINFABU_INFO";
	public static final String NEIGHBORSAIDLIWOZUIJIN_INFO = "NEIGHBORSAIDLIWOZUIJIN_INFO";
	public static final String NEIGHBORSAIDWODEXIAOQU_INFO = "NEIGHBORSAIDWODEXIAOQU_INFO";
	public static final String NEIGHBORSAIDXIANGXI_INFO = "NEIGHBORSAIDXIANGXI_INFO";
	public static final String NEIGHBORSAIDERCIPINGLUN_INFO = "NEIGHBORSAIDERCIPINGLUN_INFO";
	public static final String NEIGHBORSAIDGERENSHUOSHUO_INFO = "NEIGHBORSAIDGERENSHUOSHUO_INFO";
	
	public static final String TAIKONGZHONGMIAOZUIXINFABU_INFO = "TAIKONGZHONGMIAOZUIXINFABU_INFO";
	public static final String TAIKONGZHONGMIAOWODEXUEXIAO_INFO = "TAIKONGZHONGMIAOWODEXUEXIAO_INFO";
	public static final String TAIKONGZHONGMIAOXIANGXI_INFO = "TAIKONGZHONGMIAOXIANGXI_INFO";
	public static final String TAIKONGZHONGMIAOERCIPINGLUN_INFO = "TAIKONGZHONGMIAOERCIPINGLUN_INFO";
	public static final String TAIKONGZHONGMIAOMIN_INFO = "TAIKONGZHONGMIAOMIN_INFO";
	
	/**
	 * Intent extra read by UpdateActivity. When it is absent the screen just exits; when it equals
	 * PINGLUNORCANYUTYPE_LINJUSHUO the feed comment counters are bumped.
	 */
	public static final String PINGLUNORCANYUACTIVITY_TYPE = "PINGLUNORCANYUACTIVITY_TYPE";
	public static final String PINGLUNORCANYUTYPE_LINJUSHUO = "PINGLUNORCANYUTYPE_LINJUSHUO";
	
	public static final String PINLUNORCANYU_FABUTYPE = "PINLUNORCANYU_FABUTYPE";
	public static final int PINLUNORCANYU_FABUTYPE_LINJUSHUO = 0;
	public static final int PINLUNORCANYU_FABUTYPE_TAIKONGZHONGZHI = 1;
	
	/**
	 * When the "标题" extra makes this "发布", InitController switches to post mode. While it keeps
	 * this default, an empty submission is rejected as an empty comment. linjushuoFaBu overwrites
	 * it with the typed title for basetype "12".
	 */
	public String mstrTitle = "发表评论";//对应进入评论的标题
	public String mstrPlayTitle = "";//玩儿评论用的标题
	/**
	 * Sent as sid or pid by most builders, and also written as the id part of every counter value
	 * that AddPinLun stores.
	 */
	public String mstrId = "";//活动id
	/**
	 * Filled from the "被评论人的id" extra and sent as touid by CommentYiQiWan, ShaiComment,
	 * shaiErJiComment, ShopComment and woyaoshaiFaBu.
	 */
	public String mstrToUid = "";
	/**
	 * Reset to "0" by the back button and by yanchitiaozhuan. Only woyaoshaiFaBu sends it, as
	 * senduid.
	 */
	public String mstrForToUid = "0";
	/**
	 * When it holds the marker from the "来自邻里圈的一起玩详情评论" extra, UpdateActivity raises
	 * LinJuShuoActivity.blHeadViewFresh instead of bumping the play counters.
	 */
	public String mstrFrom = "";
	public String mstrYiQiWanTitle = "";
	/**
	 * Copied from the "评论邻里圈" extra and compared against fixed strings. InitController and the
	 * submit handler use it to pick the space-seed variant, writeHTTP uses it to pick the play,
	 * shai or shop builders, and OnSubmitFormSuccess uses it to pick refresh flags.
	 */
	public String mstrJeKouType = "";
	/**
	 * Header title passed to SetBodyView. Post mode replaces it with "发帖" in onCreate.
	 */
	String mstrBigName = "发表评论";//对应进入评论的标题
	/**
	 * Starts at 1000, which matches neither FABUTYPE_LINJUSHUO nor PINLUN_FABUXIAOXI. With that
	 * value, writeHTTP's final switch sends nothing and UpdateActivity skips its first step.
	 */
	int miFaBuType = 1000;
	
	
	GridView mMainGridView;
	MultiFileFormSubmit mMultiFileFormSubmit;
    public PopupWindow mPopupMenudili;
    /**
     * Help-type popup. initPopupMenuhelp creates it on the first tap and reuses it afterwards.
     */
    public PopupWindow mPopuphelpstyle;
	
    /**
     * Score reported by the server, kept as text for the success toast. yanchitiaozhuan clears it.
     */
    String mstrJiFen = "0";
	
	/**
	 * Category code sent as basetype by linjushuoFaBu. It may be preset by the "mstrBaseType"
	 * extra in post mode and changes on every tile tap. linjushuoFaBu only adds extra fields for
	 * "12", "13", "11" and "5".
	 */
	public String mstrBaseType = "0";//base type
	/**
	 * Set to "1" or "2" from the help popup. Only linjushuoFaBu's basetype "5" branch sends it, as
	 * subtype.
	 */
	public String mstrSubType = "1";//sub type
	
	/**
	 * The two values miFaBuType can take besides its 1000 default. writeHTTP and UpdateActivity
	 * switch on them.
	 */
	public static final int FABUTYPE_LINJUSHUO = 0;
	public static final int PINLUN_FABUXIAOXI = 1;

	
	/**
	 * Everything that decides the mode is read before SetBodyView, because the header title
	 * mstrBigName is fixed by that call. InitController has to run after SetBodyView because it
	 * looks up views in that layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// GetActivityIntent returns an Object, and each cast below assumes the opening screen
		// stored the matching node type under that key. A key that was never set yields null,
		// which is what writeHTTP's null tests rely on.
		GlobApplication App = (GlobApplication) getApplicationContext();
		mSearchNode = (String)App.GetActivityIntent(LINJUSHUOSARCHNODE);
		
		mSaidZuiJinFaBu = (NeighborSaidZuiJinFaBuCodes.NeighborSaidZuiJinFaBu)App.GetActivityIntent(NEIGHBORSAIDZUIJINFABU_INFO);
		mNeighborSaidLiWoZuiJin = (NeighborSaidLiWoZuiJinNode.NeighborSaidLiWoZuiJin)App.GetActivityIntent(NEIGHBORSAIDLIWOZUIJIN_INFO);
		mLinJuShuoWoDeXiaoQu = (LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu)App.GetActivityIntent(NEIGHBORSAIDWODEXIAOQU_INFO);
		mNeighborsaidxiangxiHead = (NeighborsaidxiangxiHeadNode.NeighborsaidxiangxiHead)App.GetActivityIntent(NEIGHBORSAIDXIANGXI_INFO);
		mNeighborSaidXiangXi = (NeighborSaidXiangXiNode.NeighborSaidXiangXi)App.GetActivityIntent(NEIGHBORSAIDERCIPINGLUN_INFO);
		mMyNeighborSaid = (MyNeighborSaidNode.MyNeighborSaid)App.GetActivityIntent(NEIGHBORSAIDGERENSHUOSHUO_INFO);
		
		mTkzzZuiXinFaBu = (TkzzZuiXinFaBuNode.TkzzZuiXinFaBu)App.GetActivityIntent(TAIKONGZHONGMIAOZUIXINFABU_INFO);
		mTkzzWoDeXueXiao = (TkzzWoDeXueXiaoNode.TkzzWoDeXueXiao)App.GetActivityIntent(TAIKONGZHONGMIAOWODEXUEXIAO_INFO);
		mTaiKongZhongZiHead = (TaiKongZhongZiHeadNode.TaiKongZhongZiHead)App.GetActivityIntent(TAIKONGZHONGMIAOXIANGXI_INFO);
		mTaiKongZhongZiXiangXi = (TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi)App.GetActivityIntent(TAIKONGZHONGMIAOERCIPINGLUN_INFO);
		mMyTaiKongZhongZi = (MyTaiKongZhongZiNode.MyTaiKongZhongZi)App.GetActivityIntent(TAIKONGZHONGMIAOMIN_INFO);
		
		
		mPlayCodesPlayPage = (PlayCodesPlayPageNode.PlayCodesPlayPage)App.GetActivityIntent(YIQIWAN_INFO);
		mPlaycomComment = (PlayComCommentNode.PlaycomComment)App.GetActivityIntent(YIQIWANERCIPINGLUN_INFO);
		mPlayPlayPlay = (PlayPlayNode.PlayPlayPlay)App.GetActivityIntent(YIQIWANXIANGXI_INFO);
		
		mShaiCodesPlayPageInfo = (ShaiCodesPlayPageNode.ShaiCodesPlayPageInfo)App.GetActivityIntent(WOYAOSHAI_INFO);
		mShaiShaiNodeInfo = (ShaiShaiNode.ShaiShaiNodeInfo)App.GetActivityIntent(WOYAOSHAIXIANGXI_INFO);
		mShaicomCommentInfo = (ShaiComCommentNode.ShaicomCommentInfo)App.GetActivityIntent(WOYAOSHAIERCIPINGLUN_INFO);
		
		
		
		// The screen must be started with extras, because the bundle is dereferenced right away
		// and getExtras returns null for an Intent that has none.
		Bundle bundle=getIntent().getExtras(); 
		
		// Each extra overrides its field only when present, so a missing key keeps the field's
		// initial value.
		if(bundle.getString("标题")!=null){
			mstrTitle = bundle.getString("标题");
		}
		if(bundle.getString("一起玩的标题")!=null){
			mstrYiQiWanTitle = bundle.getString("一起玩的标题");
		}
		if(bundle.getString("活动的id")!=null){
			mstrId = bundle.getString("活动的id");
		}
		if(bundle.getString("被评论人的id")!=null){
			mstrToUid = bundle.getString("被评论人的id");
		}
		if(bundle.getString("来自邻里圈的一起玩详情评论")!=null){
			mstrFrom = bundle.getString("来自邻里圈的一起玩详情评论");
		}
		// Two values of this extra select post mode: "发布邻里圈" gives FABUTYPE_LINJUSHUO and
		// "太空种子最新发布" gives PINLUN_FABUXIAOXI, and both retitle the header "发帖". Any other value
		// leaves miFaBuType at 1000, so the screen only posts comments.
		if(bundle.getString("评论邻里圈")!=null){
			mstrJeKouType = bundle.getString("评论邻里圈");
			if ("发布邻里圈".equals(bundle.getString("评论邻里圈"))) {
				miFaBuType = FABUTYPE_LINJUSHUO;
				mstrBigName = "发帖";
			}
			if ("太空种子最新发布".equals(bundle.getString("评论邻里圈"))) {
				miFaBuType = PINLUN_FABUXIAOXI;
				mstrBigName = "发帖";
			}
		}
		
		
		
		// Inflates the layout under the header chosen above. Every findViewById call in this class
		// depends on this layout being set.
		SetBodyView(R.layout.activity_reportbuju, mstrBigName, false, true);
		InitController();
	}

	/**
	 * Configures the views once, after the layout exists. It chooses post or comment hints from
	 * mstrTitle and mstrJeKouType, builds the nine category tiles with one preselected from
	 * mstrBaseType, hides every extra-field section except help for basetype "5", and attaches the
	 * picture grid, text watcher, back button, submit button and help-type listener.
	 */
	void InitController()
	{
		// The three date fields share one listener, which switches on the view id to pick the
		// matching OnDateSetListener.
		findViewById(R.id.tv_hdtime).setOnClickListener(mOnTimeClickListener);
		findViewById(R.id.tv_hdendtime).setOnClickListener(mOnTimeClickListener);
		findViewById(R.id.tv_xiadantome).setOnClickListener(mOnTimeClickListener);
		// In post mode the space-seed variant hides the yanse section, while the neighbourhood
		// variant shows the category row and yanse. Comment mode always hides yanse, and both
		// modes label the right header button "发布".
		if (mstrTitle.equals("发布")) {
			mstrBigName = "发帖";
			((TextView)((HeadView)findViewById(R.id.headview)).findViewById(R.id.tv_right)).setText("发布");
			
			if (mstrJeKouType.equals("太空种子最新发布")) {
				findViewById(R.id.yanse).setVisibility(View.GONE);
				((EditText)findViewById(R.id.et_info)).setHint("开始畅所欲言吧！");
					
			}
			else {
				findViewById(R.id.ll_types).setVisibility(View.VISIBLE);
				findViewById(R.id.yanse).setVisibility(View.VISIBLE);
				((EditText)findViewById(R.id.et_info)).setHint("嗨，邻居们都在呢，快来说两句吧。");
			}
			
			
			// The basetype preset is read only in post mode and only when non-empty, so a comment
			// screen keeps "0" unless a tile is tapped.
			Bundle bundle=getIntent().getExtras(); 
			if (bundle.getString("mstrBaseType") != null && !"".equals(bundle.getString("mstrBaseType"))) {
				mstrBaseType = bundle.getString("mstrBaseType");
			}
		}
		else {
			findViewById(R.id.yanse).setVisibility(View.GONE);
			((EditText)findViewById(R.id.et_info)).setHint("开始畅所欲言吧！");

			((TextView)((HeadView)findViewById(R.id.headview)).findViewById(R.id.tv_right)).setText("发布");
		}
		
		// The category grid is built in both modes. Its visibility comes from ll_types, which only
		// the neighbourhood post branch sets visible.
		GridView linjushuoGridview = (GridView)findViewById(R.id.gv_linjushuofabutype);
		mFaBuTypeAdapter = new GridViewAdapter();
		// Single-select means ChangeItem marks the tapped tile and clears all others.
		mFaBuTypeAdapter.SetMultSelect(false);
		linjushuoGridview.setAdapter(mFaBuTypeAdapter);
		linjushuoGridview.setOnItemClickListener(mOnItemClickListener);

		// The first five tiles always keep this order, and only the preselected one differs:
		// basetype "5" preselects 求助 at index 4, "1" preselects 热点 at index 3, and any other value
		// preselects 散讲 at index 0. mOnItemClickListener maps these same positions back to codes,
		// so adding or reordering tiles means changing both places.
		List<GridViewAdapter.AdapterItem> ItemList = new LinkedList<GridViewAdapter.AdapterItem>();
			
			if (mstrBaseType.equals("5")) {
				ItemList.add(mFaBuTypeAdapter.new AdapterItem("散讲", false));
				ItemList.add(mFaBuTypeAdapter.new AdapterItem("活动", false));
				ItemList.add(mFaBuTypeAdapter.new AdapterItem("二手", false));
				ItemList.add(mFaBuTypeAdapter.new AdapterItem("热点", false));
				ItemList.add(mFaBuTypeAdapter.new AdapterItem("求助", true));
				
				findViewById(R.id.pindanview).setVisibility(View.GONE);
				findViewById(R.id.helpview).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.tv_helptype)).setVisibility(View.VISIBLE);
				findViewById(R.id.lv_woyaoqiuzhu).setVisibility(View.VISIBLE);
				findViewById(R.id.ershouview).setVisibility(View.GONE);
				findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
				
				((EditText)findViewById(R.id.et_info)).setHint("邻居有事我来帮，小区更有爱。");
				mstrBaseType = "5";
			} else if (mstrBaseType.equals("1")) {
				ItemList.add(mFaBuTypeAdapter.new AdapterItem("散讲", false));
				ItemList.add(mFaBuTypeAdapter.new AdapterItem("活动", false));
				ItemList.add(mFaBuTypeAdapter.new AdapterItem("二手", false));
				ItemList.add(mFaBuTypeAdapter.new AdapterItem("热点", true));
				ItemList.add(mFaBuTypeAdapter.new AdapterItem("求助", false));
				
				findViewById(R.id.ershouview).setVisibility(View.GONE);
				findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
				findViewById(R.id.helpview).setVisibility(View.GONE);
				findViewById(R.id.pindanview).setVisibility(View.GONE);
				((EditText)findViewById(R.id.et_info)).setHint("停水停电、社区物业，生活圈的变化我知道。");
				mstrBaseType = "1";
			}
			else {
				ItemList.add(mFaBuTypeAdapter.new AdapterItem("散讲", true));
				ItemList.add(mFaBuTypeAdapter.new AdapterItem("活动", false));
				ItemList.add(mFaBuTypeAdapter.new AdapterItem("二手", false));
				ItemList.add(mFaBuTypeAdapter.new AdapterItem("热点", false));
				ItemList.add(mFaBuTypeAdapter.new AdapterItem("求助", false));
				
				
			}
			// The last four tiles take positions 5 to 8, which mOnItemClickListener maps to
			// basetype "11", "2", "3" and "4".
			ItemList.add(mFaBuTypeAdapter.new AdapterItem("拼单", false));
			ItemList.add(mFaBuTypeAdapter.new AdapterItem("亲子", false));
			ItemList.add(mFaBuTypeAdapter.new AdapterItem("美食", false));
			ItemList.add(mFaBuTypeAdapter.new AdapterItem("败家", false));
		
		// AddItems clears the adapter first, so this call replaces any earlier tile list.
		mFaBuTypeAdapter.AddItems(ItemList);
		
		// This block runs after the branches above and overrides their visibility choices: the
		// font, activity, second-hand and group-buy sections always start hidden, and the help
		// section is shown only for basetype "5".
		findViewById(R.id.ll_ziti).setVisibility(View.GONE);
		findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
		findViewById(R.id.ershouview).setVisibility(View.GONE);
		findViewById(R.id.pindanview).setVisibility(View.GONE);
		if (mstrBaseType.equals("5")) {
			findViewById(R.id.helpview).setVisibility(View.VISIBLE);
		}
		else {
			findViewById(R.id.helpview).setVisibility(View.GONE);
		}
		
		
		findViewById(R.id.gv_pnglunctivity).setVisibility(View.VISIBLE);
		((TextView)((HeadView)findViewById(R.id.headview)).findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
		((ImageView)findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView)findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);

		// The picture adapter, grid and uploader are created once per screen and shared by every
		// builder. Nothing in this class clears mValueMap, so a key set by one submit attempt is
		// still present on the next.
		mAdapter = new PicListAdapter(this);
		mMainGridView = (GridView)findViewById(R.id.gv_pnglunctivity);
		mMultiFileFormSubmit = new MultiFileFormSubmit(this);

		// Registers this activity for the five MultiFileFormSubmit callbacks implemented at the
		// end of the class.
		mMultiFileFormSubmit.SetProcessListener(this);
		
		mMainGridView.setAdapter(mAdapter);
		mMainGridView.setOnItemClickListener(mItemListener);
		
		mAdapter.notifyDataSetChanged();
		
		((EditText)findViewById(R.id.et_info)).addTextChangedListener(mTextWatcher);
		((EditText)findViewById(R.id.et_info)).setSelection(((EditText)findViewById(R.id.et_info)).length());
		
		// Shows the counter for any prefilled text before the first keystroke.
		setLeftCount();
		
		((ImageView)findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener()
			{
				// The back arrow resets mstrForToUid and closes the screen without uploading.
				@Override
				public void onClick(View v)
				{
					mstrForToUid = "0";
					finish();
				}
				
			});
		
		((TextView)findViewById(R.id.tv_right)).setOnClickListener(mOnClickListener);
		((TextView)findViewById(R.id.tv_helptype)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initPopupMenuhelp();
				}
			});
	
	}

	/**
	 * Only resultCode 1 from the picker is handled, and the "imgs" string goes straight to the
	 * adapter. The requestCode is not checked, and any other result, including a cancel, changes
	 * nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 1)
		{
			mstrItems = data.getStringExtra("imgs");
			mAdapter.AddItems(mstrItems);
		}
	}

	/**
	 * Keeps the cursor at its selection start after each edit and refreshes the counter. The
	 * watcher is detached while the cursor is reset and attached again afterwards; the other two
	 * callbacks do nothing.
	 */
	private TextWatcher mTextWatcher = new TextWatcher()
	{

		// Selection bounds captured on every edit. Only the start is used.
		private int ieditStart, ieditEnd;

		@Override
		public void afterTextChanged(Editable s)
		{
			ieditStart = ((EditText)findViewById(R.id.et_info)).getSelectionStart();
			ieditEnd = ((EditText)findViewById(R.id.et_info)).getSelectionEnd();
			((EditText)findViewById(R.id.et_info)).removeTextChangedListener(mTextWatcher);
			((EditText)findViewById(R.id.et_info)).setSelection(ieditStart);
			((EditText)findViewById(R.id.et_info)).addTextChangedListener(mTextWatcher);
			setLeftCount();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

	};
	
	/**
	 * Adapter for the category tiles. Each AdapterItem carries its own selected flag, and getView
	 * paints the tile from that flag, so changing the selection is just flipping flags and calling
	 * notifyDataSetChanged.
	 */
	public class GridViewAdapter extends BaseAdapter
	{
		List<AdapterItem> mItemList = new LinkedList<AdapterItem>();
		/**
		 * When false, ChangeItem behaves as a radio group; when true, it toggles single tiles.
		 */
		boolean mIsMult = false;
		@Override
		public int getCount()
		{
			return mItemList.size();
		}

		@Override
		public AdapterItem getItem(int position)
		{
			return mItemList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Replaces rather than appends: RemoveAll runs first, then the new list is copied in and
		 * the grid is redrawn.
		 */
		public void AddItems(List<AdapterItem> ItemList)
		{
			RemoveAll();
			mItemList.addAll(ItemList);
			
			notifyDataSetChanged();
		}
		
		/**
		 * Returns the selected items in tile order in a new list, which is empty when nothing is
		 * selected. In single-select mode it holds at most one item.
		 */
		public List<AdapterItem> GetSelItems()
		{
			List<AdapterItem> ItemList = new LinkedList<AdapterItem>();
			
			for (int i = 0; i < mItemList.size(); i ++)
			{
				AdapterItem Item = mItemList.get(i);
				if (Item.isSelected)
				{
					ItemList.add(Item);
				}
			}
			
			return ItemList;
		}
		
		/**
		 * In multi mode, flips the flag of the tile at iPosition. In single mode, sets the flag
		 * only where the index equals iPosition: for example, tapping position 2 when tile 0 was
		 * selected leaves only tile 2 selected. A position outside the list clears every tile in
		 * single mode, while in multi mode get throws.
		 */
		public void ChangeItem(int iPosition)
		{
			if (mIsMult)
			{
				AdapterItem Item = mItemList.get(iPosition);
				if (Item.isSelected)
				{
					Item.isSelected = false;
				}
				else
				{
					Item.isSelected = true;
				}
			}
			else
			{
				for (int i = 0; i < mItemList.size(); i ++)
				{
					AdapterItem Item = mItemList.get(i);
					if (i == iPosition)
					{
						Item.isSelected = true;
					}
					else
					{
						Item.isSelected = false;
					}
				}
			}
			
			notifyDataSetChanged();
		}
		
		
		public void RemoveAll()
		{
			mItemList.clear();
		}
		
		public void SetMultSelect(boolean isMult)
		{
			mIsMult = isMult;
		}

		/**
		 * Inflates a tile only when no recycled view is given. SetItemInfo then rewrites the text,
		 * background and colour on every call, so a recycled view never keeps another tile's
		 * state.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(PingLunOrCanYuActivity.this).inflate(R.layout.item_linjushuotype, null);
			}
			
			SetItemInfo(position, convertView);
			
			return convertView;
		}
		
		void SetItemInfo(int position, View convertView)
		{
			AdapterItem item = mItemList.get(position);
			
			((TextView)convertView.findViewById(R.id.linjushuotype)).setText(item.strTitle);

			// Selected tiles get the red background with opaque white text, and others get the
			// white background with opaque grey text. Both branches set both properties, so the
			// state never leaks between tiles.
			if(item.isSelected){
				convertView.findViewById(R.id.linjushuotype).setBackgroundResource(R.drawable.linjushuotypered);
				((TextView)convertView.findViewById(R.id.linjushuotype)).setTextColor(0xffffffff);
				
			}else{
				convertView.findViewById(R.id.linjushuotype).setBackgroundResource(R.drawable.linjushuotypewhite);
				((TextView)convertView.findViewById(R.id.linjushuotype)).setTextColor(0xff9b9b9b);
				
			}
		}

		
		/**
		 * A tile model. tag stays null when the two-argument constructor is used, which is the
		 * only constructor called in this class.
		 */
		public class AdapterItem
		{
			public Object tag;
			public String strTitle;
			public boolean isSelected;
			
			public AdapterItem(String strTitle, boolean isSelected, Object tag)
			{
				this.strTitle = strTitle;
				this.isSelected = isSelected;
				this.tag = tag;
			}
			
			public AdapterItem(String strTitle, boolean isSelected)
			{
				this.strTitle = strTitle;
				this.isSelected = isSelected;
			}
		}
		
	}
	
	
	/**
	 * Builds the help-type popup on first use. Its two entries write "我要求助" with subtype "1", or
	 * "我要帮忙" with subtype "2", into tv_helptype and mstrSubType and then dismiss the popup. The
	 * popup is as wide as the screen (widthPixels*17/17) and one eighth of its height, so a 1080
	 * by 1920 screen gives 1080 by 240.
	 */
	private void initPopupMenuhelp(){
		
		if (mPopuphelpstyle == null) {
			
			LayoutInflater inflaterdl = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
		
			View vzhifu = inflaterdl.inflate(R.layout.item_qiuzhustyle, null);
		
			((TextView)vzhifu.findViewById(R.id.weixinzhifu)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((TextView)findViewById(R.id.tv_helptype)).setText("我要求助");
					mstrSubType = "1";
					mPopuphelpstyle.dismiss();
				}
			});
			
			((TextView)vzhifu.findViewById(R.id.zhifubaozhifu)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((TextView)findViewById(R.id.tv_helptype)).setText("我要帮忙");
					mstrSubType = "2";
					mPopuphelpstyle.dismiss();
				}
			});
			mPopuphelpstyle = new PopupWindow(vzhifu,  getResources().getDisplayMetrics().widthPixels*17/17,
					getResources().getDisplayMetrics().heightPixels/8,  true);
			}
		
			// These settings are reapplied on every show. A background drawable together with
			// outside touchability lets a tap outside the popup dismiss it.
			mPopuphelpstyle.setBackgroundDrawable(new BitmapDrawable());
			mPopuphelpstyle.setFocusable(true);
			mPopuphelpstyle.setOutsideTouchable(true);
			mPopuphelpstyle.update();
			
			// Shown just below lv_woyaoqiuzhu, the row that InitController makes visible for
			// basetype "5".
			mPopuphelpstyle.showAsDropDown(findViewById(R.id.lv_woyaoqiuzhu)); 
		
	}
	
	
	/**
	 * All three dialogs open on the shared dateAndTime calendar, so each one starts at the last
	 * date picked in any of them rather than today.
	 */
	View.OnClickListener mOnTimeClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_hdtime:
				new DatePickerDialog(PingLunOrCanYuActivity.this, hdTimeDateSetListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
				break;
			case R.id.tv_hdendtime:
				new DatePickerDialog(PingLunOrCanYuActivity.this, hdEndTimeDateSetListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
				break;
			case R.id.tv_xiadantome:
				new DatePickerDialog(PingLunOrCanYuActivity.this, xiaDanTimeDateSetListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Writes picked dates with a four-digit year. linjushuoFaBu parses them back with a "yy-MM-dd"
	 * parser, which reads a year written with more than two digits literally, so the comparison
	 * against today still works.
	 */
	SimpleDateFormat fmtDateAndTime= new SimpleDateFormat("yyyy-MM-dd");
    /**
     * A single calendar is shared by the three listeners, and each pick overwrites its year, month
     * and day.
     */
    Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);
	//开始时间对话框
	DatePickerDialog.OnDateSetListener hdTimeDateSetListener=new DatePickerDialog.OnDateSetListener() {
		
		// DatePicker's zero-based month goes straight into Calendar.MONTH, which is also
		// zero-based, and the formatter prints it one-based. Picking the fifth month passes 4 and
		// shows "05".
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			((TextView)findViewById(R.id.tv_hdtime)).setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	//结束时间对话框
	DatePickerDialog.OnDateSetListener hdEndTimeDateSetListener=new DatePickerDialog.OnDateSetListener() {
		
		// Same flow as the start-date listener, writing the formatted end date into tv_hdendtime.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			((TextView)findViewById(R.id.tv_hdendtime)).setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	
	//下单时间对话框
	DatePickerDialog.OnDateSetListener xiaDanTimeDateSetListener=new DatePickerDialog.OnDateSetListener() {
		
		// Same flow, writing the order date into tv_xiadantome. linjushuoFaBu treats the text
		// "下单时间" there as no date chosen.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			((TextView)findViewById(R.id.tv_xiadantome)).setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	
	/**
	 * Shows the raw length against 300: five characters show "5/300". Input is not clipped, and
	 * the submit handler enforces the same 300 limit on the untrimmed text.
	 */
	private void setLeftCount()
	{
		String strContent = ((EditText)findViewById(R.id.et_info)).getText().toString();
		
		((TextView)findViewById(R.id.ziNumber)).setText(strContent.length() + "/300");
	}
	
	/**
	 * Short toast used by the builders when the application context cast yields null.
	 */
	private void tips(String strTip)
	{
		if(null != this)
		{
			Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns the installed versionCode as a decimal string. The callers catch the exception a
	 * failed package lookup throws and then leave "version" out of the form.
	 */
	private String getVersionCode() throws Exception
	{
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		String version = packInfo.versionCode+"";
		return version;
	}
	
	/**
	 * Checks run in a fixed order: network, then login (strID must be non-null, non-empty and not
	 * "0"), then empty text, then length. Only a submission that passes every check reaches
	 * writeHTTP, and a failure shows a toast and leaves the screen open.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			
			if (!Tools.isNetworkConnected(PingLunOrCanYuActivity.this)) {
				Toast.makeText(PingLunOrCanYuActivity.this, "网络未连接，请您检查网络连接！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
			GlobApplication App = (GlobApplication) getApplicationContext();
			if (App.GetLoginInfo().strID !=null && !"".equals(App.GetLoginInfo().strID)  && !"0".equals(App.GetLoginInfo().strID)) 
			{
				// Empty text counts as an empty comment when the title is still "发表评论". Outside
				// that mode, only the space-seed post may be empty, and only when the picture
				// adapter's count is not 1, which the code treats as pictures having been chosen.
				if(((EditText)findViewById(R.id.et_info)).getText().toString().trim().equals(""))
				{
					if(mstrTitle.equals("发表评论"))
					{
						Toast.makeText(PingLunOrCanYuActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
					}
					else {
						if(mstrJeKouType.equals("太空种子最新发布"))
						{
							
							if (mAdapter.getCount() != 1) {
								writeHTTP();
							}
							else {
								Toast.makeText(PingLunOrCanYuActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
							}
							
						}
						else {
							Toast.makeText(PingLunOrCanYuActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
						}
					}
				}
				else
				{
					// The limit applies to the untrimmed text, so 300 characters pass and 301 are
					// rejected even when the extra ones are spaces.
					if(((EditText)findViewById(R.id.et_info)).getText().toString().length()>300)
					{
						Toast.makeText(PingLunOrCanYuActivity.this, "您的内容过长！", Toast.LENGTH_SHORT).show();
					}
					else
					{
						writeHTTP();
					}
				}
			}
			else {
				// A user who is not logged in is sent to LoginActivity while this screen stays
				// open underneath with its text intact.
				Toast.makeText(PingLunOrCanYuActivity.this, "亲！请您先登录再来评论吧！萌萌哒！", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(PingLunOrCanYuActivity.this, LoginActivity.class);
				startActivity(intent);
			
			}
			
		}
		
	};
	
	
	/**
	 * Only the cell at index GetItemCount, right after the chosen pictures, opens
	 * ChoosePicActivity, and the current ids are passed along. The result comes back to
	 * onActivityResult with requestCode 0.
	 */
	AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (position == mAdapter.GetItemCount()) {
				Intent intent = new Intent(PingLunOrCanYuActivity.this, ChoosePicActivity.class);
				intent.putExtra("imgids",mAdapter.GetIDList());
				PingLunOrCanYuActivity.this.startActivityForResult(intent, 0);
			}
			
		}
	};
	/**
	 * Each tile position sets a basetype code and shows the section of extra fields linjushuoFaBu
	 * will need: 0 gives "0", 1 gives "12", 2 gives "13", 3 gives "1", 4 gives "5", 5 gives "11",
	 * 6 gives "2", 7 gives "3", 8 gives "4". Only positions 1, 2, 4 and 5 reveal a section.
	 * ChangeItem runs first so the highlight follows the tap even when a branch changes nothing
	 * else.
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mFaBuTypeAdapter.ChangeItem(position);
			if (position == 1) {
				// Basetype "12" makes linjushuoFaBu require et_title, tv_hdtime and tv_hdendtime.
				findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.VISIBLE);
				findViewById(R.id.ershouview).setVisibility(View.GONE);
				findViewById(R.id.pindanview).setVisibility(View.GONE);
				findViewById(R.id.helpview).setVisibility(View.GONE);
				((EditText)findViewById(R.id.et_info)).setHint("遛狗、打球、跑步，和邻居一起玩不孤单。");
				mstrBaseType = "12";
			}
			else if (position == 2) {
				
				// Basetype "13" makes linjushuoFaBu require et_name, tv_price and tv_chengse.
				findViewById(R.id.ershouview).setVisibility(View.VISIBLE);
				findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
				findViewById(R.id.helpview).setVisibility(View.GONE);
				findViewById(R.id.pindanview).setVisibility(View.GONE);
				
				((EditText)findViewById(R.id.et_info)).setHint("转手或求购，让你的旧爱变成他的新欢！");
				mstrBaseType = "13";
			}
			else if (position == 0){
				
				findViewById(R.id.ershouview).setVisibility(View.GONE);
				findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
				findViewById(R.id.helpview).setVisibility(View.GONE);
				findViewById(R.id.pindanview).setVisibility(View.GONE);
				
				((EditText)findViewById(R.id.et_info)).setHint("嗨，邻居们都在呢，快来说两句吧。");
				mstrBaseType = "0";
			}
			else if(position == 3){
				findViewById(R.id.ershouview).setVisibility(View.GONE);
				findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
				findViewById(R.id.helpview).setVisibility(View.GONE);
				findViewById(R.id.pindanview).setVisibility(View.GONE);
				((EditText)findViewById(R.id.et_info)).setHint("停水停电、社区物业，生活圈的变化我知道。");
				mstrBaseType = "1";
			}
			else if(position == 6){
				
				findViewById(R.id.ershouview).setVisibility(View.GONE);
				findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
				findViewById(R.id.helpview).setVisibility(View.GONE);
				findViewById(R.id.pindanview).setVisibility(View.GONE);
				((EditText)findViewById(R.id.et_info)).setHint("一起来聊聊我们的熊孩子！");
				mstrBaseType = "2";
			}
			else if(position == 7){
				
				findViewById(R.id.ershouview).setVisibility(View.GONE);
				findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
				findViewById(R.id.helpview).setVisibility(View.GONE);
				findViewById(R.id.pindanview).setVisibility(View.GONE);
				((EditText)findViewById(R.id.et_info)).setHint("我在吃好吃的，发出来让你们羡慕一下。");
				mstrBaseType = "3";
			}
			else if(position == 8){
				
				findViewById(R.id.ershouview).setVisibility(View.GONE);
				findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
				findViewById(R.id.helpview).setVisibility(View.GONE);
				findViewById(R.id.pindanview).setVisibility(View.GONE);
				((EditText)findViewById(R.id.et_info)).setHint("生活的真谛就是买买买！");
				mstrBaseType = "4";
			}
			else if(position == 5){
				// Basetype "11" makes linjushuoFaBu require the group-buy platform, item, amount
				// and order date fields.
				findViewById(R.id.pindanview).setVisibility(View.VISIBLE);
				findViewById(R.id.helpview).setVisibility(View.GONE);
				findViewById(R.id.ershouview).setVisibility(View.GONE);
				findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
				
				((EditText)findViewById(R.id.et_info)).setHint("海淘？团购？带上邻居更优惠！");
				mstrBaseType = "11";
			}
			else if(position == 4){
				findViewById(R.id.pindanview).setVisibility(View.GONE);
				// Basetype "5" shows the help section, whose tv_helptype popup chooses the subtype
				// sent with the post.
				findViewById(R.id.helpview).setVisibility(View.VISIBLE);
				findViewById(R.id.ershouview).setVisibility(View.GONE);
				findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
				
				((EditText)findViewById(R.id.et_info)).setHint("邻居有事我来帮，小区更有爱。");
				mstrBaseType = "5";
			}
			else {
				findViewById(R.id.helpview).setVisibility(View.GONE);
				findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
				findViewById(R.id.ershouview).setVisibility(View.GONE);
				findViewById(R.id.pindanview).setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Picks one upload path. The search-node post runs first and does not return, so the chain
	 * below still runs after it. Next come the string flavours in mstrJeKouType, then the context
	 * nodes in declaration order, where the first non-null node wins. For example, with both
	 * mSaidZuiJinFaBu and mNeighborSaidXiangXi stored, the first one wins and no touid is sent.
	 */
	private void writeHTTP(){
		if (mSearchNode!=null&&mSearchNode.equals("said")) {
			//生活圈搜索后返回详情
			mSearchNodeComment();

		}
		
		// "一起玩列表" and "一起玩" both go to CommentYiQiWan, which takes pid, title and touid from the
		// extras rather than from a node.
		if(mstrJeKouType.equals("一起玩列表"))
		{
			CommentYiQiWan();
		}
		else if(mstrJeKouType.equals("我要晒"))
		{
			ShaiComment();
		}
		else if(mstrJeKouType.equals("评论周边好店"))
		{
			ShopComment();
		}
		else if(mstrJeKouType.equals("一起玩"))
		{
			CommentYiQiWan();
		}
		else
		{
			//生活圈评论发布
			if (mSaidZuiJinFaBu != null) {
				//最近发布
				linjushuoZuiJinFaBuComment();
			}
			else if (mNeighborSaidLiWoZuiJin != null) {
				//离我最近
				linjushuoLiWoZuiJinComment();
			}
			else if (mLinJuShuoWoDeXiaoQu != null) {
				//区域
				linjushuoWoDeXiaoQuComment();
			}
			else if (mMyNeighborSaid != null) {
				//个人访问
				linjushuoGeComment();
			}
			else if (mNeighborsaidxiangxiHead != null) {
				//一级评论
				linjushuoXiangXiComment();
			}
			else if (mNeighborSaidXiangXi != null) {
				//二级评论
				linjushuoErJiComment();
			}
			
			//评论太空种子评论
			else if (mTkzzZuiXinFaBu != null) {
				//最新发布
				taikongzhongziZuiJinFaBuComment();
			}
			else if (mTkzzWoDeXueXiao != null) {
				//我的学校
				taikongzhongziWoDeXueXiaoComment();
			}
			else if (mTaiKongZhongZiHead != null) {
				//一级评论
				taikongzhongziXiangXiYeComment();
			}
			else if (mTaiKongZhongZiXiangXi != null) {
				//二级评论
				taikongzhongziErJiComment();
			}
			else if (mMyTaiKongZhongZi != null) {
				//个人访问
				taikongzhongMineComment();
			}
			
			//玩评论
			else if (mPlayCodesPlayPage != null) {
				// The list-level play comment takes pid, title and touid from the node itself
				// instead of the extras.
				yiqiwanListComment();
			}
			else if (mPlaycomComment != null) {
				yiqiwanErJiComment();
			}
			else if (mPlayPlayPlay != null) {
				yiqiwanXiangXiComment();
			}
			//晒评论
			else if (mShaiCodesPlayPageInfo != null) {
				//晒翼列表
				shaiListComment();
			}
			else if (mShaiShaiNodeInfo != null) {
				//晒翼详情
				shaiXiangXiComment();
			}
			else if (mShaicomCommentInfo != null) {
				//我要晒二级评论
				shaiErJiComment();
			}
			else {
				// The final fallback runs only when no node was stored: it creates a new post
				// according to miFaBuType. With the default of 1000 it sends nothing and gives no
				// feedback.
				GlobApplication App = (GlobApplication) getApplicationContext();
				switch (miFaBuType) {
				case FABUTYPE_LINJUSHUO:
				{
					linjushuoFaBu();
				}
					break;
				case PINLUN_FABUXIAOXI:
				{
					taikongzhongmiaoZuiXinFaBu();
				}
					break;

				default:
					break;
				}
				
				
			}

		}

	}
	
	/**
	 * Builds a neighbourhood comment form: uid, sid, content, an empty touid and coordinates. The
	 * two branches differ only in whether the coordinates come from App.GetLocation or are empty
	 * strings. The order is values, files, endpoints and then UpLoad, so every field is in place
	 * before the upload starts.
	 */
	void linjushuoZuiJinFaBuComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			// Without a location fix, the coordinate fields are sent as empty strings rather than
			// left out.
			if (App.GetLocation() == null) {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("touid", "");
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				
				// The chosen pictures are attached for every comment. With none chosen, GetSrcList
				// supplies whatever the adapter holds.
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			else {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("touid", "");
				mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
				mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			
		}
	}

    /**
     * Used for a comment opened from search results. It fills the same form and endpoints as the
     * other neighbourhood comment builders, and SearchSubmitFormSuccess later returns code 10 with
     * the id.
     */
    void mSearchNodeComment(){
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (App == null){
            tips("用户基本信息获取失败");
        }
        else {
            if (App.GetLocation() == null) {
                new HashMap<String, String>();
                mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();

                mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
                mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
                mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
                mMultiFileFormSubmit.mValueMap.put("touid", "");
                mMultiFileFormSubmit.mValueMap.put("longitude", "");
                mMultiFileFormSubmit.mValueMap.put("latitude", "");

                mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
                mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
                mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
                mMultiFileFormSubmit.UpLoad();
            }
            else {
                new HashMap<String, String>();
                mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();

                mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
                mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
                mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
                mMultiFileFormSubmit.mValueMap.put("touid", "");
                mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
                mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");

                mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
                mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
                mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
                mMultiFileFormSubmit.UpLoad();
            }

        }
    }
	
	/**
	 * Same neighbourhood comment form, selected when the opener stored a nearest-to-me node.
	 */
	void linjushuoLiWoZuiJinComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			if (App.GetLocation() == null) {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("touid", "");
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			else {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("touid", "");
				mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
				mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			
		}
	}
	
	/**
	 * Same form again, selected by the my-community node. Only the order of writeHTTP's null tests
	 * separates it from its siblings.
	 */
	void linjushuoWoDeXiaoQuComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			if (App.GetLocation() == null) {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("touid", "");
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			else {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("touid", "");
				mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
				mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			
		}
	}
	
	/**
	 * Same form, selected by the personal-page node.
	 */
	void linjushuoGeComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			if (App.GetLocation() == null) {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("touid", "");
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			else {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("touid", "");
				mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
				mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			
		}
	}
	
	/**
	 * Same form, selected by the detail header node, and still sent with an empty touid.
	 */
	void linjushuoXiangXiComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			if (App.GetLocation() == null) {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("touid", "");
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			else {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("touid", "");
				mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
				mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			
		}
	}
	
	/**
	 * The only neighbourhood builder that addresses a person: touid comes from the reply target's
	 * strUid, so the node must be non-null, which writeHTTP already ensures.
	 */
	void linjushuoErJiComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			if (App.GetLocation() == null) {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("touid", mNeighborSaidXiangXi.strUid);
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			else {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("touid", mNeighborSaidXiangXi.strUid);
				mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
				mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			
		}
	}
	
	/**
	 * Space-seed comment on the same comment endpoints with type "1" added. Both branches send
	 * empty coordinates, so the location check does not change the form.
	 */
	void taikongzhongziZuiJinFaBuComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			if (App.GetLocation() == null) {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				mMultiFileFormSubmit.mValueMap.put("type", "1");
				mMultiFileFormSubmit.mValueMap.put("touid","");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			else {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("type", "1");
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				mMultiFileFormSubmit.mValueMap.put("touid","");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			
		}
	}
	
	
	/**
	 * Same space-seed comment form, selected by the personal space-seed node.
	 */
	void taikongzhongMineComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			if (App.GetLocation() == null) {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				mMultiFileFormSubmit.mValueMap.put("type", "1");
				mMultiFileFormSubmit.mValueMap.put("touid","");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			else {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("type", "1");
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				mMultiFileFormSubmit.mValueMap.put("touid","");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			
		}
	}

	/**
	 * Same space-seed comment form, selected by the my-school node.
	 */
	void taikongzhongziWoDeXueXiaoComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			if (App.GetLocation() == null) {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				mMultiFileFormSubmit.mValueMap.put("type", "1");
				mMultiFileFormSubmit.mValueMap.put("touid","");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			else {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("type", "1");
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				mMultiFileFormSubmit.mValueMap.put("touid","");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			
		}
	}
	
	/**
	 * Same space-seed comment form, selected by the detail header node.
	 */
	void taikongzhongziXiangXiYeComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			if (App.GetLocation() == null) {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				mMultiFileFormSubmit.mValueMap.put("type", "1");
				mMultiFileFormSubmit.mValueMap.put("touid","");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			else {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("type", "1");
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				mMultiFileFormSubmit.mValueMap.put("touid","");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			
		}
	}
	
	/**
	 * Space-seed second-level reply: the same form with touid taken from the reply target's
	 * strUid.
	 */
	void taikongzhongziErJiComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			if (App.GetLocation() == null) {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				mMultiFileFormSubmit.mValueMap.put("type", "1");
				mMultiFileFormSubmit.mValueMap.put("touid",mTaiKongZhongZiXiangXi.strUid);
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			else {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("type", "1");
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				mMultiFileFormSubmit.mValueMap.put("touid",mTaiKongZhongZiXiangXi.strUid);
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/saidcom/addandroidsaidcomjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/saidcom/saidcompic";
				mMultiFileFormSubmit.UpLoad();
			}
			
		}
	}
	
	/**
	 * Play comment on the play endpoints, without location fields. The sender's nickname and head
	 * picture come from the login info, and pid, title and touid come from the list node.
	 */
	void yiqiwanListComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			
			new HashMap<String, String>();
			mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
			
			mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
			mMultiFileFormSubmit.mValueMap.put("pid", mPlayCodesPlayPage.strID);
			mMultiFileFormSubmit.mValueMap.put("title", mPlayCodesPlayPage.strTitle);
			mMultiFileFormSubmit.mValueMap.put("touid", mPlayCodesPlayPage.strUid);
			mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
			mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
			mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
			
			mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
			mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/playcom/androidaddcommentjson";
			mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/playcom/playcompic";
			mMultiFileFormSubmit.UpLoad();
			
		}
	}
	
	/**
	 * Play comment whose pid, title and touid all come from the extras, so it works with no node
	 * stored.
	 */
	void CommentYiQiWan(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			new HashMap<String, String>();
			mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
			
			mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
			mMultiFileFormSubmit.mValueMap.put("pid", mstrId);
			mMultiFileFormSubmit.mValueMap.put("title", mstrYiQiWanTitle);
			mMultiFileFormSubmit.mValueMap.put("touid", mstrToUid);
			mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
			mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
			mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
			
			mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
			mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/playcom/androidaddcommentjson";
			mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/playcom/playcompic";
			mMultiFileFormSubmit.UpLoad();
			
		}
	}
	
	/**
	 * Play detail comment: pid comes from the extra, while title and touid come from the detail
	 * node.
	 */
	void yiqiwanXiangXiComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			
			new HashMap<String, String>();
			mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
			
			mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
			mMultiFileFormSubmit.mValueMap.put("pid", mstrId);
			mMultiFileFormSubmit.mValueMap.put("title", mPlayPlayPlay.strTitle);
			mMultiFileFormSubmit.mValueMap.put("touid", mPlayPlayPlay.strUid);
			mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
			mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
			mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
			
			mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
			mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/playcom/androidaddcommentjson";
			mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/playcom/playcompic";
			mMultiFileFormSubmit.UpLoad();
			
		}
	}
	
	
	
	/**
	 * Play reply: touid carries the target comment's strID and senduid its strUid, together with
	 * the play title from the extras.
	 */
	void yiqiwanErJiComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			
			new HashMap<String, String>();
			mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
			
			mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
			mMultiFileFormSubmit.mValueMap.put("pid", mstrId);
			mMultiFileFormSubmit.mValueMap.put("title", mstrYiQiWanTitle);
			mMultiFileFormSubmit.mValueMap.put("touid", mPlaycomComment.strID);
			mMultiFileFormSubmit.mValueMap.put("senduid", mPlaycomComment.strUid);
			mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
			mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
			mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
			
			mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
			mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/playcom/androidaddcommentjson";
			mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/playcom/playcompic";
			mMultiFileFormSubmit.UpLoad();
			
		}
	}
	
	/**
	 * Shai comment on the shai endpoints. The text goes under "info" rather than "content", and
	 * touid comes from the extras.
	 */
	void ShaiComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			
			new HashMap<String, String>();
			mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
			
			mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
			mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
			mMultiFileFormSubmit.mValueMap.put("title", mstrYiQiWanTitle);
			mMultiFileFormSubmit.mValueMap.put("touid", mstrToUid);
			mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
			mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
			mMultiFileFormSubmit.mValueMap.put("info", mstrContent);
			
			mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
			mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/shaicom/androidaddcommentjson";
			mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/shaicom/shaicompic";
			mMultiFileFormSubmit.UpLoad();
			
		}
	}
	
	/**
	 * Shai list comment: touid comes from the list node, and title is mstrPlayTitle.
	 */
	void shaiListComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			
			new HashMap<String, String>();
			mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
			
			mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
			mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
			mMultiFileFormSubmit.mValueMap.put("title", mstrPlayTitle);
			mMultiFileFormSubmit.mValueMap.put("touid", mShaiCodesPlayPageInfo.mstrUid);
			mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
			mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
			mMultiFileFormSubmit.mValueMap.put("info", mstrContent);
			
			mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
			mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/shaicom/androidaddcommentjson";
			mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/shaicom/shaicompic";
			mMultiFileFormSubmit.UpLoad();
			
		}
	}

	/**
	 * Shai detail comment: title and touid come from the detail node.
	 */
	void shaiXiangXiComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			
			new HashMap<String, String>();
			mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
			
			mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
			mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
			mMultiFileFormSubmit.mValueMap.put("title", mShaiShaiNodeInfo.mstrTitle);
			mMultiFileFormSubmit.mValueMap.put("touid", mShaiShaiNodeInfo.mstrUid);
			mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
			mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
			mMultiFileFormSubmit.mValueMap.put("info", mstrContent);
			
			mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
			mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/shaicom/androidaddcommentjson";
			mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/shaicom/shaicompic";
			mMultiFileFormSubmit.UpLoad();
			
		}
	}

	/**
	 * Shai reply: touid comes from the extras, and senduid is the reply target's mstrUid.
	 */
	void shaiErJiComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			
			new HashMap<String, String>();
			mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
			
			mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
			mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
			mMultiFileFormSubmit.mValueMap.put("title", mstrPlayTitle);
			mMultiFileFormSubmit.mValueMap.put("touid", mstrToUid);
			mMultiFileFormSubmit.mValueMap.put("senduid", mShaicomCommentInfo.mstrUid);
			mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
			mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
			mMultiFileFormSubmit.mValueMap.put("info", mstrContent);
			
			mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
			mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/shaicom/androidaddcommentjson";
			mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/shaicom/shaicompic";
			mMultiFileFormSubmit.UpLoad();
			
		}
	}
	
	
	/**
	 * Shop comment with only four fields, uid, sid, touid and info, sent to the shop endpoints. A
	 * success sets AllFunctionXiangXiActivity.BLFRESH.
	 */
	void ShopComment(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
			
			mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
			mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
			mMultiFileFormSubmit.mValueMap.put("touid", mstrToUid);
			mMultiFileFormSubmit.mValueMap.put("info", mstrContent);
			
			mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
			mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/shopcom/androidaddshopcomjson";
			mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/shopcom/shopcompic";
			mMultiFileFormSubmit.UpLoad();
			
		}
	}
	
	
	/**
	 * New space-seed post on the post endpoints: no sid, type "1", coordinates when a fix exists,
	 * and the client version. When the version lookup fails, the post still goes out without
	 * "version".
	 */
	void taikongzhongmiaoZuiXinFaBu(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			if (App.GetLocation() == null) {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				mMultiFileFormSubmit.mValueMap.put("type", "1");
				try {
					mMultiFileFormSubmit.mValueMap.put("version", getVersionCode());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/said/androidsaidpic";
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/said/addandroidsaidjson";
				mMultiFileFormSubmit.UpLoad();
			}
			else {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
				mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");
				mMultiFileFormSubmit.mValueMap.put("type", "1");
				//发布当前客户端版本
				try {
					mMultiFileFormSubmit.mValueMap.put("version", getVersionCode());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/said/addandroidsaidjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/said/androidsaidpic";
				mMultiFileFormSubmit.UpLoad();
			}
			
		}
	}
	
	
	/**
	 * New neighbourhood post with type "0", fromp "1", basetype, version and per-basetype extra
	 * fields. Any validation failure returns before UpLoad, but keys already put stay in mValueMap
	 * for the next attempt. Basetypes "0", "1", "2", "3" and "4" add none of the eight extra keys.
	 */
	void linjushuoFaBu(){
		GlobApplication App = (GlobApplication) getApplicationContext();
		
		
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			if (App.GetLocation() == null) {
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("fromp", "1");
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("type", "0");
				mMultiFileFormSubmit.mValueMap.put("basetype", mstrBaseType);
				try {
					mMultiFileFormSubmit.mValueMap.put("version", getVersionCode());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Activity checks run in order: title, start date, end date, then the date rules.
				// The first failure shows its toast and stops.
				if (mstrBaseType.equals("12")) {
					
					//活动的上传参数
					String strStartTime = ((TextView)findViewById(R.id.tv_hdtime)).getText().toString().trim();
					String strEndTime = ((TextView)findViewById(R.id.tv_hdendtime)).getText().toString().trim();
					mstrTitle = ((EditText)findViewById(R.id.et_title)).getText().toString().trim();
					
					if("".equals(mstrTitle))
					{
						Toast.makeText(PingLunOrCanYuActivity.this, "请填写标题！",Toast.LENGTH_SHORT).show();
						return;
					}
					else if("".equals(strStartTime))
					{
						Toast.makeText(PingLunOrCanYuActivity.this, "请填写起始活动时间！",Toast.LENGTH_SHORT).show();
						return;
					}
					else if("".equals(strEndTime))
					{
						Toast.makeText(PingLunOrCanYuActivity.this, "请填写结束活动时间！",Toast.LENGTH_SHORT).show();
						return;
					}
					else
					{
						Date nowDate = new Date();
						// Both dates and today go through the same "yy-MM-dd" parser. Today is
						// formatted and parsed back, so it lands at midnight, and a start date
						// equal to today passes the not-before-today rule.
						SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd");
				        try {
							Date applystart = df.parse(strStartTime);
							Date applyend = df.parse(strEndTime);
							Date nowdate = df.parse(df.format(nowDate));
							// The three rules are: the start is not before today, the end is not
							// before today, and the end is not before the start. Equal days pass
							// all three.
							if(applystart.getTime() < nowdate.getTime())
							{
								Toast.makeText(PingLunOrCanYuActivity.this, "活动开始时间不能小于当前时间！",Toast.LENGTH_SHORT).show();
								return;
							}
							else if(nowdate.getTime() > applyend.getTime())
							{
								Toast.makeText(PingLunOrCanYuActivity.this, "活动结束时间不能小于当前时间！",Toast.LENGTH_SHORT).show();
								return;
							}
							else if(applyend.getTime() < applystart.getTime())
							{
								Toast.makeText(PingLunOrCanYuActivity.this, "活动结束时间不能小于活动开始时间！",Toast.LENGTH_SHORT).show();
								return;
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					
					// Every basetype branch writes the same eight keys, title, subtype, price,
					// plat, pdate, sdate, edate and level, with empty strings where they do not
					// apply.
					mMultiFileFormSubmit.mValueMap.put("title", ((EditText)findViewById(R.id.et_title)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("subtype", "");
					mMultiFileFormSubmit.mValueMap.put("price", "");
					mMultiFileFormSubmit.mValueMap.put("plat", "");
					mMultiFileFormSubmit.mValueMap.put("pdate", "");
	
					mMultiFileFormSubmit.mValueMap.put("sdate", ((TextView)findViewById(R.id.tv_hdtime)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("edate", ((TextView)findViewById(R.id.tv_hdendtime)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("level", "");
					
					
				} 
				
				else if (mstrBaseType.equals("13")) {
				
					// The second-hand post requires name, price and the tv_chengse field. The name
					// becomes title and tv_chengse becomes level.
					String strName=((EditText)findViewById(R.id.et_name)).getText().toString().trim();
					String StrPrice=((EditText)findViewById(R.id.tv_price)).getText().toString().trim();
					String StrChengse=((EditText)findViewById(R.id.tv_chengse)).getText().toString().trim();
					if (strName.equals("")) {
						Toast.makeText(PingLunOrCanYuActivity.this,"名称不能为空",  Toast.LENGTH_LONG).show();
						return;
					}
					if (StrPrice.equals("")) {
						Toast.makeText(PingLunOrCanYuActivity.this,"价格不能为空",  Toast.LENGTH_LONG).show();
						return;
					}
				
					if (StrChengse.equals("")) {
						Toast.makeText(PingLunOrCanYuActivity.this,"成色不能为空",  Toast.LENGTH_LONG).show();
						return;
					}
					
					mMultiFileFormSubmit.mValueMap.put("title", ((EditText)findViewById(R.id.et_name)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("subtype", "");
					mMultiFileFormSubmit.mValueMap.put("price", ((EditText)findViewById(R.id.tv_price)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("plat", "");
					mMultiFileFormSubmit.mValueMap.put("pdate", "");
					mMultiFileFormSubmit.mValueMap.put("sdate", "");
					mMultiFileFormSubmit.mValueMap.put("edate", "");
					mMultiFileFormSubmit.mValueMap.put("level", ((EditText)findViewById(R.id.tv_chengse)).getText().toString().trim());
				} else if (mstrBaseType.equals("11")) {
				
					// Group-buy checks run in the order platform, item, amount and order date. The
					// placeholder "下单时间" counts as empty.
					String strTitle=((EditText)findViewById(R.id.tv_pindanname)).getText().toString().trim();
					String strPingDanName=((EditText)findViewById(R.id.et_pindanpingtai)).getText().toString().trim();
					String strPingDanPrice=((EditText)findViewById(R.id.tv_pindanprice)).getText().toString().trim();
					String strPingDanTime=((TextView)findViewById(R.id.tv_xiadantome)).getText().toString().trim();
					if (strPingDanName.equals("")) {
						Toast.makeText(PingLunOrCanYuActivity.this,"拼单平台不能为空",  Toast.LENGTH_LONG).show();
						return;
					}
					if (strTitle.equals("")) {
						Toast.makeText(PingLunOrCanYuActivity.this,"拼单商品不能为空",  Toast.LENGTH_LONG).show();
						return;
					}
					if (strPingDanPrice.equals("")) {
						Toast.makeText(PingLunOrCanYuActivity.this,"拼单金额不能为空",  Toast.LENGTH_LONG).show();
						return;
					}
					if (strPingDanTime.equals("")||strPingDanTime.equals("下单时间")) {
						Toast.makeText(PingLunOrCanYuActivity.this,"下单时间不能为空",  Toast.LENGTH_LONG).show();
						return;
					}
					Date nowDate = new Date();
					SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd");
			        try {
						Date applystart = df.parse(strPingDanTime);
						Date nowdate = df.parse(df.format(nowDate));
						// The group-buy order date is only checked for not being before today,
						// using the same midnight comparison as the activity dates.
						if(applystart.getTime() < nowdate.getTime())
						{
							Toast.makeText(PingLunOrCanYuActivity.this, "下单时间不能小于当前时间！",Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

		
					mMultiFileFormSubmit.mValueMap.put("title", ((EditText)findViewById(R.id.tv_pindanname)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("subtype", "");
					mMultiFileFormSubmit.mValueMap.put("price", ((EditText)findViewById(R.id.tv_pindanprice)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("plat",((EditText)findViewById(R.id.et_pindanpingtai)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("pdate", ((TextView)findViewById(R.id.tv_xiadantome)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("sdate", "");
					mMultiFileFormSubmit.mValueMap.put("edate", "");
					mMultiFileFormSubmit.mValueMap.put("level", "");
				} else if (mstrBaseType.equals("5")) {
					mMultiFileFormSubmit.mValueMap.put("title", "");
					mMultiFileFormSubmit.mValueMap.put("subtype", mstrSubType);
					mMultiFileFormSubmit.mValueMap.put("price", "");
					mMultiFileFormSubmit.mValueMap.put("plat", "");
					mMultiFileFormSubmit.mValueMap.put("pdate", "");
					mMultiFileFormSubmit.mValueMap.put("sdate", "");
					mMultiFileFormSubmit.mValueMap.put("edate", "");
					mMultiFileFormSubmit.mValueMap.put("level", "");
				}
				
				// Coordinates are written after the basetype fields, as empty strings in this
				// no-fix branch.
				mMultiFileFormSubmit.mValueMap.put("longitude", "");
				mMultiFileFormSubmit.mValueMap.put("latitude", "");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/said/addandroidsaidjson";
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/said/androidsaidpic";
				mMultiFileFormSubmit.UpLoad();
			}
			else {
				// Same post as the branch above, with coordinates read from App.GetLocation at the
				// end.
				new HashMap<String, String>();
				mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
				
				mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
				mMultiFileFormSubmit.mValueMap.put("fromp", "1");
				mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
				mMultiFileFormSubmit.mValueMap.put("type", "0");
				mMultiFileFormSubmit.mValueMap.put("basetype", mstrBaseType);
				try {
					mMultiFileFormSubmit.mValueMap.put("version", getVersionCode());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				if (mstrBaseType.equals("12")) {
					//活动的上传参数

					String strStartTime = ((TextView)findViewById(R.id.tv_hdtime)).getText().toString().trim();
					String strEndTime = ((TextView)findViewById(R.id.tv_hdendtime)).getText().toString().trim();
					mstrTitle = ((EditText)findViewById(R.id.et_title)).getText().toString().trim();
					
					if("".equals(mstrTitle))
					{
						Toast.makeText(PingLunOrCanYuActivity.this, "请填写标题！",Toast.LENGTH_SHORT).show();
						return;
					}
					else if("".equals(strStartTime))
					{
						Toast.makeText(PingLunOrCanYuActivity.this, "请填写起始活动时间！",Toast.LENGTH_SHORT).show();
						return;
					}
					else if("".equals(strEndTime))
					{
						Toast.makeText(PingLunOrCanYuActivity.this, "请填写结束活动时间！",Toast.LENGTH_SHORT).show();
						return;
					}
					else
					{
						Date nowDate = new Date();
						SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd");
				        try {
							Date applystart = df.parse(strStartTime);
							Date applyend = df.parse(strEndTime);
							Date nowdate = df.parse(df.format(nowDate));
							if(applystart.getTime() < nowdate.getTime())
							{
								Toast.makeText(PingLunOrCanYuActivity.this, "活动开始时间不能小于当前时间！",Toast.LENGTH_SHORT).show();
								return;
							}
							else if(nowdate.getTime() > applyend.getTime())
							{
								Toast.makeText(PingLunOrCanYuActivity.this, "活动结束时间不能小于当前时间！",Toast.LENGTH_SHORT).show();
								return;
							}
							else if(applyend.getTime() < applystart.getTime())
							{
								Toast.makeText(PingLunOrCanYuActivity.this, "活动结束时间不能小于活动开始时间！",Toast.LENGTH_SHORT).show();
								return;
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					
					mMultiFileFormSubmit.mValueMap.put("title", ((EditText)findViewById(R.id.et_title)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("subtype", "");
					mMultiFileFormSubmit.mValueMap.put("price", "");
					mMultiFileFormSubmit.mValueMap.put("plat", "");
					mMultiFileFormSubmit.mValueMap.put("pdate", "");
	
					mMultiFileFormSubmit.mValueMap.put("sdate", ((TextView)findViewById(R.id.tv_hdtime)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("edate", ((TextView)findViewById(R.id.tv_hdendtime)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("level", "");
				} 
				
				else if (mstrBaseType.equals("13")) {
					//二手的上传参数

					String strName=((EditText)findViewById(R.id.et_name)).getText().toString().trim();
					String StrPrice=((EditText)findViewById(R.id.tv_price)).getText().toString().trim();
					String StrChengse=((EditText)findViewById(R.id.tv_chengse)).getText().toString().trim();
					if (strName.equals("")) {
						Toast.makeText(PingLunOrCanYuActivity.this,"名称不能为空",  Toast.LENGTH_LONG).show();
						return;
					}
					if (StrPrice.equals("")) {
						Toast.makeText(PingLunOrCanYuActivity.this,"价格不能为空",  Toast.LENGTH_LONG).show();
						return;
					}
				
					if (StrChengse.equals("")) {
						Toast.makeText(PingLunOrCanYuActivity.this,"成色不能为空",  Toast.LENGTH_LONG).show();
						return;
					}
					
					mMultiFileFormSubmit.mValueMap.put("title", ((EditText)findViewById(R.id.et_name)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("subtype", "");
					mMultiFileFormSubmit.mValueMap.put("price", ((EditText)findViewById(R.id.tv_price)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("plat", "");
					mMultiFileFormSubmit.mValueMap.put("pdate", "");
					mMultiFileFormSubmit.mValueMap.put("sdate", "");
					mMultiFileFormSubmit.mValueMap.put("edate", "");
					mMultiFileFormSubmit.mValueMap.put("level", ((EditText)findViewById(R.id.tv_chengse)).getText().toString().trim());
				} else if (mstrBaseType.equals("11")) {
					//拼单的上传参数
					String strTitle=((EditText)findViewById(R.id.tv_pindanname)).getText().toString().trim();
					String strPingDanName=((EditText)findViewById(R.id.et_pindanpingtai)).getText().toString().trim();
					String strPingDanPrice=((EditText)findViewById(R.id.tv_pindanprice)).getText().toString().trim();
					String strPingDanTime=((TextView)findViewById(R.id.tv_xiadantome)).getText().toString().trim();
					if (strPingDanName.equals("")) {
						Toast.makeText(PingLunOrCanYuActivity.this,"拼单平台不能为空",  Toast.LENGTH_LONG).show();
						return;
					}
					if (strTitle.equals("")) {
						Toast.makeText(PingLunOrCanYuActivity.this,"拼单商品不能为空",  Toast.LENGTH_LONG).show();
						return;
					}
					if (strPingDanPrice.equals("")) {
						Toast.makeText(PingLunOrCanYuActivity.this,"拼单金额不能为空",  Toast.LENGTH_LONG).show();
						return;
					}
					if (strPingDanTime.equals("")||strPingDanTime.equals("下单时间")) {
						Toast.makeText(PingLunOrCanYuActivity.this,"下单时间不能为空",  Toast.LENGTH_LONG).show();
						return;
					}
					Date nowDate = new Date();
					SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd");
			        try {
						Date applystart = df.parse(strPingDanTime);
						Date nowdate = df.parse(df.format(nowDate));
						if(applystart.getTime() < nowdate.getTime())
						{
							Toast.makeText(PingLunOrCanYuActivity.this, "下单时间不能小于当前时间！",Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

		
					mMultiFileFormSubmit.mValueMap.put("title", ((EditText)findViewById(R.id.tv_pindanname)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("subtype", "");
					mMultiFileFormSubmit.mValueMap.put("price", ((EditText)findViewById(R.id.tv_pindanprice)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("plat",((EditText)findViewById(R.id.et_pindanpingtai)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("pdate", ((TextView)findViewById(R.id.tv_xiadantome)).getText().toString().trim());
					mMultiFileFormSubmit.mValueMap.put("sdate", "");
					mMultiFileFormSubmit.mValueMap.put("edate", "");
					mMultiFileFormSubmit.mValueMap.put("level", "");
				} else if (mstrBaseType.equals("5")) {
					mMultiFileFormSubmit.mValueMap.put("title", "");
					mMultiFileFormSubmit.mValueMap.put("subtype", mstrSubType);
					mMultiFileFormSubmit.mValueMap.put("price", "");
					mMultiFileFormSubmit.mValueMap.put("plat", "");
					mMultiFileFormSubmit.mValueMap.put("pdate", "");
					mMultiFileFormSubmit.mValueMap.put("sdate", "");
					mMultiFileFormSubmit.mValueMap.put("edate", "");
					mMultiFileFormSubmit.mValueMap.put("level", "");
				}
				// Here the coordinates come from the current fix, which is non-null in this
				// branch.
				mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
				mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");
				
				mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
				mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/said/androidsaidpic";
				mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/said/addandroidsaidjson";
				mMultiFileFormSubmit.UpLoad();
			}
			
		}
	}
	
	
	//晒帖
	void woyaoshaiFaBu(){
		// Shai comment sent with senduid mstrForToUid, and with a file endpoint different from the
		// other shai builders.
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App == null){
			tips("用户基本信息获取失败");
		}
		else {
			
			new HashMap<String, String>();
			mstrContent = ((EditText)findViewById(R.id.et_info)).getText().toString().trim();
			
			mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
			mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
			mMultiFileFormSubmit.mValueMap.put("title", mstrPlayTitle);
			mMultiFileFormSubmit.mValueMap.put("touid", mstrToUid);
			mMultiFileFormSubmit.mValueMap.put("senduid", mstrForToUid);
			mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
			mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
			mMultiFileFormSubmit.mValueMap.put("info", mstrContent);
			
			mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
			mMultiFileFormSubmit.mstrValueAction = "http://community.example/public/shaicom/androidaddcommentjson";
			mMultiFileFormSubmit.mstrFileAction = "http://community.example/public/index/jsonpostpic";
			mMultiFileFormSubmit.UpLoad();
			
		}
	}
	
	/**
	 * Common exit after an upload outcome: it clears the cached score, resets mstrForToUid and
	 * finishes. finish only schedules the close, so code after a call keeps running in the caller.
	 */
	public void yanchitiaozhuan() {
		GlobApplication  App = (GlobApplication) getApplicationContext();
		((TextView)findViewById(R.id.tv_right)).setOnClickListener(this);
		
		mstrJiFen = "";//重置已获取积分变量
		
		mstrForToUid = "0";
		finish();
		
	}
	
	/**
	 * Re-arms the submit button, then branches on errorCode: 11 calls ToastUtil.initPopupLogion
	 * and stays open, 2 shows a too-frequent notice and exits, and any other code shows a generic
	 * failure. A reply that is not JSON, or that lacks errorCode, ends in the catch with no toast.
	 */
	@Override 
	public void OnSubmitFormFailed(String strJson) {
		((TextView)findViewById(R.id.tv_right)).setOnClickListener(mOnClickListener);
		try { 
			JSONObject jRootObj = new JSONObject(strJson); 
			int iErrorCode = jRootObj.getInt("errorCode"); 
			if (11==iErrorCode)
			{
				ToastUtil.initPopupLogion(this);
			}
			else
			if(iErrorCode==2){
				Toast.makeText(PingLunOrCanYuActivity.this, "发布过于频繁，稍后重试！ ", Toast.LENGTH_SHORT).show();
				yanchitiaozhuan();
			}
			else
			{
			Toast.makeText(PingLunOrCanYuActivity.this, "上传文件失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The value GetPrecent returns is not used.
	 */
	@Override
	public void OnProgressFile(String strFileName) {
		mMultiFileFormSubmit.GetPrecent();
		
	}
	
	/**
	 * Shows the failure toast first, then parses the reported string as JSON with the same
	 * errorCode branches as a form failure. If the string is not JSON, only the first toast
	 * appears.
	 */
	@Override
	public void OnSubmitFileFiled(String strFileName) {
		Toast.makeText(this, "上传文件失败,请重新上传！", Toast.LENGTH_SHORT).show();
		((TextView)findViewById(R.id.tv_right)).setOnClickListener(mOnClickListener);
		((TextView)findViewById(R.id.tv_right)).setOnClickListener(mOnClickListener);
		try { 
			JSONObject jRootObj = new JSONObject(strFileName); 
			int iErrorCode = jRootObj.getInt("errorCode"); 
			if (11==iErrorCode)
			{
				ToastUtil.initPopupLogion(PingLunOrCanYuActivity.this);
			}
			else
			if(iErrorCode==2){
				Toast.makeText(PingLunOrCanYuActivity.this, "发布过于频繁，稍后重试！ ", Toast.LENGTH_SHORT).show();
				yanchitiaozhuan();
			}
			else
			{
			Toast.makeText(PingLunOrCanYuActivity.this, "上传文件失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A successful file part is only logged; the form result decides what happens next.
	 */
	@Override
	public void OnSubmitFileSuccess(String strFileName) {
		Tools.Logger(PingLunOrCanYuActivity.class, "success:" + strFileName);
	}
	
	/**
	 * A reply without errorCode counts as done and exits silently. errorCode 1 means failure and
	 * exits, 11 calls initPopupLogion and stays, and any other non-zero code shows a retry-later
	 * notice and exits. Only 0 reaches the success path below.
	 */
	@Override
	public void OnSubmitFormSuccess(String strJson) {
		try { 
			JSONObject jRootObj = new JSONObject(strJson); 
			if (!jRootObj.has("errorCode")) {
				yanchitiaozhuan();
			}
			else {
				int iErrorCode = jRootObj.getInt("errorCode"); 
				if (1==iErrorCode) {
					Toast.makeText(PingLunOrCanYuActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
					yanchitiaozhuan();
				}
				else if (11==iErrorCode) {
					ToastUtil.initPopupLogion(this);
				}
				else if(0 != iErrorCode) {
					Toast.makeText(PingLunOrCanYuActivity.this, "发布过于频繁，30秒之后重新发布  ", Toast.LENGTH_SHORT).show();
					yanchitiaozhuan();
				}
				else
				{
					Toast.makeText(PingLunOrCanYuActivity.this, "发布成功", Toast.LENGTH_SHORT).show();

					//刷新界面
					if (mstrJeKouType.equals("一起玩")||mstrJeKouType.equals("我要晒")) {
						LinJuShuoActivity.blHeadViewFresh = true;
					}
					// A shop comment sets the refresh flag and starts the exit here. Because
					// finish does not return, the status and score handling below still runs.
					if(mstrJeKouType.equals("评论周边好店"))
					{
						AllFunctionXiangXiActivity.BLFRESH = true;
						yanchitiaozhuan();
					}
					
					// Status 3 means the post is pending review, so only a notice is shown, and no
					// counters or result codes are set before the exit.
					if (jRootObj.getInt("status") == 3) {
						Toast.makeText(PingLunOrCanYuActivity.this, "待审核", Toast.LENGTH_SHORT).show();
						yanchitiaozhuan();
					}
					else {
						
						// When present, the score is kept as text and reported in the toast when
						// it is non-zero.
						if (jRootObj.has("score")) {
							mstrJiFen = jRootObj.getInt("score")+"";
						}
						if (jRootObj.getInt("score") != 0) {
							Toast.makeText(PingLunOrCanYuActivity.this, "亲！您已提交成功,并且增加了"+mstrJiFen+"个积分", Toast.LENGTH_SHORT).show();
						}
						
						// The result code is set before UpdateActivity and the exit so that the
						// calling screen receives it.
						SearchSubmitFormSuccess();
						
						UpdateActivity(jRootObj);
						yanchitiaozhuan();
					}
					
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Publishes refresh hints for other screens through the application store. It writes an empty
	 * string under the key for this post type, bumps the shop and space counters on every success,
	 * bumps the shai and play counters when their nodes are set, then either exits or bumps the
	 * feed counters depending on the PINGLUNORCANYUACTIVITY_TYPE extra.
	 */
	void UpdateActivity(JSONObject jRootObj)
	{
		GlobApplication App = (GlobApplication) getApplicationContext();
		switch (miFaBuType) {
			case FABUTYPE_LINJUSHUO: {
				App.SetActivityIntent("LINJUSHUOPINLUN", "");
			}
				break;
			case PINLUN_FABUXIAOXI: {
				App.SetActivityIntent("SPACESEED_SPACEFABU", "");
			}
				break;

			default:
				break;
		}

		// These two calls run for every successful submission, whatever was posted.
		ZhouBianHaoDian();

		spaceMain();

		// Any shai node bumps both shai counters.
		if (mShaiCodesPlayPageInfo != null || mShaiShaiNodeInfo != null || mShaicomCommentInfo != null){
			
			AddPinLun("LINEONOFF_SHAIPINGLUN");
			AddPinLun("SHAIDETAIL_SHAIDETAILPINGLUN");
		}
		
		// For a shai detail comment, the detail key that was just bumped is then overwritten with
		// an empty string.
		if (mShaiShaiNodeInfo != null) {
			App.SetActivityIntent("SHAIDETAIL_SHAIDETAILPINGLUN", "");
		}
		
		//刷新一起玩
		if (mstrFrom.equals("来自邻里圈的一起玩详情评论")) {
			LinJuShuoActivity.blHeadViewFresh = true;
		}
		else if (mPlayCodesPlayPage != null || mPlaycomComment != null || mPlayPlayPlay != null) {
			AddPinLun("LINEONOFF_PLAYPINGLUN");
			AddPinLun("YIQIWANDETAIL_YIQIWANPINGLUN");
		}

		// Without the type extra the screen closes here. With the neighbourhood value, the feed
		// and personal-page comment counters are bumped.
		String strType = getIntent().getStringExtra(PINGLUNORCANYUACTIVITY_TYPE);
		if (strType == null) {
			yanchitiaozhuan();
			finish();
		}
		else if (PINGLUNORCANYUTYPE_LINJUSHUO.equals(strType)) {
			AddPinLun("LINJUSHUOACTIVITY_PINLUN");
			AddPinLun("MYNEIGHBORSAIDACTIVITY_PINGLUN");
		}
	}
	
	/**
	 * Stores counters as "id|count". An existing value has its count incremented and its id part
	 * replaced by mstrId: "42|3" with mstrId "57" becomes "57|4". A missing key starts at "57|1".
	 * A stored value must contain a '|' followed by an integer, or the split index or parseInt
	 * throws.
	 */
	void AddPinLun(String strType)
	{
		GlobApplication App = (GlobApplication) getApplicationContext();
		String strXiaoXi = (String)App.GetActivityIntent(strType);
		if (strXiaoXi != null) {
			String strArr[] = strXiaoXi.split("\\|");
			int iValue = Integer.parseInt(strArr[1]) + 1;
			App.SetActivityIntent(strType, String.format("%s|%d", mstrId, iValue));
		}
		else
		{
			App.SetActivityIntent(strType, String.format("%s|%d", mstrId, 1));
		}
	}
	
    /**
     * Bumps the MINEXIAOQU counter on every successful submission.
     */
    void ZhouBianHaoDian()
    {
    	//周边好店
    	AddPinLun("MINEXIAOQU");
    	
    }
    
    /**
     * Bumps the three space-seed counters and blanks the TAIKONGZHONGZHIXIANGXI_PINGLUN key.
     */
    void spaceMain()
    {
    	AddPinLun("MYTAIKONGZHONGZHIACTIVITY_PINGLUN");
    	AddPinLun("SPACESEED_PINGLUN");
    	AddPinLun("SPACESEEDZANACTIVITY_PINLUN");
    	
    	GlobApplication App = (GlobApplication) getApplicationContext();
    	App.SetActivityIntent("TAIKONGZHONGZHIXIANGXI_PINGLUN", "");
    }

	/**
	 * Runs only when a search marker was stored. It sets result code 10 for "said", 11 for "我要晒"
	 * and 12 for "一起玩列表". A later setResult replaces an earlier one, so "said" combined with "我要晒"
	 * returns 11. Every code carries the id under "ID".
	 */
	private void SearchSubmitFormSuccess() {

	
	if (mSearchNode!=null) {
		System.out.println("---------------->SearchSubmitFormSuccessSearchSubmitFormSuccess");
		if (mSearchNode!=null&&mSearchNode.equals("said")) {
			Intent intent = new Intent();
			intent.putExtra("ID", this.mstrId);
			this.setResult(10, intent);
			System.out.println("---------------->SearchSubmitFormSuccessmSearchNode");
		}
		if (mstrJeKouType.equals("我要晒")) {
			Intent intent = new Intent();
			intent.putExtra("ID", this.mstrId);
			this.setResult(11, intent);
			System.out.println("---------------->SearchSubmitFormSuccess我要晒");
		}
		if (mstrJeKouType.equals("一起玩列表")) {
			if (mSearchNode==null) {
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("ID", this.mstrId);
			this.setResult(12, intent);
			System.out.println("---------------->SearchSubmitFormSuccess一起玩列表");
		}
		
		// Hides the soft keyboard through the focused view's window token before the screen
		// closes.
		InputMethodManager im= (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow( getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
	}
	}

}
