/*
 * Shows a pull-to-refresh list of users, with a header row giving the total count reported by the
 * server. Each request runs on a worker thread that fetches the page numbered by miPageCount for
 * the strCodew value in the login info. The worker posts the raw reply to mHandle tagged
 * HEADREFRESH or FOOTREFRESH. A head refresh resets to page 1, replaces the list and sets the
 * counter to 2. Each decoded foot refresh appends a page and advances the counter, and load-more
 * is switched off once the reply reports the end.
 */
package com.welvozo.shequ.activity.userlist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.UserListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.UserListAllNode;
import com.welvozo.shequ.util.Tools;

public class UserLiatActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
    /**
     * Request types travel as msg.what. The handler's switch and the literal 1 in OnFootRefresh
     * rely on these values.
     */
    private final int HEADREFRESH = 0;
    private final int FOOTREFRESH = 1;
    PullToRefreshView mPullToRefreshView;
    ListView mUserListView;
    UserListAdapter mAdapter;
    View mTopView;//顶部
    TextView mTopText;
    /**
     * Next page to request: 1 for a head refresh, 2 after the first page decodes, then one higher
     * per appended page.
     */
    private int miPageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_userlist, "左邻右里", false, true);
        IinitController();
    }

    private void IinitController() {
        ((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
        ((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);
        AddTopView();
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.userlist_pulltorefreshview);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mUserListView = (ListView) findViewById(R.id.user_list);
        // The header is added before setAdapter, because older Android releases throw when a
        // header is added after the adapter.
        mUserListView.addHeaderView(mTopView);
        mAdapter = new UserListAdapter(UserLiatActivity.this);
        mUserListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // The first load takes the head path with miPageCount still at its initial 1.
        Request(HEADREFRESH);
    }

    void AddTopView() {
        mTopView = LayoutInflater.from(this).inflate(R.layout.activity_userlist_top, null);
        mTopText = (TextView) mTopView.findViewById(R.id.user_top);
    }

    /**
     * 发送请求************************************************************************
     */
    void Request(final int iRequest) {
        new Thread(new Runnable() {
            public void run() {
                GlobApplication App = (GlobApplication)getApplicationContext();
                // miPageCount is read when the worker runs, so the page fetched is whatever the
                // counter holds at that moment.
                String strRequest = UserListAllNode.Request(UserLiatActivity.this, App.GetLoginInfo().strCodew,miPageCount);
                Message message = new Message();
                message.what = iRequest;
                message.obj = strRequest;
                mHandle.sendMessage(message);
            }
        }).start();
    }

    Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HEADREFRESH:
                    mPullToRefreshView.onHeaderRefreshComplete();
                    UserListAllNode Node = new UserListAllNode();
                    // On success the header text shows the count, and this page replaces
                    // everything in the adapter.
                    if (Node.DecodeJson((String) msg.obj)) {
                        mTopText.setText("本小区已有" + Node.miCount + "人加入我们");
                        // Set to 2 because page 1 was just loaded, so the next foot refresh asks
                        // for page 2.
                        miPageCount = 2;
                        mAdapter.RemoveAll();
                        mAdapter.AddItemAllList(Node.mUserList);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                    //解析失败时继续执行下一分支
                case FOOTREFRESH:
                    // When a head reply fails to decode, control reaches this point too. It ends
                    // the footer state and decodes the same string a second time.
                    mPullToRefreshView.onFooterRefreshComplete();
                    UserListAllNode Node1 = new UserListAllNode();
                    if (Node1.DecodeJson((String) msg.obj)) {
                        mAdapter.AddItemAllList(Node1.mUserList);
                        mAdapter.notifyDataSetChanged();
                        // Advanced only after a page decodes, so a failed footer load asks for the
                        // same page number again.
                        miPageCount++;
                        if (Node1.IsEnd()) {
                            // Load-more stays off until OnHeadRefresh turns it back on.
                            mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                        }
                    }
            }
        }

    };

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        OnFootRefresh();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        OnHeadRefresh();
    }

    public void OnHeadRefresh() {
        if (Tools.isNetworkConnected(this) == false) {
            // Without a network the request is skipped. The toast appears only if a head refresh
            // was in progress, so an idle call returns silently.
            if (mPullToRefreshView.isHeadRefreshing()) {
                mPullToRefreshView.onHeaderRefreshComplete();
                TostMessage("网络连接异常");
            }
            return;
        }
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        // Reset before the request so the worker fetches the first page and load-more is usable
        // again.
        miPageCount = 1;
        Request(HEADREFRESH);
    }

    public void OnFootRefresh() {
        if (Tools.isNetworkConnected(this) == false) {
            if (mPullToRefreshView.isFootRefreshing()) {
                mPullToRefreshView.onFooterRefreshComplete();
                TostMessage("网络连接异常");
            }
            return;
        }
        // 1 equals FOOTREFRESH, and the current miPageCount picks the page to append.
        Request(1);
    }

    private void TostMessage(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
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

}
