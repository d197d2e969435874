/*
 * Draws the entries of letters as an evenly divided vertical strip and maps each touch to a slot
 * by its height. A change of slot calls the listener and shows the letter in the optional
 * TextView. Lifting or cancelling clears the choice, the background and the TextView.
 */
package com.norvedor.g1app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的 A-Z 字母索引条, 触摸时回调所选字母并在中间的 TextView 上显示它
 */
public class SideBar extends View {
    /**
     * Public and static, so every SideBar shares it; both the slot count and the drawing follow
     * its length.
     */
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    private LetterChangeListener letterChangeListener;
    // 当前选中的字母, -1 为无
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView textDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(LetterChangeListener letterChangeListener) {
        this.letterChangeListener = letterChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer slot height: with a height of 540, each of the 27 slots is 20 high, which gives
        // a text size of 14.
        int singleHeight = height / letters.length;

        for (int i = 0; i < letters.length; i++) {
            // The paint is set up again on each pass because the reset at the end clears the
            // chosen slot's highlight.
            paint.setColor(Color.rgb(33, 65, 98));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(singleHeight * 0.7f);
            if (i == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits at the bottom of slot i, so with slots of 20 the letter C (i 2) is
            // drawn at y 60.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // 按触点高度占总高度的比例得到字母位置
        final int c = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                setBackgroundColor(Color.parseColor("#33000000"));
                // A height of 540 and y of 100 give 100 / 540 * 27 = 5, so F. A y of -10 truncates
                // to 0, so A. Touches below the strip give 27 or more and are ignored, and an
                // unchanged slot fires nothing.
                if (oldChoose != c && c >= 0 && c < letters.length) {
                    if (letterChangeListener != null) {
                        letterChangeListener.onLetterSelected(letters[c]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(letters[c]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
