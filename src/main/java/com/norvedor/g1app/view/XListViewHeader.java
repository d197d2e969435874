/*
 * The pull-down header of the lists. Its visible height is the height of the inner container,
 * which starts at 0 and is set through setVisiableHeight as the user drags. setState switches the
 * hint text and spinner between normal (0), ready to release (1) and refreshing (2). The time line
 * shows when updateHeaderTime was last called.
 */
package com.norvedor.g1app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
    private ProgressBar progressBar;
    private TextView hintText;
    private TextView timeText;
    private int state = 0;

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
        // Bottom gravity keeps the content pinned to the bottom edge, so the content is uncovered
        // from below as the header grows.
        setGravity(Gravity.BOTTOM);

        hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        timeText = (TextView) findViewById(R.id.xlistview_header_time);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
        updateHeaderTime();
    }

    public void setState(int state) {
        // A repeated state does nothing, so drag events can call this on every move without
        // resetting the text each time.
        if (state == this.state) {
            return;
        }
        // 正在刷新时显示进度条
        progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
        switch (state) {
            case 0:
                hintText.setText(R.string.xlistview_header_hint_normal);
                break;
            case 1:
                hintText.setText(R.string.xlistview_header_hint_ready);
                break;
            case 2:
                hintText.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
                break;
        }
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0, so an over-scroll back up just collapses the header.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the height last set on the container, not the measured height.
        return container.getLayoutParams().height;
    }

    /**
     * 更新时间为当前时间
     */
    public void updateHeaderTime() {
        // The format is, for example, 2024-05-01 14:30 for the local time of the device.
        timeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
    }
}
