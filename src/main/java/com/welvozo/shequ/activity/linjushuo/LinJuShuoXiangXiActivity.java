/*
 * Shows one neighbourhood post and its comment list. onResume starts two worker threads, one for
 * the post header and one for page 1 of the comments. Each thread posts its raw reply to mHandler,
 * which decodes it on the main thread and fills either the list header view or the adapter.
 * Pull-down reloads page 1 and pull-up appends the page held in miNextPage, which the handler
 * advances only after a reply decodes. After a login check, the bottom-bar buttons send a like,
 * open sharing or commenting, and the title-bar text opens a font-size popup. On back, onKeyDown
 * uses static flags and the caller's class name to choose the result it returns.
 */
package com.welvozo.shequ.activity.linjushuo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.welvozo.shequ.activity.mycommunity.MycommunityActivity;
import com.welvozo.shequ.adapter.LingJuShuoPicAdapter;
import com.welvozo.shequ.adapter.NeighborSaidXiangXiAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.LinJuShuoZanNode;
import com.welvozo.shequ.node.NeighborSaidXiangXiNode;
import com.welvozo.shequ.node.NeighborsaidxiangxiHeadNode;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements both pull listeners and View.OnClickListener itself, so onHeaderRefresh,
 * onFooterRefresh and onClick below are where pulls and taps on the registered views arrive.
 */
public class LinJuShuoXiangXiActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    //定义常量半径
    private static final double EARTH_RADIUS = 6378137.0;   //地球半径
    private static final double PI = 3.14159265;
    /**
     * Degrees-to-radians factor, π/180; getDistance multiplies every degree input by it.
     * EARTH_RADIUS above is in metres, so distances come out in metres.
     */
    private static final double RAD = 0.017453292519943295;
    /**
     * Returned as the Position extra in the code 13 result when misBACKHome is set on back.
     */
    public static int miPosition = 0;
    /**
     * When true on back, onKeyDown returns result 13 with the comment and like counts and then
     * clears it, so it covers a single exit.
     */
    public static boolean misBACKHome = false;
    /**
     * Post id for this screen. It is sent with the header, comment and like requests, to the
     * report screen, in the share address and to the comment screen, and it is echoed back in the
     * result intents.
     */
    public static String mstrSid = "";
    public static String mstrLoal = "";
    public static String mstrLoalLong = "";
    /**
     * Sent as a target id with the like request and as ReportActivity's mstrToId.
     */
    public static String mstrSuid = "";
    /**
     * When true, the next onResume skips reloading. onResume clears it each time, so one true
     * value suppresses one reload.
     */
    public static boolean BLFRESH = false;
    /**
     * Set when a like succeeds. onKeyDown reads it to add isaddzan and zanid to the result and
     * then resets it.
     */
    public static boolean BLADDZAN = false;
    /**
     * Read and then reset in onKeyDown, where true adds isaddpinlun and pinlunid to the result for
     * the calling screen.
     */
    public static boolean BLPINGLUN = false;
    /**
     * Cleared to an empty string on back, together with the four BLLINJUSHUO flags below.
     */
    public static String mstrActivity = "";
    public static String mstrname = "";
    /**
     * These four flags are all set to false in onKeyDown on a back press that came without the
     * JUDE extra.
     */
    public static boolean BLLINJUSHUOZUIJINFABU = false;
    public static boolean BLLINJUSHUOLIWOZUIJIN = false;
    public static boolean BLLINJUSHUOWODEXIAOQU = false;
    public static boolean BLLINJUSHUOGERENSHUOSHUO = false;
    NeighborSaidXiangXiAdapter mAdapter;
    View mListViewHeader;
    LocationManager mLocationManager;
    ListView mMainListView;
    NeighborsaidxiangxiHeadNode.NeighborsaidxiangxiHead mNeighborsaidxiangxiHead;
    /**
     * Page number the next footer load asks for. onResume resets it to 1, and the handler sets it
     * to 2 after a header or first-page reply and adds 1 after each decoded footer page.
     */
    int miNextPage = 0;
    /**
     * These four final ints are the Message.what values that route replies in mHandler's switch,
     * so they must stay distinct.
     */
    final int HEADVIEW_HEADREFRESH = 0;
    final int NEIGHBORSAID_HEADREFRESH = 1;
    /**
     * Counts first-page replies while GPS is off, so the missing-location toast shows only on the
     * first of them. Nothing in this instance resets it.
     */
    int miPoPwCount = 1;
    final int NEIGHBORSAID_FOOTREFRESH = 2;
    final int LINJUSHUOCODESPLAYPAGE_ZAN = 3;
    /**
     * Holds the bonus-points toast text, where "0" means there is none. Only a like reply with a
     * positive miZanCode rewrites it, so after one such reply, later successful likes show that
     * same text again.
     */
    String mstrJiFen = "0";

    @Override
    public void onResume() {
        super.onResume();
        // Looked up on each resume before the requests start, because mHandler's first-page case
        // calls isProviderEnabled on it when the reply arrives.
        mLocationManager = (LocationManager)   getSystemService(Context.LOCATION_SERVICE);
        // Both requests go out on every resume unless BLFRESH was set. The page counter goes back
        // to 1 first, so a footer pull made before any reply asks for page 1.
        if (!BLFRESH) {
            miNextPage = 1;
            //请求首页
            RequetNeighborsaidxiangxiHeadNode(HEADVIEW_HEADREFRESH);
            RequetNeighborSaid(NEIGHBORSAID_HEADREFRESH);
        }
        BLFRESH = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SetBodyView from BaseActivity gets the layout and the title text. The title-bar views
        // looked up next are found only after the content is set, so it must run first.
        SetBodyView(R.layout.activity_linjushuoxiangxi, "帖子", false, true);
        ((TextView) findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
        ((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.t);
        ((TextView) findViewById(R.id.tv_right)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(this);
        // Inflated without a parent. It holds the author's name, the post text, the distance, the
        // send time, the avatar and the picture grid that setHeadView fills.
        mListViewHeader = getLayoutInflater().inflate(R.layout.headview_linjushuoxiangxi, null);
        mMainListView = (ListView) findViewById(R.id.linjushuopinglun);
        // The header is added before InitController calls setAdapter, the order that older
        // ListView versions require for header views.
        mMainListView.addHeaderView(mListViewHeader);


        // InitController runs after the header is added. It replaces the img_back listener set
        // above with one that goes through onKeyDown, so the back arrow and the back key share one
        // exit path.
        InitController();

    }

    /**
     * Wires the adapter and applies the medium font set (20/18/16, the same as the medium popup
     * choice). It then registers the pull-to-refresh and bottom-bar listeners.
     */
    void InitController() {
        mAdapter = new NeighborSaidXiangXiAdapter(this);
        mAdapter.SetBaseActivity(this);
        mMainListView.setAdapter(mAdapter);
        mMainListView.setVerticalScrollBarEnabled(false);
        ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidtitle)).setTextSize(20);
        mMainListView.setVerticalScrollBarEnabled(false);
        ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setTextSize(20);
        mMainListView.setVerticalScrollBarEnabled(false);
        ((TextView) mListViewHeader.findViewById(R.id.neighborsaidtimeduan)).setTextSize(20);
        ((TextView) mListViewHeader.findViewById(R.id.sfromdizhi)).setTextSize(18);
        ((TextView) mListViewHeader.findViewById(R.id.sneighborlength)).setTextSize(18);
        ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidinfo)).setTextSize(18);
        ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setTextSize(16);
        // Comment rows use 20 as their size base, matching the header sizes set just above.
        mAdapter.SetminFontSize(20);
        mAdapter.notifyDataSetChanged();
        // 下拉刷新
        ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setOnHeaderRefreshListener(this);
        // 上拉加载
        ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setOnFooterRefreshListener(this);
        ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setVerticalScrollBarEnabled(false);


        findViewById(R.id.l_njc_zuo).setOnClickListener(this);
        findViewById(R.id.l_njc_center_fx2).setOnClickListener(this);
        findViewById(R.id.l_njc_you).setOnClickListener(this);
        ((TextView) findViewById(R.id.jibao)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow simulates a back key event with repeat count 0, so onKeyDown's
                // result logic runs the same way as for the hardware key.
                LinJuShuoXiangXiActivity.this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.KEYCODE_BACK, 0));
            }
        });
    }

    //处理首页拉下来的数据
    void OnFirstRefresh(Message msg) {

        // Decodes the header reply. If DecodeJson fails, the header keeps what it showed before
        // and mNeighborsaidxiangxiHead is not replaced.
        NeighborsaidxiangxiHeadNode Node = new NeighborsaidxiangxiHeadNode();
        if (Node.DecodeJson((String) msg.obj)) {
            setHeadView(Node.mNeighborsaidxiangxiHead);
        }
    }

    //计算星球类两点之间的距离
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        // Haversine great-circle distance, taking longitude then latitude for each point, in
        // degrees. Example: two points 0.01° of latitude apart at the same longitude give a =
        // 0.00017453 rad and b = 0, so the central angle is about 0.00017453 rad and the distance
        // about 1113.19 m.
        double radLat1 = lat1 * RAD;
        double radLat2 = lat2 * RAD;
        double a = radLat1 - radLat2;
        double b = (lng1 - lng2) * RAD;
        double dst = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        dst = dst * EARTH_RADIUS;
        // Math.round gives a long, and dividing it by the int 10000 is integer division, so the
        // fraction is dropped. For example, 1113.1949 m becomes 11131949, then 1113, and is
        // returned as 1113.0.
        dst = Math.round(dst * 10000) / 10000;
        return dst;
    }

    //处理设置headview的数据
    void setHeadView(NeighborsaidxiangxiHeadNode.NeighborsaidxiangxiHead neighborsaidxiangxiHead) {
        // Kept so the report, share and comment buttons can read the nickname, content and
        // pictures of the last header shown.
        mNeighborsaidxiangxiHead = neighborsaidxiangxiHead;
        GlobApplication App = (GlobApplication) getApplicationContext();
        // Everything below needs the application object, which also supplies the user's location.
        // strBasetype chooses the extra block: "11" fills neighborsaidpindan with platform, item,
        // amount and order time; "12" fills neighborsaidtimeduan with start, end and content; "13"
        // fills neighborsaidpindan with name, price and condition. Every other value, including
        // "0" to "5", hides both blocks.
        if (App != null) {
            //strBasetype
            if (neighborsaidxiangxiHead.strBasetype.equals("0")) {
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
            } else if (neighborsaidxiangxiHead.strBasetype.equals("1")) {
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
            } else if (neighborsaidxiangxiHead.strBasetype.equals("2")) {
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
            } else if (neighborsaidxiangxiHead.strBasetype.equals("3")) {
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
            } else if (neighborsaidxiangxiHead.strBasetype.equals("4")) {
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
            } else if (neighborsaidxiangxiHead.strBasetype.equals("5")) {
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
            } else if (neighborsaidxiangxiHead.strBasetype.equals("11")) {
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setVisibility(View.VISIBLE);
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setLineSpacing(3, 1.5f);
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setText("拼单平台：" + neighborsaidxiangxiHead.strPlat + "\n拼单商品：" + neighborsaidxiangxiHead.strTitle + "\n拼单金额：" + neighborsaidxiangxiHead.strPrice + "\n下单时间：" + neighborsaidxiangxiHead.strPdate);
            } else if (neighborsaidxiangxiHead.strBasetype.equals("12")) {
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.VISIBLE);
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidtimeduan)).setLineSpacing(3, 1.5f);
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidtimeduan)).setText("起始时间：" + neighborsaidxiangxiHead.strSdate + "\n结束时间：" + neighborsaidxiangxiHead.strEdate + "\n" + neighborsaidxiangxiHead.strContent);
            } else if (neighborsaidxiangxiHead.strBasetype.equals("13")) {
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setVisibility(View.VISIBLE);
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setLineSpacing(3, 1.5f);
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setText("名称：" + neighborsaidxiangxiHead.strTitle + "\n价格：" + neighborsaidxiangxiHead.strPrice + "\n成色：" + neighborsaidxiangxiHead.strLevel);
            } else {
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
            }
            //文字部分
            ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidtitle)).setText(neighborsaidxiangxiHead.strNickname);
            ((TextView) mListViewHeader.findViewById(R.id.sfromdizhi)).setText(neighborsaidxiangxiHead.strName);
            // Distance shows "--" with the grey marker when the post has no coordinates or the app
            // has no current location. Otherwise the post's point and the user's point go to
            // getDistance.
            if (neighborsaidxiangxiHead.strLongitude == null || "".equals(neighborsaidxiangxiHead.strLongitude)
                    || neighborsaidxiangxiHead.strLatitude == null || "".equals(neighborsaidxiangxiHead.strLatitude) || App.GetLocation() == null) {
                // 距离
                ((TextView) mListViewHeader.findViewById(R.id.sneighborlength)).setText("--");
                ((ImageView) mListViewHeader.findViewById(R.id.imageView1)).setImageResource(R.drawable.huiwedingwei);
            } else {
                ((ImageView) mListViewHeader.findViewById(R.id.imageView1)).setImageResource(R.drawable.dingweitu);
                // The coordinate strings must parse as decimal degrees for Double.valueOf.
                double dLongitude = Double.valueOf(neighborsaidxiangxiHead.strLongitude);
                double dLatitude = Double.valueOf(neighborsaidxiangxiHead.strLatitude);
                // The post's longitude and latitude come first, then the user's, matching
                // getDistance's parameter order. For display, 850.0 becomes "850.0m" and 1113.0
                // becomes "1.113km", because dividing the double by 1000 keeps the fraction.
                double dis = getDistance(dLongitude, dLatitude, App.GetLocation().getLongitude(), App.GetLocation().getLatitude());
                System.out.println(dis);
                // 距离
                if (dis < 1000d)
                    ((TextView) mListViewHeader.findViewById(R.id.sneighborlength)).setText(dis + "m");
                else
                    ((TextView) mListViewHeader.findViewById(R.id.sneighborlength)).setText(dis / 1000 + "km");
            }
            // 内容
            if (neighborsaidxiangxiHead.strBasetype.equals("12")) {
                ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidinfo)).setLineSpacing(3, 1.5f);
                ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidinfo)).setText(neighborsaidxiangxiHead.strTitle);
            } else
                ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidinfo)).setText(neighborsaidxiangxiHead.strContent);

            // V
            if (neighborsaidxiangxiHead.strMn.equals("1"))
                ((ImageView) mListViewHeader.findViewById(R.id.xiangxizhanzhang_v)).setVisibility(View.VISIBLE);
            else
                ((ImageView) mListViewHeader.findViewById(R.id.xiangxizhanzhang_v)).setVisibility(View.GONE);

            // 图像部分
            String strUhead = neighborsaidxiangxiHead.strHeadpic;
            // With no avatar URL, the placeholder follows strSex: "1" and "0" pick the two
            // gendered images, while null, "9" or any other value picks pic_qian. An empty URL is
            // passed, so the image is the given fallback resource.
            if (neighborsaidxiangxiHead.strHeadpic == null || "".equals(strUhead)) {

                if (neighborsaidxiangxiHead.strSex == null || "9".equals(neighborsaidxiangxiHead.strSex)) {
                    UrlImageViewHelper.setUrlDrawable((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead), "", R.drawable.pic_qian);
                    ((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (neighborsaidxiangxiHead.strSex.equals("1")) {
                    UrlImageViewHelper.setUrlDrawable((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead), "", R.drawable.iv_girlpic);
                    ((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (neighborsaidxiangxiHead.strSex.equals("0")) {
                    UrlImageViewHelper.setUrlDrawable((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead), "", R.drawable.iv_manpic);
                    ((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    UrlImageViewHelper.setUrlDrawable((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead), "", R.drawable.pic_qian);
                    ((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } else {
                // A real avatar URL loads with wqmorenpic as the placeholder.
                UrlImageViewHelper.setUrlDrawable((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead), neighborsaidxiangxiHead.strHeadpic, R.drawable.wqmorenpic);
                ((ImageView) mListViewHeader.findViewById(R.id.sneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ((TextView) findViewById(R.id.txt_my_meg)).setText(neighborsaidxiangxiHead.strComcount);
            ((TextView) findViewById(R.id.txt_njc_zan)).setText(neighborsaidxiangxiHead.strZan);
            //gridview部分
            if (neighborsaidxiangxiHead.strPic != null) {
                // strPic is split on commas and the column count follows the picture count. Two or
                // four pictures use two columns, three or more than four use three, and one uses
                // one. A null or empty strPic hides the grid.
                if (!"".equals(neighborsaidxiangxiHead.strPic)) {
                    // A string made only of commas splits to zero elements and matches no branch,
                    // so the grid keeps its earlier visibility and adapter.
                    String[] picurlStrings = neighborsaidxiangxiHead.strPic.split(",");
                    //两幅或四幅图
                    if (2 == picurlStrings.length || picurlStrings.length == 4) {
                        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setNumColumns(2);
                        LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings,
                                picurlStrings.length);
                        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setAdapter(picAdapter);
                        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setVisibility(View.VISIBLE);
                    }
                    //正常的三幅图
                    else if (picurlStrings.length == 3) {
                        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setNumColumns(3);
                        LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings,
                                picurlStrings.length);
                        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setAdapter(picAdapter);
                        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setVisibility(View.VISIBLE);
                    }
                    //比4幅图还大
                    else if (4 < picurlStrings.length) {
                        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setNumColumns(3);
                        LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings,
                                picurlStrings.length);
                        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setAdapter(picAdapter);
                        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setVisibility(View.VISIBLE);
                    }
                    //只是一幅图的时候
                    else if (picurlStrings.length == 1) {
                        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setNumColumns(1);
                        // A single picture has no comma, so the whole strPic is the one URL, the
                        // same value the split produced.
                        picurlStrings = new String[1];
                        picurlStrings[0] = neighborsaidxiangxiHead.strPic;
                        LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings,
                                picurlStrings.length);
                        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setAdapter(picAdapter);
                        ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setVisibility(View.VISIBLE);
                    }

                } else {
                    ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setVisibility(View.GONE);
                }
            } else
                ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setVisibility(View.GONE);
            // strCdate must match yyyy-MM-dd HH:mm. A parse failure is caught below and leaves the
            // send-time text as it was.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date atdate = df.parse(neighborsaidxiangxiHead.strCdate);
                // Takes the absolute difference, so a creation time in the future counts the same
                // as one the same distance in the past.
                long temp = Math.abs(new Date().getTime() - atdate.getTime());
                long hours = temp / 1000 / 60 / 60;    //小时
                // Each unit divides the same millisecond difference and truncates. Example: 90
                // minutes gives mins = 90, hours = 1 and days = 0, so the text is "1小时前".
                long mins = temp / 60 / 1000;    //分钟
                long days = temp / 1000 / 3600 / 24;    //天
                long years = temp / 1000 / 3600 / 24 / 365;    //年

                // Thresholds run from finest to coarsest. Under one minute shows "刚刚"; under 60
                // minutes shows minutes; under 24 hours shows hours; under 365 days shows days;
                // anything older shows whole 365-day years.
                if (mins == 0)
                    ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidsendtime))
                            .setText("刚刚");
                else if (mins < 60)
                    ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidsendtime))
                            .setText(mins + "分钟前");
                else if (hours < 24)
                    ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidsendtime))
                            .setText(hours + "小时前");
                else if (days < 365)
                    ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidsendtime))
                            .setText(days + "天前");
                else if (days < 365)
                    ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidsendtime))
                            .setText(days + "天前");
                else
                    ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidsendtime))
                            .setText(years + "年前");

            } catch (Exception e) {
                // The failure only goes to the log; the header fields set earlier stay as they
                // are.
                System.out.println(e);
                e.printStackTrace();
            }

            ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setTag(neighborsaidxiangxiHead);
            ((GridView) mListViewHeader.findViewById(R.id.sgridviews)).setOnItemClickListener(mItemClickListener);
        }
    }

    /**
     * Short toast helper, called from the request methods' worker threads when no application
     * object is found.
     */
    private void tips(String strTip)

    {
        if (this != null)

        {
            android.widget.Toast toast = Toast.makeText(this, strTip, Toast.LENGTH_SHORT);

            toast.show();
        }
    }

    /**
     * Fetches the post header on a new thread and posts the raw reply to mHandler with what =
     * iRefreshType. onResume calls it with HEADVIEW_HEADREFRESH. A null reply is still posted, and
     * the handler ignores null or empty replies.
     */
    public void RequetNeighborsaidxiangxiHeadNode(final int iRefreshType) {
        //请求, 结果处理
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strResult = null;
                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App == null) {
                    tips("用户基本信息获取失败");
                    return;
                }
                strResult = NeighborsaidxiangxiHeadNode.Request(LinJuShuoXiangXiActivity.this, mstrSid,
                        "", "");
                // A new Message is built per reply. mHandler runs it on the main thread, where the
                // view updates happen.
                Message message = new Message();
                message.what = iRefreshType;
                message.obj = strResult;
                mHandler.sendMessage(message);
            }

        }).start();
    }

    /**
     * Fetches comment page 1 for a header refresh, else the page numbered miNextPage at the time
     * of the call. The reply goes to mHandler under iRefreshType.
     */
    public void RequetNeighborSaid(final int iRefreshType) {
        final int iPage = iRefreshType == NEIGHBORSAID_HEADREFRESH ? 1 : miNextPage;
        //请求, 结果处理
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strResult = null;
                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App == null) {
                    tips("用户基本信息获取失败");
                    return;
                }

                strResult = NeighborSaidXiangXiNode.Request(LinJuShuoXiangXiActivity.this, mstrSid,
                        iPage, "", "");
                // As with the header request, a null reply is still posted; the handler turns it
                // into the network-failure toast after completing the refresh animation.
                Message message = new Message();
                message.what = iRefreshType;
                message.obj = strResult;
                mHandler.sendMessage(message);

            }
        }).start();
    }

    /**
     * Sends a like for this post on a worker thread, passing the user's id, head picture and
     * nickname, mstrSid, mstrSuid and the header's post text. The reply is decoded here and
     * reduced to a LINJUSHUOCODESPLAYPAGE_ZAN message whose obj is 0 when DecodeJson succeeds with
     * miErrorCode 0, and null otherwise.
     */
    public void ItemZan(final int iRefreshType) {
        //请求, 结果处理
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strResult = null;
                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App == null) {
                    tips("用户基本信息获取失败");
                    return;
                }
                // Here only a null or empty strID counts as logged out; the onClick branch that
                // calls this method has already treated "0" as logged out too.
                if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID)) {
                    // 没登陆
                    Toast.makeText(LinJuShuoXiangXiActivity.this, "亲！您还没有登录", Toast.LENGTH_LONG).show();
                    return;
                }
                // The last argument is the text currently in the header's sneighborsaidinfo view,
                // trimmed.
                strResult = LinJuShuoZanNode.Request(LinJuShuoXiangXiActivity.this,
                        App.GetLoginInfo().strID, mstrSid, App.GetLoginInfo().strHeadPic, mstrSuid, App.GetLoginInfo().strNickName,
                        ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidinfo)).getText().toString().trim());
                LinJuShuoZanNode linjushuoZanNode = new LinJuShuoZanNode();
                if (!linjushuoZanNode.DecodeJson(strResult)) {
                    Message message = new Message();
                    message.what = LINJUSHUOCODESPLAYPAGE_ZAN;
                    message.obj = null;
                    mHandler.sendMessage(message);
                } else {
                    if (linjushuoZanNode.miErrorCode == 0) {
                        // Only a positive miZanCode sets the points message; with 0, mstrJiFen
                        // keeps its previous text.
                        if (linjushuoZanNode.miZanCode > 0)
                            mstrJiFen = String.format("亲！您又加了%d个积分噢", linjushuoZanNode.miZanCode);
                        Message message = new Message();
                        message.what = LINJUSHUOCODESPLAYPAGE_ZAN;
                        // The handler treats any non-null obj as success; the value 0 itself is
                        // not read.
                        message.obj = 0;
                        mHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = LINJUSHUOCODESPLAYPAGE_ZAN;
                        message.obj = null;
                        mHandler.sendMessage(message);
                    }

                }
            }
        }).start();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull from the top asks for page 1 again and re-enables loading more, which IsEnd may
        // have switched off.
        ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setEnablePullLoadMoreDataStatus(true);
        RequetNeighborSaid(NEIGHBORSAID_HEADREFRESH);
    }

    /**
     * Created at field init on the main thread, so it is bound to the main looper. Replies posted
     * by the worker threads are handled there one at a time, in arrival order.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HEADVIEW_HEADREFRESH:
                    // A null or empty header reply is dropped without a message: the progress view
                    // stays visible and miNextPage is left alone.
                    if (msg.obj == null || msg.obj.equals("")) {
                        break;
                    }
                    OnFirstRefresh(msg);
                    findViewById(R.id.progressview).setVisibility(View.GONE);
                    // Sets the next page to 2 whether or not the comment list has arrived yet.
                    miNextPage = 2;
                    break;
                case LINJUSHUOCODESPLAYPAGE_ZAN:
                    // Null covers both a decode failure and a nonzero miErrorCode, and both show
                    // the same "已赞" toast.
                    if (msg.obj == null) {
                        Toast.makeText(LinJuShuoXiangXiActivity.this, "已赞", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        if (!mstrJiFen.equals("0"))
                            Toast.makeText(LinJuShuoXiangXiActivity.this, mstrJiFen, Toast.LENGTH_LONG).show();
                        // The count view holds strZan from the header and must parse as an
                        // integer. Example: "7" becomes "8". BLADDZAN then tells onKeyDown to
                        // report the like back to the caller.
                        int miZan = Integer.parseInt(((TextView) findViewById(R.id.txt_njc_zan)).getText().toString().trim());
                        ((TextView) findViewById(R.id.txt_njc_zan)).setText((miZan + 1) + "");
                        BLADDZAN = true;
                        break;
                    }
                case NEIGHBORSAID_HEADREFRESH:
                    // Both the failure and success paths end the header refresh animation before
                    // anything else.
                    if (msg.obj == null) {
                        ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).onHeaderRefreshComplete();
                        Toast.makeText(LinJuShuoXiangXiActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).onHeaderRefreshComplete();
                    GlobApplication application = (GlobApplication) getApplicationContext();
                    NeighborSaidXiangXiNode neiNode = new NeighborSaidXiangXiNode();
                    if (neiNode.DecodeJson((String) msg.obj)) {
                        // Page 1 replaces the whole list instead of appending, so repeated pulls
                        // from the top don't duplicate rows.
                        mAdapter.RemoveAllNeighbor();
                        mAdapter.AddNeighbors(neiNode.mSaidXiangXis);

                        mAdapter.notifyDataSetChanged();
                        // IsEnd turns off pull-up loading; onHeaderRefresh turns it back on before
                        // the next page-1 request.
                        if (neiNode.IsEnd())
                            ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setEnablePullLoadMoreDataStatus(false);

                        //請求成功，更新頁碼
                        miNextPage = 2;
                    }
                    // The no-location toast logic runs even when DecodeJson failed. With GPS off,
                    // the toast shows only while miPoPwCount is 1, and the counter is then
                    // incremented. With GPS on, the counter is not touched, so the toast appears
                    // on each page-1 reply while no location is known.
                    if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        if (miPoPwCount == 1 && application.GetLocation() == null) {
                            Toast.makeText(LinJuShuoXiangXiActivity.this, "对不起，没有获取到你的位置", Toast.LENGTH_LONG).show();
                        }
                        miPoPwCount++;
                    } else {
                        if (application.GetLocation() == null && miPoPwCount == 1)
                            Toast.makeText(LinJuShuoXiangXiActivity.this, "对不起，没有获取到你的位置", Toast.LENGTH_LONG).show();
                    }
                    break;


                case NEIGHBORSAID_FOOTREFRESH:
                    if (msg.obj == null) {
                        ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).onFooterRefreshComplete();
                        Toast.makeText(LinJuShuoXiangXiActivity.this, "请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).onFooterRefreshComplete();
                    // A footer reply appends to the existing rows. miNextPage advances only when
                    // DecodeJson succeeds, so a failed page is asked for again on the next pull.
                    // Example: after page 1 it is 2, and a good page 2 makes it 3.
                    NeighborSaidXiangXiNode neiNode1 = new NeighborSaidXiangXiNode();
                    if (neiNode1.DecodeJson((String) msg.obj)) {
                        mAdapter.AddNeighbors(neiNode1.mSaidXiangXis);

                        mAdapter.notifyDataSetChanged();
                        //请求成功，更新页码
                        miNextPage++;
                        if (neiNode1.IsEnd())
                            ((PullToRefreshView) findViewById(R.id.linjushuoxiangxi_pull_refresh_ljslist)).setEnablePullLoadMoreDataStatus(false);
                    }
                    break;
            }
        }
    };
    /**
     * Picture grid tap: the grid's tag is the header object set in setHeadView. Its strPicbig goes
     * to PhotoSwitchActivity, with the tapped position as the selected index. Taps from any other
     * view id do nothing.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            switch (parent.getId()) {
                case R.id.sgridviews:
                    NeighborsaidxiangxiHeadNode.NeighborsaidxiangxiHead info = (NeighborsaidxiangxiHeadNode.NeighborsaidxiangxiHead) parent.getTag();
                    //进入信息流
                    Intent intent = new Intent(LinJuShuoXiangXiActivity.this,
                            PhotoSwitchActivity.class);
                    intent.putExtra("PHOTOSWITCH_NAME", info.strPicbig);
                    intent.putExtra("PHOTOSWITCH_CURSEL", position);
                    intent.putExtra("PHOTOSWITCH_URL", "");
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event acts here; repeated events fall through to the default
        // handling at the end.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            // When the screen was started with JUDE set to true, it returns code 20 with the post
            // id and the comment and like counts as the bottom bar shows them, and it skips all
            // the flag handling below.
            if (getIntent().getBooleanExtra("JUDE", false)) {
                Intent intent = new Intent();
                intent.putExtra("ID", mstrSid);
                intent.putExtra("Comment", ((TextView) findViewById(R.id.txt_my_meg)).getText().toString());
                intent.putExtra("Zan", ((TextView) findViewById(R.id.txt_njc_zan)).getText().toString());
                setResult(20, intent);
                finish();
                return false;
            } else {
                // Without JUDE, the four static list flags and mstrActivity are cleared on every
                // back press.
                BLLINJUSHUOZUIJINFABU = false;
                BLLINJUSHUOLIWOZUIJIN = false;
                BLLINJUSHUOWODEXIAOQU = false;
                BLLINJUSHUOGERENSHUOSHUO = false;
                mstrActivity = "";
                // After a like, the result depends on the caller's short class name.
                // getCallingActivity is null unless this screen was started for a result; in that
                // case, or with an empty name, the screen finishes at once, before the flag resets
                // further down.
                if (BLADDZAN) {
                    if (getCallingActivity() == null) {
                        finish();
                        return false;
                    }
                    String strActivityName = getCallingActivity().getShortClassName();
                    if (strActivityName == null || strActivityName.equals("")) {
                        finish();
                        return false;
                    }

                    // Each matching caller gets result code 0 with isaddzan set to true and zanid
                    // set to the post id; a caller that matches none of the names gets no result
                    // from this block.
                    if (strActivityName.contains("LinJuShuoActivity")) {
                        Intent intent = new Intent(LinJuShuoXiangXiActivity.this,
                                LinJuShuoActivity.class);
                        intent.putExtra("isaddzan", true);
                        intent.putExtra("zanid", mstrSid);
                        setResult(0, intent);
                    }
                    if (strActivityName.contains("MycommunityActivity")) {
                        Intent intent = new Intent(LinJuShuoXiangXiActivity.this,
                                MycommunityActivity.class);
                        intent.putExtra("isaddzan", true);
                        intent.putExtra("zanid", mstrSid);
                        setResult(0, intent);
                    } else if (strActivityName.contains("WoDeXiaoQuActivity")) {
                        Intent intent = new Intent(LinJuShuoXiangXiActivity.this,
                                LinJuShuoActivity.class);
                        intent.putExtra("isaddzan", true);
                        intent.putExtra("zanid", mstrSid);
                        setResult(0, intent);
                    } else if (strActivityName.contains("NeighborSaidLiWoZuiJinActivity")) {
                        Intent intent = new Intent(LinJuShuoXiangXiActivity.this,
                                LinJuShuoActivity.class);
                        intent.putExtra("isaddzan", true);
                        intent.putExtra("zanid", mstrSid);
                        setResult(0, intent);
                    } else if (strActivityName.contains("MyNeighborSaidActivity")) {
                        Intent intent = new Intent(LinJuShuoXiangXiActivity.this,
                                MyNeighborSaidActivity.class);
                        // For MyNeighborSaidActivity, the static mblIsAddzan flag is set as well
                        // as the result extras.
                        MyNeighborSaidActivity.mblIsAddzan = true;
                        intent.putExtra("isaddzan", true);
                        intent.putExtra("zanid", mstrSid);
                        setResult(0, intent);
                    }

                }
                BLADDZAN = false;// 无论有没有成功将这个值置为false

                // Uses the same caller-name matching as the like block, with isaddpinlun and
                // pinlunid. A later setResult replaces an earlier one, so when both flags are set
                // and the caller matches, the comment result is the one returned.
                if (BLPINGLUN) {
                    if (getCallingActivity() == null) {
                        finish();
                        return false;
                    }
                    String strActivityNamepinglun = getCallingActivity()
                            .getShortClassName();
                    if (strActivityNamepinglun == null || strActivityNamepinglun.equals("")) {
                        finish();
                        return false;
                    }
                    if (strActivityNamepinglun.contains("LinJuShuoActivity")) {
                        Intent intent = new Intent(LinJuShuoXiangXiActivity.this,
                                LinJuShuoActivity.class);
                        intent.putExtra("isaddpinlun", true);
                        intent.putExtra("pinlunid", mstrSid);
                        setResult(0, intent);
                    } else if (strActivityNamepinglun
                            .contains("WoDeXiaoQuActivity")) {
                        Intent intent = new Intent(LinJuShuoXiangXiActivity.this,
                                LinJuShuoActivity.class);
                        intent.putExtra("isaddpinlun", true);
                        intent.putExtra("pinlunid", mstrSid);
                        setResult(0, intent);
                    } else if (strActivityNamepinglun
                            .contains("NeighborSaidLiWoZuiJinActivity")) {
                        Intent intent = new Intent(LinJuShuoXiangXiActivity.this,
                                LinJuShuoActivity.class);
                        intent.putExtra("isaddpinlun", true);
                        intent.putExtra("pinlunid", mstrSid);
                        setResult(0, intent);
                    } else if (strActivityNamepinglun
                            .contains("MyNeighborSaidActivity")) {
                        Intent intent = new Intent(LinJuShuoXiangXiActivity.this,
                                MyNeighborSaidActivity.class);
                        intent.putExtra("isaddpinlun", true);
                        intent.putExtra("pinlunid", mstrSid);
                        setResult(0, intent);
                    }
                }
                BLPINGLUN = false;// 无论有没有成功将这个值置为false
                // misBACKHome replaces any code 0 result with code 13. It carries the comment
                // count under "Coment", the like count, and miPosition.
                if (misBACKHome) {
                    Intent intent = new Intent();
                    intent.putExtra("Coment", ((TextView) findViewById(R.id.txt_my_meg)).getText().toString());
                    intent.putExtra("Zan", ((TextView) findViewById(R.id.txt_njc_zan)).getText().toString());
                    intent.putExtra("Position", miPosition);
                    setResult(13, intent);
                    finish();
                    misBACKHome = false;
                }
                // Reached on every non-JUDE path that did not return early; returning true then
                // consumes the back event.
                finish();
            }

            return true;
        }

        // Other keys and repeated back events keep the default behaviour.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up requests the page in miNextPage, and mHandler appends it when the reply arrives.
        RequetNeighborSaid(NEIGHBORSAID_FOOTREFRESH);
    }

    /**
     * Font-size popup, built on first use and reused afterwards.
     */
    public PopupWindow mPopupMenuzhifu;

    private void initFontPM() {
        {
            // Small sets the header to 16/14/12, medium to 20/18/16 and large to 22/20/18 (title
            // and extra blocks / address, distance and text / send time). Each choice passes its
            // first size to the adapter and dismisses the popup.
            if (mPopupMenuzhifu == null) {
                // PopupWindow浮动下拉框布局
                View v = ((LayoutInflater) getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.set_font, null);
                LinearLayout ll_toumdu = ((LinearLayout) v
                        .findViewById(R.id.rl_toumdu));
                // An alpha of 50 out of 255 makes the popup background mostly transparent.
                ll_toumdu.getBackground().setAlpha(50);// 设置背景透明度
                ((RelativeLayout) v.findViewById(R.id.img_font_small))
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidtitle)).setTextSize(16);
                                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setTextSize(16);
                                ((TextView) mListViewHeader.findViewById(R.id.neighborsaidtimeduan)).setTextSize(16);
                                ((TextView) mListViewHeader.findViewById(R.id.sfromdizhi)).setTextSize(14);
                                ((TextView) mListViewHeader.findViewById(R.id.sneighborlength)).setTextSize(14);
                                ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidinfo)).setTextSize(14);
                                ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setTextSize(12);
                                mAdapter.SetminFontSize(16);
                                mAdapter.notifyDataSetChanged();
                                mPopupMenuzhifu.dismiss();
                            }
                        });
                ((RelativeLayout) v.findViewById(R.id.img_font_medium)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidtitle)).setTextSize(20);
                        ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setTextSize(20);
                        ((TextView) mListViewHeader.findViewById(R.id.neighborsaidtimeduan)).setTextSize(20);
                        ((TextView) mListViewHeader.findViewById(R.id.sfromdizhi)).setTextSize(18);
                        ((TextView) mListViewHeader.findViewById(R.id.sneighborlength)).setTextSize(18);
                        ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidinfo)).setTextSize(18);
                        ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setTextSize(16);
                        mAdapter.SetminFontSize(20);
                        mAdapter.notifyDataSetChanged();
                        mPopupMenuzhifu.dismiss();
                    }
                });
                ((RelativeLayout) v.findViewById(R.id.img_font_big)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidtitle)).setTextSize(22);
                        ((TextView) mListViewHeader.findViewById(R.id.neighborsaidpindan)).setTextSize(22);
                        ((TextView) mListViewHeader.findViewById(R.id.neighborsaidtimeduan)).setTextSize(22);
                        ((TextView) mListViewHeader.findViewById(R.id.sfromdizhi)).setTextSize(20);
                        ((TextView) mListViewHeader.findViewById(R.id.sneighborlength)).setTextSize(20);
                        ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidinfo)).setTextSize(20);
                        ((TextView) mListViewHeader.findViewById(R.id.sneighborsaidsendtime)).setTextSize(18);
                        mAdapter.SetminFontSize(22);
                        mAdapter.notifyDataSetChanged();
                        mPopupMenuzhifu.dismiss();
                    }
                });
                // Width is one sixth and height one quarter of the screen: on a 1080×1920 screen
                // that is 180×480 px. The final true makes the popup focusable.
                mPopupMenuzhifu = new PopupWindow(v, getApplication().getResources().getDisplayMetrics().widthPixels * 1 / 6, getApplication().getResources().getDisplayMetrics().heightPixels / 4, true);

            }

        }
        // A non-null background drawable, together with the focusable and outside-touchable
        // settings, is what lets an outside touch dismiss a PopupWindow on older Android versions.
        mPopupMenuzhifu.setBackgroundDrawable(new BitmapDrawable());// 在Touch之后自动关闭
        mPopupMenuzhifu.setFocusable(true);// 为了Touch之后自动关闭，显示式点击效果
        mPopupMenuzhifu.setOutsideTouchable(true);
        mPopupMenuzhifu.update();
        // The popup's left edge is the right button's screen x minus the popup width, at the
        // button's top y, so it opens to the left of tv_right. Example: a button at x = 960 and a
        // width of 180 give x = 780.
        int[] location = new int[2];
        ((TextView) findViewById(R.id.tv_right)).getLocationOnScreen(location);
        mPopupMenuzhifu.showAtLocation(((TextView) findViewById(R.id.tv_right)), Gravity.NO_GRAVITY,
                location[0] - mPopupMenuzhifu.getWidth(), location[1]);

    }

    /**
     * Location-hint popup, also built once. It covers the whole screen and closes when the
     * wozhidaole image is tapped.
     */
    public PopupWindow mPopupMenudili;

    private void initPopupMenu() {
        {
            if (mPopupMenudili == null) {
                // PopupWindow浮动下拉框布局
                View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_float_dingweimesage, null);

                v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);// 设置背景透明度
                ImageView wozhidaole = ((ImageView) v.findViewById(R.id.wozhidaole));

                wozhidaole.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mPopupMenudili.dismiss();

                    }
                });

                // Sized to the full display from the display metrics, and focusable.
                mPopupMenudili = new PopupWindow(v, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, true);

            }
        }
        mPopupMenudili.setBackgroundDrawable(new BitmapDrawable());// 在Touch之后自动关闭
        mPopupMenudili.setFocusable(true);// 为了Touch之后自动关闭，显示式点击效果
        mPopupMenudili.setOutsideTouchable(true);
        mPopupMenudili.update();
        // Shown 2000 ms later through a Handler created here on the calling thread, anchored to
        // tv_right's window with bottom gravity.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                mPopupMenudili.showAtLocation(((TextView) findViewById(R.id.tv_right)), Gravity.BOTTOM, 0, 0);
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's own click handling runs first for every view, then the ids below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.jibao://举报
                GlobApplication App = (GlobApplication) getApplicationContext();
                // Report, like, share and comment all treat a null, empty or "0" user id as logged
                // out and open LoginActivity instead.
                if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID)) {
                    // 没登陆
                    Intent intent = new Intent();
                    intent.setClass(LinJuShuoXiangXiActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                // Reporting needs the loaded header for the author's nickname; without it the tap
                // is ignored.
                if (mNeighborsaidxiangxiHead == null)
                    break;
                // The report details reach ReportActivity through its static fields, so they must
                // be set before startActivity.
                ReportActivity.mstrType = "1";
                ReportActivity.mfromPerson = mNeighborsaidxiangxiHead.strNickname;
                ReportActivity.mstrToId = mstrSuid;
                ReportActivity.mstrContentId = mstrSid;
                Intent jubaoIntent = new Intent();
                jubaoIntent.setClass(LinJuShuoXiangXiActivity.this, ReportActivity.class);
                startActivity(jubaoIntent);
                break;
            case R.id.tv_right:
                //展示下拉框
                initFontPM();
                break;
            // Share highlights its own tab and dims the other two before checking the header, so
            // the colours change even when it stops because no header is loaded.
            case R.id.l_njc_center_fx2:
                GlobApplication tempApplication = (GlobApplication) getApplicationContext();

                if (tempApplication.GetLoginInfo().strID == null || "".equals(tempApplication.GetLoginInfo().strID) || "0".equals(tempApplication.GetLoginInfo().strID)) {
                    // 没登陆
                    Intent intent = new Intent();
                    intent.setClass(LinJuShuoXiangXiActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }


                ((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#00adec"));
                ((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#00adec"));
                ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#68ccf1"));
                // The share target page address is a fixed prefix followed by mstrSid.
                String mStrRedirectUrl = String.format("%s%s%s", "http://community.example/public/", "said/newsview?key=", mstrSid);
                if (mNeighborsaidxiangxiHead == null)
                    break;
                String mStrPicUrl = mNeighborsaidxiangxiHead.strPic;
                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();

                SharedActivity.mblLinJuShuoxiangxiFresh = true;

                // The post content serves as both the share title and the share text, and strPic,
                // which may be a comma list, is passed as the image URL.
                mBundle.putString("title", mNeighborsaidxiangxiHead.strContent);
                mBundle.putString("content", mNeighborsaidxiangxiHead.strContent);
                mBundle.putString("imgurl", mStrPicUrl);
                mBundle.putString("redirecturl", mStrRedirectUrl);
                mIntent.putExtras(mBundle);
                mIntent.setClass(LinJuShuoXiangXiActivity.this,
                        SharedActivity.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.l_njc_you:
                GlobApplication tempApplication2 = (GlobApplication) getApplicationContext();
                if (tempApplication2.GetLoginInfo().strID == null || "".equals(tempApplication2.GetLoginInfo().strID) || "0".equals(tempApplication2.GetLoginInfo().strID)) {
                    // 没登陆
                    Intent intent = new Intent();
                    intent.setClass(LinJuShuoXiangXiActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }


                ((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#00adec"));
                ((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#68ccf1"));
                ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#00adec"));
                GlobApplication Capp = (GlobApplication) getApplicationContext();
                // The header object travels through the application under this key rather than in
                // the intent. It is whatever setHeadView last stored, and null before any header
                // has loaded.
                Capp.SetActivityIntent("NEIGHBORSAIDXIANGXI_INFO",
                        mNeighborsaidxiangxiHead);
                Intent intent = new Intent();
                Bundle mBundle2 = new Bundle();

                // The bundle keys are the Chinese strings themselves, so PingLunOrCanYuActivity
                // must read the same strings.
                mBundle2.putString("评论邻里圈", "评论邻里圈");
                mBundle2.putString("标题", "发表评论");
                mBundle2.putString("活动的id", mstrSid);
                intent.putExtras(mBundle2);
                intent.setClass(LinJuShuoXiangXiActivity.this, PingLunOrCanYuActivity.class);
                intent.putExtra("PINGLUNORCANYUACTIVITY_TYPE", "PINGLUNORCANYUTYPE_LINJUSHUO");
                startActivity(intent);
                break;

            case R.id.l_njc_zuo:
                GlobApplication tempApplication3 = (GlobApplication) getApplicationContext();
                // The like button applies the "0"-aware login check here; ItemZan then runs its
                // own narrower check on the worker thread.
                if (tempApplication3.GetLoginInfo().strID == null || "".equals(tempApplication3.GetLoginInfo().strID) || "0".equals(tempApplication3.GetLoginInfo().strID)) {
                    // 没登陆
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(LinJuShuoXiangXiActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    return;
                }


                ((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color.parseColor("#68ccf1"));
                ((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color.parseColor("#00adec"));
                ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#00adec"));
                // 点赞
                ItemZan(LINJUSHUOCODESPLAYPAGE_ZAN);
                break;
            default:
                break;
        }

    }
}
