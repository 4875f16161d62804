/*
 * Shows the legal-aid disclaimer in a WebView with zoom enabled, loading a fixed remote page. It
 * sets a back icon in the header and makes the back image close the screen.
 */
package com.welvozo.shequ.activity.falvhelp;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;

/**
 * 法律援助免责声明
 */
public class FlyzDisclaimerActivity extends BaseActivity
{

	@Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        SetBodyView(R.layout.activity_flyzdisclaimer, "我们法律援助免责声明", false, true);
	        InitController();
	    }

	    /**
	     * 初始化控件
	     */
	    public void InitController()
	    {
	    	// The WebView is looked up by id twice, first for its settings and then to load the
	    	// page. Both lookups return the same view.
	    	WebSettings settingcjwt =((WebView) findViewById(R.id.disclaimer)).getSettings();
	    	settingcjwt.setBuiltInZoomControls(true);
	    	settingcjwt.setSupportZoom(true); 
	    	((WebView) findViewById(R.id.disclaimer)).loadUrl("http://community.example/public/Quiz/disclaimer");
			((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
	       	((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener()
	       	{
	       			
	       		// Back only finishes this screen. No state is saved or passed back.
	       		@Override
	       			public void onClick(View v)
	       			{
	       				FlyzDisclaimerActivity.this.finish();
	       					
	       				
	       				
	       			}
	       		});

	    }

	}
