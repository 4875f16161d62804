/*
 * Shows a news screen with a pull-to-refresh list of items under a banner ViewPager that has dot
 * indicators and advances on its own. Each refresh starts a worker thread that calls
 * NewsMyPageNode.Request with the login codes and posts the reply string to mHandler, with the
 * refresh type as the message code. On the UI thread the handler stops the refresh indicator,
 * rebuilds the banner from the reply and appends the reply's items to the list adapter. A Timer
 * posts a banner-switch message every 2000 ms, and the handler advances the pager with miTopIndex.
 * Tapping a banner opens a browser or another screen, chosen by the advert's type.
 */
package com.welvozo.shequ.activity.mynews;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.baibaoxiang.BaiBaoXiangActivity;
import com.welvozo.shequ.activity.fanews.FaXinWenActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.xiyi.LhHouseActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.adapter.MyNewsAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.NewsMyPageNode;
import com.welvozo.shequ.node.NewsMyPageNode.MyNewsAdversNode;
import com.welvozo.shequ.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyNewsActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * Position counter for the auto-advance. It is reset to 0 when the banner is rebuilt and set
     * to the chosen page on a swipe, so the timer carries on from there. With 3 adverts and a
     * value of 4, the pager shows item 4 % 3 = 1 and the counter becomes 5.
     */
    int miTopIndex = 0;
    private MyNewsAdapter mAdapter;
    private ListView mListView;
    ViewPager mViewPageTop;
    LinearLayout mDotViewPageTop;
    List<ImageView> mTopViewPageViewList;
    List<ImageView> mDotMyNewsViewList;

    Timer mTimer;
    NewsMyPageNode mMyNews;
    PullToRefreshView mRefreshView;
    LinearLayout mMyNewsLayOut;
    ImageView mIvDele;

    /**
     * HEAD and FOOT are also passed to RequestMyNewsJson as the refresh type and copied into
     * msg.what. The handler and InitMyNewsList use them to tell which refresh produced a reply.
     */
    final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0x00;
    final int NEWSMY_NEWSMYPAGE_FOOTREFRESH = 0x01;
    final int TIMER_BANNERSWITCH = 0x02;

    /**
     * Created with the no-argument constructor in a field initializer, so it is bound to the
     * looper of the thread that builds the activity. All view changes from worker and timer
     * threads pass through it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case NEWSMY_NEWSMYPAGE_HEADREFRESH:
                    // The indicator is stopped even when the reply is null. In that case nothing
                    // else changes.
                    mRefreshView.onHeaderRefreshComplete();
                    if (msg.obj != null) {
                        InitTopBanner(msg);
                        if (mDotMyNewsViewList != null && mDotMyNewsViewList.size() > 0) {
                            mDotMyNewsViewList.get(0).setBackgroundResource(R.drawable.focused);
                        }
                        InitMyNewsList(msg);
                    }
                    break;
                case NEWSMY_NEWSMYPAGE_FOOTREFRESH:
                    mRefreshView.onFooterRefreshComplete();
                    if (msg.obj != null) {
                        InitTopBanner(msg);
                        if (mDotMyNewsViewList != null && mDotMyNewsViewList.size() > 0) {
                            mDotMyNewsViewList.get(0).setBackgroundResource(R.drawable.focused);
                            for (int i = 0; i < mDotMyNewsViewList.size(); i++) {
                                mDotMyNewsViewList.get(i).setBackgroundResource(R.drawable.normal);
                            }
                        }
                        InitMyNewsList(msg);
                    }
                    break;
                case TIMER_BANNERSWITCH:
                    if (mMyNews != null && mMyNews.mAdversList.size() > 0) {
                        // The post-increment shows the current index and then moves it one step.
                        // The size check keeps the modulo from dividing by zero when there are no
                        // adverts.
                        mViewPageTop.setCurrentItem(miTopIndex++ % mMyNews.mAdversList.size());
                    }
            }
        }
    };
    /**
     * Page number that the next footer refresh asks for. A head-refresh reply resets it to 1, and
     * each non-empty page adds one: after a first page with items it is 2. An empty page leaves it
     * unchanged, so the next pull asks for the same page again.
     */
    private int miNextPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetBodyView(R.layout.activity_mynews, "我新闻", false, true);
        mRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_sheqvxinwen);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterRefreshListener(this);
        initView();
        initData();
        // Daemon timer whose first tick comes at once. Its thread only posts messages, and the
        // page change happens in the handler.
        mTimer = new Timer(true);
        mTimer.schedule(task, 0, 2000);

        ResetItems();
        SelectItem(3);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the call made in onCreate, so an instance that is reused through a new intent
        // marks the same item 3.
        ResetItems();
        SelectItem(3);
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            // Cancelling the timer and then clearing queued switch messages stops any banner
            // change from reaching the pager after destroy.
            mTimer.cancel();
        }
        mHandler.removeMessages(TIMER_BANNERSWITCH);
        super.onDestroy();
    }

    void InitMyNewsList(Message msg) {
        if (this == null)
            return;

        // The reply is decoded again into a new node, separate from mMyNews, which the banner
        // uses. A decode failure shows a toast and leaves the list untouched.
        NewsMyPageNode list = new NewsMyPageNode();

        if (!list.DecodeJson((String) msg.obj)) {
            Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // The list is cleared, and paging restarted, on a head refresh before iRet is checked, so
        // an error reply leaves it empty.
        if (msg.what == NEWSMY_NEWSMYPAGE_HEADREFRESH) {
            ((MyNewsAdapter) mListView.getAdapter()).RemoveAll();
            miNextPage = 1;
        }
        if (list != null && list.iRet == 0) {
            if (list.mMyNewsList.size() > 0) {
                // The counter goes up before the items are added. An empty page returns here
                // without changing the adapter.
                miNextPage++;
            } else
                return;
            mAdapter.AddListMyNewsNodes(list.mMyNewsList);
            mAdapter.notifyDataSetChanged();
            // 判断是否到达底部
            if (list.IsEnd()) {
                // Load-more stays disabled until onHeaderRefresh turns it back on.
                PullToRefreshView mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_sheqvxinwen);
                mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
            }
        } else {
            // A return code of 11 calls ToastUtil.initPopupLogion. Any other non-zero code is
            // ignored without a message.
            if (11 == list.iRet) {
                ToastUtil.initPopupLogion(this);
            }
        }

    }

    void initData() {
        RequestMyNewsJson(NEWSMY_NEWSMYPAGE_HEADREFRESH);
    }

    void InitTopBanner(Message msg) {
        // mMyNews is the node that ViewPageTopAdapter.getCount reads. Decoding into it changes the
        // pager's page count, which is why the views are rebuilt before notifyDataSetChanged.
        if (mMyNews == null)
            mMyNews = new NewsMyPageNode();

        if (!mMyNews.DecodeJson((String) msg.obj)) {
            Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
            return;
        }

        if (mMyNews.iRet == 0) {
            if (mTopViewPageViewList == null) {
                mTopViewPageViewList = new ArrayList<ImageView>();
            }

            if (mDotMyNewsViewList == null) {
                mDotMyNewsViewList = new ArrayList<ImageView>();
            }

            // Clearing the page list, the dot list and the dot container first stops repeated
            // refreshes from adding views on top of old ones.
            mTopViewPageViewList.clear();
            mDotMyNewsViewList.clear();
            mDotViewPageTop.removeAllViews();
            miTopIndex = 0;

            if (mMyNews.mAdversList.size() == 0 || mMyNews.mAdversList == null) {
                findViewById(R.id.fl_wxw).setVisibility(View.GONE);
            } else {
                findViewById(R.id.fl_wxw).setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < mMyNews.mAdversList.size(); i++) {

                final MyNewsAdversNode node = mMyNews.mAdversList.get(i);
                ImageView imageView = new ImageView(this);

                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                String imgUlr = node.strPic;
                // The image loads in the background, and mynews_banner is shown until it arrives.
                UrlImageViewHelper.setUrlDrawable(imageView, imgUlr, R.drawable.mynews_banner);
                mTopViewPageViewList.add(imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TypeNotPresentException(node);
                    }
                });
                // Dots are made only when there are two or more adverts. With one advert the dot
                // list stays empty, and the bounds checks in TopViewPageChangeListener skip it.
                if (mMyNews.mAdversList.size() > 1) {
                    ImageView dianImageView = new ImageView(this);
                    dianImageView.setBackgroundResource(R.drawable.normal);
                    // LinearLayout.LayoutParams sizes are in pixels: each dot is 20x20 with a 5 px
                    // left gap.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                    params.leftMargin = 5;
                    dianImageView.setLayoutParams(params);
                    mDotViewPageTop.addView(dianImageView);
                    mDotMyNewsViewList.add(dianImageView);
                }
            }
            // Called only after mTopViewPageViewList is full, because instantiateItem reads that
            // list by page position.
            mViewPageTop.getAdapter().notifyDataSetChanged();
        } else {
            if (mMyNews.iRet == 11) {
                ToastUtil.initPopupLogion(this);
            }
        }
    }

    /**
     * Opens the target of a tapped banner. The id is strTid unless that is "0". Otherwise it is
     * the text after the last '=' in strUrl, so a URL ending "?id=57" gives "57", and a URL with
     * no '=' gives the whole URL. strTtype goes through Integer.parseInt, so a non-numeric value
     * throws. Types 5 and 7, and any others not listed, do nothing.
     */
    private void TypeNotPresentException(MyNewsAdversNode node) {
        String strId;
        if (!"0".equals(node.strTid)) {
            strId = node.strTid;
        } else {
            int endweizhiIndex = node.strUrl.lastIndexOf("=");
            strId = node.strUrl.substring(endweizhiIndex + 1, node.strUrl.length());
        }

        if (node.strTtype != null) {
            switch (Integer.parseInt(node.strTtype)) {

                case 1:
                    // Type 1 hands the full strUrl to any app that handles ACTION_VIEW. The
                    // derived id is not used.
                    Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(node.strUrl));
                    startActivity(browserIntent);

                    break;

                case 2:// 本地资讯
                {
                    Intent intent = new Intent(this, NanJingXinWenContentActivity.class);
                    intent.putExtra("id", strId);
                    startActivity(intent);
                }
                break;

                case 3: {// 易企玩
                    Intent intent = new Intent(this, YiQiWanXiangXiActivity.class);
                    intent.putExtra("id", strId);
                    startActivity(intent);
                }
                break;

                case 4: {// 邻聚说
                    Intent LinjuIntent = new Intent(this, LinJuShuoXiangXiActivity.class);
                    // This screen gets its id through a static field rather than an extra, and the
                    // field must be set before startActivity.
                    LinJuShuoXiangXiActivity.mstrSid = strId;
                    startActivity(LinjuIntent);
                }
                break;

                case 6:// 我新闻

                {
                    Intent intent = new Intent(this, MyNewsContentActivity.class);
                    // A static flag on the target is set to true before launch, along with the id
                    // extra.
                    MyNewsContentActivity.mbIsHome = true;
                    intent.putExtra("id", strId);
                    startActivity(intent);
                }

                break;

                case 8:
                    // Type 8 uses no id. Any exception thrown while starting the screen is caught
                    // and printed, so the tap does nothing.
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
            node.strUrl.trim();
        }
    }

    /**
     * A head refresh always asks for page 1. A footer refresh asks for miNextPage, which the
     * worker thread reads when it runs. The reply, null or not, is posted with what set to the
     * refresh type.
     */
    void RequestMyNewsJson(final int iRefreshType) {
        // 后台请求数据，结果交给 mHandler 处理
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The application context is cast to GlobApplication to read the login codes
                // passed with every request.
                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App == null)
                    return;

                String strResult = NewsMyPageNode.Request(MyNewsActivity.this,
                        iRefreshType == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPage,
                        App.GetLoginInfo().strWcode,
                        App.GetLoginInfo().strCCode,
                        App.GetLoginInfo().strScode,
                        App.GetLoginInfo().strAcode
                );

                Message message = new Message();
                message.what = iRefreshType;
                message.obj = strResult;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The title bar's right-hand text becomes a "发新闻" button. The pager adapter is attached while
     * mMyNews is still null, so getCount returns 0 until the first reply. This must run after
     * mRefreshView is assigned in onCreate, because it registers listeners on it.
     */
    void initView() {
        ((TextView) findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_right)).setText("发新闻");
        ((TextView) findViewById(R.id.tv_right)).setTextSize(15);
        ((TextView) findViewById(R.id.tv_right)).setOnClickListener(clickListener);

        ((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(clickListener);

        mIvDele = (ImageView) findViewById(R.id.img_sqxw_dele);
        mIvDele.setOnClickListener(clickListener);
        mViewPageTop = (ViewPager) findViewById(R.id.vp_wxw);
        mViewPageTop.setAdapter(new ViewPageTopAdapter());
        mViewPageTop.setOnPageChangeListener(new TopViewPageChangeListener());
        mDotViewPageTop = (LinearLayout) findViewById(R.id.dianview_sqxw);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterRefreshListener(this);

        mAdapter = new MyNewsAdapter();

        mListView = (ListView) findViewById(R.id.listView_sheqvxinwen);

        mListView.setVerticalScrollBarEnabled(false);
        mListView.setHorizontalScrollBarEnabled(false);
        // Blocking descendant focus stops focusable child views inside a row from taking focus
        // ahead of the row itself.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        mListView.setAdapter(mAdapter);
    }

    /**
     * A single listener serves three views and tells them apart by id. Back launches
     * BaiBaoXiangActivity and then finishes this screen. Delete only hides the banner frame, and
     * the next banner rebuild sets its visibility again from the advert count.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    startActivity(new Intent(MyNewsActivity.this, BaiBaoXiangActivity.class));
                    finish();
                    break;
                case R.id.img_sqxw_dele:
                    findViewById(R.id.fl_wxw).setVisibility(View.GONE);
                    break;
                case R.id.tv_right:
                    Intent fasho = new Intent(MyNewsActivity.this, FaXinWenActivity.class);
                    startActivity(fasho);
                    break;
            }
        }
    };


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Appends the page numbered miNextPage. The handler then clears the dots and rebuilds the
        // banner from the same reply.
        RequestMyNewsJson(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A head refresh asks for page 1 and re-enables load-more that an earlier end-of-list
        // disabled.
        PullToRefreshView mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_sheqvxinwen);
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        RequestMyNewsJson(NEWSMY_NEWSMYPAGE_HEADREFRESH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For requests made with MyNewsContentActivity.mimyRequestCode, a null result reloads page
        // 1. Otherwise the row at "Position" gets its comment and like counts updated in place,
        // and each count is applied only if it is present. A missing "Position" reads as 0.
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == MyNewsContentActivity.mimyRequestCode) {
            if (data == null) {
                RequestMyNewsJson(NEWSMY_NEWSMYPAGE_HEADREFRESH);
            } else {
                Bundle bundle = data.getExtras();
                String mstrComent = bundle.getString("Coment");
                String mstrZan = bundle.getString("Zan");
                int miPosition = bundle.getInt("Position");
                if (mstrComent != null) {
                    mAdapter.AddPinLunCount(mstrComent, miPosition);

                }
                if (mstrZan != null) {
                    mAdapter.AddZanCount(mstrZan, miPosition);

                }
            }

        }

    }


    /**
     * Runs on the timer's thread and only posts a switch message, so the pager is changed on the
     * handler's thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = TIMER_BANNERSWITCH;
            mHandler.sendMessage(message);
        }
    };

    /**
     * Moves the focused dot from the previous page to the new one and updates miTopIndex. The
     * bounds checks cover dot lists that are shorter than the page count, for example with a
     * single advert.
     */
    private class TopViewPageChangeListener implements
            ViewPager.OnPageChangeListener {

        private int oldPosition = 0;


        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (oldPosition < mDotMyNewsViewList.size()) {
                mDotMyNewsViewList.get(oldPosition).setBackgroundResource(R.drawable.normal);
            }
            if (position < mDotMyNewsViewList.size()) {
                mDotMyNewsViewList.get(position).setBackgroundResource(R.drawable.focused);
            }
            oldPosition = position;
            // Keeps auto-advance in step with manual swipes: after a swipe to page 2, the next
            // tick shows page 2 and then moves on.
            miTopIndex = position;
        }

    }

    /**
     * The pages are the prebuilt ImageViews in mTopViewPageViewList, while the count comes from
     * mMyNews.mAdversList. InitTopBanner fills both from the same advert list, so the page indexes
     * line up.
     */
    private class ViewPageTopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (mMyNews == null)
                return 0;
            return mMyNews.mAdversList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View v, int position) {
            // The view that is added is also returned as the page key, which matches the identity
            // check in isViewFromObject and the removal in destroyItem.
            View view = mTopViewPageViewList.get(position);
            ViewPager viewPager = ((ViewPager) v);
            viewPager.addView(view);
            return mTopViewPageViewList.get(position);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no adapter state is saved with the pager.
            return null;
        }
    }

}
