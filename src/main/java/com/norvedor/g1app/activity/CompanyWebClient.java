/*
 * WebView client for ActCompanyWeb whose page-finished callback is empty, leaving all other
 * behaviour to WebViewClient's defaults.
 */
package com.norvedor.g1app.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CompanyWebClient extends WebViewClient {

    final ActCompanyWeb web;

    CompanyWebClient(ActCompanyWeb web) {
        this.web = web;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }
}
