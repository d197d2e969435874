/*
 * Calls requestMyHeadImage on ActUserBlogList each time a popup it is attached to is dismissed,
 * however the dismissal happened.
 */
package com.norvedor.g1app.activity;

import android.widget.PopupWindow;

class BlogListPopupDismissListener implements PopupWindow.OnDismissListener {
    final ActUserBlogList blogList;

    BlogListPopupDismissListener(ActUserBlogList actUserBlogList) {
        this.blogList = actUserBlogList;
    }

    @Override
    public void onDismiss() {
        this.blogList.requestMyHeadImage();
    }
}
