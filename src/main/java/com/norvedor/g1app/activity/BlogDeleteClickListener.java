/*
 * Click handler on the user blog list that applies the chosen background image, closes its popup
 * and then requests the head image again.
 */
package com.norvedor.g1app.activity;

import android.view.View;

class BlogDeleteClickListener implements View.OnClickListener{

    final ActUserBlogList blogListActivity;     //引用用户的异动列表
    BlogDeleteClickListener(ActUserBlogList input){
        blogListActivity = input;
    }

    @Override
    public void onClick(View v) {
        // The value held in countA is what updateBackImage receives.
        blogListActivity.updateBackImage(blogListActivity.countA);
        blogListActivity.backImagePopup.dismiss();
        blogListActivity.requestMyHeadImage();

    }

}
