/*
 * Caches the child views of one listitem_blog_list row so getView does not call findViewById again
 * when it reuses a row.
 */
package com.norvedor.g1app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvedor.g1app.R;

/**
 * Views of one listitem_blog_list row of ListController.
 */
class BlogListHolder {
    TextView dayText;
    TextView timeText;
    TextView contentText;
    View contentLayout;
    RelativeLayout imagesLayout;
    /**
     * Kept as a plain View; bindImages only hides it, because images go into imagesLayout.
     */
    View gridView;
    View videoLayout;
    TextView locationText;
    TextView deleteButton;
    TextView laudText;
    TextView commentText;
    /**
     * Cleared and refilled on every bind with one inflated item_comment_content per comment.
     */
    LinearLayout commentLayout;

    BlogListHolder(View view) {
        dayText = (TextView) view.findViewById(R.id.tv_community_day);
        timeText = (TextView) view.findViewById(R.id.tv_community_time);
        contentText = (TextView) view.findViewById(R.id.tv_content_text);
        contentLayout = view.findViewById(R.id.rl_content);
        imagesLayout = (RelativeLayout) view.findViewById(R.id.rl_content_images);
        gridView = view.findViewById(R.id.gv_content_images);
        videoLayout = view.findViewById(R.id.rl_content_video);
        locationText = (TextView) view.findViewById(R.id.tv_community_loc);
        deleteButton = (TextView) view.findViewById(R.id.tv_community_del);
        laudText = (TextView) view.findViewById(R.id.tv_person_laud);
        commentText = (TextView) view.findViewById(R.id.tv_person_comment);
        commentLayout = (LinearLayout) view.findViewById(R.id.llyt_xlistview_comment);
        // Storing the holder as the row's tag lets getView get it back from a recycled
        // convertView.
        view.setTag(this);
    }
}
