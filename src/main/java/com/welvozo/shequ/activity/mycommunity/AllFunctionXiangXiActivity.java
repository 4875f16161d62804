/*
 * Shows one shop's detail page: a list header with the poster, shop fields, pictures and age of
 * the post, followed by a pull-to-refresh list of comments loaded page by page. Each network
 * request runs on its own worker thread and posts its raw result to mHandler as a Message whose
 * what tells the handler which branch to run. mHandler runs on the main thread, so all view and
 * adapter updates happen there. The shop id comes from the static mstrSid, so a caller sets it
 * before this screen opens. The like, share, comment and report buttons first check the login id
 * and send users who are not logged in to the login screen.
 */
package com.welvozo.shequ.activity.mycommunity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.welvozo.shequ.activity.ReportActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.adapter.AllFunctionXiangXiAdapter;
import com.welvozo.shequ.adapter.LingJuShuoPicAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.ShopDetCommentNode;
import com.welvozo.shequ.node.ShopDetNode;
import com.welvozo.shequ.node.ZhouBianShopZanNode;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the click listener for its own buttons and as both pull listeners of the comment list,
 * so onClick, onHeaderRefresh and onFooterRefresh all dispatch through this one instance.
 */
public class AllFunctionXiangXiActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    /**
     * Static shop id read by every request and by the report and comment screens; whatever value
     * it holds when a request thread runs is the id that gets sent.
     */
    public static String mstrSid = "";
    /**
     * Static id passed to the report screen as the one being reported; this class only reads it.
     */
    public static String mstrSuid = "";
    /**
     * Static flag another screen can set so that the next onResume reloads the header and the
     * first comment page; onResume clears it after each check.
     */
    public static boolean BLFRESH = false;
    ShopDetNode.ShopDet mShopDet;
    AllFunctionXiangXiAdapter mAdapter;
    ListView mMainListView;
    View mListViewHeader; // ListView 头部
    /**
     * Page number for the next pull-up request. The header and page-1 results set it to 2, and
     * each decoded footer page adds 1.
     */
    int miNextPage = 0;
    /**
     * Message codes: each request passes one of these as its refresh type, and mHandler switches
     * on it. Values 0 to 3 must stay distinct.
     */
    final int HEADVIEW_HEADREFRESH = 0;
    final int NEIGHBORSAID_HEADREFRESH = 1;             // 评论列表下拉刷新
    final int NEIGHBORSAID_FOOTREFRESH = 2;             // 评论列表上拉加载
    final int LINJUSHUOCODESPLAYPAGE_ZAN = 3;             // 点赞结果
    /**
     * Text shown after a successful like. It starts as "0", which the handler treats as nothing to
     * show, and is replaced only when the server reports more than zero points.
     */
    String mstrJiFen = "0";
    /**
     * Result code of the last like request, copied from the decoded miErrorCode. The handler
     * reacts to 0, 1 and 2, so the starting 333 matches none of them.
     */
    public int mizan = 333;

    /**
     * Share data taken from the launching Intent in getIntents and passed on to the share screen.
     */
    String mstrTitle;
    String mstrContent;
    String mstrImgurl;
    String mstrRedirecturl;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 of the comments and the header together, the same pair of requests that
        // InitController sends on first open.
        if (BLFRESH) {
            miNextPage = 1;
            RequetShopDetCommentNode(NEIGHBORSAID_HEADREFRESH);
            RequetShopDetNode(HEADVIEW_HEADREFRESH);
        }
        // Cleared whether or not a reload ran, so one set of the flag triggers at most one reload.
        BLFRESH = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the content layout through the base class. This must come before every findViewById
        // below, because those views live in that layout.
        SetBodyView(R.layout.activity_linjushuoxiangxi, "", false, true);

        ((ImageView) findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(this);

        // The header is inflated on its own, so its views are looked up through mListViewHeader
        // and not the activity, except the like and comment counters that setHeadView reads from
        // the activity layout.
        mListViewHeader = getLayoutInflater().inflate(R.layout.headview_linjushuoxiangxi, null);
        mMainListView = (ListView) findViewById(R.id.linjushuopinglun);                                     // 评论列表
        // The header is added before the adapter is set in InitController; ListView needs header
        // views added first on older platform versions.
        mMainListView.addHeaderView(mListViewHeader);                                           // 设置头部

        // Starts the first loads and wires listeners, then reads the Intent extras.
        InitController();
    }

    /**
     * Starts both network loads before the adapter exists. This works because results arrive later
     * through mHandler, after this method has finished and mAdapter is set.
     */
    void InitController() {
        miNextPage = 1;                                             // 设置从首页获取评论
        RequetShopDetCommentNode(NEIGHBORSAID_HEADREFRESH);           // 从网络请求
        RequetShopDetNode(HEADVIEW_HEADREFRESH);                      // 从网络请求
        // The adapter gets the activity a second time through SetBaseActivity, so it can reach
        // activity-level helpers as well as a Context.
        mAdapter = new AllFunctionXiangXiAdapter(this);
        mAdapter.SetBaseActivity(this);
        mMainListView.setAdapter(mAdapter);
        mMainListView.setVerticalScrollBarEnabled(false);         //不显示ListView的滚动条
        mMainListView.setVerticalScrollBarEnabled(false);
        mAdapter.notifyDataSetChanged();

        // 列表下拉刷新，上拉刷新
        ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setOnHeaderRefreshListener(this);
        ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setOnFooterRefreshListener(this);
        ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setVerticalScrollBarEnabled(false);
        findViewById(R.id.l_njc_zuo).setOnClickListener(this);                  // 赞
        findViewById(R.id.l_njc_center_fx2).setOnClickListener(this);           // 分享
        findViewById(R.id.l_njc_you).setOnClickListener(this);                  // 评论
        ((TextView) findViewById(R.id.jibao)).setOnClickListener(this);         //举报
        // Read last. The share fields are only used when the share button is clicked, so the order
        // against the requests above does not matter.
        getIntents();
    }

    /**
     * Copies title, content and redirect url from the Intent. Missing or empty content falls back
     * to a fixed share sentence, and the image url always starts empty, so sharing later uses the
     * default picture.
     */
    private void getIntents() {
        mstrTitle = getIntent().getStringExtra("title");
        mstrContent = getIntent().getStringExtra("content");
        if (mstrContent == null || mstrContent.equals("")) {
            mstrContent = "将好的店铺分享给身边的朋友！";
        }
        mstrImgurl = "";
        mstrRedirecturl = getIntent().getStringExtra("Redirecturl");
    }

    /**
     * Decodes the shop-detail JSON. Only on success does it fill the header and set the screen
     * title to the shop name; a decode failure leaves the header as it was.
     */
    void OnFirstRefresh(Message msg) {
        ShopDetNode Node = new ShopDetNode();
        if (Node.DecodeJson((String) msg.obj)) {
            setHeadView(Node.mShopDet);                           // HeadView加载数据
            SetTitle(Node.mShopDet.strName);
        }
    }

    // HeadView加载数据
    void setHeadView(ShopDetNode.ShopDet shopDet) {
        // Kept in a field so the report action in onClick can read the shop name. Until this runs,
        // mShopDet is null and the report action sends an empty name.
        mShopDet = shopDet;
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (App != null) {
            ((TextView) mListViewHeader.findViewById(R.id.jibao)).setVisibility(View.GONE);
            ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
            ((TextView) mListViewHeader.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
            // mn 为1时显示标识图片
            if(mShopDet.strMn.equals("1")){
                // The marker image is shown only when strMn is exactly "1". strMn must not be null
                // here, or equals throws.
                mListViewHeader.findViewById(R.id.xiangxizhanzhang_v).setVisibility(View.VISIBLE);
            }else{
                mListViewHeader.findViewById(R.id.xiangxizhanzhang_v).setVisibility(View.GONE);
            }
            // INVISIBLE, not GONE, so these two views keep their space and the header layout does
            // not shift.
            mListViewHeader.findViewById(R.id.sneighborlength).setVisibility(View.INVISIBLE);
            mListViewHeader.findViewById(R.id.imageView1).setVisibility(View.INVISIBLE);
            ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidtitle)).setText(mShopDet.strFromName);//用户名
            ((TextView) mListViewHeader.findViewById(R.id.sfromdizhi)).setText("来自" + "   " + mShopDet.strCname);//用户地址
            ((TextView) mListViewHeader.findViewById(R.id.sfromdizhi)).setTextColor(Color.parseColor("#9a9a9a"));
            ((TextView) mListViewHeader.findViewById(R.id.dian_name)).setVisibility(View.VISIBLE);
            ((TextView) mListViewHeader.findViewById(R.id.dian_name)).setText(mShopDet.strName);
            ((TextView) mListViewHeader.findViewById(R.id.dian_phone)).setVisibility(View.VISIBLE);
            ((TextView) mListViewHeader.findViewById(R.id.dian_phone)).setText(mShopDet.strPhone);
            ((TextView) mListViewHeader.findViewById(R.id.dian_address)).setVisibility(View.VISIBLE);
            ((TextView) mListViewHeader.findViewById(R.id.dian_address)).setText(mShopDet.strAddress);
            ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidinfo)).setText(mShopDet.strInfo);

            //正方形头像
            String strUhead = mShopDet.strHeadPic;
            // Chooses the avatar. With no picture url, a default is picked from strSex: "1" and
            // "0" each have their own drawable, while null, "9" or any other value get the generic
            // one. A url loads from the network, with another drawable as the placeholder.
            if ((mShopDet.strHeadPic == null || "".equals(strUhead))) {     //  没图片
                if (mShopDet.strSex == null || "9".equals(mShopDet.strSex)){  // 未知
                    UrlImageViewHelper.setUrlDrawable(((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)), "", R.drawable.pic_qian);
                    ((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }else{
                    if (mShopDet.strSex.equals("1")) {
                        UrlImageViewHelper.setUrlDrawable(((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)), "", R.drawable.iv_girlpic);
                        ((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (mShopDet.strSex.equals("0")){
                        UrlImageViewHelper.setUrlDrawable(((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)), "", R.drawable.iv_manpic);
                        ((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }else{
                        UrlImageViewHelper.setUrlDrawable(((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)), "", R.drawable.pic_qian);
                        ((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }
            } else {       // 有图片
                UrlImageViewHelper.setUrlDrawable(((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)), mShopDet.strHeadPic, R.drawable.wqmorenpic);
                ((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            /**
             * 显示评论和赞
             */
            ((TextView) findViewById(R.id.txt_my_meg)).setText(mShopDet.strComment);

            ((TextView) findViewById(R.id.txt_njc_zan)).setText(mShopDet.strZan);
            // 头像右边发表列表图
            if (mShopDet.strPic != null) {
                // Picks grid columns from the number of comma-separated urls. For example, "a,b"
                // or four urls use 2 columns, three or five or more use 3, and a single url uses
                // 1. An empty string hides the grid.
                if (!"".equals(mShopDet.strPic)) {
                    String[] picurlStrings = (mShopDet.strPic).split(",");
                    if (2 == picurlStrings.length || picurlStrings.length == 4) {
                        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setNumColumns(2);
                        LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
                        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setAdapter(picAdapter);
                        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setVisibility(View.VISIBLE);
                    } else {
                        if (picurlStrings.length == 3) {
                            ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setNumColumns(3);
                            LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
                            ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setAdapter(picAdapter);
                            ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setVisibility(View.VISIBLE);
                        } else if (4 < (picurlStrings.length)) {
                            ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setNumColumns(3);

                            LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
                            ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setAdapter(picAdapter);
                            ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setVisibility(View.VISIBLE);
                        } else if (picurlStrings.length == 1) {
                            ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setNumColumns(1);
                            // With one url, split returned the whole string anyway; this rebuilds
                            // the array from strPic so the adapter gets the full original value.
                            picurlStrings = new String[1];
                            picurlStrings[0] = mShopDet.strPic;
                            LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);

                            ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setAdapter(picAdapter);
                            ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setVisibility(View.VISIBLE);

                        }
                    }
                } else {
                    ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setVisibility(View.GONE);
                }
            } else {
                ((GridView) mListViewHeader.findViewById(R.id.gridviews)).setVisibility(View.GONE);
            }

            // Parses strCdate as "yyyy-MM-dd HH:mm". If the date is in another format, or null,
            // the catch below leaves the time label unchanged.
            SimpleDateFormat df;
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date atdate = df.parse(mShopDet.strCdate);
                Date nowdate = new Date();//现在

                // abs makes a date in the future read as an age too. Each unit is floored from the
                // millisecond gap. For example, 5,400,000 ms gives mins 90 and hours 1, so the
                // label shows 1 hour ago.
                long temp = Math.abs(nowdate.getTime() - atdate.getTime());
                long hours = temp / 1000 / 60 / 60;
                long mins = temp / 60 / 1000;
                long days = temp / 1000 / 3600 / 24;
                long years = temp / 1000 / 3600 / 24 / 365;

                // Labels go from smallest unit up: under one minute reads as just now, then
                // minutes below 60, hours below 24, days below 365, and years after that. A year
                // is counted as 365 days.
                if (mins == 0) {
                    ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setText("刚刚");

                } else if (mins < 60) {
                    ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setText(mins + "分钟前");

                } else if (hours < 24) {
                    ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setText(hours + "小时前");

                } else if (days < 365) {
                    ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setText(days + "天前");
                } else {
                    if (days < 365) {
                        ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setText(days + "天前");

                    } else {
                        ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setText(years + "年前");
                    }
                }
            } catch (Exception e) {
                // A parse failure is only logged, so the rest of setHeadView still runs and
                // attaches the grid tag and click listener.
                System.out.println(e);
                e.printStackTrace();
            }

            ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setTag(mShopDet);
            ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setOnItemClickListener(mItemClickListener);
        }
    }

    /**
     * 短暂弹出提示
     */
    private void tips(String strTip) {
        if (this != null)
            Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
    }

    /**
     * 请求店铺详情
     *
     * @param iRefreshType 消息类型
     */
    public void RequetShopDetNode(final int iRefreshType) {
        // Runs off the main thread because ShopDetNode.Request does network work. The result goes
        // back only through mHandler, not straight into views.
        new Thread(new Runnable() {

            @Override
            public void run() {

                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App == null) {
                    tips("用户基本信息获取失败");
                    return;
                }
                // The raw response string is passed on undecoded. The handler treats null or "" as
                // no data and skips the header update.
                String strResult = ShopDetNode.Request(AllFunctionXiangXiActivity.this, mstrSid);

                Message message = new Message();
                message.what = iRefreshType;
                message.obj = strResult;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 网络获取店铺评论列表
     *
     * @param iRefreshType 消息类型
     */
    public void RequetShopDetCommentNode(final int iRefreshType) {
        // Computed before the thread starts, so the page asked for is the one miNextPage held at
        // call time. For example, a footer pull with miNextPage 3 asks for page 3 even if the
        // field changes before the thread runs.
        final int iPage = iRefreshType == NEIGHBORSAID_HEADREFRESH ? 1 : miNextPage;
        // Comment requests follow the same pattern: a worker thread does the network call and a
        // Message carries the result string to mHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {

                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App == null) {
                    tips("用户基本信息获取失败");
                    return;
                }
                // Page 1 on a head refresh, else the page miNextPage held when the request was made.
                String strResult = ShopDetCommentNode.Request(AllFunctionXiangXiActivity.this, iPage, mstrSid);
                // 发送结果到Handler
                Message message = new Message();
                message.what = iRefreshType;
                message.obj = strResult;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created during construction on the main thread, so it uses that thread's Looper, and every
     * branch below may touch views and the adapter.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case matches one refresh-type code passed to a request method. Any other code
            // does nothing.
            switch (msg.what) {
                //重新刷新数据
                case HEADVIEW_HEADREFRESH: {                   // 头部View数据加载
                    // A header request with no result returns early, so the progress view stays
                    // visible and miNextPage keeps its value.
                    if (msg.obj == null || msg.obj.equals("")) {
                        return;
                    }
                    OnFirstRefresh(msg);
                    // The loading indicator is hidden only after a non-empty header response.
                    findViewById(R.id.progressview).setVisibility(View.GONE);
                    // Loading the header also resets comment paging: page 1 is in, the next pull-up asks for page 2.
                    miNextPage = 2;

                }
                break;
                // 网络请求成功后，将Json数据填充到Listview,根据条件获取下一页数据
                case NEIGHBORSAID_HEADREFRESH: { // 刷新-获取评论列表页
                    // A failed page-1 request still has to finish the pull animation, or the
                    // header spinner would keep spinning. The adapter keeps its old comments.
                    if (msg.obj == null) {              // 请求失败
                        ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).onHeaderRefreshComplete();
                        Toast.makeText(AllFunctionXiangXiActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();

                        break;
                    }
                    ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).onHeaderRefreshComplete();
                    ShopDetCommentNode Node = new ShopDetCommentNode();
                    if (Node.DecodeJson((String) msg.obj)) {
                        // A page-1 result replaces the whole list, and the clear comes first so
                        // refreshed comments are not appended after old ones.
                        mAdapter.RemoveAllNeighbor();
                        mAdapter.AddNeighbors(Node.mDetCommentList);
                        mAdapter.notifyDataSetChanged();

                        // When the server marks the last page, pull-up is turned off.
                        // onHeaderRefresh turns it back on.
                        if (Node.IsEnd())
                            ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setEnablePullLoadMoreDataStatus(false);
                        // Set only on a decoded page 1, so a page-1 decode failure leaves the
                        // paging position as it was.
                        miNextPage = 2;
                    }

                    break;
                }

                // Appends the next page. If the decode fails, the footer spinner is still stopped,
                // but nothing is added and the page number does not move.
                case NEIGHBORSAID_FOOTREFRESH: { // 上拉加载-获取评论列表下一页

                    if (msg.obj == null) {
                        ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).onFooterRefreshComplete();
                        Toast.makeText(AllFunctionXiangXiActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).onFooterRefreshComplete();
                    ShopDetCommentNode neiNode = new ShopDetCommentNode();

                    if (neiNode.DecodeJson((String) msg.obj)) {
                        mAdapter.AddNeighbors(neiNode.mDetCommentList);
                        mAdapter.notifyDataSetChanged();
                        // Incremented only after a successful append, so a failed page is asked
                        // for again on the next pull-up.
                        miNextPage++;

                        if (neiNode.IsEnd())
                            ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setEnablePullLoadMoreDataStatus(false);
                    }
                    break;
                }

                // 点赞结果
                case LINJUSHUOCODESPLAYPAGE_ZAN:

                    // Branches on the shared mizan field, which ItemZan sets before posting, not
                    // on msg.obj. Code 1 means already liked and 2 means the like failed, as the
                    // note in ItemZan says.
                    if (mizan == 1) {
                        Toast.makeText(AllFunctionXiangXiActivity.this, "已赞", Toast.LENGTH_SHORT).show();
                    }
                    if (mizan == 2) {
                        Toast.makeText(AllFunctionXiangXiActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                    }
                    // On success, the optional points text is shown first, then the displayed like
                    // count goes up by one on the screen without reloading the header.
                    if (mizan == 0) {
                        // 点赞的结果
                        if (!mstrJiFen.equals("0")) {
                            Toast.makeText(AllFunctionXiangXiActivity.this, mstrJiFen, Toast.LENGTH_LONG).show();
                        }
                        // Reads back the number setHeadView put in txt_njc_zan from strZan, so
                        // that label must hold a plain integer.
                        int miZan = Integer.parseInt(((TextView) findViewById(R.id.txt_njc_zan)).getText().toString().trim());

                        ((TextView) findViewById(R.id.txt_njc_zan)).setText(miZan + 1 + "");
                    }
                    break;
            }
        }
    };

    /**
     * 图片点击事件
     */
    private android.widget.AdapterView.OnItemClickListener mItemClickListener = new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the header picture grid is handled. The shop object comes from the tag that
            // setHeadView sets on that grid.
            switch (parent.getId()) {
                case R.id.sgridviews: {
                    // The tag is set at the end of every setHeadView run, so pictures can only be
                    // tapped after the header has loaded.
                    ShopDetNode.ShopDet info = (ShopDetNode.ShopDet) parent.getTag();
                    Intent intent = new Intent(AllFunctionXiangXiActivity.this, PhotoSwitchActivity.class);
                    // The whole comma-separated strPic goes to the photo viewer, with the tapped
                    // index as the starting position, so the viewer has to split it the same way
                    // the grid did.
                    intent.putExtra("PHOTOSWITCH_NAME", info.strPic);
                    intent.putExtra("PHOTOSWITCH_CURSEL", position);
                    intent.putExtra("PHOTOSWITCH_URL", "");
                    startActivity(intent);
                }
                break;
            }
        }
    };

    /**
     * 请求点赞，结果提交到Handler
     *
     * @param iRefreshType 消息类型
     */
    public void ItemZan(final int iRefreshType) {

        // Sends the like request on a worker thread. mizan and mstrJiFen are written here, then
        // the message is posted, so the handler reads values written before the post.
        new Thread(new Runnable() {
            @Override
            public void run() {

                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App == null) {
                    tips("用户基本信息获取失败");
                    return;
                }

                // An empty or null login id stops here before any network call, and no message is
                // posted, so the counter stays unchanged.
                if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID)) {
                    Toast.makeText(AllFunctionXiangXiActivity.this, "亲！您还没有登录", Toast.LENGTH_LONG).show();
                    return;
                }
                // Sends the logged-in user id together with the static shop id.
                String strResult = ZhouBianShopZanNode.Request(AllFunctionXiangXiActivity.this, App.GetLoginInfo().strID, mstrSid);
                ZhouBianShopZanNode mZhouBianShopZanNode = new ZhouBianShopZanNode();
                // When decoding fails, mizan still takes miErrorCode from the node. The handler
                // then shows a toast only if that code is 0, 1 or 2.
                if (!mZhouBianShopZanNode.DecodeJson(strResult)) {
                    mizan = mZhouBianShopZanNode.miErrorCode;
                    // 错误
                    Message message = new Message();
                    message.what = LINJUSHUOCODESPLAYPAGE_ZAN;
                    message.obj = null;
                    mHandler.sendMessage(message);
                } else {
                    // The code is stored before branching, so every path below posts with mizan
                    // already set.
                    mizan = mZhouBianShopZanNode.miErrorCode;

                    if (mZhouBianShopZanNode.miErrorCode == 0) // 点赞成功
                    {
                        // Only a positive point count replaces mstrJiFen. Otherwise the text left
                        // by an earlier like, or the starting "0", stays.
                        if (mZhouBianShopZanNode.miZanCode > 0) {
                            mstrJiFen = String.format("亲！您又加了%d个积分噢", mZhouBianShopZanNode.miZanCode);
                        }

                        Message message = new Message();
                        message.what = LINJUSHUOCODESPLAYPAGE_ZAN;
                        // Set to 0 only for the success path, but the handler does not read obj in
                        // this case; only mizan decides what it shows.
                        message.obj = 0;
                        mHandler.sendMessage(message);
                    } else {
                        // 2表示点赞失败,1表示已赞

                        Message message = new Message();
                        message.what = LINJUSHUOCODESPLAYPAGE_ZAN;
                        message.obj = null;
                        mHandler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    /**
     * Pull-down handler: reloads only the comment list, not the shop header.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Asks for page 1 and turns pull-up loading back on, since an earlier IsEnd may have turned
        // it off.
        ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setEnablePullLoadMoreDataStatus(true);// 设置可以上拉

        RequetShopDetCommentNode(NEIGHBORSAID_HEADREFRESH);

    }


    /**
     * Pull-up handler: asks for page miNextPage as it stands when the pull happens.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        RequetShopDetCommentNode(NEIGHBORSAID_FOOTREFRESH);
    }

    /**
     * Each action except back first checks the login id. A null, empty or "0" id opens the login
     * screen and breaks out before any other step.
     */
    @Override
    public void onClick(View v) {
        // Passes the click to the base activity first, which may handle shared views, before this
        // switch runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            // 举报
            case R.id.jibao:
                //用户ID判断
                GlobApplication App = (GlobApplication) getApplicationContext();
                // Here "0" also counts as not logged in, unlike the check in ItemZan, which only
                // rejects null or empty.
                if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID)) {
                    Intent intent = new Intent();
                    intent.setClass(this, com.welvozo.shequ.activity.LoginActivity.class);
                    startActivity(intent);
                    break;
                }
                // 0或者空代表未登陆
                ReportActivity.mstrType = "1";                                       // 类型 1：店铺
                // The report screen reads these static fields when it starts, so all four are set
                // before the Intent is sent. The type "1" marks a shop report.
                ReportActivity.mfromPerson = mShopDet != null ? mShopDet.strName : "";
                ReportActivity.mstrToId = mstrSuid;                                  // 要被举报人的id
                ReportActivity.mstrContentId = mstrSid;                              // 店铺id
                Intent jubaoIntent = new Intent();
                jubaoIntent.setClass(this, ReportActivity.class);
                startActivity(jubaoIntent);
                break;
            // 分享
            case R.id.l_njc_center_fx2:
                //用户ID判断
                App = (GlobApplication) getApplicationContext();
                // Sharing needs the id check and also App.isLogin. If isLogin is false, the login
                // screen opens after all.
                if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID)) {
                    Intent intent = new Intent();
                    intent.setClass(this, com.welvozo.shequ.activity.LoginActivity.class);
                    startActivity(intent);
                    break;
                }
                ((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#00adec"));
                ((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#00adec"));
                ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#68ccf1"));
                // The three button backgrounds above mark the share button as the selected one
                // before the share screen opens.
                if (App.isLogin()) {
                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("title", mstrTitle);
                    mBundle.putString("content", mstrContent);
                    // An empty image url is replaced with a fixed default image url and kept in
                    // mstrImgurl, so later shares skip this branch.
                    if (mstrImgurl != null && !mstrImgurl.equals("")) {
                        mBundle.putString("imgurl", mstrImgurl);
                    } else {
                        mstrImgurl = "http://share.example/public/upload/share.png";
                        mBundle.putString("imgurl", mstrImgurl);
                    }
                    // The redirect url can be null if the Intent had no such extra. It is passed
                    // on unchanged.
                    mBundle.putString("redirecturl", mstrRedirecturl);
                    mIntent.putExtras(mBundle);
                    mIntent.setClass(this,
                            SharedActivity.class);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // 评论
            case R.id.l_njc_you:
                //用户ID判断(控制跳转)
                App = (GlobApplication) getApplicationContext();
                if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID)) {
                    Intent intent = new Intent();
                    intent.setClass(this, com.welvozo.shequ.activity.LoginActivity.class);
                    startActivity(intent);
                    break;
                }
                ((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#00adec"));
                ((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#68ccf1"));
                ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#00adec"));
                // Opens the comment-writing screen. It is told what kind of comment this is, what
                // title to use, and the shop id as the target. New comments reach this list
                // through the onResume reload when BLFRESH is set.
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putString("评论邻里圈", "评论周边好店");
                mBundle.putString("标题", "发表评论");
                mBundle.putString("活动的id", mstrSid);                                   // 详情Id
                intent.putExtras(mBundle);
                intent.setClass(this, PingLunOrCanYuActivity.class);
                startActivity(intent);
                break;
            // 点赞
            case R.id.l_njc_zuo:
                //用户ID判断
                App = (GlobApplication) getApplicationContext();
                // The like button uses the same login redirect as the other actions before the
                // request is sent.
                if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID)) {
                    Intent intent1 = new Intent();
                    intent1.setClass(this, com.welvozo.shequ.activity.LoginActivity.class);
                    startActivity(intent1);
                    break;

                }

                ((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#68ccf1"));
                ((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#00adec"));
                ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#00adec"));
                // The result comes back later through the LINJUSHUOCODESPLAYPAGE_ZAN case in
                // mHandler, where the on-screen count is updated.
                ItemZan(LINJUSHUOCODESPLAYPAGE_ZAN);                                      // 请求点赞

                break;
        }

    }
}
