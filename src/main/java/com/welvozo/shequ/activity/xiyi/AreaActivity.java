/*
 * Shows the list of service areas fetched from the server. Request fetches the raw reply on a new
 * worker thread and posts it to mHandler. The handler decodes it with AreaActivityNode and
 * replaces the adapter's items. The list starts empty and stays as it was when decoding fails.
 */
package com.welvozo.shequ.activity.xiyi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.AreaListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.AreaActivityNode;

public class AreaActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 服务区域列表
     */
    private ListView mAreaList;
    /**
     * 服务区域列表适配器
     */
    private AreaListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_area_xyy, "服务区域", false, true);
        InitController();
    }

    public void InitController() {
        ((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
        ((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);

        mAreaList = (ListView) findViewById(R.id.area_listview);
        // The adapter is attached before any data arrives, so the list is empty until the first
        // reply is decoded.
        mAdapter = new AreaListAdapter();
        mAreaList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        Request();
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

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there and may update the adapter.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                Request();
            }
            AreaActivityNode areaNode = new AreaActivityNode();
            // Items are swapped only when decoding succeeds; RemoveAll before AddAllItem replaces
            // the old list instead of appending to it.
            if (areaNode.DecodeJson((String) msg.obj)) {
                mAdapter.RemoveAll();
                mAdapter.AddAllItem(areaNode.mAreaNodes);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    public void Request() {
        // Each call starts its own thread, keeping the network call off the main thread; the reply
        // returns only through mHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String mString = AreaActivityNode.Request(AreaActivity.this);
                Message message = new Message();
                message.obj = mString;
                mHandler.sendMessage(message);
            }
        }).start();
    }
}
