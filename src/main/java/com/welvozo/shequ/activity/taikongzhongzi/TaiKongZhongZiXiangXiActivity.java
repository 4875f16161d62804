/*
 * Shows one post with its header (author, place, distance, text, pictures, age) above a paged list
 * of entries, and lets the user like, share, comment on, report and resize the text. Each load
 * starts a new thread that calls a node's Request with the static post id mstrSid and posts the
 * raw reply to mHandler under a message code. On the main thread the handler decodes that reply
 * into the header views or into the adapter. A header pull reloads the header and page 1 together,
 * while footer pulls append pages counted by miNextPage. Share, comment and report pass the loaded
 * header on through bundles, application keys or the target's static fields.
 */
package com.welvozo.shequ.activity.taikongzhongzi;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.ReportActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.adapter.LingJuShuoPicAdapter;
import com.welvozo.shequ.adapter.TaiKongZhongZiXiangXiAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.TaiKongZhongZiHeadNode;
import com.welvozo.shequ.node.TaiKongZhongZiXiangXiNode;
import com.welvozo.shequ.node.TaiKongZhongZiZanNode;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;
import com.welvozo.shequ.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers itself with the pull-to-refresh view as both header and footer listener, so pulls
 * arrive at onHeaderRefresh and onFooterRefresh.
 */
public class TaiKongZhongZiXiangXiActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{
    /**
     * Page requested by the next footer load. A head refresh asks for page 1 itself, and this
     * becomes 2 once the first page is in.
     */
    int miNextPage = 1;
    /**
     * Codes 0 to 3 are the what values of messages posted to mHandler. The request methods copy
     * the code they are given into the message, so each code passed to them needs a matching case
     * in the handler.
     */
    final int HEADVIEW_HEADREFRESH = 0;
    final int NEIGHBORSAID_HEADREFRESH = 1;
    View mListViewHeader;
    ListView mMainListView;
    /**
     * Application keys checked in onResume. A non-null value under either key makes the page
     * reload its header and first page when it returns to the front.
     */
    public static final String TAIKONGZHONGZHIXIANGXI_PINGLUN = "TAIKONGZHONGZHIXIANGXI_PINGLUN";
    public static final String TAIKONGZHONGZHIXIANGXI_ZAN = "TAIKONGZHONGZHIXIANGXI_ZAN";
    int miPoPwCount = 1;
    final int NEIGHBORSAID_FOOTREFRESH = 2;
    final  int LINJUSHUOCODESPLAYPAGE_ZAN = 3;
    /**
     * Id of the shown post. It is sent with every header, list and like request and is also used
     * for sharing, commenting and reporting. Being static, one value is shared by every instance
     * of this activity.
     */
    public static String mstrSid = "";
    public static String mstrLoal = "";
    public static String mstrLoalLong = "";
    /**
     * User id sent as the target of a like and handed to the report screen as mstrToId.
     */
    public static String mstrSuid = "";
    public static String XIANGXITYPE = "";
    String mstrJiFen = "0";
    /**
     * Last decoded header. It stays null until the first header reply decodes, and report and
     * share do nothing while it is null.
     */
    TaiKongZhongZiHeadNode.TaiKongZhongZiHead mNeighborsaidxiangxiHead;
    /**
     * Holds the list rows. A header pull clears and refills it, and a footer pull appends to it.
     */
    TaiKongZhongZiXiangXiAdapter mAdapter;
    /**
     * Font-size popup, built on first use by initFontPM and reused afterwards.
     */
    public PopupWindow mPopupMenuzhifu;
    public PopupWindow mPopupMenudili;
    public static String mstrTaiKongZhongZiActivity = "";
    @Override
    public void onResume() {
        super.onResume();
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (App.GetActivityIntent(TAIKONGZHONGZHIXIANGXI_PINGLUN) != null) {
            RequetNeighborsaidxiangxiHeadNode(HEADVIEW_HEADREFRESH);
            RequetNeighborSaid(NEIGHBORSAID_HEADREFRESH);
            RequetNeighborsaidxiangxiHeadNode(HEADVIEW_HEADREFRESH);
            RequetNeighborSaid(NEIGHBORSAID_HEADREFRESH);
        }
        if (App.GetActivityIntent(TAIKONGZHONGZHIXIANGXI_ZAN) != null) {
            RequetNeighborsaidxiangxiHeadNode(HEADVIEW_HEADREFRESH);
            RequetNeighborSaid(NEIGHBORSAID_HEADREFRESH);
            RequetNeighborsaidxiangxiHeadNode(HEADVIEW_HEADREFRESH);
            RequetNeighborSaid(NEIGHBORSAID_HEADREFRESH);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout and title. The right title text opens the font popup and the back image
        // closes the screen, both through mOnClickListener.
        SetBodyView(R.layout.activity_linjushuoxiangxi, "帖子", false, true);
        ((TextView)findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
        ((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.t);
        ((TextView)findViewById(R.id.tv_right)).setOnClickListener(mOnClickListener);
        ((ImageView) findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(mOnClickListener);
        // The post header is a list header view, so it scrolls with the entries, and its fields
        // are looked up through mListViewHeader rather than the activity.
        mListViewHeader = getLayoutInflater().inflate(R.layout.headview_taikongzhongzixiangxi, null);
        mMainListView = (ListView) findViewById(R.id.linjushuopinglun);
        // The header is added before InitController calls setAdapter, the order older ListView
        // versions require.
        mMainListView.addHeaderView(mListViewHeader);
        InitController();
    }
    /**
     * initialization controller
     */
    void InitController() {
        mAdapter = new TaiKongZhongZiXiangXiAdapter(this);
        mAdapter.SetBaseActivity(this);
        mMainListView.setAdapter(mAdapter);
        mMainListView.setVerticalScrollBarEnabled(false);
        ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidtitle)).setTextSize(20);
        ((TextView)mListViewHeader.findViewById(R.id.sfromdizhi)).setTextSize(18);
        ((TextView)mListViewHeader.findViewById(R.id.sneighborlength)).setTextSize(18);
        ((TextView)mListViewHeader.findViewById(R.id.sneighborsaidinfo)).setTextSize(18);
        ((TextView)mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setTextSize(16);
        // Starts at the medium size, matching the medium choice in initFontPM: header sizes
        // 20/18/18/18/16 and list size 20.
        mAdapter.SetminFontSize(20);
        mAdapter.notifyDataSetChanged();
        ((PullToRefreshView)findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setOnHeaderRefreshListener(this);
        ((PullToRefreshView)findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setOnFooterRefreshListener(this);
        ((PullToRefreshView)findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setVerticalScrollBarEnabled(false);
        // The three bottom buttons (like, share, comment) and the report text all go to
        // mOnClickListener, which tells them apart by view id.
        findViewById(R.id.l_njc_zuo).setOnClickListener(mOnClickListener);
        findViewById(R.id.l_njc_center_fx2).setOnClickListener(mOnClickListener);
        findViewById(R.id.l_njc_you).setOnClickListener(mOnClickListener);
        ((TextView)findViewById(R.id.jibao)).setOnClickListener(mOnClickListener);
        // The header and page 1 load on two separate threads, so their replies can reach mHandler
        // in either order. Each reply fills its own views, so the order does not change the
        // result.
        RequetNeighborsaidxiangxiHeadNode(HEADVIEW_HEADREFRESH);
        RequetNeighborSaid(NEIGHBORSAID_HEADREFRESH);
    }
    /**
     * Handler object
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dispatches on the code the request passed along. msg.obj is the raw response string,
            // and a null value is treated as a failed request.
            switch (msg.what) {
                case HEADVIEW_HEADREFRESH: { // 刷新活动头部详情信息
                    // Only a non-empty head response fills the header and hides the progress view.
                    // An empty one only shows a toast.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        OnFirstRefresh(msg);
                        findViewById(R.id.progressview).setVisibility(View.GONE);
                    } else {
                        Toast.makeText(TaiKongZhongZiXiangXiActivity.this, "请求失败，请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case NEIGHBORSAID_HEADREFRESH: { //刷新列表内容信息
                    // The pull indicator is closed on both paths, so a failed reload does not
                    // leave the header spinning.
                    if (msg.obj == null) {
                        ((PullToRefreshView)findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).onHeaderRefreshComplete();
                        Toast.makeText(TaiKongZhongZiXiangXiActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        ((PullToRefreshView)findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).onHeaderRefreshComplete();
                    }
                    TaiKongZhongZiXiangXiNode neiNode = new TaiKongZhongZiXiangXiNode();
                    // If DecodeJson fails, the old rows and miNextPage stay as they were.
                    if (neiNode.DecodeJson((String) msg.obj)) {
                        // Clears the rows first because this is page 1; otherwise it would be
                        // stacked on top of the rows already shown.
                        mAdapter.RemoveAllNeighbor();
                        mAdapter.AddNeighbors(neiNode.mTaiKongZhongZiXiangXis);
                        mAdapter.notifyDataSetChanged();
                        // When the reply marks this page as the last, footer pulls stay off until
                        // the next header pull turns them back on.
                        if (neiNode.IsEnd()) {
                            ((PullToRefreshView)findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setEnablePullLoadMoreDataStatus(false);
                        }
                        // Page 1 is in, so the next footer pull asks for page 2.
                        miNextPage = 2;
                    }
                    break;
                }
                case NEIGHBORSAID_FOOTREFRESH: {  //刷新列表内容信息
                    // As with the header pull, the footer indicator is closed on both the failure
                    // and the success path.
                    if (msg.obj == null) {
                        ((PullToRefreshView)findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).onFooterRefreshComplete();
                        Toast.makeText(TaiKongZhongZiXiangXiActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        ((PullToRefreshView)findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).onFooterRefreshComplete();
                    }
                    TaiKongZhongZiXiangXiNode neiNode = new TaiKongZhongZiXiangXiNode();
                    // On a failed decode, miNextPage does not move, so the next pull retries the
                    // same page.
                    if (neiNode.DecodeJson((String) msg.obj)) {
                        mAdapter.AddNeighbors(neiNode.mTaiKongZhongZiXiangXis);
                        mAdapter.notifyDataSetChanged();
                        // Example: after a header pull miNextPage is 2, and a good footer reply
                        // for page 2 makes it 3.
                        miNextPage++;
                        if (neiNode.IsEnd()) {
                            ((PullToRefreshView)findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setEnablePullLoadMoreDataStatus(false);
                        }
                    }
                    break;
                }
                // Like result. Code 0 means liked, 1 already liked and 2 failed. Code 11 opens
                // ToastUtil's login popup, and any other code shows nothing.
                case LINJUSHUOCODESPLAYPAGE_ZAN:
                    if (msg.obj == null) {
                        Toast.makeText(TaiKongZhongZiXiangXiActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    TaiKongZhongZiZanNode linjushuoZanNode = new TaiKongZhongZiZanNode();
                    if (linjushuoZanNode.DecodeJson((String) msg.obj)) {
                        switch (linjushuoZanNode.miErrorCode) {
                            case 0:
                                // miZanCode carries the points earned for the like. Zero gives no
                                // toast, while 5 shows a tip containing 5.
                                if (linjushuoZanNode.miZanCode != 0) {
                                    String strTip = String.format("亲！您又加了%d个积分奥", linjushuoZanNode.miZanCode);
                                    Toast.makeText(TaiKongZhongZiXiangXiActivity.this, strTip, Toast.LENGTH_LONG).show();
                                }
                                // Leaves the post id under three keys for other screens that list
                                // this post. It also stores an empty value under this page's own
                                // like key, which onResume checks for null.
                                GlobApplication App = (GlobApplication) getApplicationContext();
                                App.SetActivityIntent("SPACESEED_ZAN", mstrSid);
                                App.SetActivityIntent("SPACESEEDZANACTIVITY_ZAN", mstrSid);
                                App.SetActivityIntent("MYTAIKONGZHONGZHIACTIVITY_ZAN", mstrSid);
                                App.SetActivityIntent("TAIKONGZHONGZHIXIANGXI_ZAN", "");
                                // Bumps the shown count without a reload, so the text "12" becomes
                                // "13". The text comes from strZan, set in setHeadView.
                                int iZan = Integer.parseInt(((TextView) findViewById(R.id.txt_njc_zan)).getText().toString().trim());
                                ((TextView) findViewById(R.id.txt_njc_zan)).setText("" + (iZan + 1));
                                break;
                            case 1:
                                Toast.makeText(TaiKongZhongZiXiangXiActivity.this, "已赞", Toast.LENGTH_LONG).show();
                                break;
                            case 2:
                                Toast.makeText(TaiKongZhongZiXiangXiActivity.this, "点赞失败", Toast.LENGTH_LONG).show();
                                break;
                            case 11:
                                ToastUtil.initPopupLogion(TaiKongZhongZiXiangXiActivity.this);
                               break;
                        }
                    }
                    break;
            }
        }
    };
    //第一次刷新视图
    void OnFirstRefresh(Message msg) {
        // A header reply that does not decode leaves the header as it was.
        com.welvozo.shequ.node.TaiKongZhongZiHeadNode Node = new com.welvozo.shequ.node.TaiKongZhongZiHeadNode();
        if (Node.DecodeJson((String) msg.obj)) {
            setHeadView(Node.mTaiKongZhongZiHead);
        }
    }
    //计算距离
    private static final double EARTH_RADIUS = 6378137;
    private static final double PI = 3.14159265;
    private static final double RAD = Math.PI / 180.0;
    /**
     * Haversine great-circle distance between two points given in degrees, with longitude before
     * latitude in each pair.
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = lat1 * RAD;
        double radLat2 = lat2 * RAD;
        double a = radLat1 - radLat2;
        double b = (lng1 - lng2) * RAD;
        // s is the central angle in radians: 2·asin of the square root of sin²(Δlat/2) + cos
        // lat1·cos lat2·sin²(Δlng/2).
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Math.round returns a long, and dividing it by the int 10000 is integer division, so the
        // fraction is dropped. Example: 1234.56789 m gives 12345679 / 10000 = 1234, returned as
        // 1234.0.
        s = Math.round(s * 10000) / 10000;
        return s;
    }
    // 构造头部视图
    void setHeadView(TaiKongZhongZiHeadNode.TaiKongZhongZiHead neighborsaidxiangxiHead) {
        // Kept for report, share and comment, which read the header after it loads.
        mNeighborsaidxiangxiHead = neighborsaidxiangxiHead;
        GlobApplication App = (GlobApplication) getApplicationContext();
        // Everything below runs only when the application object is present.
        if(App != null){
        ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidtitle)).setText(neighborsaidxiangxiHead.strNickname);
        ((TextView)mListViewHeader.findViewById(R.id.sfromdizhi)).setText(neighborsaidxiangxiHead.strName);
        // Distance needs both post coordinates as non-empty strings and a known device location.
        // Otherwise the text shows "--" with the huiwedingwei icon.
        if (neighborsaidxiangxiHead.strLongitude != null && !"".equals(neighborsaidxiangxiHead.strLongitude)
                && neighborsaidxiangxiHead.strLatitude != null && !"".equals(neighborsaidxiangxiHead.strLatitude)&&App.GetLocation() != null) {
            ((ImageView)mListViewHeader.findViewById(R.id.imageView1)).setImageResource(R.drawable.dingweitu);
            // Double.valueOf parses the coordinate strings, so "116.40" becomes 116.4.
            double dLongitude = Double.valueOf(neighborsaidxiangxiHead.strLongitude);
            double dLatitude = Double.valueOf(neighborsaidxiangxiHead.strLatitude);
            // Passes the post's point first and the device location second, each with longitude
            // before latitude.
            double dis = getDistance(dLongitude, dLatitude, App.GetLocation().getLongitude(), App.GetLocation().getLatitude());
            System.out.println(dis);
            // Values under 1000 print as metres and the rest as kilometres: 850.0 shows as
            // "850.0m" and 1234.0 as "1.234km".
            if (dis < 1000) {
                ((TextView) mListViewHeader.findViewById(R.id.sneighborlength)).setText(dis + "m");
            } else {
                ((TextView) mListViewHeader.findViewById(R.id.sneighborlength)).setText((dis / 1000) + "km");
            }
        } else {
            ((TextView) mListViewHeader.findViewById(R.id.sneighborlength)).setText("--");
            ((ImageView)mListViewHeader.findViewById(R.id.imageView1)).setImageResource(R.drawable.huiwedingwei);
        }
        ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidinfo)).setText(neighborsaidxiangxiHead.strContent);
        String strUhead = neighborsaidxiangxiHead.strHeadpic;
        // With no avatar URL, the default picture is chosen by strSex. "1" and "0" each get their
        // own picture, and null, "9" or any other value gets pic_qian.
        if (neighborsaidxiangxiHead.strHeadpic == null || "".equals(strUhead)) {
            if (neighborsaidxiangxiHead.strSex == null || "9".equals(neighborsaidxiangxiHead.strSex)) {
                UrlImageViewHelper.setUrlDrawable(((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)), "", R.drawable.pic_qian);
                ((ImageView)mListViewHeader.findViewById(R.id.sneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                if (neighborsaidxiangxiHead.strSex.equals("1")) {
                    UrlImageViewHelper.setUrlDrawable(((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)), "", R.drawable.iv_girlpic);
                    ((ImageView)mListViewHeader.findViewById(R.id.sneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (neighborsaidxiangxiHead.strSex.equals("0")) {
                    UrlImageViewHelper.setUrlDrawable(((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)), "", R.drawable.iv_manpic);
                    ((ImageView)mListViewHeader.findViewById(R.id.sneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    UrlImageViewHelper.setUrlDrawable(((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)), "", R.drawable.pic_qian);
                    ((ImageView)mListViewHeader.findViewById(R.id.sneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        } else {
            // With a URL, the avatar is loaded from it and wqmorenpic is passed as the default
            // drawable.
            UrlImageViewHelper.setUrlDrawable(((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)), neighborsaidxiangxiHead.strHeadpic, R.drawable.wqmorenpic);
            ((ImageView)mListViewHeader.findViewById(R.id.sneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ((TextView) findViewById(R.id.txt_my_meg)).setText(neighborsaidxiangxiHead.strComment);
        ((TextView) findViewById(R.id.txt_njc_zan)).setText(neighborsaidxiangxiHead.strZan);
        // strPic is a comma-separated list of picture URLs. An empty string hides the grid
        // instead.
        if(!"".equals(neighborsaidxiangxiHead.strPic)){
        int len;
        String[] picurlStrings;
        String[] ss = new String[neighborsaidxiangxiHead.strPic.length()];
        // split drops trailing empty pieces, so "a,b," gives two URLs. A string without a comma
        // becomes a one-element array.
        if (neighborsaidxiangxiHead.strPic.contains(",")) {
            picurlStrings = neighborsaidxiangxiHead.strPic.split(",");
        } else {
            picurlStrings = new String[1];
            picurlStrings[0] = neighborsaidxiangxiHead.strPic;
        }
        len = picurlStrings.length;
        // Columns by picture count: 1 gives 1, 2 gives 2, 3 gives 3, 4 gives 2 (a 2×2 square), and
        // 5 or more give 3.
        if (len == 4) {
            ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setNumColumns(2);
        } else if (4 < len || len == 3) {
            ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setNumColumns(3);
        } else if (len == 1) {
            ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setNumColumns(1);
        } else if (len == 2) {
            ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setNumColumns(2);
        }
        // The adapter gets the URL array together with its length.
        LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, len);
        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setAdapter(picAdapter);
        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setVisibility(View.VISIBLE);
    }else{
    ((GridView)mListViewHeader.findViewById(R.id.sgridviews)).setVisibility(View.GONE);
      }
        //转换时间类型
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
        // strCdate must match yyyy-MM-dd HH:mm. A parse failure is caught below and leaves the
        // send-time text unchanged.
        Date atdate = df.parse(neighborsaidxiangxiHead.strCdate);
        // Math.abs makes a date in the future count the same as one in the past.
        long temp = Math. abs(new Date().getTime() - atdate.getTime());
        final long hours=temp/1000/60/60;
            final long mins=temp/60/1000;
            final long days=temp/1000/3600/24;
            final long years=temp/1000/3600/24/365;
            // Picks a unit by age: under a minute "刚刚", under 60 minutes minutes, under 24 hours
            // hours, under 365 days days, else years. Example: 90 minutes gives mins 90 and hours
            // 1, so "1小时前"; 400 days gives years 1, so "1年前".
            if (mins==0){
        ((TextView)mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setText("刚刚");
    }else if(mins<60){
        ((TextView)mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setText(mins+"分钟前");
    }else if(hours<24){
        ((TextView)mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setText(hours+"小时前");
    }else if(days<365){
        ((TextView)mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setText(days+"天前");
    }else if(days<365){
        ((TextView)mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setText(days+"天前");
    }else{
        ((TextView)mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setText(years+"年前");
    }
    } catch (Exception e) {
         // The exception is only printed. The grid still gets its tag and item listener
         // afterwards, so tapping a picture works even when the date did not parse.
         System.out.println(e);
         e.printStackTrace();
    }
        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setTag(neighborsaidxiangxiHead);
        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setOnItemClickListener(mItemClickListener);
    }
    }
    /**
     * Short toast helper, used by the request threads when the application object is missing.
     */
    private void tips(final String strTip) {
        if (this != null) {
            Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 请求邻居说头部详情
     */
    public void RequetNeighborsaidxiangxiHeadNode(final int iRefreshType) {
        // Each call starts a new thread, and nothing cancels or orders them, so repeated calls may
        // each post a reply.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App == null) {
                    tips("用户基本信息获取失败");
                    return;
                }
                String strResult = TaiKongZhongZiHeadNode.Request(TaiKongZhongZiXiangXiActivity.this, mstrSid,
                        "", "");
                // The reply goes back under the caller's code, which is HEADVIEW_HEADREFRESH at
                // every call site here.
                Message message = new Message();
                message.what = iRefreshType;
                message.obj = strResult;
                mHandler.sendMessage(message);
            }
        }).start();

    }
    public void RequetNeighborSaid(final int iRefreshType) {
        // The page is fixed when the call is made, not when the thread runs. A header pull always
        // asks for 1, and any other code asks for miNextPage as it stands now.
        final int iPage = iRefreshType == NEIGHBORSAID_HEADREFRESH ? 1 : miNextPage;
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App == null) {
                    tips("用户基本信息获取失败");
                    return;
                }
                // The reply is forwarded unchecked, and the handler treats a null result as a
                // failed request.
                String strResult = TaiKongZhongZiXiangXiNode.Request(TaiKongZhongZiXiangXiActivity.this, mstrSid,
                        iPage);
                Message message = new Message();
                message.what = iRefreshType;
                message.obj = strResult;
                mHandler.sendMessage(message);
            }
        }).start();
    }
    /**
     * The parameter does not set the message code; the reply always goes out as
     * LINJUSHUOCODESPLAYPAGE_ZAN.
     */
    public void ItemZan(final int iRefreshType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App == null) {
                    tips("用户基本信息获取失败");
                    return;
                }
                // Sends only when a login id is present. The request carries the user's id, avatar
                // and nickname, the post id, mstrSuid and the header text read from
                // sneighborsaidinfo.
                if (!(App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID))) {//login
                    String strResult = TaiKongZhongZiZanNode.Request(TaiKongZhongZiXiangXiActivity.this, App.GetLoginInfo().strID, mstrSid,
                            App.GetLoginInfo().strHeadPic, mstrSuid, App.GetLoginInfo().strNickName, ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidinfo)).getText().toString().trim());
                    Message message = new Message();
                    message.what = LINJUSHUOCODESPLAYPAGE_ZAN;
                    message.obj = strResult;
                    mHandler.sendMessage(message);
                } else {
                    Toast.makeText(TaiKongZhongZiXiangXiActivity.this, "亲！您还没有登录", Toast.LENGTH_LONG).show();
                }
            }
        }).start();
    }
    /**
     * 点击事件监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Views are told apart by id. Every action other than back and font first checks
            // login, and a user whose id is null, empty or "0" is sent to LoginActivity.
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                   break;
                case R.id.jibao: {
                    GlobApplication App = (GlobApplication) getApplicationContext();
                    if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID)|| "0".equals(App.GetLoginInfo().strID)) {
                        Intent intent = new Intent();
                        intent.setClass(TaiKongZhongZiXiangXiActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else if (mNeighborsaidxiangxiHead != null) {
                        // The report input goes through ReportActivity's static fields, set right
                        // before the screen starts, with type "1".
                        ReportActivity.mstrType = "1";
                        ReportActivity.mfromPerson = mNeighborsaidxiangxiHead.strNickname;
                        ReportActivity.mstrToId = mstrSuid;
                        ReportActivity.mstrContentId = mstrSid;
                        Intent jubaoIntent = new Intent();
                        jubaoIntent.setClass(TaiKongZhongZiXiangXiActivity.this, ReportActivity.class);
                        startActivity(jubaoIntent);
                    }

                }
                break;
                case R.id.tv_right: {
                    initFontPM();
                }
                break;
                // Highlights the tapped button in the lighter blue, resets the other two, then
                // sends the like.
                case R.id.l_njc_zuo: //赞
                {
                    GlobApplication App = (GlobApplication) getApplicationContext();
                    if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID)|| "0".equals(App.GetLoginInfo().strID)) {
                        Intent intent = new Intent();
                        intent.setClass(TaiKongZhongZiXiangXiActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#68ccf1"));
                        ((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#00adec"));
                        ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#00adec"));
                        ItemZan(LINJUSHUOCODESPLAYPAGE_ZAN);
                    }
                }
                break;
                case R.id.l_njc_center_fx2: //分享
                    GlobApplication App = (GlobApplication) getApplicationContext();
                    if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID)|| "0".equals(App.GetLoginInfo().strID)) {
                        Intent intent = new Intent();
                        intent.setClass(TaiKongZhongZiXiangXiActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else if (mNeighborsaidxiangxiHead != null) {
                        ((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#00adec"));
                        ((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#00adec"));
                        ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#68ccf1"));
                        // The shared link ends in the post id, and the header's content serves as
                        // both title and text.
                        String mStrRedirectUrl = String.format("%s%s%s", "http://community.example/public/", "said/tnewsview?key=", mstrSid);
                        String mStrPicUrl = "";
                        // If reading strPicbig throws, the image URL stays empty.
                        try {
                            mStrPicUrl = mNeighborsaidxiangxiHead.strPicbig;
                        } catch (Exception e) {
                        }
                        Intent mIntent = new Intent();
                        Bundle mBundle = new Bundle();
                        // Sets SharedActivity's static flag before the share screen is opened.
                        SharedActivity.mblLinJuShuoxiangxiFresh = true;
                        mBundle.putString("title", mNeighborsaidxiangxiHead.strContent);
                        mBundle.putString("content", mNeighborsaidxiangxiHead.strContent);
                        mBundle.putString("imgurl", mStrPicUrl);
                        mBundle.putString("redirecturl", mStrRedirectUrl);
                        mIntent.putExtras(mBundle);
                        mIntent.setClass(TaiKongZhongZiXiangXiActivity.this, SharedActivity.class);
                        startActivity(mIntent);
                        // Uses the activity_open animation for the new screen and none for this
                        // one.
                        overridePendingTransition(R.anim.activity_open, 0);
                    }
                    break;
                case R.id.l_njc_you: //评论
                {
                    GlobApplication App1 = (GlobApplication) getApplicationContext();
                    if (App1.GetLoginInfo().strID == null || "".equals(App1.GetLoginInfo().strID)|| "0".equals(App1.GetLoginInfo().strID)) {
                        Intent intent = new Intent();
                        intent.setClass(TaiKongZhongZiXiangXiActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#00adec"));
                        ((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#68ccf1"));
                        ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#00adec"));
                        // Hands the loaded header to the comment screen through the application
                        // under this key. The bundle carries the post id and the screen's labels.
                        App1.SetActivityIntent("TAIKONGZHONGMIAOXIANGXI_INFO", mNeighborsaidxiangxiHead);
                        Intent intent1 = new Intent();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("评论邻里圈", "评论太空种子详细");
                        mBundle.putString("标题", "发表评论");
                        mBundle.putString("活动的id", mstrSid);
                        intent1.putExtras(mBundle);
                        intent1.setClass(TaiKongZhongZiXiangXiActivity.this, PingLunOrCanYuActivity.class);
                        startActivity(intent1);
                    }
                }
                break;
            }
        }
    };
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reload page 1 and re-enable load-more, since an earlier last page may have disabled it.
        ((PullToRefreshView)findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setEnablePullLoadMoreDataStatus(true);
        // Header and list reload together, as in InitController.
        RequetNeighborsaidxiangxiHeadNode(HEADVIEW_HEADREFRESH);
        RequetNeighborSaid(NEIGHBORSAID_HEADREFRESH);
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Loads page miNextPage, taken when the request is made.
        RequetNeighborSaid(NEIGHBORSAID_FOOTREFRESH);
    }
    /**
     * Builds the popup once, then on every call re-applies its settings and shows it just left of
     * the right title text.
     */
    private void initFontPM() {
        if (mPopupMenuzhifu == null) {
            LayoutInflater inflater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.set_font, null);
            ((LinearLayout) v.findViewById(R.id.rl_toumdu)).getBackground().setAlpha(50);//0~255透明度值
            /* 字体大小设置 */
            ((RelativeLayout)v.findViewById(R.id.img_font_small)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidtitle)).setTextSize(16);
                    ((TextView)mListViewHeader.findViewById(R.id.sfromdizhi)).setTextSize(14);
                    ((TextView)mListViewHeader.findViewById(R.id.sneighborlength)).setTextSize(14);
                    ((TextView)mListViewHeader.findViewById(R.id.sneighborsaidinfo)).setTextSize(14);
                    ((TextView)mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setTextSize(12);
                    // Small: header 16/14/14/14/12 and list 16. Each choice closes the popup.
                    mAdapter.SetminFontSize(16);
                    mAdapter.notifyDataSetChanged();
                    mPopupMenuzhifu.dismiss();
                }
            });
            /* 字体大小设置 */
            ((RelativeLayout)v.findViewById(R.id.img_font_medium)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidtitle)).setTextSize(20);
                    ((TextView)mListViewHeader.findViewById(R.id.sfromdizhi)).setTextSize(18);
                    ((TextView)mListViewHeader.findViewById(R.id.sneighborlength)).setTextSize(18);
                    ((TextView)mListViewHeader.findViewById(R.id.sneighborsaidinfo)).setTextSize(18);
                    ((TextView)mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setTextSize(16);
                    // Medium matches the starting sizes set in InitController.
                    mAdapter.SetminFontSize(20);
                    mAdapter.notifyDataSetChanged();
                    mPopupMenuzhifu.dismiss();
                }
            });
            /* 字体大小设置 */
            ((RelativeLayout)v.findViewById(R.id.img_font_big)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidtitle)).setTextSize(22);
                    ((TextView)mListViewHeader.findViewById(R.id.sfromdizhi)).setTextSize(20);
                    ((TextView)mListViewHeader.findViewById(R.id.sneighborlength)).setTextSize(20);
                    ((TextView)mListViewHeader.findViewById(R.id.sneighborsaidinfo)).setTextSize(20);
                    ((TextView)mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setTextSize(18);
                    // Big: header 22/20/20/20/18 and list 22.
                    mAdapter.SetminFontSize(22);
                    mAdapter.notifyDataSetChanged();
                    mPopupMenuzhifu.dismiss();
                }
            });
            // The popup is 1/6 of the screen wide and 1/4 high, for example 180×480 px on a
            // 1080×1920 screen, and focusable.
            mPopupMenuzhifu = new PopupWindow(v, getApplication().getResources().getDisplayMetrics().widthPixels * 1 / 6, getApplication()
                    .getResources().getDisplayMetrics().heightPixels / 4, true);
        }
        mPopupMenuzhifu.setBackgroundDrawable(new BitmapDrawable());//点击黑屏会消失
        mPopupMenuzhifu.setFocusable(true);
        mPopupMenuzhifu.setOutsideTouchable(true);
        mPopupMenuzhifu.update();
        // x is tv_right's left edge minus the popup width, so the popup's right edge meets the
        // text; y is the text's top.
        int[] location = new int[2];
        ((TextView)findViewById(R.id.tv_right)).getLocationOnScreen(location);
        mPopupMenuzhifu.showAtLocation(((TextView)findViewById(R.id.tv_right)), Gravity.NO_GRAVITY,
                location[0] - mPopupMenuzhifu.getWidth(), location[1]);
    }
    /**
     * Opens the picture viewer at the tapped position. The grid's tag holds the header set in
     * setHeadView, whose strPicbig is passed as the picture source.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the header grid is handled, so clicks from any other adapter view do nothing.
            switch (parent.getId()) {
                case R.id.sgridviews:
                    TaiKongZhongZiHeadNode.TaiKongZhongZiHead info = (com.welvozo.shequ.node.TaiKongZhongZiHeadNode.TaiKongZhongZiHead) parent.getTag();
                    Intent intent = new Intent(TaiKongZhongZiXiangXiActivity.this, PhotoSwitchActivity.class);
                    intent.putExtra("PHOTOSWITCH_NAME",  info.strPicbig);
                    intent.putExtra("PHOTOSWITCH_CURSEL", position);
                    startActivity(intent);
                    break;
            }
        }
    };
}
