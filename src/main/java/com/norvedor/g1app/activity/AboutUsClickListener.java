/*
 * Routes taps on the about screen by view id: the disclaimer, user agreement and privacy rows each
 * open a web view with a fixed page address and a title read from string resources, the website
 * row calls openWebsite, and the title bar's left button finishes the activity.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;

class AboutUsClickListener implements View.OnClickListener{

    final ActAboutUs aboutUs;

    AboutUsClickListener(ActAboutUs aboutUs) {
        this.aboutUs = aboutUs;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_disclaimer:
                aboutUs.openWebView(aboutUs, "http://www.vendor.example/disclaimerMobile.html", aboutUs
                        .getString(R.string.protocol_disclaimer));
                break;
            case R.id.rlyt_aboutus_web:
                aboutUs.openWebsite();
                break;
            case R.id.tv_user_agreement:
                aboutUs.openWebView(aboutUs, "http://www.vendor.example/lawMobile.html", aboutUs
                        .getString(R.string.protocol_law));
                break;
            case R.id.tv_user_privacy:
                aboutUs.openWebView(aboutUs, "http://www.vendor.example/privacyMobile.html", aboutUs
                        .getString(R.string.protocol_privacy));
                break;
            case R.id.r_ib_title_left:
                aboutUs.finish();
        }
    }
}
