/*
 * Shows a version-information screen titled from a string resource. Each of the two text rows
 * opens ActWebView with a fixed page address and a localized title, and the back button finishes
 * the activity.
 */
package com.norvedor.g1app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvedor.g1app.R;

public class ActVersiNum extends BaseActivity  implements View.OnClickListener{

    ImageView backButton;
    TextView  stateText;
    TextView  productText;
    TextView titleText;

	/**
	 * Sets the layout itself, so onCreate needs no separate setContentView, and registers this
	 * activity as the click listener for all three views.
	 */
	private void bindViews() {
		setContentView(R.layout.act_version_information);
		titleText=(TextView) findViewById(R.id.r_tv_title_text);
		titleText.setText(R.string.versioninfo);
		stateText=(TextView) findViewById(R.id.tv_software_state);
		stateText.setOnClickListener(this);
		productText=(TextView) findViewById(R.id.tv_product_tyi);
		productText.setOnClickListener(this);
		backButton=(ImageView) findViewById(R.id.r_ib_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_ib_title_left:
			this.finish();
			break;
		case R.id.tv_software_state:
			openWebPage(this, "http://www.vendor-site.example/disclaimerMobile.html", getString(R.string.protocol_disclaimer));
			break;
		case R.id.tv_product_tyi:
			openWebPage(this, "http://www.vendor-site.example/lawMobile.html", getString(R.string.protocol_law));
			break;
		default:
			break;
		}

	}

    /**
     * Passes the address and title in a bundle under the keys url and title; cxt only sets the
     * target class.
     */
    private void openWebPage(Context cxt, String url, String title) {
        Intent intent = new Intent(cxt, ActWebView.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
