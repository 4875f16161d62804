/*
 * Enables JavaScript and DOM storage on a WebView so HTML5 pages can run scripts and store data.
 */
package com.wz66.wzplus.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * HTM5相关的帮助类
 */
public class WebViewUtil {

    /**
     * Changes the passed view's own settings in place; a null view throws.
     */
    public static void setWebViewSettings(final WebView webView){
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);//开启本地DOM存储
        settings.setJavaScriptEnabled(true);//设置webview支持javascript脚本
    }
}
