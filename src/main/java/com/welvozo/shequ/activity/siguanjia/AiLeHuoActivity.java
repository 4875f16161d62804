/*
 * Shows a shop screen with a rotating advert banner above a row of category tabs, each tab backed
 * by one ViewPager page that holds a pull-to-refresh list. Background threads fetch the tab
 * titles, the adverts and pages of each category's items, then post the raw reply strings to
 * mHandler, which decodes them on the main thread and updates the views. The tab row and the pager
 * follow each other: a tab click moves the pager, and selecting a page marks its tab and loads
 * that category's list the first time it is shown. Each category's loaded items live in one
 * adapter in mAiLeHuoNodeMap, keyed by category id, so a list survives page switches until a
 * header refresh clears and reloads it. On resume, a string the application holds under
 * AILEIHUO_GOODINFO is handed to every loaded adapter.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.xiyi.LhHouseActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.adapter.BianLiShopAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.PullToRefreshView.OnFooterRefreshListener;
import com.welvozo.shequ.custom.PullToRefreshView.OnHeaderRefreshListener;
import com.welvozo.shequ.custom.SingleChooseScrollView;
import com.welvozo.shequ.custom.SingleChooseScrollView.SingleChooseScrollViewListener;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.custom.ViewPagerLayout.OnViewPageClickListener;
import com.welvozo.shequ.custom.ViewPagerLayout.ViewPagerItem;
import com.welvozo.shequ.node.AiLeHuoNode;
import com.welvozo.shequ.node.BianLiShopAdverNode;
import com.welvozo.shequ.node.ViewpageTitleNode;
import com.welvozo.shequ.node.ViewpageTitleNode.DataNode;
import com.welvozo.shequ.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives tab clicks and scroll changes from the tab row, clicks from the banner, and both pull
 * directions from the refresh view of every page.
 */
