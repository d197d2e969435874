/*
 * Closes the blog list's avatar dialog when the photo inside it is tapped.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener2 implements PhotoViewAttacher.OnPhotoTapListener{

    final ActUserBlogList blogListActivity;     //引用用户的异动列表
    PhotoTapListener2(ActUserBlogList input){
        blogListActivity = input;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Any exception from dismiss, such as one from a dialog that was never created, is
        // swallowed, so a tap cannot crash the screen.
        try {
            blogListActivity.avatarDialog.dismiss();
        } catch (Exception e) {
        }

    }

}
