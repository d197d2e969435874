/*
 * Shows a web page: onCreate reads the "url" and "title" extras, and initViews puts the title in
 * the title bar, makes the back button finish the activity and loads the url in a WebView that
 * uses a WebViewUrlClient.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvedor.g1app.R;

public class ActWebView extends BaseActivity implements OnClickListener{

	
	private TextView titleText;
	private ImageView backButton;
	private String url 						= "";
	private String title 					= "";
	private WebView webView;
	
	public void initViews(){
		backButton = (ImageView)findViewById(R.id.r_ib_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		titleText = (TextView)findViewById(R.id.r_tv_title_text);
		titleText.setText(title);
		
		webView = (WebView)findViewById(R.id.vv_webview);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewUrlClient(ActWebView.this));
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.r_ib_title_left:
			this.finish();
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_webview);
		Bundle b = getIntent().getExtras();
		// Without extras both fields keep "", while a bundle that lacks a key gives null instead.
		if(null != b){
			url = b.getString("url");
			title = b.getString("title");
		}
		initViews();
	}
}
