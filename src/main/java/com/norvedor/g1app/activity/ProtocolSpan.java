/*
 * Makes a span of the registration text clickable, so it opens one of three agreement pages in the
 * app's web view, chosen by type, and draws it blue and underlined.
 */
package com.norvedor.g1app.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norvedor.g1app.R;

/**
 * @desc : 查看协议
 */
class ProtocolSpan extends ClickableSpan {

    final ActRegister register;
    /**
     * Type 1, 2 or 3 selects the page and its title string; with any other value, clicks do
     * nothing.
     */
    private int type;

    public ProtocolSpan(ActRegister register,int type) {
        this.register = register;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 1) {
            register.openWebView(register.context, "http://www.app.example/lawMobile.html", register.getString(R.string.protocol_law));
        } else if (type == 2) {
            register.openWebView(register.context, "http://www.app.example/disclaimerMobile.html", register.getString(R.string.protocol_disclaimer));
        } else if (type == 3) {
            register.openWebView(register.context, "http://www.app.example/privacyMobile.html", register.getString(R.string.protocol_privacy));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the default link style first, and the color and underline are set
        // over it.
        super.updateDrawState(ds);
        ds.setColor(register.getResources().getColor(R.color.bb_blue));
        ds.setUnderlineText(true);
    }
}
