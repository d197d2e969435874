package com.norvedor.g1app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvedor.g1app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * XListView / XAutoLoadListView 的下拉头部: 0 下拉刷新, 1 松开刷新, 2 正在刷新
 */
public class XListViewHeader extends LinearLayout {
    private LinearLayout container;
    private ImageView arrowView;
    private ProgressBar progressBar;
    private TextView hintText;
    private TextView timeText;
    private int state = 0;

    private Animation rotateUp;
    private Animation rotateDown;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // 初始时头部的可见高度为0
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(container, lp);
        setGravity(Gravity.BOTTOM);

        arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        timeText = (TextView) findViewById(R.id.xlistview_header_time);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

        rotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(180);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(180);
        rotateDown.setFillAfter(true);
        updateHeaderTime();
    }

    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        if (state == 2) {
            // 正在刷新: 显示进度条
            arrowView.clearAnimation();
            arrowView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            case 0:
                if (this.state == 1) {
                    arrowView.startAnimation(rotateDown);
                }
                if (this.state == 2) {
                    arrowView.clearAnimation();
                }
                hintText.setText("下拉刷新");
                break;
            case 1:
                if (this.state != 1) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateUp);
                    hintText.setText("松开刷新数据");
                }
                break;
            case 2:
                hintText.setText("正在加载...");
                break;
            default:
                break;
        }
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }

    /**
     * 更新时间为当前时间
     */
    public void updateHeaderTime() {
        timeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
    }
}
