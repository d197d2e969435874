/*
 * Holds the views of one blog row, each looked up once by id in the constructor, plus the index of
 * the blog the row currently shows.
 */
package com.norvedor.g1app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvedor.g1app.R;

class BlogViewHolder
{
    public TextView nickName;
    public TextView contentText;
    public TextView commentButton;
    public CheckBox laudBox;
    public RelativeLayout avatarLayout;
    public RelativeLayout carLayout;
    public TextView timeText;
    public TextView locationText;
    public RelativeLayout imagesLayout;
    /**
     * Read by click handlers and reply callbacks to index host.blogs, so it has to be updated
     * whenever the row is rebound to another blog.
     */
    private int       position;

    public BlogViewHolder(View itemView)
    {
        // Each cast assumes the layout holds a view of that type under that id.
        nickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
        contentText = (TextView) itemView.findViewById(R.id.tv_content_text);
        commentButton = (TextView) itemView.findViewById(R.id.tv_community_comment);
        laudBox = (CheckBox) itemView.findViewById(R.id.tv_community_laud);
        avatarLayout = (RelativeLayout) itemView.findViewById(R.id.iv_user_avatar);
        carLayout = (RelativeLayout) itemView.findViewById(R.id.iv_car_type);
        timeText = (TextView) itemView.findViewById(R.id.tv_community_time);
        locationText = (TextView) itemView.findViewById(R.id.tv_community_loc);
        // Sets the padding between the location text and its compound drawable, in pixels.
        locationText.setCompoundDrawablePadding(12);
        imagesLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content_images);
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }
}
