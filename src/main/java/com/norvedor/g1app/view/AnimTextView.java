/*
 * Text that fades in from fully transparent to opaque over 800 ms each time setShowText is called.
 */
package com.norvedor.g1app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/**
 * 渐显的文字(图片详情下方的圈子内容)
 */
public class AnimTextView extends TextView {

    public AnimTextView(Context context) {
        super(context);
        // Only views created in code get white text. The XML constructor keeps the colour from the
        // layout attributes.
        setTextColor(Color.WHITE);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowText(String text) {
        setText(text);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(800);
        startAnimation(animation);
    }
}
