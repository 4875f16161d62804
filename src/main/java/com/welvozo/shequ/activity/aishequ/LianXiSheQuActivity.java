/*
 * Shows the community's contact details. onCreate builds the page and calls InitController, which
 * wires the back button and starts the request on a worker thread using the logged-in user's
 * strCCode. mHandler decodes the reply on the UI thread and fills the two contact text views from
 * CommunitylxNode.
 */
package com.welvozo.shequ.activity.aishequ;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.LianXiSheQuNode;

//联系社区
public class LianXiSheQuActivity extends BaseActivity {

    /**
     * Message code that ties a request to its branch in mHandler.
     */
    public final int LIANXISHEQU = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_lianxishequ, "联系社区", false, true);
        InitController();
    }

    /**
     * 获取UI控件。当activity需要刷新时使用
     */
    public void InitController() {
        ((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);

        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back explicitly opens AishequActivity and then finishes, instead of just popping
                // this screen.
                startActivity(new Intent(LianXiSheQuActivity.this, AishequActivity.class));
                finish();
            }
        });

        // The request is sent every time InitController runs.
        Request(LIANXISHEQU);
    }

    /**
     * iRequest becomes msg.what, which picks the handler branch.
     */
    public void Request(final int iRequest) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                String strRequest = LianXiSheQuNode.Request(LianXiSheQuActivity.this, App.GetLoginInfo().strCCode);
                Message msg = new Message();
                msg.what = iRequest;
                msg.obj = strRequest;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Runs on the UI thread. A null reply or a failed decode leaves both text views as they were.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LIANXISHEQU:
                    if (msg.obj != null) {
                        LianXiSheQuNode Node = new LianXiSheQuNode();
                        if (Node.DoDecodeJson((String) msg.obj)) {
                            ((TextView) findViewById(R.id.tv_contace)).setText(Node.CommunitylxNode.strInfoservice);
                            ((TextView) findViewById(R.id.tv_contace2)).setText(Node.CommunitylxNode.strInfolink);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
