/*
 * The pull-up footer of the lists. setState picks the hint or the spinner, and the bottom margin
 * of the content grows as the user pulls up. hideContent and showContent collapse the content to
 * zero height or restore it.
 */
package com.norvedor.g1app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvedor.g1app.R;

/**
 * XListView / XAutoLoadListView 的上拉底部: 0 查看更多, 1 松开载入更多, 2 正在加载
 */
public class XListViewFooter extends LinearLayout {
    private View contentView;
    private View progressBar;
    private TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = moreView.findViewById(R.id.xlistview_footer_content);
        progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void setState(int state) {
        // Both views are hidden first, so each state only has to turn on what it shows.
        hintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        if (state == 1) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == 2) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setBottomMargin(int height) {
        // Negative margins are ignored and the old margin is kept.
        if (height < 0) {
            return;
        }
        // The content's layout params are cast to LinearLayout params, which relies on the
        // inflated footer root being a LinearLayout.
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 隐藏底部内容(高度为0)
     */
    public void hideContent() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    /**
     * 显示底部内容
     */
    public void showContent() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }
}
