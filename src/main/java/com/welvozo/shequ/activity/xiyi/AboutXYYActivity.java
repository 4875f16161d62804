/*
 * Shows an about page in a WebView loaded from a fixed backend URL, with zooming enabled, under a
 * header whose back button closes the screen.
 */
package com.welvozo.shequ.activity.xiyi;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;

public class AboutXYYActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_aboutxyy, "关于洗洋洋", false, true);
        InitController();
    }


    public void InitController() {
        ((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
        ((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);
        WebSettings webSettings = ((WebView) findViewById(R.id.aboutxyyhtml)).getSettings();
        // Built-in zoom controls are switched on along with zoom support, so the page can be
        // zoomed with pinch gestures or the on-screen controls.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        ((WebView) findViewById(R.id.aboutxyyhtml))
                .loadUrl("https://backend.example/api/public/index/about");
    }

    @Override
    public void onClick(View v) {
        // Only a click whose view id is img_back closes the screen; any other id is ignored.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            default:
                break;
        }
    }
}
