/*
 * Shows the about screen: it sets the title and routes clicks on the QR area, the web row, the
 * back button and three legal text links to one shared listener. It also draws a QR code for a
 * fixed address into an image view. openWebView and openWebsite are package-private rather than
 * private, so other code in the package can open those pages. The layout must be set and initViews
 * run before the QR bitmap is assigned, because qrCodeImage is looked up there.
 */
package com.norvedor.g1app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.DensityUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.QrCodeGenerator;

public class ActAboutUs extends BaseActivity {
	private final String tag = getClass().getSimpleName();
	
	private TextView titleText;
	private View backButton;
	
	private RelativeLayout qrCodeLayout;
	private ImageView qrCodeImage;
	
	private RelativeLayout webLayout;
	private TextView userAgreementText;
	private TextView disclaimerText;
	private TextView userPrivacyText;

	/**
	 * One listener object serves every clickable view wired in initViews. It is built during field
	 * initialisation with a reference to this activity.
	 */
	private View.OnClickListener onClickListener = new AboutUsClickListener(this);

	/**
	 * findViewById only finds these views after setContentView has inflated act_aboutus, so this
	 * must run after it, or the first setText call fails on null.
	 */
	private void initViews(){
		titleText = (TextView) findViewById(R.id.r_tv_title_text);
		
		titleText.setText(R.string.about_us);
		
		qrCodeLayout = (RelativeLayout) findViewById(R.id.rl_qr_code);
		qrCodeLayout.setOnClickListener(onClickListener);

		webLayout = (RelativeLayout) findViewById(R.id.rlyt_aboutus_web);
		webLayout.setOnClickListener(onClickListener);
		
		qrCodeImage = (ImageView)findViewById(R.id.iv_qr_code);
		
		backButton = findViewById(R.id.r_ib_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(onClickListener);
		
		userAgreementText = (TextView) findViewById(R.id.tv_user_agreement);
		userAgreementText.setOnClickListener(onClickListener);
		disclaimerText = (TextView) findViewById(R.id.tv_disclaimer);
		disclaimerText.setOnClickListener(onClickListener);
		userPrivacyText = (TextView) findViewById(R.id.tv_user_privacy);
		userPrivacyText.setOnClickListener(onClickListener);
	}
	
	/**
	 * The address and title travel as the Bundle extras "url" and "title", so ActWebView must read
	 * those same keys. The context only serves as the Intent's source; startActivity is called on
	 * this activity.
	 */
	final void openWebView(Context context, String url, String title){
		Intent intent = new Intent(context, ActWebView.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Fires an implicit VIEW intent for a fixed http address, so the system picks the app that
	 * opens it.
	 */
	final void openWebsite(){
		Intent intent = new Intent();  
        intent.setAction("android.intent.action.VIEW");
        
        String website = "http://www.appmaker.example";
        Uri content_url = Uri.parse(website);   
        intent.setData(content_url);
        startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.information(tag, "onCreate:" + getClass().getName());
		this.setContentView(R.layout.act_aboutus);
		initViews();
		
		// The same value is used for width and height, so the requested bitmap is square.
		int size = DensityUtil.dip2px(this, 135.0F);
		QrCodeGenerator qcg = new QrCodeGenerator();
		// The qrlogo drawable is decoded from resources and handed to the generator along with the
		// text to encode.
		Bitmap b = qcg.createQrCode("http://weixin.qq.com/r/ACCOUNT_ID", BitmapFactory.decodeResource(getResources(), R.drawable.qrlogo), size, size);
		qrCodeImage.setImageBitmap(b);
	}
}
