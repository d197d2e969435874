package com.norvedor.g1app.activity;

import android.view.MotionEvent;
import android.view.View;

class BlogTouchListener implements View.OnTouchListener{

    final ActUserBlogList blogListActivity;     //引用用户的异动列表
    BlogTouchListener(ActUserBlogList input){
        blogListActivity = input;
    }
    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        //记录点击事件
        if (blogListActivity.listCallback != null) {
            blogListActivity.listCallback.call();
        }
        switch (arg1.getAction()) {
            case MotionEvent.ACTION_DOWN:
                blogListActivity.scrollX = arg1.getY();
                break;
            case MotionEvent.ACTION_UP:
                blogListActivity.scrollY = arg1.getY();
                break;
            default:
                break;
        }
        return false;
    }

}
