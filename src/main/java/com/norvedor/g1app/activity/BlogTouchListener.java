/*
 * Records the Y position of each press and release on the blog list so that BlogItemClickListener
 * can tell a tap from a drag. It also runs listCallback on every touch event.
 */
package com.norvedor.g1app.activity;

import android.view.MotionEvent;
import android.view.View;

class BlogTouchListener implements View.OnTouchListener{

    final ActUserBlogList blogListActivity;     //引用用户的异动列表
    BlogTouchListener(ActUserBlogList input){
        blogListActivity = input;
    }
    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        //记录点击事件
        if (blogListActivity.listCallback != null) {
            blogListActivity.listCallback.call();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // scrollX receives the press Y and scrollY the release Y.
                blogListActivity.scrollX = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                blogListActivity.scrollY = event.getY();
                break;
            default:
                break;
        }
        // Returning false lets the list still handle the touch for scrolling and item clicks.
        return false;
    }

}
