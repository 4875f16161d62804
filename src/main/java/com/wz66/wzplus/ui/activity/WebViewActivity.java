/*
 * Opens a URL in a WebView under a toolbar. The static startActivity methods pack the title, the
 * URL and a settings flag into Intent extras, and onCreate reads them back to set the title,
 * optionally apply WebViewUtil's settings, and load the page. The up arrow finishes the activity.
 */
package com.wz66.wzplus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.wz66.wzplus.R;
import com.wz66.wzplus.util.WebViewUtil;

/**
 * A web page under a toolbar with its title.
 */
public class WebViewActivity extends AppCompatActivity {

	/**
	 * These keys are shared by startActivity and onCreate; if one side changes alone, onCreate
	 * reads null or false.
	 */
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_URL = "url";
	private static final String EXTRA_SETTINGS = "web_settings";

	public static void startActivity(Context context, String title, String url) {
		// Passes false, so pages opened this way load without WebViewUtil's settings.
		startActivity(context, title, url, false);
	}

	/**
	 * webSettings: the page needs WebViewUtil's settings (DOM storage, JavaScript)
	 */
	public static void startActivity(Context context, String title, String url, boolean webSettings) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_SETTINGS, webSettings);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		// The action bar comes from the setSupportActionBar call above, so that call must stay
		// before this line.
		actionBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		actionBar.setDisplayHomeAsUpEnabled(true);
		WebView webView = (WebView) findViewById(R.id.web_view);
		if (getIntent().getBooleanExtra(EXTRA_SETTINGS, false)) {
			WebViewUtil.setWebViewSettings(webView);
		}
		// The progress bar is hidden before loading starts, and nothing in this class shows it
		// again.
		findViewById(R.id.progress_bar).setVisibility(View.GONE);
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
