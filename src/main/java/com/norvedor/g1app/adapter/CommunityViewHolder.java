/*
 * Holds the child views of one community post row, looked up once from the row's root view. It
 * also keeps the position and post the row currently shows, so code holding the view can read them
 * back.
 */
package com.norvedor.g1app.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.data.DataBlog;

class CommunityViewHolder {
    public TextView contentText;
    public TextView delText;
    public TextView timeText, dayText, locText;
    RelativeLayout imagesLayout;
    private int position;
    private DataBlog blog;

    /**
     * Each child is found by id once; an id missing from the inflated layout leaves that field
     * null.
     */
    public CommunityViewHolder(View viewParent){
        contentText = (TextView) viewParent.findViewById(R.id.tv_content_text);
        delText = (TextView) viewParent.findViewById(R.id.tv_community_del);
        timeText = (TextView) viewParent.findViewById(R.id.tv_community_time);
        dayText = (TextView) viewParent.findViewById(R.id.tv_community_day);
        locText = (TextView) viewParent.findViewById(R.id.tv_community_loc);
        imagesLayout = (RelativeLayout) viewParent.findViewById(R.id.rl_content_images);

    }
    public void setPosition(int p){
        position = p;
    }
    public void setBlog(DataBlog b){
        blog = b;
    }
    public int getPosition(){
        return position;
    }
    public DataBlog getBlog(){
        return blog;
    }

}
