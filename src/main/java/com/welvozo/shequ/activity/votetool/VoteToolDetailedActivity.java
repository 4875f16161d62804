/*
 * Shows a vote item's detail page in a WebView and connects it to native liking, sharing and
 * login. Setup reads the title, item ID, page URL, list position and a flag from the Intent, then
 * loads the URL with a JavaScript bridge named "JsCallback" whose messages arrive in OnJsMethod.
 * An empty message starts a like request on a worker thread, and the handler reports the result
 * back to the page. A JSON message fills the share fields that the header's share button later
 * packs for SharedActivity. On back, a successful like is returned to the caller with the ID and
 * position.
 */
package com.welvozo.shequ.activity.votetool;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.VoteZanNode;
import com.welvozo.shequ.util.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:投票工具详细信息<br>
 */
@SuppressLint("SetJavaScriptEnabled")
public class VoteToolDetailedActivity extends BaseActivity implements JsCallback.JsCallbackListener {

    WebView mWebView;
    WebSettings mWebSettings;
    String mstrID = "";

    /**
     * Request codes are used as Message.what values; mHandle acts only on VOTETOOL_ZAN, so a
     * message with any other code is ignored.
     */
    final int VOTETOOL_DATA = 0;
    final int VOTETOOL_ZAN = 1;
    /**
     * Static, so its value is shared by all instances of this activity and survives after this one
     * finishes; nothing here sets it back to false.
     */
    public static boolean mbZanNumber = false;
    int miPostion = 0;
    boolean mSelectWay = false;

