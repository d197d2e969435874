/*
 * Supplies the blog list's avatar as content to share. The bitmap is taken from the avatar view,
 * and both URL getters return the same headUrl.
 */
package com.norvedor.g1app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.ShareHost;

class BlogImageProvider implements ShareHost {

    final ActUserBlogList blogListActivity;     //引用用户的异动列表
    BlogImageProvider(ActUserBlogList input){
        blogListActivity = input;
    }

    @Override
    public Bitmap getBitmap2() {

        // Stays null when the drawable is missing or is not a BitmapDrawable. The failed access is
        // caught below, so callers must accept a null bitmap.
        Bitmap shared = null;
        try {
            //获取头像图片
            BitmapDrawable bmpDrawable = (BitmapDrawable) blogListActivity.avatarView.getDrawable();
            shared = bmpDrawable.getBitmap();
        } catch (Exception e) {
            LogUtil.info2(blogListActivity.tag, "" + e.toString());
        }

        return shared;
    }

    @Override
    public String getImageUrl() {
        // The image URL and the thumbnail URL are both headUrl, so no separate thumbnail address
        // is given.
        return blogListActivity.headUrl;
    }

    @Override
    public String getThumbnailUrl() {
        return blogListActivity.headUrl;
    }

    @Override
    public Activity getActivity() {
        return blogListActivity;
    }

    @Override
    public View getRootView() {
        // No root view is offered to the share code.
        return null;
    }

}
