/*
 * Keeps navigation inside the WebView: every requested URL is loaded into the same view and
 * reported as handled, so no other app is asked to open it.
 */
package com.norvedor.g1app.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient {
    final ActWebView webView;

    WebViewUrlClient(ActWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
