/*
 * Shows a fixed product page in a WebView with JavaScript and built-in zoom enabled, starting at
 * the far default zoom level; navigation events go to CompanyWebClient.
 */
package com.norvedor.g1app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norvedor.g1app.R;

public class ActCompanyWeb extends Activity{

	private WebView webView;
	String url ="http://www.vendor.example/product.html";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_companyweb);
		webView = (WebView) this.findViewById(R.id.companyweb_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);//默认缩放模式
		webView.loadUrl(url);
		webView.setWebViewClient(new CompanyWebClient(this));
	}
	
}
