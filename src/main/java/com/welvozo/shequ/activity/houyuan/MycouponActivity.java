/*
 * Shows the user's coupons in three swipeable tabs (未使用, 已使用, 已过期), each a pull-to-refresh list
 * backed by its own MycouponAdapter, with a radio-button strip and a sliding indicator kept in
 * step with the pager. Choosing a tab, from the strip or by a swipe, ends in status(), which
 * empties that tab's list and asks for page 1. Pulling down does the same, and pulling up asks for
 * the next page. Requet fetches on a worker thread and posts the raw reply to mHandle, tagged with
 * its refresh type and status. The handler fills the matching page, replacing its list or
 * appending to it, and uses data only from replies for the tab recorded in miStatus. Setup must
 * run in order: pages and adapters, then the strip, then the first load.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.youhuiquan.YouHuiQuanShuoMingActivity;
import com.welvozo.shequ.adapter.MycouponAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.HorizontalScrollViewTab;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.MyCouponNode;
import com.welvozo.shequ.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the pull listener for all three pages. The callbacks do not say which page fired, so
 * both work out the tab from the pager's current item.
 */
public class MycouponActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    /**
     * 初始化显示的条目
     */
    int miCurrentItem = 0;
    /**
     * 加载三种状态adapter的Map集合
     */
    Map<String, BaseAdapter> mDataAdapterMap = new HashMap<String, BaseAdapter>();
    /**
     * 存放组件对象列表（三个Lv）
     */
    List<View> mPagerDataListViews = new LinkedList<View>();
    /**
     * 存放三个页卡对象的集合
     */
    List<View> mVpListViews;

    public int miPosition;
    /**
     * ViewPager
     */
    ViewPager mPager;
    /**
     * TopHorizontaScrollview控件
     */
    private HorizontalScrollViewTab mHorizontalScrollViewTab;
    /**
     * RadioGroup
     */
    private RadioGroup mHsRadioGroup;
    /**
     * 滑动条
     */
    private ImageView mSliderImg;
    /**
     * RadioButton的宽度
     */
    private int miSliderWidth;

    /**
     * 未使用
     */
    public static final String WEISHIYONG = "未使用";
    /**
     * 已使用
     */
    public static final String YISHIYONG = "已使用";
    /**
     * 已过期
     */
    public static final String YIGUOQI = "已过期";
    /**
     * TopTitle
     */
    public static String[] tabTitle = {WEISHIYONG, YISHIYONG, YIGUOQI};

    /**
     * 未使用 1
     * 已使用 2
     * 已过期3
     */
    public int miStatus;

    public String mstrId;

    /**
     * Left edge in pixels of the last button the strip listener handled, where each slide
     * animation starts. It starts at 0, the first button's left edge.
     */
    private int currentIndicatorLeft = 0;

    /**
     * Passed to Requet for pull-down and for tab switches; Requet then asks for page 1 no matter
     * how many items the tab already holds.
     */
    public static final int REFRESHTYPE_HEAD = 0;

    /**
     * Passed to Requet for pull-up; Requet then works out the next page number from the tab's
     * current item count.
     */
    public static final int REFRESHTYPE_FOOT = 1;

    public int MYCOUPONSCOUNT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_mycoupon_viewpage, "我的优惠券", false, true);
        InitController();
    }

    /**
     * 初始化布局
     */
    private void InitController() {
        // 适配器的上下文
        MycouponAdapter.mContext = this;
        ((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MycouponActivity.this.finish();
            }
        });

        ((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.youhuijuanshiyongshuoming);
        ((HeadView) findViewById(R.id.headview)).SetRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MycouponActivity.this, YouHuiQuanShuoMingActivity.class);
                startActivity(intent);
            }
        });
        mHorizontalScrollViewTab = (HorizontalScrollViewTab) findViewById(R.id.mycouponHsv);
        // 设置初始显示的项。由于此三个状态有序，传0，1，2
        miCurrentItem = getIntent().getIntExtra("CurrentItem", 0);
        // 初始化Vpager
        initVpager();
        // 初始化HS控件
        initHorizontalScrollViewTab();
        // Loads the starting tab. It must come after initVpager, because status() returns without
        // sending a request when the tab's adapter is not yet in mDataAdapterMap.
        status();
    }


    /**
     * 切换显示
     */
    public void status() {
        // The pager index is 0-based and the statuses are 1-based, so index 0 maps to status 1,
        // index 1 to 2 and index 2 to 3. The tab's list is emptied before the request so its old
        // items do not show while page 1 loads.
        switch (mPager.getCurrentItem() + 1) {
            case 1:
                if (mDataAdapterMap.get("未使用") != null) {
                    ((MycouponAdapter) mDataAdapterMap.get("未使用")).RemoveAll();
                } else {
                    // With no adapter registered for this tab there is nothing to fill, so no
                    // request is sent.
                    return;
                }
                break;
            case 2:
                if (mDataAdapterMap.get("已使用") != null) {
                    ((MycouponAdapter) mDataAdapterMap.get("已使用")).RemoveAll();
                } else {
                    return;
                }
                break;
            case 3:
                if (mDataAdapterMap.get("已过期") != null) {
                    ((MycouponAdapter) mDataAdapterMap.get("已过期")).RemoveAll();
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        // Every tab switch reloads page 1 as a head-type request (what REFRESHTYPE_HEAD), so the handler replaces
        // the list.
        if (1 == (mPager.getCurrentItem() + 1)) {

            miStatus = 1;
            Requet(0, miStatus);

        } else if (2 == (mPager.getCurrentItem() + 1)) {
            miStatus = 2;
            Requet(0, miStatus);
        } else if (3 == (mPager.getCurrentItem() + 1)) {
            miStatus = 3;
            Requet(0, miStatus);
        }
    }

    /**
     * 初始化Vpager控件
     */
    private void initVpager() {

        mPager = (ViewPager) findViewById(R.id.vp_mycoupon);
        // One page is built per entry in tabTitle, so the page count and the page order follow
        // that array.
        int len = tabTitle.length;
        for (int i = 0; i < len; i++) {
            // All three pages inflate the same layout, so their child ids repeat. Later lookups
            // therefore go through the page root kept in mPagerDataListViews rather than through
            // the activity.
            View views = LayoutInflater.from(this).inflate(R.layout.activity_mycoupon_ing, null);

            PullToRefreshView mPullToRefreshView = (PullToRefreshView) views.findViewById(R.id.mycouponing_pull_refresh_view);
            // Sets each page's empty-list text. The handler shows rl_mycoupon_tishi when a head
            // reply leaves that page's list empty.
            switch (i) {
                case 0:
                    ((TextView) views.findViewById(R.id.tv_mycoupon_tishi)).setText("您还没有未使用的优惠券哦~");
                    break;
                case 1:
                    ((TextView) views.findViewById(R.id.tv_mycoupon_tishi)).setText("您还没有已使用的优惠券哦~");
                    break;
                case 2:
                    ((TextView) views.findViewById(R.id.tv_mycoupon_tishi)).setText("您还没有已过期的优惠券哦~");
                    break;
            }

            // The activity listens to every page; onHeaderRefresh and onFooterRefresh find the tab
            // from the pager instead.
            mPullToRefreshView.setOnHeaderRefreshListener(this);
            mPullToRefreshView.setOnFooterRefreshListener(this);
            mPagerDataListViews.add(views);
        }
        // 设置适配器
        mPager.setAdapter(mAdapter);
        // This is set before the strip exists. If the setCurrentItem below reports a page
        // selection, onPageSelected ignores it because mHsRadioGroup is still null.
        mPager.setOnPageChangeListener(new VPageChangeListener());
        // 设置当前ViewPage的位置
        mPager.setCurrentItem(miCurrentItem);

        // The adapter status numbers 1, 2 and 3 match the miStatus values. The map keys are the
        // same titles the handler looks up, and each adapter goes into the ListView of the page
        // with the same index.
        MycouponAdapter mKeYongAdapter = new MycouponAdapter(1);
        ((ListView) mPagerDataListViews.get(0).findViewById(R.id.lv_mycoupon_ing)).setAdapter(mKeYongAdapter);
        mPagerDataListViews.get(0).findViewById(R.id.ll_mycouponing).setBackgroundColor(Color.parseColor("#eeeeee"));
        mKeYongAdapter.notifyDataSetChanged();
        mDataAdapterMap.put("未使用", mKeYongAdapter);

        MycouponAdapter mYiYongAdapter = new MycouponAdapter(2);
        ((ListView) mPagerDataListViews.get(1).findViewById(R.id.lv_mycoupon_ing)).setAdapter(mYiYongAdapter);
        mPagerDataListViews.get(1).findViewById(R.id.ll_mycouponing).setBackgroundColor(Color.parseColor("#eeeeee"));
        mYiYongAdapter.notifyDataSetChanged();
        mDataAdapterMap.put("已使用", mYiYongAdapter);

        MycouponAdapter mGuoQiAdapter = new MycouponAdapter(3);
        ((ListView) mPagerDataListViews.get(2).findViewById(R.id.lv_mycoupon_ing)).setAdapter(mGuoQiAdapter);
        mPagerDataListViews.get(2).findViewById(R.id.ll_mycouponing).setBackgroundColor(Color.parseColor("#eeeeee"));
        mGuoQiAdapter.notifyDataSetChanged();
        mDataAdapterMap.put("已过期", mGuoQiAdapter);
    }

    /**
     * 顶头标题HorizontaScrollview滑动监听器
     */
    private void setHSOnClickListener() {
        // Moves the indicator, the pager and the strip scroll to the checked button. A swipe also
        // comes back here, because onPageSelected calls performClick on the page's button;
        // setCurrentItem then targets the page already shown.
        mHsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is used as a child index, which works because
                // setHorizontalScrollViewTabData gives each button its index as id. The null check
                // also covers -1, which RadioGroup passes when the check is cleared.
                if (mHsRadioGroup.getChildAt(checkedId) != null) {
                    // Slides from where the last animation left the indicator to the checked
                    // button's left edge, for example from 0 to 360 when moving to the second of
                    // three 360-px buttons.
                    TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((RadioButton) mHsRadioGroup.getChildAt(checkedId)).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    // Keeps the indicator at its end position; without this the image would jump
                    // back to its layout spot once the 100 ms run ends.
                    animation.setFillAfter(true);
                    // 执行位移动画
                    mSliderImg.startAnimation(animation);
                    mPager.setCurrentItem(checkedId); // ViewPager 跟随一起 切换
                    // Recorded after the animation starts, so the next tab change slides from this
                    // point.
                    currentIndicatorLeft = ((RadioButton) mHsRadioGroup.getChildAt(checkedId)).getLeft();
                    // The offset is the checked button's left edge, used only for indexes above 1,
                    // minus the third button's left edge. With 360-px buttons at 0, 360 and 720,
                    // index 2 gives 720 - 720 = 0, and indexes 0 and 1 give 0 - 720 = -720.
                    int scrollX = (checkedId > 1 ? ((RadioButton) mHsRadioGroup.getChildAt(checkedId)).getLeft() : 0)
                            - ((RadioButton) mHsRadioGroup.getChildAt(2)).getLeft();
                    mHorizontalScrollViewTab.smoothScrollTo(scrollX, 0);
                }
            }
        });
    }

    /**
     * 设置滑动条的宽度为屏幕的1/3。 设置HorizontalScrollViewTab的参数
     *
     * @param HorizontalScrollView_Left  左侧指示图片
     * @param HorizontalScrollView_Right 右侧指示图片
     */
    private void getSliderWidth(ImageView HorizontalScrollView_Left, ImageView HorizontalScrollView_Right) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // One third of the screen width in pixels, for example 1080 / 3 = 360. Integer division
        // drops the remainder, so 1081 also gives 360. Every tab button and the indicator get this
        // width.
        miSliderWidth = dm.widthPixels / 3;// 获取分辨率宽度
        ViewGroup.LayoutParams cursor_Params = mSliderImg.getLayoutParams();
        cursor_Params.width = miSliderWidth;// 设置滑动条的宽度为屏幕的1/3
        mSliderImg.setLayoutParams(cursor_Params);// 设置滑动条布局参数

        RelativeLayout relative = (RelativeLayout) findViewById(R.id.rl_mycoupon_top);
        mHorizontalScrollViewTab.setSomeParam(relative, HorizontalScrollView_Left, HorizontalScrollView_Right,
                this);
        // Must run after miSliderWidth is set, since each button is sized from it.
        setHorizontalScrollViewTabData();// 初始化HorizontalScrollViewTab

    }

    /**
     * 设置HorizontalScrollViewTab的具体数据
     */
    private void setHorizontalScrollViewTabData() {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clears the group first, so calling this again does not add a second set of buttons.
        mHsRadioGroup.removeAllViews();
        for (int i = 0; i < tabTitle.length; i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.mycoupons_radiogroup_itme, null);// 实例化RadioButton
            // The id equals the index. The strip listener relies on this to turn checkedId into
            // both a child position and a pager page.
            rb.setId(i);
            rb.setText(tabTitle[i]);
            rb.setLayoutParams(new ViewGroup.LayoutParams(miSliderWidth, ViewGroup.LayoutParams.MATCH_PARENT));// 设置宽度

            // 添加RadioButton到RadioGroup里
            mHsRadioGroup.addView(rb);
        }
        // 点中初始显示项的RadioButton，其它的会自动被取消
        ((RadioButton) mHsRadioGroup.getChildAt(miCurrentItem)).performClick();

    }

    /**
     * 初始化HorizontaScrollViewTab控件
     */
    private void initHorizontalScrollViewTab() {
        mHorizontalScrollViewTab = (HorizontalScrollViewTab) findViewById(R.id.mycouponHsv);
        mHsRadioGroup = (RadioGroup) findViewById(R.id.rg_mycoupon_content);
        mSliderImg = (ImageView) findViewById(R.id.iv_mycoupon_indicator);
        final ImageView HorizontalScrollView_Left = (ImageView) findViewById(R.id.iv_mycoupon_left);
        final ImageView HorizontalScrollView_Right = (ImageView) findViewById(R.id.iv_mycoupon_right);
        // Sizes the indicator and builds the buttons before the listener is attached below.
        getSliderWidth(HorizontalScrollView_Left, HorizontalScrollView_Right);

        // 如果一开始选择的是第二个按钮，动画就一开始先跳到第二个按钮
        if (miCurrentItem == 1) {
            // 计算出要偏移的位置有多少
            TranslateAnimation animation = new TranslateAnimation(0, miSliderWidth, 0, 0);
            // The offset is one slider width, for example 360 px, which puts the indicator on the
            // second button.
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(100);
            animation.setFillAfter(true);
            mSliderImg.startAnimation(animation);

        }
        // Attached last, so the performClick in setHorizontalScrollViewTabData only checks the
        // starting button and starts no animation, page change or request. status() in
        // InitController does the first load.
        setHSOnClickListener();
    }


    /**
     * 请求接口
     */
    public void Requet(final int iRefreshType, final int miStatus) {

        // Runs the network call off the UI thread. All view work waits until the reply reaches
        // mHandle.
        new Thread(new Runnable() {
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App != null) {
                    // Page numbers start at 1, and a head refresh always asks for page 1.
                    int ipageSize = 1;
                    if (1 == iRefreshType) {
                        if (miStatus == 1) {
                            // The next page number assumes 15 items per page: 15 items give 15 /
                            // 15 + 1 = 2, and 30 items give 3.
                            ipageSize = ((MycouponAdapter) mDataAdapterMap.get("未使用")).getCount() / 15 + 1;
                        } else if (miStatus == 2) {
                            ipageSize = ((MycouponAdapter) mDataAdapterMap.get("已使用")).getCount() / 15 + 1;
                        } else {
                            ipageSize = ((MycouponAdapter) mDataAdapterMap.get("已过期")).getCount() / 15 + 1;
                        }
                    }
                    // Sends the logged-in user's strID, the status and the page number. The
                    // handler treats a null result as a failure.
                    String strResult = MyCouponNode.Request(MycouponActivity.this, App.GetLoginInfo().strID, miStatus,
                            ipageSize);
                    Message message = new Message();
                    // The message's what carries the refresh type: REFRESHTYPE_HEAD replaces the
                    // list, REFRESHTYPE_FOOT appends.
                    message.what = iRefreshType;
                    message.obj = strResult;
                    // arg1 carries the status this request was made for, which may no longer equal
                    // miStatus when the reply arrives.
                    message.arg1 = miStatus;
                    mHandle.sendMessage(message);
                }
            }
        }).start();

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The status is recomputed from the page shown and stored in miStatus, so the handler uses
        // the reply only if the user is still on this tab.
        miStatus = mPager.getCurrentItem() + 1;
        // All three cases send the same request; any other value sends nothing.
        switch (miStatus) {
            case 1:
                Requet(REFRESHTYPE_FOOT, miStatus);
                break;
            case 2:
                Requet(REFRESHTYPE_FOOT, miStatus);
                break;
            case 3:
                Requet(REFRESHTYPE_FOOT, miStatus);
                break;

        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A successful head reply hides mycoupon_tishi again within the answered page.
        findViewById(R.id.mycoupon_tishi).setVisibility(View.VISIBLE);
        // As in status(), each case empties its list before the request, so no stale items show
        // while page 1 loads.
        miStatus = mPager.getCurrentItem() + 1;
        switch (miStatus) {
            case 1:
                ((MycouponAdapter) mDataAdapterMap.get("未使用")).RemoveAll();
                Requet(REFRESHTYPE_HEAD, miStatus);
                break;
            case 2:
                ((MycouponAdapter) mDataAdapterMap.get("已使用")).RemoveAll();
                Requet(REFRESHTYPE_HEAD, miStatus);
                break;
            case 3:
                ((MycouponAdapter) mDataAdapterMap.get("已过期")).RemoveAll();
                Requet(REFRESHTYPE_HEAD, miStatus);
                break;

        }
    }

    /**
     * ViewPager适配器
     */
    PagerAdapter mAdapter = new PagerAdapter() {

        // Each page is its own key, because instantiateItem returns the page view itself, so
        // comparing identity is enough.
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The page views stay in mPagerDataListViews, so removing one from the container keeps
            // its list and adapter, and instantiateItem later adds the same object back.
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

    /**
     * Keeps the strip in step with swipes and starts the reload of the new tab.
     */
    private class VPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // 设置当前页的RadioButton对象
            if (mHsRadioGroup != null && mHsRadioGroup.getChildCount() > position) {
                ((RadioButton) (mHsRadioGroup.getChildAt(position))).performClick();
                // This runs on every page selection, so returning to a tab always discards its
                // items and fetches page 1 again.
                status();
            }
        }
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs on the UI
     * thread and may touch views. Requet's worker posts every reply here.
     */
    Handler mHandle = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A null result, or a reply for a tab no longer shown (the tabs share one list), only
            // completes that tab's pull view; a null result also shows a failure toast.
            if (msg.obj != null && msg.arg1 == miStatus) {
                // what chooses between replacing and appending; arg1 chooses the page, at index
                // arg1 - 1, and its adapter.
                switch (msg.what) {
                    case REFRESHTYPE_HEAD:
                        // This branches on the status the request was sent with, carried in arg1;
                        // only replies for the tab shown reach here.
                        if (msg.arg1 == 1) {
                            // If DecodeJson returns false, the else path below completes the pull
                            // and reports the failure, leaving the list as it is.
                            MyCouponNode Node = new MyCouponNode();
                            if (Node.DecodeJson((String) msg.obj)) {

                                // On success the page hides mycoupon_tishi, completes the pull and
                                // turns load-more back on, then replaces its list with the decoded
                                // items.
                                mPagerDataListViews.get(0).findViewById(R.id.mycoupon_tishi).setVisibility(View.GONE);
                                ((PullToRefreshView) mPagerDataListViews.get(0).findViewById(R.id.mycouponing_pull_refresh_view)).onHeaderRefreshComplete();// 结束下拉刷新或上拉加载
                                // setEnablePullLoadMoreDataStatus
                                // 如果置为true支持加载更多，反之，则不支持
                                ((PullToRefreshView) mPagerDataListViews.get(0).findViewById(R.id.mycouponing_pull_refresh_view)).setEnablePullLoadMoreDataStatus(true);
                                ((MycouponAdapter) mDataAdapterMap.get("未使用")).RemoveAll();
                                ((MycouponAdapter) mDataAdapterMap.get("未使用")).AddItemsAllList(Node.mMyCouponsNode);
                                ((MycouponAdapter) mDataAdapterMap.get("未使用")).notifyDataSetChanged();
                                // Load-more is turned on first and turned off only when this reply
                                // is the last page, so a tab that reached its end earlier can page
                                // again after a reload.
                                if (Node.IsEnd()) {
                                    ((PullToRefreshView) mPagerDataListViews.get(0).findViewById(R.id.mycouponing_pull_refresh_view)).setEnablePullLoadMoreDataStatus(false);
                                }

                                // An empty result swaps the list for the empty-list hint. The pull
                                // view is then hidden, so this tab reloads only through status()
                                // on a page change, and a non-empty reply shows it again.
                                if (((MycouponAdapter) mDataAdapterMap.get("未使用")).getCount() == 0) {
                                    mPagerDataListViews.get(0).findViewById(R.id.rl_mycoupon_tishi).setVisibility(View.VISIBLE);
                                    ((PullToRefreshView) mPagerDataListViews.get(0).findViewById(R.id.mycouponing_pull_refresh_view)).setVisibility(View.GONE);
                                } else {
                                    mPagerDataListViews.get(0).findViewById(R.id.rl_mycoupon_tishi).setVisibility(View.GONE);
                                    ((PullToRefreshView) mPagerDataListViews.get(0).findViewById(R.id.mycouponing_pull_refresh_view)).setVisibility(View.VISIBLE);
                                }

                            } else {
                                ((PullToRefreshView) mPagerDataListViews.get(0).findViewById(R.id.mycouponing_pull_refresh_view)).onHeaderRefreshComplete();
                                // After a decode failure the current list stays as it was; only
                                // the pull is completed and the user is told.
                                if ("11".equals(Node.iRet)) {
                                    ToastUtil.initPopupLogion(MycouponActivity.this);
                                } else {
                                    Toast.makeText(MycouponActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (msg.arg1 == 2) {
                            // Same steps as the status 1 branch, applied to page index 1 and the
                            // 已使用 adapter.
                            MyCouponNode Node = new MyCouponNode();
                            if (Node.DecodeJson((String) msg.obj)) {

                                mPagerDataListViews.get(1).findViewById(R.id.mycoupon_tishi).setVisibility(View.GONE);
                                ((PullToRefreshView) mPagerDataListViews.get(1).findViewById(R.id.mycouponing_pull_refresh_view)).onHeaderRefreshComplete();// 结束下拉刷新或上拉加载
                                ((PullToRefreshView) mPagerDataListViews.get(1).findViewById(R.id.mycouponing_pull_refresh_view)).setEnablePullLoadMoreDataStatus(true);
                                ((MycouponAdapter) mDataAdapterMap.get("已使用")).RemoveAll();
                                ((MycouponAdapter) mDataAdapterMap.get("已使用")).AddItemsAllList(Node.mMyCouponsNode);
                                ((MycouponAdapter) mDataAdapterMap.get("已使用")).notifyDataSetChanged();
                                if (Node.IsEnd()) {
                                    ((PullToRefreshView) mPagerDataListViews.get(1).findViewById(R.id.mycouponing_pull_refresh_view)).setEnablePullLoadMoreDataStatus(false);
                                }
                                if (((MycouponAdapter) mDataAdapterMap.get("已使用")).getCount() == 0) {
                                    mPagerDataListViews.get(1).findViewById(R.id.rl_mycoupon_tishi).setVisibility(View.VISIBLE);
                                    ((PullToRefreshView) mPagerDataListViews.get(1).findViewById(R.id.mycouponing_pull_refresh_view)).setVisibility(View.GONE);
                                } else {
                                    mPagerDataListViews.get(1).findViewById(R.id.rl_mycoupon_tishi).setVisibility(View.GONE);
                                    ((PullToRefreshView) mPagerDataListViews.get(1).findViewById(R.id.mycouponing_pull_refresh_view)).setVisibility(View.VISIBLE);
                                }
                            }else {
                                ((PullToRefreshView) mPagerDataListViews.get(1).findViewById(R.id.mycouponing_pull_refresh_view)).onHeaderRefreshComplete();
                                if ("11".equals(Node.iRet)) {
                                    ToastUtil.initPopupLogion(MycouponActivity.this);
                                } else {
                                    Toast.makeText(MycouponActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // Any status other than 1 or 2 comes here and updates page index 2 and
                            // the 已过期 adapter; the callers only send 3.
                            MyCouponNode Node = new MyCouponNode();
                            if (Node.DecodeJson((String) msg.obj)) {

                                mPagerDataListViews.get(2).findViewById(R.id.mycoupon_tishi).setVisibility(View.GONE);
                                ((PullToRefreshView) mPagerDataListViews.get(2).findViewById(R.id.mycouponing_pull_refresh_view)).onHeaderRefreshComplete();// 结束下拉刷新或上拉加载
                                ((PullToRefreshView) mPagerDataListViews.get(2).findViewById(R.id.mycouponing_pull_refresh_view)).setEnablePullLoadMoreDataStatus(true);
                                ((MycouponAdapter) mDataAdapterMap.get("已过期")).RemoveAll();
                                ((MycouponAdapter) mDataAdapterMap.get("已过期")).AddItemsAllList(Node.mMyCouponsNode);
                                ((MycouponAdapter) mDataAdapterMap.get("已过期")).notifyDataSetChanged();
                                if (Node.IsEnd()) {
                                    ((PullToRefreshView) mPagerDataListViews.get(2).findViewById(R.id.mycouponing_pull_refresh_view)).setEnablePullLoadMoreDataStatus(false);
                                }
                                if (((MycouponAdapter) mDataAdapterMap.get("已过期")).getCount() == 0) {
                                    mPagerDataListViews.get(2).findViewById(R.id.rl_mycoupon_tishi).setVisibility(View.VISIBLE);
                                    ((PullToRefreshView) mPagerDataListViews.get(2).findViewById(R.id.mycouponing_pull_refresh_view)).setVisibility(View.GONE);
                                } else {
                                    mPagerDataListViews.get(2).findViewById(R.id.rl_mycoupon_tishi).setVisibility(View.GONE);
                                    ((PullToRefreshView) mPagerDataListViews.get(2).findViewById(R.id.mycouponing_pull_refresh_view)).setVisibility(View.VISIBLE);
                                }
                            }else {
                                ((PullToRefreshView) mPagerDataListViews.get(2).findViewById(R.id.mycouponing_pull_refresh_view)).onHeaderRefreshComplete();
                                if ("11".equals(Node.iRet)) {
                                    ToastUtil.initPopupLogion(MycouponActivity.this);
                                } else {
                                    Toast.makeText(MycouponActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        break;

                    // Appends the decoded page without clearing the list. The footer pull is
                    // completed before decoding, so it ends even when decoding fails; a failed
                    // decode adds nothing and shows no toast.
                    case REFRESHTYPE_FOOT:
                        if (msg.arg1 == 1) {
                            MyCouponNode Node = new MyCouponNode();
                            ((PullToRefreshView) mPagerDataListViews.get(0).findViewById(R.id.mycouponing_pull_refresh_view)).onFooterRefreshComplete();// 结束下拉刷新或上拉加载
                            if (Node.DecodeJson((String) msg.obj)) {
                                // Reaching the last page turns off further pull-up, but the items
                                // of that final page are still appended.
                                if (Node.IsEnd()) {
                                    ((PullToRefreshView) mPagerDataListViews.get(0).findViewById(R.id.mycouponing_pull_refresh_view)).setEnablePullLoadMoreDataStatus(false);
                                }
                                ((MycouponAdapter) mDataAdapterMap.get("未使用")).AddItemsAllList(Node.mMyCouponsNode);
                                ((MycouponAdapter) mDataAdapterMap.get("未使用")).notifyDataSetChanged();
                            }
                        } else if (msg.arg1 == 2) {
                            ((PullToRefreshView) mPagerDataListViews.get(1).findViewById(R.id.mycouponing_pull_refresh_view)).onFooterRefreshComplete();// 结束下拉刷新或上拉加载
                            MyCouponNode Node = new MyCouponNode();
                            if (Node.DecodeJson((String) msg.obj)) {
                                if (Node.IsEnd()) {
                                    ((PullToRefreshView) mPagerDataListViews.get(1).findViewById(R.id.mycouponing_pull_refresh_view)).setEnablePullLoadMoreDataStatus(false);
                                }
                                ((MycouponAdapter) mDataAdapterMap.get("已使用")).AddItemsAllList(Node.mMyCouponsNode);
                                ((MycouponAdapter) mDataAdapterMap.get("已使用")).notifyDataSetChanged();
                            }
                        } else {
                            MyCouponNode Node = new MyCouponNode();
                            ((PullToRefreshView) mPagerDataListViews.get(2).findViewById(R.id.mycouponing_pull_refresh_view)).onFooterRefreshComplete();// 结束下拉刷新或上拉加载
                            if (Node.DecodeJson((String) msg.obj)) {
                                if (Node.IsEnd()) {
                                    ((PullToRefreshView) mPagerDataListViews.get(2).findViewById(R.id.mycouponing_pull_refresh_view)).setEnablePullLoadMoreDataStatus(false);
                                }
                                ((MycouponAdapter) mDataAdapterMap.get("已过期")).AddItemsAllList(Node.mMyCouponsNode);
                                ((MycouponAdapter) mDataAdapterMap.get("已过期")).notifyDataSetChanged();
                            }
                        }
                        break;

                }

            } else {
                // Every Requet caller sends an arg1 from 1 to 3, so arg1 - 1 is a valid page
                // index. The page that made the request, not the page now shown, has its pull
                // completed.
                PullToRefreshView pullView = (PullToRefreshView) mPagerDataListViews.get(msg.arg1 - 1).findViewById(R.id.mycouponing_pull_refresh_view);
                if (msg.what == REFRESHTYPE_HEAD) {
                    pullView.onHeaderRefreshComplete();
                } else {
                    pullView.onFooterRefreshComplete();
                }
                if (msg.obj == null) {
                    Toast.makeText(MycouponActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
