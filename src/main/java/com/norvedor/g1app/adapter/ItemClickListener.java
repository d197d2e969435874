/*
 * Routes clicks on a blog row's laud and comment views to the owner, using the BlogViewHolder
 * stored as the clicked view's tag to find the blog.
 */
package com.norvedor.g1app.adapter;

import android.view.View;

import com.norvedor.g1app.R;

class ItemClickListener implements View.OnClickListener
{
    final CommunityAdapter owner;
    ItemClickListener(CommunityAdapter owner)
    {
        super();
        this.owner=owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.commentHolder = null;
        owner.commentHolder = (BlogViewHolder) v.getTag();
        // Records the row's index in owner.blogPosition, alongside owner.commentHolder, before
        // dispatching.
        owner.blogPosition = owner.commentHolder.getPosition();
        if (owner.commentHolder != null)
        {
            // Views with any other id are ignored.
            switch (v.getId())
            {
            // 点赞事件
            case R.id.tv_community_laud:
                owner.onPraiseClicked(owner.commentHolder);
                break;
            // 评论事件
            case R.id.tv_community_comment:
                owner.openBlogDetail(owner.blogs.get(owner.commentHolder.getPosition()));
                break;
            }
        }
    }
}
