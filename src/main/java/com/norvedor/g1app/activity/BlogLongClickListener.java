/*
 * A long press on the cover avatar of the blog list requests the head image from the list screen.
 */
package com.norvedor.g1app.activity;

import android.view.View;

class BlogLongClickListener implements View.OnLongClickListener{

    final ActUserBlogList blogListActivity;     //引用用户的异动列表
    BlogLongClickListener(ActUserBlogList input){
        blogListActivity = input;
    }
    @Override
    public boolean onLongClick(View v) {
        //长按个人异动封面头像
        blogListActivity.requestHeadImage();
        // Returning false leaves the long press unconsumed, so a normal click can still follow.
        return false;
    }

}