public class AiLeHuoActivity extends BaseActivity implements
        SingleChooseScrollViewListener, OnViewPageClickListener,OnHeaderRefreshListener, OnFooterRefreshListener {

    SingleChooseScrollView mChooseScrollView;
    ViewPager mPager;
    /**
     * Holds one inflated page per category, in the order of mViewpageTitleNode.mAddDataList, and
     * the handler and refresh callbacks index it by tab position.
     */
    List<View> mVpListViews;
    ImageView mhcleft;
    ImageView mhcright;
    /**
     * Compared against the tab row width plus the arrow widths in
     * OnSingleChooseScrollViewScrollChange.
     */
    int miWindowWitdh = 0;
    /**
     * Message codes for mHandler: 10 marks a title reply, 1 an advert reply, and 2 and 3 a page of
     * items loaded by header or footer refresh.
     */
    final public static int BLSHOP_AILEHUOTITLE = 10;
    final public static int BLSHOP_ILEHUOADV = 1;
    final public static int BLSHOP_HEADREFRESH = 2;
    final public static int BLSHOP_FOOTREFRESH = 3;
    /**
     * Intent extra that names the tab to open first, matched against the title names in
     * setVPAdapter.
     */
    final public static String AILEIHUO_ITEMNAME = "AILEIHUO_ITEMNAME";
    /**
     * Key of a value held by the application and read again in onResume.
     */
    final public static String AILEIHUO_GOODINFO = "AILEIHUO_GOODINFO";
    List<DataNode> mAllList = new ArrayList<DataNode>();
    ViewpageTitleNode mViewpageTitleNode = new ViewpageTitleNode();
    /**
     * Maps a category id to the adapter that holds its items; an entry is created on the first
     * reply for that id that decodes, so a null lookup means the category has not loaded yet.
     */
    Map<String,BianLiShopAdapter> mAiLeHuoNodeMap = new HashMap<String, BianLiShopAdapter>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_ailehuo, "便利店", false, true);
        InitController();
        GlobApplication globApplication = ((GlobApplication)getApplicationContext());
        globApplication.GetActivityIntent(AILEIHUO_GOODINFO);
    }

    @Override
    public void onResume(){
        super.onResume();

        GlobApplication globApplication = ((GlobApplication)getApplicationContext());
        String strInfo = (String) globApplication.GetActivityIntent(AILEIHUO_GOODINFO);
        if (strInfo != null){
            // Only categories that already have an adapter receive the value; a category loaded
            // later does not get it from this pass.
            if (mAiLeHuoNodeMap.size() > 0){
                Set<String> set = mAiLeHuoNodeMap.keySet();
                for(String strKey : set){
                   BianLiShopAdapter adapter =  mAiLeHuoNodeMap.get(strKey);
                    adapter.AddCount(strInfo);
                }
            }
        }
    }
    /**
     * Wires the tab row and the back button, then starts the title and advert requests, whose
     * replies reach mHandler in whatever order their threads finish.
     */
    void InitController(){
        DisplayMetrics dm = new DisplayMetrics();
        miWindowWitdh = dm.widthPixels;

        mhcleft = (ImageView) findViewById(R.id.iv_nav_left);
        mhcright = (ImageView) findViewById(R.id.iv_nav_right);
        mChooseScrollView = (SingleChooseScrollView) findViewById(R.id.hs_main);
        mChooseScrollView.SetItemClickListener(this);

        // The pager is not built here; setVPAdapter creates it once the title reply decodes.
        RequestTopTitle(BLSHOP_AILEHUOTITLE);
        RequetSiGuanJiaAdvNode(BLSHOP_ILEHUOADV);

        ((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.img_back))
                .setBackgroundResource(R.drawable.back);

        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(mClickListener);
    }

    /**
     * Builds one page per entry of mList, attaches the adapter and the page listener, and picks
     * the first page to show: the first title whose name equals the AILEIHUO_ITEMNAME extra, or
     * page 0. For example, titles A, B and C with the extra "B" start on page 1.
     */
    void setVPAdapter(List<DataNode> mList) {
        int iLenAllOptions = mAllList.size();
        mPager = (ViewPager) findViewById(R.id.falvpager);
        // The limit equals the number of titles, so once created, pages stay attached, and the
        // handler can find their views by index.
        mPager.setOffscreenPageLimit(iLenAllOptions);
        LayoutInflater Inflater = LayoutInflater.from(this);
        mPageAdapter Adapter = new mPageAdapter();
        mVpListViews = new ArrayList<View>();
        int iLenView = mList.size();
        // mVpListViews was just replaced by an empty list, so this block runs only when mList has
        // entries; with no titles, nothing below runs.
        if (mVpListViews.size() != iLenView){
            for (int i = 0; i < iLenView; i++) {
                View view = Inflater.inflate(R.layout.adapter_viewpage, null);
                mVpListViews.add(view);
            }
            mPager.setAdapter(Adapter);
            mPager.setOnPageChangeListener(new ViewPageChangeListener());
            int iCurrentIndex = 0;
            String strItemName = getIntent().getStringExtra(AILEIHUO_ITEMNAME);
            if (strItemName != null){
                for (int i = 0; i < mViewpageTitleNode.mAddDataList.size(); i++){
                    if (mViewpageTitleNode.mAddDataList.get(i).strName.equals(strItemName)){
                        iCurrentIndex = i;
                        break;
                    }
                }
            }

            String strID = mViewpageTitleNode.mAddDataList.get(iCurrentIndex).strId;
            // The starting page's items are requested here, and only if its category has no
            // adapter yet.
            if (mAiLeHuoNodeMap.get(strID) == null){
                RequetSiGuanJiaNodeList(BLSHOP_HEADREFRESH, strID);
            }
            mPager.setCurrentItem(iCurrentIndex);
        }
    }

    @Override
    public void OnSingleChooseScrollViewItemClick(View v) {
        TextView tv = (TextView) v;

        mPager.setCurrentItem(mChooseScrollView.GetCurSel());
        System.out.println(tv.getText().toString());

    }
    /**
     * Runs the title request off the main thread and posts the reply string to mHandler with what
     * set to iRequest.
     */
    void RequestTopTitle(final int iRequest)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mstrRequest = ViewpageTitleNode.Request(AiLeHuoActivity.this);
                Message message = new Message();
                message.obj = mstrRequest;
                message.what = iRequest;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Runs the advert request off the main thread and posts the reply with what set to iRequet.
     */
    public void RequetSiGuanJiaAdvNode(final int iRequet){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strResult = BianLiShopAdverNode
                        .Request(AiLeHuoActivity.this);
                Message message = new Message();
                message.what = iRequet;
                message.obj = strResult;
                mHandler.sendMessage(message);
            }
        }).start();
    }
    
    /**
     * Fetches one page of a category's items in the background. The id travels in the message's
     * Bundle, so the handler files the reply under the category that asked, even if the user has
     * changed tabs by then.
     */
    public void RequetSiGuanJiaNodeList(final int iRefreshType,final String strID){
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Page number passed to AiLeHuoNode.Request; a header refresh leaves it at 0.
                int ipageSize = 0;
                if (BLSHOP_FOOTREFRESH == iRefreshType) {
                    if (mAiLeHuoNodeMap.get(strID) == null){
                        // A footer refresh on a category with nothing loaded asks for page 1.
                        ipageSize = 1;
                    }else{
                        // Next page, 16 items per page
                        int iCount = mAiLeHuoNodeMap.get(strID).getCount();
                        // For example, 32 loaded items give 32 / 16 + 1 = 3, and 20 items give 2.
                        ipageSize = iCount / 16 + 1;
                    }
                } else {
                    if (mAiLeHuoNodeMap.get(strID) != null){
                    }
                }
                String strResult = AiLeHuoNode.Request(AiLeHuoActivity.this,strID, ipageSize);
                Tools.Error(AiLeHuoActivity.class, strResult);
                Message message = new Message();
                message.what = iRefreshType;
                message.obj = strResult;
                Bundle data = new Bundle();
                data.putString("id", strID);
                message.setData(data);
                mHandler.sendMessage(message);

            }
        }).start();
    }

    /**
     * Serves the pre-inflated pages from mVpListViews by position; the page view itself is the key
     * object, so isViewFromObject compares identity.
     */
    public class mPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mVpListViews.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(mVpListViews.get(position));
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mVpListViews.get(position), 0);
            // container.findViewById searches the container's children in order, and the page was
            // just inserted at index 0, so these lookups reach the page being created.
            ListView listView = (ListView) container.findViewById(R.id.lv_list);
            PullToRefreshView pulltorefreshView = (PullToRefreshView) container.findViewById(R.id.ailehuo_pulltorefreshview);
            // Every page reports its pulls to the activity, which then finds the category from the
            // tab row's current selection.
            pulltorefreshView.setOnHeaderRefreshListener(AiLeHuoActivity.this);
            pulltorefreshView.setOnFooterRefreshListener(AiLeHuoActivity.this);
            listView.setVerticalScrollBarEnabled(false);
            return mVpListViews.get(position);
        }
    }
    private class ViewPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab row marked in step with swipes.
            mChooseScrollView.SetCurSel(position);
            System.out.println("===========");
            System.out.println(position);

            String strID = mViewpageTitleNode.mAddDataList.get(position).strId;
            // The first visit to a page with no adapter starts a header-refresh load; later visits
            // reuse the list already loaded.
            if (mAiLeHuoNodeMap.get(strID) == null){
                RequetSiGuanJiaNodeList(BLSHOP_HEADREFRESH, strID);
            }
        }

    }

    final private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch(v.getId())
            {
                case R.id.img_back:
                {
                    // The back image closes the activity.
                    finish();
                }
                break;
            }
        }
    };

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The activity is constructed on the main thread, so this Handler runs there, and every view
     * update from a reply happens in handleMessage.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if ( msg == null){
                RequestTopTitle(10);
            }else {
                switch (msg.what) {

                    // An advert reply that decodes fills the banner; one that does not is dropped.
                    case BLSHOP_ILEHUOADV: {
                        BianLiShopAdverNode mBianLiShopAdverNode = new BianLiShopAdverNode();
                        if (mBianLiShopAdverNode.DecodeJson((String) msg.obj)) {
                            Adv(mBianLiShopAdverNode.mBianLiShopAdverNode);
                        }
                    }
                    break;
                    case BLSHOP_HEADREFRESH:
                    case BLSHOP_FOOTREFRESH: {
                        // The reply is stored under the tab whose id the request carried.
                        String strId = msg.getData().getString("id");
                        // The reply is matched to its page by searching the titles for its id,
                        // falling back to the current tab. For example, with ids x, y and z, a
                        // reply for z goes to page 2 even while page 0 is shown.
                        int iCurSel = mChooseScrollView.GetCurSel();
                        for (int i = 0; i < mViewpageTitleNode.mAddDataList.size(); i++) {
                            if (strId != null && strId.equals(mViewpageTitleNode.mAddDataList.get(i).strId)) {
                                iCurSel = i;
                                break;
                            }
                        }
                        // A header refresh stops the header indicator and empties the category's
                        // adapter before the new items are appended, so the list shows only the
                        // fresh first page; the clearing happens before decoding, so a reply that
                        // fails to decode leaves that list empty.
                        if (BLSHOP_HEADREFRESH == msg.what) {
                            PullToRefreshView pulltorefreshview = (PullToRefreshView) mVpListViews.get(iCurSel).findViewById(R.id.ailehuo_pulltorefreshview);
                            pulltorefreshview.onHeaderRefreshComplete();

                            if (mAiLeHuoNodeMap.get(strId) != null){
                                mAiLeHuoNodeMap.get(strId).RemoveAll();
                            }
                        } else {
                            // A footer refresh stops the footer indicator, and the new items are
                            // appended after the ones already loaded.
                            PullToRefreshView pulltorefreshview = (PullToRefreshView) mVpListViews.get(iCurSel).findViewById(R.id.ailehuo_pulltorefreshview);
                            pulltorefreshview.onFooterRefreshComplete();
                         }
                        AiLeHuoNode NodeAiLeHuo = new AiLeHuoNode();

                        if (NodeAiLeHuo.DecodeJson((String) msg.obj)) {
                            // The first reply for a category that decodes creates its adapter;
                            // later replies reuse it.
                            if (!mAiLeHuoNodeMap.containsKey(strId)){
                                BianLiShopAdapter adapter = new BianLiShopAdapter(AiLeHuoActivity.this);
                                mAiLeHuoNodeMap.put(strId, adapter);
                            }

                            mAiLeHuoNodeMap.get(strId).AddItems(NodeAiLeHuo.mAiLeHuoNodeList);
                            ListView listView = (ListView) mVpListViews.get(iCurSel)
                                    .findViewById(R.id.lv_list);
                            // Each reply binds the page's list to this category's adapter again.
                            listView.setAdapter(mAiLeHuoNodeMap.get(strId));

                            if (BLSHOP_HEADREFRESH == msg.what) {
                                // The page's progress view is hidden after a header load succeeds.
                                mVpListViews.get(iCurSel).findViewById(R.id.progressview).setVisibility(View.GONE);
                            }

                            // Once the server marks the last page, pull-up loading is turned off;
                            // onHeaderRefresh turns it back on.
                            if (NodeAiLeHuo.IsEnd()) {
                                PullToRefreshView pulltorefreshview = (PullToRefreshView) mVpListViews.get(iCurSel).findViewById(R.id.ailehuo_pulltorefreshview);
                                pulltorefreshview.setEnablePullLoadMoreDataStatus((false));
                            }
                        }
                    }
                    break;
                    // A title reply that decodes fills the tab row with the title names and builds
                    // the pager pages.
                    case BLSHOP_AILEHUOTITLE: {
                        if (mViewpageTitleNode.DecodeJson((String) msg.obj)) {
                            int miLen = mViewpageTitleNode.mAddDataList.size();
                            // mAllList now refers to the same list, so the off-screen limit in
                            // setVPAdapter equals the number of titles.
                            mAllList = mViewpageTitleNode.mAddDataList;

                            List<String> itemList = new LinkedList<String>();
                            for (int i = 0; i < miLen; i++) {
                                DataNode node = mViewpageTitleNode.mAddDataList.get(i);
                                itemList.add(node.strName);
                                mChooseScrollView.AddItems(itemList);
                            }

                            setVPAdapter(mViewpageTitleNode.mAddDataList);
                        } else {
                            // A title reply that does not decode is tried as an advert reply
                            BianLiShopAdverNode mBianLiShopAdverNode = new BianLiShopAdverNode();
                            if (mBianLiShopAdverNode.DecodeJson((String) msg.obj)) {
                                Adv(mBianLiShopAdverNode.mBianLiShopAdverNode);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }};

    /**
     * Fills the banner with one item per advert and sets the two dot images and the auto-change
     * interval. Each item's tag is a JSON string that OnViewPageClick parses back into type, url
     * and id.
     */
    public void Adv(List<BianLiShopAdverNode.BianLiShopAdver> AdvList){
        ViewPagerLayout viewPager = (ViewPagerLayout) findViewById(R.id.siguanjiaview);
        viewPager.SetDotInfo(R.drawable.normal,R.drawable.focused);
        viewPager.SetAutoChange(3000);
        List<ViewPagerItem> pagerItemList = new LinkedList<ViewPagerLayout.ViewPagerItem>();
        for (int i = 0; i < AdvList.size(); i++) {
            // ViewPagerItem is an inner class, so each item needs an enclosing ViewPagerLayout
            // instance to be created.
            ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
            item.Tag = AdvList.get(i).strUrl;
            // For example, type "2", url "u" and id "15" give
            // {"hint":{"type":"2","url":"u","id":"15"}}.
            String strTag = String.format("{\"hint\":{\"type\":\"%s\",\"url\":\"%s\",\"id\":\"%s\"}}",
                    AdvList.get(i).strTtype,AdvList.get(i).strUrl,AdvList.get(i).strTid);

            item.Tag = strTag;
            item.strImgSrc = AdvList.get(i).strPic;
            pagerItemList.add(item);
        }
        viewPager.AddItem(pagerItemList);
        viewPager.SetOnViewPageClickListener(this);
    }

    @Override
    public void OnViewPageClick(Object tag) {
        JSONObject jsonRoot;
        try {
            jsonRoot = new JSONObject((String)tag);
            String strType = "";
            String strUrl = "";
            String strId = "";
            if (jsonRoot.has("hint")){
                JSONObject json = jsonRoot.getJSONObject("hint");
                strType = json.getString("type");

                strUrl = json.getString("url");
                strId = json.getString("id");
            }
            Jump(strType, strUrl, strId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void Jump(String strTtype, String strUrl, String strId){
        // A type that is not an int, or other than 1 to 4 and 6 to 8, opens nothing.
        int iType;
        try {
            iType = Integer.parseInt(strTtype);
        } catch (NumberFormatException e) {
            return;
        }
        switch (iType)
        {
            case 1:
            {
                // Type 1 opens the url with ACTION_VIEW, which goes to whatever app handles it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
                startActivity(browserIntent);
            }
            break;
            case 2:
            {
                // Types 2, 3, 6 and 7 pass the id as the "id" extra.
                Intent intent = new Intent(this, NanJingXinWenContentActivity.class);
                intent.putExtra("id", strId);
                startActivity(intent);
            }
            break;
            case 3:
            {
                Intent intent = new Intent(this, YiQiWanXiangXiActivity.class);
                intent.putExtra("id", strId);
                startActivity(intent);
            }
            break;
            case 4:
            {

                Intent LinjuIntent = new Intent(this,LinJuShuoXiangXiActivity.class);
                // Type 4 passes the id through a static field of the target activity instead of an
                // extra.
                LinJuShuoXiangXiActivity.mstrSid = strId;
                startActivity(LinjuIntent);
            }
            break;
            case 6:
            {
                Intent intent = new Intent(this, MyNewsContentActivity.class);

                // Type 6 also sets a static flag on the target activity before starting it.
                MyNewsContentActivity.mbIsHome = true;
                intent.putExtra("id", strId);
                startActivity(intent);

            }
            break;
            case 7:
            {

                Intent intent = new Intent(this, ShangPinXiangQingActivity.class);
                intent.putExtra("id", strId);
                startActivity(intent);

            }
            break;
            case 8: {
                try {
                    // Type 8 ignores url and id, and any exception thrown while starting the
                    // activity is caught and printed.
                    Intent xiyi = new Intent(this,
                            LhHouseActivity.class);
                    startActivity(xiyi);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The category is taken from the tab row's selection, and its next page is requested.
        int iCurSel = mChooseScrollView.GetCurSel();

        RequetSiGuanJiaNodeList(BLSHOP_FOOTREFRESH, mViewpageTitleNode.mAddDataList.get(iCurSel).strId);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        // Pull-up loading is turned back on, since reaching the last page may have turned it off,
        // and the category reloads from the start.
        int iCurSel = mChooseScrollView.GetCurSel();
        PullToRefreshView pulltorefreshview = (PullToRefreshView) mVpListViews.get(iCurSel).findViewById(R.id.ailehuo_pulltorefreshview);
        pulltorefreshview.setEnablePullLoadMoreDataStatus((true));


        RequetSiGuanJiaNodeList(BLSHOP_HEADREFRESH, mViewpageTitleNode.mAddDataList.get(iCurSel).strId);
    }

    @Override
    public void OnSingleChooseScrollViewScrollChange(int iScrollX,boolean bClampedX) {

        int mleftwidth = mhcleft.getWidth();
        int mrightwidth = mhcright.getWidth();
        if (mChooseScrollView != null && mhcright != null && mhcleft != null) {


            // Example: a tab row 300 wide with arrows 20 wide each, in a window 360 wide, gives
            // 340 <= 360 and takes this branch.
            if (mChooseScrollView.getWidth() + mleftwidth + mrightwidth <= miWindowWitdh) {
                mhcleft.setVisibility(View.GONE);
                mhcright.setVisibility(View.GONE);
            } else if (iScrollX == 0) {
                mhcleft.setVisibility(View.GONE);
                mhcright.setVisibility(View.GONE);
            } else {
                // Equality holds when the row is scrolled fully right: a row 500 wide with arrows
                // 20 wide each, in a window 360 wide, matches at iScrollX 180.
                if (mChooseScrollView.getWidth() + mleftwidth + mrightwidth - iScrollX == miWindowWitdh) {
                    mhcleft.setVisibility(View.GONE);
                    mhcright.setVisibility(View.GONE);
                } else {
                    mhcleft.setVisibility(View.GONE);
                    mhcright.setVisibility(View.GONE);
                }
            }
        }
    }

}
