/*
 * Shows a paged result list for one search category, chosen by the "Select" extra, for the query
 * in the "Content" extra. Select sends each load to the request method for that category. Each
 * request runs on a new thread and posts its raw response to mHandler with what set to
 * SEARCH_HEADREFRESH or SEARCH_FOOTREFRESH. The handler decodes the response into a new
 * SearchXiangXiNode, replaces rows on a head refresh or appends them on a footer load, moves
 * iCurrPage forward, and turns off load-more when IsEnd reports the last page. onActivityResult
 * handles SearchActivity's request codes in the same way SearchActivity does.
 */
package com.welvozo.shequ.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.SearchAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.SearchXiangXiNode;

public class SearchXiangXiActivity extends BaseActivity implements
        View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
    /**
     * Values accepted in the "Select" extra. Any other value makes Select start no request and
     * SelectView show no title.
     */
    public final static int SEARCH_SHANGPIN = 10;
    public final static int SEARCH_SAID = 11;
    public final static int SEARCH_SHAI = 12;
    public final static int SEARCH_PLAY = 13;

    ListView mListView;
    SearchAdapter mAdapter;

    /**
     * Query text taken from the "Content" extra and sent with every page request.
     */
    String mstrMesg;
    /**
     * The next page a footer request asks for; a head request asks for page 1. The worker thread
     * reads it when it runs, not when the request is queued.
     */
    int iCurrPage = 1;
    /**
     * Category from the "Select" extra. A missing extra gives 0, which matches none of the SEARCH_
     * constants.
     */
    int isSelect;
    /***
     * 下拉刷新和上拉加载更多的控件
     */
    PullToRefreshView mPullToRefreshView;
    /**
     * Used both as the request type passed to Select and as the message code. onCreate's
     * Select(isSelect, 0) is therefore a head refresh.
     */
    final int SEARCH_HEADREFRESH = 0;
    final int SEARCH_FOOTREFRESH = 1;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                switch (msg.what) {
                    // The header animation is completed before decoding. If decoding fails, the
                    // old rows and the progress view stay as they were.
                    case SEARCH_HEADREFRESH: {
                        mPullToRefreshView.onHeaderRefreshComplete();

                        SearchXiangXiNode node = new SearchXiangXiNode();
                        if (node.DecodeJson((String) msg.obj)) {
                            findViewById(R.id.search_xiangxi_list_progressview).setVisibility(View.GONE);

                            mAdapter.RemoveAll();
                            mAdapter.AddAllList(node.mSearchXianXiList);
                            mAdapter.notifyDataSetChanged();
                            // Page 1 has just been loaded, so the next footer request asks for
                            // page 2.
                            iCurrPage = 2;

                            if (node.IsEnd()) {
                                mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                            }
                        }
                    }
                        break;
                    // The progress view is hidden and the footer completed whether or not the
                    // response decodes. On success rows are appended and the page advances: after
                    // a head load iCurrPage is 2, the footer asks for page 2, and it becomes 3.
                    case SEARCH_FOOTREFRESH: {
                        findViewById(R.id.search_xiangxi_list_progressview).setVisibility(View.GONE);
                        mPullToRefreshView.onFooterRefreshComplete();

                        SearchXiangXiNode node = new SearchXiangXiNode();
                        if (node.DecodeJson((String) msg.obj)) {
                            mAdapter.AddAllList(node.mSearchXianXiList);
                            mAdapter.notifyDataSetChanged();
                            iCurrPage++;

                            // Load-more stays off until onHeaderRefresh turns it back on.
                            if (node.IsEnd()) {
                                mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                            }
                        }
                    }
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_searchxiangxi, "", false, true);
        initContorller();
    }

    /**
     * getIntents must run before initView, because SelectView reads isSelect, and before the first
     * request, which reads mstrMesg.
     */
    private void initContorller() {
        getIntents();
        initHeadView();
        initView();
        findViewById(R.id.search_xiangxi_list_progressview).setVisibility(View.VISIBLE);
        Select(isSelect, 0);
    }

    private void initView() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.searchxiangxi_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        mListView = (ListView) findViewById(R.id.searchxiangxi_lv);
        // The category title view is added as a list header before the adapter is set.
        mListView.addHeaderView(SelectView(isSelect));

        mAdapter = new SearchAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    private void initHeadView() {
        SetLeftImg(R.drawable.back);
        SetLeftOnClickListener(this);
    }

    private void getIntents() {
        if (getIntent() != null) {
            mstrMesg = getIntent().getStringExtra("Content");
            SetTitle(getIntent().getStringExtra("Title"));
            isSelect = getIntent().getIntExtra("Select", 0);
        }
    }

    /**
     * A head refresh always asks for page 1. Otherwise iCurrPage is read on the worker thread when
     * it runs.
     */
    void RequestShanPin(final int iRequsest) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strRequest = SearchXiangXiNode.RequestShangPin(SearchXiangXiActivity.this,
                        mstrMesg, iRequsest == SEARCH_HEADREFRESH ? 1 : iCurrPage);
                Message message = new Message();
                message.what = iRequsest;
                message.obj = strRequest;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    void RequersSaid(final int iRequsest) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Adds the logged-in user's ID from the application object to the request.
                GlobApplication App = (GlobApplication) getApplicationContext();
                String strRequest = SearchXiangXiNode.Request(SearchXiangXiActivity.this, mstrMesg,
                        App.GetLoginInfo().strID, iRequsest == SEARCH_HEADREFRESH ? 1 : iCurrPage);
                Message message = new Message();
                message.what = iRequsest;
                message.obj = strRequest;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Select passes true for SEARCH_SHAI and false for SEARCH_PLAY.
     */
    void RequersShai_Play(final boolean type, final int iRequsest) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strRequest = SearchXiangXiNode.Request(SearchXiangXiActivity.this, type, mstrMesg,
                        iRequsest == SEARCH_HEADREFRESH ? 1 : iCurrPage);
                Message message = new Message();
                message.what = iRequsest;
                message.obj = strRequest;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        Select(isSelect, SEARCH_FOOTREFRESH);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        Select(isSelect, SEARCH_HEADREFRESH);
        // Load-more is turned back on as soon as the head request starts, before its response
        // arrives. The handler turns it off again if that page is the last.
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
    }

    void Select(int iKey, int iRequsest) {
        switch (iKey) {
            case SEARCH_SHANGPIN:
                RequestShanPin(iRequsest);
                break;
            case SEARCH_SAID:
                RequersSaid(iRequsest);
                break;
            case SEARCH_SHAI:
                RequersShai_Play(true, iRequsest);
                break;
            case SEARCH_PLAY:
                RequersShai_Play(false, iRequsest);
                break;
        }
    }

    /**
     * Inflates the header without a parent, hides all four titles and then shows the one matching
     * iKey.
     */
    View SelectView(int iKey) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_searchxiangxi_top, null);
        view.findViewById(R.id.search_shangpinxianxi_title).setVisibility(View.GONE);
        view.findViewById(R.id.search_tiezixianxi_title).setVisibility(View.GONE);
        view.findViewById(R.id.search_shaixianxi_title).setVisibility(View.GONE);
        view.findViewById(R.id.search_playxianxi_title).setVisibility(View.GONE);
        switch (iKey) {
            case SEARCH_SHANGPIN:
                view.findViewById(R.id.search_shangpinxianxi_title).setVisibility(View.VISIBLE);
                break;
            case SEARCH_SAID:
                view.findViewById(R.id.search_tiezixianxi_title).setVisibility(View.VISIBLE);
                break;
            case SEARCH_SHAI:
                view.findViewById(R.id.search_shaixianxi_title).setVisibility(View.VISIBLE);
                break;
            case SEARCH_PLAY:
                view.findViewById(R.id.search_playxianxi_title).setVisibility(View.VISIBLE);
                break;
        }
        return view;
    }

    /**
     * Applies returned extras to the adapter row with the same ID, using the same mapping as
     * SearchActivity but without hiding the keyboard first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SearchActivity.CANYU_REQUESTCODE :
                if(data != null)
                {
                    Bundle bundle = data.getExtras();
                    if(bundle != null)
                    {
                        String  strID = bundle.getString("ID");
                        String strMesg =  bundle.getString("Pcount");
                        mAdapter.AddCanYu(strID, strMesg);
                    }
                }
                break;
            case SearchActivity.TIEZI_REQUESTCODE:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String strID = bundle.getString("ID");
                        mAdapter.AddLinJuSidPunLun(strID, true, "6");
                    }
                }
                break;
            case SearchActivity.SHAI_REQUESTCODE: {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String strID = bundle.getString("ID");
                        mAdapter.AddShaiPunLun(strID, true, "6");
                    }
                }
            }
            break;
            case SearchActivity.PLAY_REQUESTCODE: {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String strID = bundle.getString("ID");
                        mAdapter.AddPlayPunLun(strID, true, "5");
                    }
                }
            }
            break;
            case SearchActivity.TIEZI_CONTENT_REQUESTCODE:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String strID = bundle.getString("ID");
                        String strMesg = bundle.getString("Comment");
                        String strZan = bundle.getString("Zan");
                        mAdapter.AddZanCount(strID, false, strZan);
                        mAdapter.AddLinJuSidPunLun(strID, false, strMesg);
                    }
                }
                break;
            case SearchActivity.SHAI_CONTENT_REQUESTCODE: {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {

                        String strID = bundle.getString("ID");
                        String strMesg = bundle.getString("Comment");
                        mAdapter.AddShaiPunLun(strID, false, strMesg);
                    }

                }
            }
            break;
            case SearchActivity.PLAY_CONTENT_REQUESTCODE: {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String strID = bundle.getString("ID");
                        String strMesg = bundle.getString("Comment");
                        mAdapter.AddPlayPunLun(strID, false, strMesg);
                    }

                }
            }
        }
    }
}
