/*
 * Hosts the car-wash web page in a WebView with JavaScript enabled and bridges it both ways. After
 * each page load it calls the page's SetInfo function with the platform and a login flag. The
 * share button calls getGoodsInf, and the page answers through the JsCallback object, which
 * invokes OnJsMethod. OnJsMethod parses the JSON and opens SharedActivity, or the login screen
 * when no user id is stored. The booking button likewise routes to login or to YuYueXiCheActivity
 * depending on the stored user id.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.content.Intent;
import android.os.Bundle;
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
import com.welvozo.shequ.util.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class XiCheActivity extends BaseActivity implements View.OnClickListener,JsCallback.JsCallbackListener {
    /**
     * Assigned in initView; the click handler and the WebView client use it, so initView must run
     * first.
     */
    private WebView mWebView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_xiche, "易洗车", false, true);
        SetHeadLeft(R.drawable.back);
        SetHeadRight(R.drawable.right_sharebtn);
        initView();
    }

    private void initView(){
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_yuexuexiche).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        mWebView = (WebView)findViewById(R.id.wb_xiche);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // The listener is set before the object is exposed to the page under the name
        // "JsCallback", which page script must use to reach OnJsMethod.
        JsCallback jsCallBack = new JsCallback(this);
        jsCallBack.SetJsCallbackListener(this);
        mWebView.addJavascriptInterface(jsCallBack,"JsCallback");
        mWebView.setWebViewClient(mWebViewClient);
        // Returning true consumes the long press, so the WebView's default long-press handling
        // never runs.
        mWebView.setOnLongClickListener(mOnLongClickListener);
        mWebView.loadUrl(String.format("http://community.example/shequ/index.php?m=xyxc&c=index&a=showxyxcindex"));
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(true); //支持缩放
    }

    View.OnLongClickListener  mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    };

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            //检测是否登陆
            GlobApplication App=(GlobApplication)getApplicationContext();
            // Sends flag '0' when no login info object exists and '1' otherwise; this runs after
            // every page finishes loading, including navigation inside the view.
            if (App.GetLoginInfo() == null) {
                mWebView.loadUrl("javascript:SetInfo('android', '0')");
            }else{
                mWebView.loadUrl("javascript:SetInfo('android', '1')");
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            //跳转到预约洗车
            case R.id.tv_yuexuexiche:
                GlobApplication App = (GlobApplication)getApplicationContext();
                // A user counts as logged out when strID is null, empty or "0"; OnJsMethod applies
                // the same test.
                if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID)
                        || "0".equals(App.GetLoginInfo().strID)) {
                    Toast.makeText(this, "亲！请先登录！", Toast.LENGTH_LONG).show();
                    Intent intentPayPaidan = new Intent();
                    intentPayPaidan.setClass(this, LoginActivity.class);
                    startActivity(intentPayPaidan);
                } else {
                    Intent intentPayPaidan = new Intent();
                    intentPayPaidan.setClass(this, YuYueXiCheActivity.class);
                    startActivity(intentPayPaidan);
                }
                break;
            //返回
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right:
                // No share happens here; it starts only when the page answers through OnJsMethod.
                mWebView.loadUrl("javascript:getGoodsInf()");
                break;
        }
    }

    @Override
    public void OnJsMethod(String strMsg) {
        try {
            JSONObject jsonObj = new JSONObject(strMsg);
            // Messages missing any of title, thumb or des are ignored, and malformed JSON only
            // prints a stack trace.
            if (jsonObj.has("title") && jsonObj.has("thumb") && jsonObj.has("des")) {
                GlobApplication App = (GlobApplication)getApplicationContext();
                if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID)
                        || "0".equals(App.GetLoginInfo().strID)) {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }else{
                    // The redirect joins the host prefix, script path and the same m/c/a query as
                    // the loaded page, plus share=1.
                    String strRequestData = String.format("m=%s&c=%s&a=%s&share=1", "xyxc", "index", "showxyxcindex");
                    String strRedirectUrl = String.format("%s%s%s", "http://community.example/", "shequ/index.php?", strRequestData);
                    String mStrPicUrl = jsonObj.getString("thumb");
                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("title", jsonObj.getString("title"));
                    mBundle.putString("content", jsonObj.getString("des"));
                    mBundle.putString("imgurl", mStrPicUrl);
                    mBundle.putString("redirecturl", strRedirectUrl);
                    mIntent.putExtras(mBundle);
                    mIntent.setClass(XiCheActivity.this, SharedActivity.class);
                    startActivity(mIntent);
                    // Plays the open animation for the share screen and none for this one.
                    overridePendingTransition(R.anim.activity_open, 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
