/*
 * Handles pull-to-refresh and load-more on the blog list. Reaching the top resets paging to page
 * 1, asks requestCircleInfo for fresh data and starts a combined grow, fade-in and spin animation
 * on the avatar layout. Reaching the bottom asks for one more page only when blogs exist, the page
 * count is known, no refresh is running and the current page equals the page count.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.norvedor.g1app.basefunc.listview.ListLoadCallback;

class BlogLoadMoreListener implements ListLoadCallback{

    final ActUserBlogList blogListActivity;     //引用用户的异动列表
    BlogLoadMoreListener(ActUserBlogList input){
        blogListActivity = input;
    }

    @Override
    public void onTop() {
        // The footer is hidden while the list restarts from its first page.
        blogListActivity.footerView.setVisibility(View.GONE);
        blogListActivity.currentPage = 1;
        blogListActivity.requestCircleInfo();
        // isRefreshing is cleared right after the request is issued, so it does not block a later
        // onBottom.
        blogListActivity.isRefreshing = false;
        // 创建AnimationSet对象
        AnimationSet animationSet = new AnimationSet(false);
        // 创建一个ScaleAnimation对象
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f,
                0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The scale, alpha and rotate animations each last 1000 ms and pivot on the layout's
        // centre, so they play together as one pulse that turns the layout twice (720 degrees).
        scaleAnimation.setDuration(1000);

        //加入AnimationSet组合动画对象
        animationSet.addAnimation(scaleAnimation);
        // 创建AlphaAnimation对象
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(1000);
        // 加入AnimationSet组合动画对象
        animationSet.addAnimation(alphaAnimation);

        // 创建RotateAnimation
        RotateAnimation rotateanimation = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateanimation.setDuration(1000);
        animationSet.addAnimation(rotateanimation);

        /** 设置旋转动画为不停播放 */
        animationSet.setFillAfter(true);
        animationSet.setRepeatCount(Animation.INFINITE);
        animationSet.setRepeatCount(Animation.INFINITE);
        // setFillAfter keeps the layout at the end state of the animations.
        blogListActivity.avatarLayout.startAnimation(animationSet);
    }

    @Override
    public void onBottom() {
        if (blogListActivity.blogs.size() > 0) {
            if (blogListActivity.pageCount > 0) {
                if (!blogListActivity.isRefreshing) {
                    // Example: with pageCount 3 and currentPage 3, currentPage becomes 4 before
                    // the request. Any other currentPage requests nothing.
                    if (blogListActivity.pageCount == blogListActivity.currentPage) {
                        blogListActivity.currentPage = blogListActivity.pageCount + 1;
                        blogListActivity.requestCircleInfo();
                    }

                }
            }

        }
        // stopLoadMore runs in every case, so the list leaves its load-more state even when no
        // request was made.
        blogListActivity.listView.stopLoadMore();
    }

}
