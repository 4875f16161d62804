/*
 * Shows the property-management page: it sets the layout with an empty title, then loads a fixed
 * remote page into a WebView with zoom enabled.
 */
package com.welvozo.shequ.activity.falvhelp;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;

/**
 *  物业管理
 */
public class WuyeManageActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_wuyemanage, "", true, true);
        InitController();
    }

    /**
     * 初始化控件
     */
    public void InitController()
    {
    	WebSettings settingcjwt =((WebView) findViewById(R.id.wyglhtml)).getSettings();
    	// Both zoom settings are applied before the page loads.
    	settingcjwt.setBuiltInZoomControls(true);
    	settingcjwt.setSupportZoom(true); 
    	((WebView) findViewById(R.id.wyglhtml)).loadUrl("http://community.example/public/wquestion/wuyeguanli");
    }

}