    String mstrUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_votetooldetailed, "", false, true);
        IinitContorller();
    }

    /**
     * getIntentData must run before WebViewContent, because mstrUrl is only filled from the Intent
     * there.
     */
    private void IinitContorller() {

        InitHead();
        getIntentData();
        WebViewContent();

    }

    public void WebViewContent() {

        mWebView = (WebView) findViewById(R.id.votedetailed_web);
        mWebView.setBackgroundColor(Color.parseColor("#ebebeb"));

        JsCallback jsCallBack = new JsCallback(this);
        jsCallBack.SetJsCallbackListener(this);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Page scripts reach the jsCallBack object under the name "JsCallback"; its listener is
        // this activity, so page messages end in OnJsMethod.
        mWebView.addJavascriptInterface(jsCallBack, "JsCallback");
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setOnLongClickListener(mOnLongClickListener);

        mWebView.loadUrl(mstrUrl);

    }

    void InitHead() {
        ((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
        ((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow reuses the hardware back path; a newly built KeyEvent has a
                // repeat count of 0, so the back branch in onKeyDown runs.
                VoteToolDetailedActivity.this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.KEYCODE_BACK, 0));
            }
        });
        ((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.right_sharebtn);
        ((HeadView) findViewById(R.id.headview)).SetRightOnClickListener(this);

    }

    void getIntentData() {
        Intent intent = getIntent();
        SetTitle(intent.getStringExtra("TITLE"));
        mstrID = intent.getStringExtra("ID");
        mstrUrl = intent.getStringExtra("URL");
        miPostion = intent.getIntExtra("POSTION", 0);
        mSelectWay = intent.getBooleanExtra("Boolen", false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                GlobApplication App = (GlobApplication) getApplicationContext();
                if (App.isLogin()) {
                    // This asks the page to send its share data again, but the reply comes through
                    // OnJsMethod later, so the bundle below uses the fields from an earlier reply.
                    mWebView.loadUrl("javascript:getGoodsInf()");

                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("title",mstrTitle);
                    mBundle.putString("content",mstrContent);
                    // A thumb that starts with "http" is used as is; any other non-empty value,
                    // such as "a.jpg", is appended to the upload folder address. Null or empty
                    // falls back to a default image that is also saved in mstrImgurl.
                    if(mstrImgurl != null && !mstrImgurl.equals("")){
                        if(mstrImgurl.startsWith("http")){
                            mBundle. putString("imgurl",mstrImgurl);
                        }else {
                            mBundle. putString("imgurl", "http://community.example/shequ/uploadfile/" + mstrImgurl);
                        }

                    }else{
                        mstrImgurl = "http://community.example/public/upload/share.png";
                        mBundle. putString("imgurl", mstrImgurl);
                    }
                    mBundle.putString("redirecturl",mstrRedirecturl);
                    mIntent.putExtras(mBundle);
                    mIntent.setClass(this,SharedActivity.class);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    String mstrTitle;
    String mstrContent;
    String mstrImgurl;
    String mstrRedirecturl;
    /**
     * Runs the network call on a new thread and passes the raw reply string to mHandle, tagged
     * with iRequest as msg.what.
     */
    public void RequestWallZan(final int iRequest) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                // A null user key is replaced with an empty string before the request, and it
                // stays replaced in the shared login info.
                if (App.GetLoginInfo().mstrUkey == null)
                    App.GetLoginInfo().mstrUkey = "";
                String mstrRequesr = VoteZanNode.Request(VoteToolDetailedActivity.this,
                        App.GetLoginInfo().strID,
                        mstrID,
                        App.GetLoginInfo().strAccount,
                        App.GetLoginInfo().mstrUkey);
                Message message = new Message();
                message.what = iRequest;
                message.obj = mstrRequesr;
                mHandle.sendMessage(message);
            }
        }).start();

    }

    /**
     * This Handler is created along with the activity on the main thread, so handleMessage runs
     * there and may touch mWebView and show Toasts.
     */
    Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VOTETOOL_ZAN:
                    VoteZanNode Node = new VoteZanNode();
                    // A reply that fails to decode shows nothing. Error code 0 tells the page to
                    // add the vote and marks a like to return on back. The server message is shown
                    // whether the like succeeded or not.
                    if (Node.DecodJson((String) msg.obj)) {
                        if (Node.iError == 0) {
                            mWebView.loadUrl("javascript:addvote()");
                            mbZanNumber = true;
                        }
                        Toast.makeText(VoteToolDetailedActivity.this, Node.strMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so the WebView's own long-press handling
            // does not run.
            return true;
        }
    };

    @Override
    public void OnJsMethod(String strMsg) {
        // An empty message means a like request, which needs login. Any other text is parsed as
        // JSON share data.
        if (strMsg.length() == 0) {
            GlobApplication App = (GlobApplication) getApplicationContext();
            if (App.isLogin()) {
                RequestWallZan(VOTETOOL_ZAN);
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        } else {
            // The keys are read in order, and getString throws on a missing key; fields set before
            // that key keep their new values while the rest keep the old ones.
            try {
                JSONObject jsonObj = new JSONObject(strMsg);
                mstrTitle = jsonObj.getString("title");
                mstrContent = jsonObj.getString("content");
                mstrImgurl = jsonObj.getString("thumb");
                mstrRedirecturl = jsonObj.getString("redirecturl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back press is handled; for every other key this method returns false
        // without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The result Intent is set only after a successful like; otherwise the activity
            // finishes without calling setResult.
            if (mbZanNumber == true) {
                Intent intent = new Intent();
                intent.putExtra("Boolean", "1");
                intent.putExtra("ID", mstrID);
                intent.putExtra("Position", miPostion);
                // The Intent flag picks result code 5 or 0, so the caller can tell which way it
                // opened this screen.
                if (mSelectWay) {
                    setResult(5, intent);
                } else {
                    setResult(0, intent);
                }
            }
            finish();
            return false;
        }

        return false;
    }

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            GlobApplication App = (GlobApplication) getApplicationContext();
            // SetInfo tells the page whether login info exists ('1') or not ('0'); share data is
            // requested only in the '1' case.
            if (App.GetLoginInfo() == null)
                mWebView.loadUrl("javascript:SetInfo('android', '0')");
            else {
                mWebView.loadUrl("javascript:SetInfo('android', '1')");
                // The share data comes back later through OnJsMethod, so it is asked for here,
                // before the share button is tapped.
                mWebView.loadUrl("javascript:getGoodsInf()");
            }
        }
    };
}
