/*
 * Shows a video page by loading the VideoContent's redirect URL in a WebView set up by
 * WebViewUtil. The VideoContent arrives serialized in the intent from startActivity. Its title
 * goes to the toolbar and its video name to the title view. The progress bar is hidden at once,
 * before loading begins. onPause and onResume pass the activity lifecycle to the WebView. Back
 * steps through the WebView's history before it closes the screen.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wz66.wzplus.R;
import com.wz66.wzplus.model.Video;
import com.wz66.wzplus.util.WebViewUtil;

public class VideoActivity extends AppCompatActivity {

    private static final String EXTRA_VIDEO_CONTENT = "video_content";
    /**
     * Kept as a field so the lifecycle callbacks and Back can reach the WebView.
     */
    private WebView mWebView;

    public static void startActivity(Context context, Video.VideoContent videoContent) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_CONTENT, videoContent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The activity must be started through startActivity so this extra is present; without it,
        // getTitle throws.
        Video.VideoContent videoContent = (Video.VideoContent) getIntent()
                .getSerializableExtra(EXTRA_VIDEO_CONTENT);
        actionBar.setTitle(videoContent.getTitle());
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.title)).setText(videoContent.getVideoName());
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebView = (WebView) findViewById(R.id.web_view);
        // Settings are applied before loadUrl so the first page load uses them.
        WebViewUtil.setWebViewSettings(mWebView);
        progressBar.setVisibility(View.GONE);
        mWebView.loadUrl(videoContent.getRedirectUrl());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // result starts true, so the home branch needs no assignment; only the default branch
        // overrides it.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back walks the loaded pages first and leaves the activity only when no history is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
