/*
 * Shows the service-notice page: after the base layout and header are set up, a WebView with zoom
 * turned on loads a fixed remote page, and the header's back image closes the activity.
 */
package com.welvozo.shequ.activity.xiyi;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;

/**
 * 服务须知
 * @ clasy name:InfoXYYActivity.java
 */
public class InfoXYYActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_infoxyy, "服务须知", false, true);
		
		InitController();
	}
	
	/**
	 * Routes the header's left image to this activity's onClick, reaching the img_back case, and
	 * sets zoom support before loadUrl so the page opens with zoom controls.
	 */
	public void InitController()
	{
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);
		// 设置WebView缩放属性
		WebSettings settingcjwt = ((WebView) findViewById(R.id.infoxyyhtml)).getSettings();
		settingcjwt.setBuiltInZoomControls(true);
		settingcjwt.setSupportZoom(true);
		// 加载网页
		((WebView) findViewById(R.id.infoxyyhtml)).loadUrl("https://api.example/LhHouseApi/public/index/aboutservice");
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			// img_back is the only id handled here; any other click matches no case and does
			// nothing.
			case R.id.img_back:
				finish();
			break;
		}
	}
}
