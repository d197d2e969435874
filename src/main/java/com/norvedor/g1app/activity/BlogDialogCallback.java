/*
 * Progress listener for the blog list that reacts to only one code, -2, by calling the list
 * screen's call method; every other code is ignored.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.func.ProgressListener;

class BlogDialogCallback implements ProgressListener {

    final ActUserBlogList blogListActivity;     //引用用户的异动列表
    BlogDialogCallback(ActUserBlogList input){
        blogListActivity = input;
    }

    @Override
    public void onProgress(int code) {
        switch (code) {
            case -2://键盘收起: 隐藏评论栏

                blogListActivity.call();

                break;
            default:
                break;
        }
    }

}
