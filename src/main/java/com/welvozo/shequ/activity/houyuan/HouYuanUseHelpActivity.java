/*
 * Shows the help page in a WebView under a header with a back arrow. SetBodyView builds the frame
 * with the title, InitController wires the header and loads the page, and a tap on the back image
 * finishes the screen.
 */
package com.welvozo.shequ.activity.houyuan;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;

/**
 * 设置页的使用帮助：在 WebView 中显示帮助页面，只有返回一个操作。
 */
public class HouYuanUseHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_flyzdisclaimer, "使用帮助", false, true);
		InitController();
	}

	public void InitController() {
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);
		// The help page sits beside the other protocol pages (about025, aboutregist, aboutscore).
		WebSettings settings = ((WebView) findViewById(R.id.disclaimer)).getSettings();
		// Only zoom support is changed; the other WebSettings keep their defaults.
		settings.setSupportZoom(true);
		((WebView) findViewById(R.id.disclaimer))
				.loadUrl("http://community.example/public/protocol/abouthelp");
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
