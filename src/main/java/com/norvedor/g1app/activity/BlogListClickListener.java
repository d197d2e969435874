/*
 * Routes clicks on the user blog page. The left title button closes the activity, the avatar opens
 * the avatar dialog, and the attention area or check box toggles following.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;

class BlogListClickListener implements View.OnClickListener {
    final ActUserBlogList blogList;

    BlogListClickListener(ActUserBlogList actUserBlogList) {
        this.blogList = actUserBlogList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.r_ib_title_left:
                this.blogList.closeActivity();
                break;
            case R.id.iv_user_avatar:
                this.blogList.showAvatarDialog();
                break;
            case R.id.ll_person_attention:
            case R.id.cb_attention:
                // already following: cancel, otherwise follow
                if (!"0".equals(this.blogList.attentionData.getIsAttention()) && !"".equals(this.blogList.attentionData.getIsAttention())) {
                    // Any isAttention other than "0" or empty, for example "1" or null, takes the
                    // cancel path. The box is disabled before either request, and the attention
                    // callbacks re-enable it.
                    this.blogList.attentionCheck.setEnabled(false);
                    this.blogList.cancelAttention();
                    break;
                }
                this.blogList.attentionCheck.setEnabled(false);
                this.blogList.attentionUser();
                break;
            default:
                break;
        }

    }
}
