/*
 * Shows one news article. It receives a Content through the intent, injects RetrofitService,
 * fetches the NewsDetail in onStart and renders a header plus the article HTML in a WebView. The
 * fetch follows the visible lifetime: onStart subscribes only while no detail has been loaded, and
 * onStop unsubscribes. Leaving before the response arrives restarts the request on return, and a
 * loaded article is never fetched again. Results arrive on the main thread in setupNewsDetail or
 * onError, which swap the progress bar for the WebView or hide it.
 */
package com.wz66.wzplus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.wz66.wzplus.App;
import com.wz66.wzplus.AppModule;
import com.wz66.wzplus.R;
import com.wz66.wzplus.RetrofitService;
import com.wz66.wzplus.model.Content;
import com.wz66.wzplus.model.NewsDetail;

import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsDetailActivity extends AppCompatActivity {

    private static final String EXTRA_CONTENT = "content";
    /**
     * Only the id is sure to be set; the int launcher fills nothing else.
     */
    private Content mNewsContent;
    /**
     * Stays null until setupNewsDetail runs; onStart uses it as the "already loaded" flag.
     */
    private NewsDetail mNewsDetail;
    @Inject
    RetrofitService mRetrofitService;
    private Subscription mSubscription;

    public static void startActivity(Context context, Content content) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startActivity(intent);
    }

    /**
     * Builds a Content holding just the id. NEW_TASK lets a non-Activity context start it, and
     * CLEAR_TOP removes activities above an existing instance in the task.
     */
    public static void startActivity(Context context, int id) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        Content content = new Content();
        content.setId(id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        // Injection must happen before onStart, which reads mRetrofitService.
        App.getAppComponent(this).inject(this);
        mNewsContent = (Content) getIntent().getSerializableExtra(EXTRA_CONTENT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // This title shows only until setupNewsDetail replaces it with the fetched one.
        actionBar.setTitle(mNewsContent.getTitle());
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Starts in the loading state: WebView hidden and progress bar shown.
        findViewById(R.id.web_view).setVisibility(View.GONE);
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mNewsDetail == null) {
            // bindActivity only delivers while the activity is not finishing. retry(2)
            // resubscribes up to twice, so a failing request is tried three times before onError
            // runs.
            mSubscription = AppObservable
                    .bindActivity(this, mRetrofitService.getNewsDetail(mNewsContent.getId()))
                    .retry(2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setupNewsDetail, this::onError);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check is needed because onStart subscribes only when nothing is loaded.
        // Clearing the field avoids unsubscribing a stale subscription later.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    final void setupNewsDetail(NewsDetail newsDetail) {
        getSupportActionBar().setTitle(newsDetail.getTitle());
        WebView webView = (WebView) findViewById(R.id.web_view);
        // String.valueOf keeps htmlEncode from getting null, so a missing title prints as the text
        // null. The hh pattern is the 1–12 hour field, so 15:05:00 prints as 03:05:00.
        String htmlTitle = "<div style='padding-top: 3px;padding-left: 12px;padding-right: 12px'><p><strong style='font-size:21px'>"
                + TextUtils.htmlEncode(String.valueOf(newsDetail.getTitle())) + "</strong></p>" +
                "<p style='color:#6b6b6b;font-size:14px'>" + "示例新闻" + "&nbsp;&nbsp;"
                + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault())
                .format(newsDetail.getPublishedAt()) +
                "</p><div>";
        // This CSS is placed after the header and before the article body. Images fill the width
        // at up to 300px tall.
        String style = " <style type=\"text/css\">\n" +
                "*{color:#222;}\n" +
                "div[align=\"center\"] { color:#777; font-size:1.1em; line-height:1.4em; margin-bottom:10px;}\n" +
                "img { width:100%; height:auto; max-height:300px;}\n" +
                "p { font-size:1.05em; line-height:1.6em; margin-bottom:20px;}\n" +
                "p strong { font-weight:700;}\n" +
                "</style>";
        // Relative links and image paths in the article content resolve against URL_BASE.
        webView.loadDataWithBaseURL(AppModule.URL_BASE, htmlTitle + style + newsDetail.getContent(),
                "text/html", "utf-8", null);
        // Almost transparent background, drawn with software rendering
        webView.setBackgroundColor(0x01000000);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // Stored last, so any later onStart skips the fetch.
        mNewsDetail = newsDetail;
    }

    /**
     * The WebView stays hidden, so only the toast remains. mNewsDetail is still null, so the next
     * onStart tries again.
     */
    final void onError(Throwable throwable) {
        Toast.makeText(this, R.string.news_load_faile, Toast.LENGTH_LONG).show();
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // When this screen's task must be recreated, as it can be after the NEW_TASK launcher,
        // Back and Up rebuild the parent stack instead of leaving the app. Otherwise this is a
        // normal Back.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
            TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
        } else {
            super.onBackPressed();
        }
    }


}
