/*
 * Sends taps on a row's like, comment and delete views to the matching ListController method,
 * using the row position stored when the row was bound.
 */
package com.norvedor.g1app.adapter;

import android.view.View;

import com.norvedor.g1app.R;

/**
 * Like, comment and delete buttons of a ListController row.
 */
class BlogListActionListener implements View.OnClickListener {
    final ListController owner;
    final int position;

    /**
     * getView creates a new listener on every bind, so a recycled row never keeps an old position.
     */
    BlogListActionListener(ListController owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_person_laud:// 点赞
                owner.praise(position);
                break;
            case R.id.tv_person_comment:// 评论
                owner.openComments(position);
                break;
            case R.id.tv_community_del:// 删除
                owner.showDeleteDialog(position);
                break;
            default:
                break;
        }
    }
}
