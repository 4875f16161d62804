/*
 * Shows the common-questions page: it sets the layout with an empty title, turns on zoom for the
 * page's WebView, then loads a fixed remote page into it.
 */
package com.welvozo.shequ.activity.falvhelp;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;

/**
 * 常见问题
 */
public class ChangjianQuestionActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_changjianquestion, "", true, true);
        InitController();
    }

    /**
     * 初始化控件
     */
    public void InitController()
    {
    	WebSettings settingcjwt =((WebView) findViewById(R.id.cjwthtml)).getSettings();
    	// Zoom is enabled before loadUrl, so the built-in zoom controls are available as soon as
    	// the page shows.
    	settingcjwt.setBuiltInZoomControls(true);
    	settingcjwt.setSupportZoom(true); 
    	((WebView) findViewById(R.id.cjwthtml)).loadUrl("http://community.example/public/wquestion/commquestion");
    }

}
