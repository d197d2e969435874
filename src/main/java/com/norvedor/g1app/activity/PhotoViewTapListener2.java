/*
 * Closes the blog list's avatar dialog on a view tap reported by the photo viewer.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoViewTapListener2 implements PhotoViewAttacher.OnViewTapListener{

    final ActUserBlogList blogListActivity;         //引用用户的异动列表
    PhotoViewTapListener2(ActUserBlogList input){
        blogListActivity = input;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Exceptions from dismiss are ignored, as in PhotoTapListener2.
        try {
            blogListActivity.avatarDialog.dismiss();
        } catch (Exception e) {
        }
    }

}
