/*
 * Drives a four-page community screen: a grid of life-service tiles, then neighbor, hot and help
 * lists, each of the last three inside a pull-to-refresh view. Every list request runs on its own
 * worker thread and hands its raw reply string to mHandle. There, the message code picks the page,
 * the decoder and whether the adapter is replaced or appended to. A strip of radio buttons and the
 * ViewPager keep each other in step, with an indicator image sliding under the checked tab. Like
 * and comment counts are added to the hot and help adapters from like replies, activity results
 * and values left in the application object.
 */
package com.welvozo.shequ.activity.mycommunity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.adapter.HelpAdapter;
import com.welvozo.shequ.adapter.ReDianAdapter;
import com.welvozo.shequ.adapter.UserListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.HorizontalScrollViewTab;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.LinJuShuoWoDeXiaoQuNode;
import com.welvozo.shequ.node.LinJuShuoZanNode;
import com.welvozo.shequ.node.MyCommunityNode;
import com.welvozo.shequ.node.UserListAllNode;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click handler for the header's left image, the top picture and the eight life
 * tiles, and as the header and footer pull listener for the three list pages.
 */
public class MycommunityActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener
        , PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Key under which onResume fetches a value from the application; a non-null value is passed to
     * AddPinLunCount on both the hot and help adapters.
     */
    public static final String MINEXIAOQU = "MINEXIAOQU";
    static final String WODEXIAOQUREDAIN = "我的小区热点";
    static final String WODEXIAOQUHELP = "我的小区帮助";
    /**
     * Tab titles in order: life circle, neighbors, hot, help. Their count sets how many pager
     * pages and tab buttons are built, and each button's id equals its index here.
     */
    public static String[] tabTitle = {"生活圈", "邻居", "热点", "求助"};
    /**
     * Page to open first, taken from the CurrentItem extra. It is used both as a pager index and
     * as a radio-button child index, so it must be 0 to 3.
     */
    int miCurrentItem = 0;

    PopupWindow popupWindow;
    //请求邻居列表
    private final int NEIGHBOR_HEADREFRESH = 0;
    /**
     * Message codes for mHandle: 0 and 1 are neighbor head and foot loads, 6 and 7 hot, 8 and 9
     * help, 10 the top picture and 11 a like reply. Each must stay distinct, because the handler's
     * switch picks the page and decoder by this value alone.
     */
    private final int NEIGHBOR_FOOTREFRESH = 1;
    private final int PIC_TOP = 10;
    final int NEIGHBORSAID_WODEXIAOQREDIANUHEADREFRESH = 6;
    final int LINJUSHUOLIWOZUIJIN_ZAN = 11;
    /**
     * Id of the item whose like is pending. OnZanSuccess adds a like to that row in both the hot
     * and help adapters and then resets this to empty.
     */
    String mstrZanID = "";
    final int NEIGHBORSAID_WODEXIAOQUFOOTREFRESH = 7;
    final int NEIGHBORSAID_WODEXIAOQUHELPHEADREFRESH = 8;
    final int NEIGHBORSAID_WODEXIAOQUHELPFOOTREFRESH = 9;


    /**
     * NEIGHBOR is the map key for the neighbor adapter. mstrPicUrl keeps the last non-empty top
     * picture URL so it can be passed to ModifyPicActivity.
     */
    String NEIGHBOR = "neighbor"
            , mstrBaseType = "1"
            , mstrPicUrl;

    /*top导航*/
    private HorizontalScrollViewTab mHorizontalScrollViewTab;
    private RadioGroup mHsRadioGroup;
    private ImageView mSliderImg;
    /**
     * Width in pixels of one tab button and of the indicator: a quarter of the screen width.
     */
    private int miSliderWidth;
    //指示当前选中位置
    private int currentIndicatorLeft = 0;

    ViewPager mPager;//页卡内容
    /**
     * Adapters for pages 1 to 3, keyed by NEIGHBOR, WODEXIAOQUREDAIN and WODEXIAOQUHELP. The
     * handler, the refresh callbacks and the page counting look them up here and cast them back to
     * their concrete types.
     */
    Map<String, BaseAdapter> mDataAdapterMap = new HashMap<String, BaseAdapter>();
    /**
     * Retry flags read in onResume; the handler sets them on a null reply or an empty first page.
     */
    public boolean blReDianResh = false;
    public boolean blHelpResh = false;
    /**
     * Views of the four pages, built once in initVpager and kept for the activity's life, so a
     * page scrolled away and back still holds its list contents.
     */
    List<View> mPagerDataListViews = new LinkedList<View>();
    //热点adapter
    ReDianAdapter neighborReDianAdapter;
    //求助adapter
    HelpAdapter neighborHelpAdapter;
    ImageView mImageView;

    /**
     * Handles the publish text on the hot and help pages by opening PingLunOrCanYuActivity. It
     * adds mstrBaseType 1 on the hot page (index 2) and 5 on the help page (index 3); from the
     * neighbor page no type is added.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.hot_hp_textview:
                    Intent intent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("评论邻里圈", "发布邻里圈");
                    mBundle.putString("标题", "发布");
                    int mi = mPager.getCurrentItem();
                    if (mi == 2) {
                        mBundle.putString("mstrBaseType", "1");
                    }
                    if (mi == 3) {
                        mBundle.putString("mstrBaseType", "5");
                    }

                    //将参数传递到评论的Activity
                    intent.putExtras(mBundle);
                    intent.setClass(MycommunityActivity.this, PingLunOrCanYuActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Runs after onCreate as well as on each return, so the adapters assigned in initVpager exist
     * by the time this reads them.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Activity传值回来
        String strPinLun = (String) ((GlobApplication) getApplicationContext()).GetActivityIntent(MINEXIAOQU);
        // A comment count left by another screen goes to both lists, since the item may be in
        // either.
        if (strPinLun != null) {
            neighborReDianAdapter.AddPinLunCount(strPinLun);
            neighborHelpAdapter.AddPinLunCount(strPinLun);
        }
        // These flags are set when a head refresh returned an empty list or a request got no
        // reply, so coming back to the screen retries. They are cleared right after the request
        // is queued.
        if (blReDianResh) {
            RequetNeighborSaidWoDeXiaoQuReDianList(NEIGHBORSAID_WODEXIAOQREDIANUHEADREFRESH);
            blReDianResh = false;
        }
        if (blHelpResh) {
            RequetNeighborSaidWoDeXiaoQuHelpList(NEIGHBORSAID_WODEXIAOQUHELPHEADREFRESH);
            blHelpResh = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycommunity);
        initContorller();
    }

    /**
     * The list requests start before the pager exists. Their replies arrive through mHandle on the
     * main thread, which cannot process them until onCreate returns, so the views and adapters are
     * in place by then. The tab strip is set up after the pager, which its listener drives.
     */
    private void initContorller() {
        // Falls back to the life page (0) when the extra is absent.
        miCurrentItem = getIntent().getIntExtra("CurrentItem", 0);
        onHeadRefresh();
        initVpager();
        initPulltoRefreshView();
        getName();
        initHead();
        initHorizontalScrollViewTab();
        CameraTools();

    }

    /**
     * Queues the first page of all three lists at once; each reply finds its page through its own
     * message code.
     */
    private void onHeadRefresh() {
        //邻居刷新
        RequestNeighbor(NEIGHBOR_HEADREFRESH);
        RequetNeighborSaidWoDeXiaoQuReDianList(NEIGHBORSAID_WODEXIAOQREDIANUHEADREFRESH);
        RequetNeighborSaidWoDeXiaoQuHelpList(NEIGHBORSAID_WODEXIAOQUHELPHEADREFRESH);
    }

    /**
     * Sets up the top picture; tapping it reaches onClick, which opens ModifyPicActivity. The
     * second scale type replaces the first, so CENTER_CROP is the one that applies.
     */
    private void CameraTools() {
        mImageView = (ImageView) findViewById(R.id.im_top_btn);
        mImageView.setOnClickListener(this);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestTopPic(PIC_TOP);
    }

    /**
     * Fetches community info for the login's strCodew on a worker thread and posts the raw reply
     * under iRequest. Decoding and image loading happen later in the PIC_TOP case, on the main
     * thread.
     */
    void RequestTopPic(final int iRequest) {//请求顶部图片
        new Thread(new Runnable() {
            public void run() {
                Message message = new Message();
                GlobApplication App = (GlobApplication) getApplicationContext();
                String strRequeString = MyCommunityNode.Request(MycommunityActivity.this, App.GetLoginInfo().strCodew);
                message.obj = strRequeString;
                message.what = iRequest;
                mHandle.sendMessage(message);
            }
        }).start();
    }

    /**
     * Makes the header transparent with a back image, and routes taps on its left image to this
     * activity's onClick.
     */
    private void initHead() {
        HeadView headview = (HeadView) findViewById(R.id.headview_mycommunity);
        headview.SetBackColor("#00000000");
        headview.SetLeftImg(R.drawable.wodexiaoqu_back);
        headview.SetLeftOnClickListener(this);
    }

    private void initPulltoRefreshView() {


    }

    /**
     * Builds the four pages. Index 0 uses the life tile layout. Indexes 1 to 3 share one list
     * layout, holding a PullToRefreshView and a text view that acts both as the publish button and
     * as the empty-list hint. After the pager is attached, one adapter per list page is bound to
     * its ListView and registered in mDataAdapterMap.
     */
    private void initVpager() {
        mPager = (ViewPager) findViewById(R.id.wodexiaoqu_vp);
        int len = tabTitle.length;
        for (int i = 0; i < len; i++) {
            View views = null;
            if (i == 0) {
                views = LayoutInflater.from(this).inflate(R.layout.activity_wodexiaoqu_lefy, null);
            } else {
                views = LayoutInflater.from(this).inflate(R.layout.wodexiaoqu_life_nbor_hot_hp, null);
                PullToRefreshView mPullToRefreshView = (PullToRefreshView) views.findViewById(R.id.wodexiaoqu_PullToRefreshView);
                mPullToRefreshView.setOnHeaderRefreshListener(this);
                mPullToRefreshView.setOnFooterRefreshListener(this);
                ((TextView) views.findViewById(R.id.hot_hp_textview)).setOnClickListener(mClickListener);
            }
            mPagerDataListViews.add(views);
        }
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new VPageChangeListener());
        // The tab strip is not built yet at this point; onPageSelected copes with that by checking
        // mHsRadioGroup for null.
        mPager.setCurrentItem(miCurrentItem);
        //邻居adapter
        UserListAdapter neighborAdapter = new UserListAdapter(this);
        ListView lv = (ListView) mPagerDataListViews.get(1).findViewById(R.id.wodexiaoqu_lv);
        lv.setAdapter(neighborAdapter);
        // The neighbor page background is white; the hot and help pages are light grey (#eeeeee).
        mPagerDataListViews.get(1).findViewById(R.id.back_wodexiaoqu).setBackgroundColor(Color.parseColor("#ffffff"));
        neighborAdapter.notifyDataSetChanged();
        mDataAdapterMap.put(NEIGHBOR, neighborAdapter);
        //热点adapter
        neighborReDianAdapter = new ReDianAdapter(this);
        ListView reDianAdapter = (ListView) mPagerDataListViews.get(2).findViewById(R.id.wodexiaoqu_lv);
        reDianAdapter.setAdapter(neighborReDianAdapter);
        mPagerDataListViews.get(2).findViewById(R.id.back_wodexiaoqu).setBackgroundColor(Color.parseColor("#eeeeee"));
        neighborReDianAdapter.notifyDataSetChanged();
        mDataAdapterMap.put(WODEXIAOQUREDAIN, neighborReDianAdapter);
        //求助adapter
        neighborHelpAdapter = new HelpAdapter(this);
        ListView helpAdapter = (ListView) mPagerDataListViews.get(3).findViewById(R.id.wodexiaoqu_lv);
        helpAdapter.setAdapter(neighborHelpAdapter);
        mPagerDataListViews.get(3).findViewById(R.id.back_wodexiaoqu).setBackgroundColor(Color.parseColor("#eeeeee"));
        neighborHelpAdapter.notifyDataSetChanged();
        mDataAdapterMap.put(WODEXIAOQUHELP, neighborHelpAdapter);
        setLifyOnClickListener();

        // A comment count stored under LINJUSHUOACTIVITY_PINLUN is applied to the hot list only.
        String strPinLun = (String) ((GlobApplication) getApplicationContext()).GetActivityIntent("LINJUSHUOACTIVITY_PINLUN");
        if (strPinLun != null) {
            neighborReDianAdapter.AddPinLunCount(strPinLun);
        }
        // Progress views start visible on all three list pages; the handler hides each one after
        // that page's head reply decodes.
        mPagerDataListViews.get(1).findViewById(R.id.xiqoqu_progressview).setVisibility(View.VISIBLE);
        mPagerDataListViews.get(2).findViewById(R.id.xiqoqu_progressview).setVisibility(View.VISIBLE);
        mPagerDataListViews.get(3).findViewById(R.id.xiqoqu_progressview).setVisibility(View.VISIBLE);
    }

    /**
     * Serves the prebuilt page views. instantiateItem adds the stored view and returns it as the
     * page key, so isViewFromObject compares by identity. destroyItem only detaches the view,
     * leaving it in the list for reuse.
     */
    PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(mPagerDataListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mPagerDataListViews.get(position), 0);
            return mPagerDataListViews.get(position);

        }

        @Override
        public int getCount() {
            return mPagerDataListViews == null ? 0 : mPagerDataListViews.size();
        }
    };


    /*
     * 生活元素多项监听
     */
    private void setLifyOnClickListener() {
        // Sends all eight life tiles to onClick, where each opens AllFunctionsActivity with its
        // own type number.
        mPagerDataListViews.get(0).findViewById(R.id.life_wuye).setOnClickListener(this);
        mPagerDataListViews.get(0).findViewById(R.id.life_minjing).setOnClickListener(this);
        mPagerDataListViews.get(0).findViewById(R.id.life_shuidianmei).setOnClickListener(this);
        mPagerDataListViews.get(0).findViewById(R.id.life_haodian).setOnClickListener(this);
        mPagerDataListViews.get(0).findViewById(R.id.life_zhongdiangong).setOnClickListener(this);
        mPagerDataListViews.get(0).findViewById(R.id.life_waimai).setOnClickListener(this);
        mPagerDataListViews.get(0).findViewById(R.id.life_kuaidi).setOnClickListener(this);
        mPagerDataListViews.get(0).findViewById(R.id.life_other).setOnClickListener(this);

    }

    /*
     * 处理后台请求的结果
     */
    Handler mHandle = new Handler() {
        // Runs on the main thread, because mHandle is created while the activity is constructed
        // there; every worker thread in this class reports through it. For each list, a head
        // result ends the header pull, re-enables loading more, replaces the adapter contents, and
        // turns loading more off when the node reports the end. A foot result ends the footer pull
        // and appends.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A null reply from any request, including the top picture or a like, ends the pull
            // indicators and flags the hot and help lists to be reloaded on the next resume. It
            // does not retry at once.
            if (msg.obj == null) {
                // Starts at 1 because page 0 has no PullToRefreshView.
                for (int i = 1; i < mPagerDataListViews.size(); i++) {
                    PullToRefreshView pullView = (PullToRefreshView) mPagerDataListViews.get(i).findViewById(R.id.wodexiaoqu_PullToRefreshView);
                    pullView.onHeaderRefreshComplete();
                    pullView.onFooterRefreshComplete();
                }
                blReDianResh = true;
                blHelpResh = true;
                return;
            }
            // 解析失败时会落入下一个分支
            switch (msg.what) {
                case NEIGHBOR_HEADREFRESH:
                    PullToRefreshView refreshView = (PullToRefreshView) mPagerDataListViews.get(1).findViewById(R.id.wodexiaoqu_PullToRefreshView);
                    refreshView.onHeaderRefreshComplete();
                    refreshView.setEnablePullLoadMoreDataStatus(true);


                    UserListAllNode allNode = new UserListAllNode();
                    // On success the whole neighbor list is swapped, RemoveAll then
                    // AddItemAllList, so it shows only the newly fetched first page.
                    if (allNode.DecodeJson((String) msg.obj)) {

                        mPagerDataListViews.get(1).findViewById(R.id.xiqoqu_progressview).setVisibility(View.GONE);

                        ((UserListAdapter) mDataAdapterMap.get(NEIGHBOR)).RemoveAll();
                        ((UserListAdapter) mDataAdapterMap.get(NEIGHBOR)).AddItemAllList(allNode.mUserList);
                        ((UserListAdapter) mDataAdapterMap.get(NEIGHBOR)).notifyDataSetChanged();
                        if (allNode.IsEnd()) {
                            refreshView.setEnablePullLoadMoreDataStatus(false);
                        }
                        return;
                    }
                // Foot results append without clearing, so rows from earlier pages stay in place.
                case NEIGHBOR_FOOTREFRESH:
                    PullToRefreshView advanceListView1 = (PullToRefreshView) mPagerDataListViews.get(1).findViewById(R.id.wodexiaoqu_PullToRefreshView);
                    advanceListView1.onFooterRefreshComplete();

                    UserListAllNode allNode1 = new UserListAllNode();
                    if (allNode1.DecodeJson((String) msg.obj)) {
                        ((UserListAdapter) mDataAdapterMap.get(NEIGHBOR)).AddItemAllList(allNode1.mUserList);
                        ((UserListAdapter) mDataAdapterMap.get(NEIGHBOR)).notifyDataSetChanged();
                        if (allNode1.IsEnd()) {
                            advanceListView1.setEnablePullLoadMoreDataStatus(false);
                        }
                        return;
                    }
                    break;
                case NEIGHBORSAID_WODEXIAOQREDIANUHEADREFRESH:
                    PullToRefreshView advanceListView1112 = (PullToRefreshView) mPagerDataListViews.get(2).findViewById(R.id.wodexiaoqu_PullToRefreshView);
                    advanceListView1112.onHeaderRefreshComplete();
                    advanceListView1112.setEnablePullLoadMoreDataStatus(true);
                    LinJuShuoWoDeXiaoQuNode Node = new LinJuShuoWoDeXiaoQuNode();
                    if (Node.DecodeJson((String) msg.obj)) {

                        mPagerDataListViews.get(2).findViewById(R.id.xiqoqu_progressview).setVisibility(View.GONE);
                        // An empty first page writes a no-hot-posts message into the text view and
                        // shows it, and flags the hot list to be fetched again on the next resume.
                        // A non-empty page hides that view.
                        if (Node.mLinJuShuoWoDeXiaoQu.size() == 0) {
                            ((TextView) mPagerDataListViews.get(2).findViewById(R.id.hot_hp_textview)).setText("本小区尚未有人发布热点哦");
                            ((TextView) mPagerDataListViews.get(2).findViewById(R.id.hot_hp_textview)).setVisibility(View.VISIBLE);
                            blReDianResh = true;
                        } else
                            ((TextView) mPagerDataListViews.get(2).findViewById(R.id.hot_hp_textview)).setVisibility(View.GONE);
                        ((ReDianAdapter) mDataAdapterMap.get(WODEXIAOQUREDAIN)).RemoveAll();
                        ((ReDianAdapter) mDataAdapterMap.get(WODEXIAOQUREDAIN)).AddNeighbors(Node.mLinJuShuoWoDeXiaoQu);
                        ((ReDianAdapter) mDataAdapterMap.get(WODEXIAOQUREDAIN)).notifyDataSetChanged();
                        if (Node.IsEnd()) {
                            advanceListView1112.setEnablePullLoadMoreDataStatus(false);
                        }
                        return;
                    }
                case NEIGHBORSAID_WODEXIAOQUFOOTREFRESH:
                    PullToRefreshView advanceListView12 = (PullToRefreshView) mPagerDataListViews.get(2).findViewById(R.id.wodexiaoqu_PullToRefreshView);
                    advanceListView12.onFooterRefreshComplete();

                    LinJuShuoWoDeXiaoQuNode Node12 = new LinJuShuoWoDeXiaoQuNode();
                    if (Node12.DecodeJson((String) msg.obj)) {
                        ((ReDianAdapter) mDataAdapterMap.get(WODEXIAOQUREDAIN)).AddNeighbors(Node12.mLinJuShuoWoDeXiaoQu);
                        ((ReDianAdapter) mDataAdapterMap.get(WODEXIAOQUREDAIN)).notifyDataSetChanged();
                        if (Node12.IsEnd()) {
                            advanceListView12.setEnablePullLoadMoreDataStatus(false);
                        }
                        return;
                    }
                case NEIGHBORSAID_WODEXIAOQUHELPHEADREFRESH:
                    PullToRefreshView helpAdapterView = (PullToRefreshView) mPagerDataListViews.get(3).findViewById(R.id.wodexiaoqu_PullToRefreshView);
                    helpAdapterView.onHeaderRefreshComplete();
                    helpAdapterView.setEnablePullLoadMoreDataStatus(true);
                    LinJuShuoWoDeXiaoQuNode HelpNode = new LinJuShuoWoDeXiaoQuNode();
                    if (HelpNode.DecodeJson((String) msg.obj)) {
                        // Same empty-page handling for help: a no-help-requests message is shown
                        // and blHelpResh is set, so the list is requested again on resume.
                        if (HelpNode.mLinJuShuoWoDeXiaoQu.size() == 0) {
                            ((TextView) mPagerDataListViews.get(3).findViewById(R.id.hot_hp_textview)).setText("本小区尚未有人发布求助哦");
                            ((TextView) mPagerDataListViews.get(3).findViewById(R.id.hot_hp_textview)).setVisibility(View.VISIBLE);
                            blHelpResh = true;
                        } else
                            ((TextView) mPagerDataListViews.get(3).findViewById(R.id.hot_hp_textview)).setVisibility(View.GONE);
                        mPagerDataListViews.get(3).findViewById(R.id.xiqoqu_progressview).setVisibility(View.GONE);
                        ((HelpAdapter) mDataAdapterMap.get(WODEXIAOQUHELP)).RemoveAll();
                        ((HelpAdapter) mDataAdapterMap.get(WODEXIAOQUHELP)).AddNeighbors(HelpNode.mLinJuShuoWoDeXiaoQu);
                        ((HelpAdapter) mDataAdapterMap.get(WODEXIAOQUHELP)).notifyDataSetChanged();
                        if (HelpNode.IsEnd()) {
                            helpAdapterView.setEnablePullLoadMoreDataStatus(false);
                        }
                        return;
                    }
                case NEIGHBORSAID_WODEXIAOQUHELPFOOTREFRESH:
                    PullToRefreshView helpAdapterView12 = (PullToRefreshView) mPagerDataListViews.get(3).findViewById(R.id.wodexiaoqu_PullToRefreshView);
                    helpAdapterView12.onFooterRefreshComplete();

                    LinJuShuoWoDeXiaoQuNode HelpNode12 = new LinJuShuoWoDeXiaoQuNode();
                    if (HelpNode12.DecodeJson((String) msg.obj)) {
                        ((HelpAdapter) mDataAdapterMap.get(WODEXIAOQUHELP)).AddNeighbors(HelpNode12.mLinJuShuoWoDeXiaoQu);
                        ((HelpAdapter) mDataAdapterMap.get(WODEXIAOQUHELP)).notifyDataSetChanged();
                        if (HelpNode12.IsEnd()) {
                            helpAdapterView12.setEnablePullLoadMoreDataStatus(false);
                        }
                    }
                    return;


                // Shows the community picture when the decoded strPic is non-null and non-empty,
                // and keeps its URL for the picture editor. Otherwise the bundled default image is
                // shown. A failed decode leaves the view unchanged.
                case PIC_TOP:
                    MyCommunityNode node = new MyCommunityNode();
                    if (node.DecodeJson((String) msg.obj)) {
                        MyCommunityNode.CommunityNode communityNode = node.mCommunityNode;
                        if (communityNode.strPic != null && !communityNode.strPic.equals("")) {
                            UrlImageViewHelper.setUrlDrawable(mImageView, communityNode.strPic);
                            mstrPicUrl = communityNode.strPic;
                        } else
                            mImageView.setImageResource(R.drawable.wodexiaoqu_pic);
                    }

                    return;
                // The like reply leaves the switch so it can be decoded below.
                case LINJUSHUOLIWOZUIJIN_ZAN:
                    break;
                default:
                    return;
            }
            // Decodes a like reply. Error code 0 is success: it shows the points gained when
            // miZanCode is positive (for example, 2 gives a toast saying two points were added)
            // and then bumps the like count. Code 1 shows an already-liked toast, code 2 a
            // like-failed toast, and any other code shows nothing.
            if (msg.obj != null) {
                LinJuShuoZanNode linjushuoZanNode = new LinJuShuoZanNode();
                if (linjushuoZanNode.DecodeJson((String) msg.obj)) {
                    switch (linjushuoZanNode.miErrorCode) {
                        case 0:
                            if (linjushuoZanNode.miZanCode > 0) {
                                String strJiFen = String.format("您增加了%d个积分", linjushuoZanNode.miZanCode);
                                Toast.makeText(MycommunityActivity.this, strJiFen, Toast.LENGTH_LONG).show();

                            }
                            OnZanSuccess();
                            break;
                        case 1:
                            Toast.makeText(MycommunityActivity.this, "已赞", Toast.LENGTH_LONG).show();
                            break;
                        case 2:
                            Toast.makeText(MycommunityActivity.this, "点赞失败", Toast.LENGTH_LONG).show();
                            break;
                        default:
                            break;
                    }
                }
            }
        }


    };

    //设置滑动的导航
    private void getSliderWidth(ImageView HorizontalScrollView_Left, ImageView HorizontalScrollView_Right) {
        // Each tab gets a quarter of the screen, so all four titles fit at once; on a
        // 1080-pixel-wide screen the indicator and every button are 270 pixels wide. The nav
        // layout and both arrow images go to the custom scroll view before the buttons are added.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        miSliderWidth = dm.widthPixels / 4;
        ViewGroup.LayoutParams cursor_Params = mSliderImg.getLayoutParams();
        cursor_Params.width = miSliderWidth;
        mSliderImg.setLayoutParams(cursor_Params);

        RelativeLayout relative = (RelativeLayout) findViewById(R.id.rl_nav);
        mHorizontalScrollViewTab.setSomeParam(relative, HorizontalScrollView_Left,
                HorizontalScrollView_Right, this);
        setHorizontalScrollViewTabData();
    }

    //设置滑动的导航数据
    private void setHorizontalScrollViewTabData() {

        // Rebuilds the buttons from scratch and gives each an id equal to its index, so
        // onCheckedChanged can use checkedId as both a child index and a pager page. The final
        // performClick checks the starting tab. It runs before setHSOnClickListener attaches the
        // listener, so it neither animates the indicator nor moves the pager.
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHsRadioGroup.removeAllViews();
        for (int i = 0; i < tabTitle.length; i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.wodexiaoqu_radiogroup_item, null);
            rb.setId(i);
            rb.setText(tabTitle[i]);
            rb.setLayoutParams(new ViewGroup.LayoutParams(miSliderWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            mHsRadioGroup.addView(rb);
        }
        ((RadioButton) mHsRadioGroup.getChildAt(miCurrentItem)).performClick();

    }


    //滑动导航视图
    private void initHorizontalScrollViewTab() {
        mHorizontalScrollViewTab = (HorizontalScrollViewTab) findViewById(R.id.mHsv);//滑动条
        mHsRadioGroup = (RadioGroup) findViewById(R.id.rg_nav_content);
        mSliderImg = (ImageView) findViewById(R.id.iv_nav_indicator);//横线
        ImageView HorizontalScrollView_Left = (ImageView) findViewById(R.id.iv_nav_left);
        ImageView HorizontalScrollView_Right = (ImageView) findViewById(R.id.iv_nav_right);

        //水平的滑动条
        getSliderWidth(HorizontalScrollView_Left, HorizontalScrollView_Right);
        // Because the initial check fires no listener, the indicator is moved by hand for page 1,
        // sliding one tab width, e.g. from 0 to 270 pixels. Any other starting page leaves it at
        // the left edge.
        if (miCurrentItem == 1) {
            TranslateAnimation animation = new TranslateAnimation(0, miSliderWidth, 0, 0);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(100);
            animation.setFillAfter(true);
            mSliderImg.startAnimation(animation);
        }
        setHSOnClickListener();
    }

    /*
     * 导航是点击事件监听
     */
    private void setHSOnClickListener() {

        // Keeps the indicator, the pager and the scroll position in step with the checked tab. The
        // animation runs from currentIndicatorLeft to the button's left edge and fills after, so
        // the indicator stays there. That left edge is then stored as the next starting point.
        mHsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Skips an id with no matching child, such as -1 when the group's check is
                // cleared, since getChildAt returns null for it.
                if (mHsRadioGroup.getChildAt(checkedId) == null) {
                    return;
                }

                TranslateAnimation animation = new TranslateAnimation(
                        currentIndicatorLeft, ((RadioButton) mHsRadioGroup.getChildAt(checkedId)).getLeft(), 0, 0);//平移动画
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(100);
                animation.setFillAfter(true);
                mSliderImg.startAnimation(animation);

                mPager.setCurrentItem(checkedId);
                currentIndicatorLeft = ((RadioButton) mHsRadioGroup.getChildAt(checkedId)).getLeft();
                // For tabs 2 and 3 the scroll target is the button's left edge minus the third
                // button's left edge; for tabs 0 and 1 it is zero minus that edge. With 270-pixel
                // tabs, tab 3 gives 810 - 540 = 270 and tab 0 gives 0 - 540 = -540.
                mHorizontalScrollViewTab.smoothScrollTo((checkedId > 1 ? ((RadioButton) mHsRadioGroup.getChildAt(checkedId)).getLeft() : 0) - ((RadioButton) mHsRadioGroup.getChildAt(2)).getLeft(), 0);

            }
        });

    }

    /**
     * 页面切换监听
     */
    private class VPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Turns a swipe into a tab click so the strip follows the pager. The setCurrentItem call
         * that follows names the page already shown, so the pager does not select it again and no
         * loop arises.
         */
        public void onPageSelected(int position) {

            if (mHsRadioGroup != null && mHsRadioGroup.getChildCount() > position) {
                ((RadioButton) mHsRadioGroup.getChildAt(position)).performClick();

            }


        }


    }


    /**
     * Each life tile opens AllFunctionsActivity and stores a type number from 0 to 7 in the
     * application. The type is set right after startActivity, which still comes before the new
     * activity's creation, since that runs later on the main thread.
     */
    @Override
    public void onClick(View v) {
        GlobApplication App = (GlobApplication) getApplicationContext();
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Passes the last loaded picture URL, which is null if no picture has loaded.
            case R.id.im_top_btn:
                Intent intent = new Intent(this, ModifyPicActivity.class);
                intent.putExtra("IMGURL", mstrPicUrl);
                startActivity(intent);
                break;
            case R.id.life_wuye://物业账户
                Intent intent2 = new Intent(this, AllFunctionsActivity.class);
                startActivity(intent2);
                App.setType(0);
                break;
            case R.id.life_minjing:
                Intent intent3 = new Intent(this, AllFunctionsActivity.class);
                startActivity(intent3);
                App.setType(1);
                break;
            case R.id.life_shuidianmei://水电煤
                Intent intent4 = new Intent(this, AllFunctionsActivity.class);
                startActivity(intent4);
                App.setType(2);
                break;
            case R.id.life_haodian://好店
                Intent intent5 = new Intent(this, AllFunctionsActivity.class);
                startActivity(intent5);
                App.setType(3);
                break;

            case R.id.life_zhongdiangong:
                Intent intent6 = new Intent(this, AllFunctionsActivity.class);
                startActivity(intent6);
                App.setType(4);
                break;
            case R.id.life_waimai:
                Intent intent7 = new Intent(this, AllFunctionsActivity.class);
                startActivity(intent7);
                App.setType(5);
                break;

            case R.id.life_kuaidi:
                Intent intent8 = new Intent(this, AllFunctionsActivity.class);
                startActivity(intent8);
                App.setType(6);
                break;
            case R.id.life_other:
                Intent intent9 = new Intent(this, AllFunctionsActivity.class);
                startActivity(intent9);
                App.setType(7);
                break;
        }
    }


    /**
     * Builds the popup once, sized to the whole display, and reuses it after that. A background
     * drawable is set so that touches outside can dismiss it. Showing is delayed 200 ms through a
     * new Handler on the calling thread.
     */
    private void initPopupMenu() {
        if (popupWindow == null) {
            LayoutInflater layoutInflater
                    = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = layoutInflater.inflate(R.layout.popuzhongdiangong, null);
            // An alpha of 160 out of 255 makes the panel background about 63 percent opaque.
            v.findViewById(R.id.zhongdianngong).getBackground().setAlpha(160);
            v.findViewById(R.id.shutdown).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(v, getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels, true);
        }
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                popupWindow.showAtLocation((TextView) findViewById(R.id.tv_right),
                        Gravity.BOTTOM, 0, 0);
            }
        }, 200);

    }

    /**
     * Page index for the request: 1 for a head load; otherwise the current row count divided by 15
     * with integer division, plus 1. With 30 rows the next request asks for page 3.
     */
    void RequestNeighbor(final int iRequest) {//带登陆的邻居列表请求
        new Thread(new Runnable() {
            public void run() {
                int ipageSize = 1;
                if (NEIGHBOR_FOOTREFRESH == iRequest) {
                    ipageSize = (mDataAdapterMap.get(NEIGHBOR).getCount() / 15) + 1;
                }
                GlobApplication App = (GlobApplication) getApplicationContext();
                String strRequest = UserListAllNode.Request(MycommunityActivity.this, App.GetLoginInfo().strCodew, ipageSize);
                Message message = new Message();
                message.what = iRequest;
                message.obj = strRequest;
                mHandle.sendMessage(message);
            }
        }).start();
    }

    /**
     * Hot list request, using the same paging rule with the hot adapter's row count and sending
     * the login's strWcode and strID. Nothing is sent when the application context is null.
     */
    public void RequetNeighborSaidWoDeXiaoQuReDianList(final int iRefreshType)//在onCreate中调用
    {
        new Thread(new Runnable() {
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App != null) {
                    int ipageSize = 1;
                    if (NEIGHBORSAID_WODEXIAOQUFOOTREFRESH == iRefreshType) {
                        ipageSize = (mDataAdapterMap.get(WODEXIAOQUREDAIN).getCount() / 15) + 1;
                    }
                    String strResult = LinJuShuoWoDeXiaoQuNode.RequestWoDeHot(MycommunityActivity.this, ipageSize, "" + App.GetLoginInfo().strWcode, App.GetLoginInfo().strID);
                    Message message = new Message();
                    message.what = iRefreshType;
                    message.obj = strResult;
                    mHandle.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Help list request, following the same paging rule and login fields as the hot list, and
     * counting the help adapter's rows.
     */
    public void RequetNeighborSaidWoDeXiaoQuHelpList(final int iRefreshType)//在onCreate中调用
    {
        new Thread(new Runnable() {
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App != null) {
                    int ipageSize = 1;
                    if (NEIGHBORSAID_WODEXIAOQUHELPFOOTREFRESH == iRefreshType) {
                        ipageSize = (mDataAdapterMap.get(WODEXIAOQUHELP).getCount() / 15) + 1;
                    }
                    String strResult = LinJuShuoWoDeXiaoQuNode.RequestWoDeHelp(MycommunityActivity.this, ipageSize, "" + App.GetLoginInfo().strWcode, App.GetLoginInfo().strID);
                    Message message = new Message();
                    message.what = iRefreshType;
                    message.obj = strResult;
                    mHandle.sendMessage(message);
                }
            }
        }).start();
    }


    /**
     * Sends a like for one hot or help item on a worker thread, but only when the login id is
     * non-empty. mstrZanID is set before the reply is posted, so OnZanSuccess, run by the handler
     * on success, knows which row to update. Without a login id, a toast saying user info could
     * not be fetched is shown through runOnUiThread, because this code is off the main thread.
     */
    public void ItemNeighborSaidLiWoZuiJinZan(final LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu info) {
        new Thread(new Runnable() {
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App != null) {
                    if (App.GetLoginInfo().strID != null && !"".equals(App.GetLoginInfo().strID)) {
                        String strResult = LinJuShuoZanNode.Request(MycommunityActivity.this, App.GetLoginInfo().strID, info.strID, App.GetLoginInfo().strHeadPic, info.strUid, App.GetLoginInfo().strNickName, info.strContent);
                        mstrZanID = info.strID;
                        Message message = new Message();
                        message.what = LINJUSHUOLIWOZUIJIN_ZAN;
                        message.obj = strResult;
                        mHandle.sendMessage(message);
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(MycommunityActivity.this, "用户基本信息获取失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }
        }).start();
    }

    //点赞成功后更新赞数
    void OnZanSuccess() {
        // Bumps the like count in both adapters because the id may be in either list, then clears
        // the id so a later success does not count it again.
        if (mstrZanID != null) {
            ReDianAdapter adapter = (ReDianAdapter) mDataAdapterMap.get(WODEXIAOQUREDAIN);
            adapter.AddZanCount(mstrZanID);
            HelpAdapter helpAdapter = (HelpAdapter) mDataAdapterMap.get(WODEXIAOQUHELP);
            helpAdapter.AddZanCount(mstrZanID);
            mstrZanID = "";
        }
    }

    /**
     * *******************************************下拉刷新************************************************
     */

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears the visible list before its head request, so the page stays empty until the reply
        // arrives. Page 0 has no list and is ignored.
        int iIndex = mPager.getCurrentItem();
        switch (iIndex) {
            case 1:
                ((UserListAdapter) mDataAdapterMap.get(NEIGHBOR)).RemoveAll();
                RequestNeighbor(NEIGHBOR_HEADREFRESH);
                break;
            case 2:
                ((ReDianAdapter) mDataAdapterMap.get(WODEXIAOQUREDAIN)).RemoveAll();
                RequetNeighborSaidWoDeXiaoQuReDianList(NEIGHBORSAID_WODEXIAOQREDIANUHEADREFRESH);
                break;
            case 3:
                ((HelpAdapter) mDataAdapterMap.get(WODEXIAOQUHELP)).RemoveAll();
                RequetNeighborSaidWoDeXiaoQuHelpList(NEIGHBORSAID_WODEXIAOQUHELPHEADREFRESH);
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Loads the next page of the visible list; each request works out the page number from the
        // current row count.
        int iIndex = mPager.getCurrentItem();
        switch (iIndex) {
            case 1:
                RequestNeighbor(NEIGHBOR_FOOTREFRESH);
                break;
            case 2:
                RequetNeighborSaidWoDeXiaoQuReDianList(NEIGHBORSAID_WODEXIAOQUFOOTREFRESH);
                break;
            case 3:
                RequetNeighborSaidWoDeXiaoQuHelpList(NEIGHBORSAID_WODEXIAOQUHELPFOOTREFRESH);
                break;
        }
    }

    /**
     * Shows strTip in a short toast.
     */
    void TipMsg(String strTip) {
        Toast.makeText(MycommunityActivity.this, strTip, Toast.LENGTH_SHORT).show();
    }

    /**
     * *************************************取得数据的名称
     */
    void getName() {
        // Sets the header title to the login's community name when that name is non-empty;
        // otherwise the header keeps its default title.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (App.GetLoginInfo().strWname != null && !App.GetLoginInfo().strWname.equals("")) {
            String mstrWname = App.GetLoginInfo().strWname;
            HeadView headview = (HeadView) findViewById(R.id.headview_mycommunity);
            headview.SetTitle(mstrWname);
        }
    }

    /***********************
     * *********************************点赞刷新
     *************************************/


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result whose extras carry isaddzan true applies one like to item zanid through
        // OnZanSuccess; results without data are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            boolean bAddZan = bundle.getBoolean("isaddzan");
            String strZanID = bundle.getString("zanid");
            if (bAddZan) {
                mstrZanID = strZanID;
                OnZanSuccess();
            }
        }
    }
}
