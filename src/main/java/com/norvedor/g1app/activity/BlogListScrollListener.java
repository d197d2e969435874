/*
 * Tracks whether the blog list is moving. Touch scrolling or flinging sets isLoadingMore and tells
 * the adapter it is scrolling; coming to rest clears the flag and redraws the rows.
 * BlogItemClickListener ignores taps while the flag is true.
 */
package com.norvedor.g1app.activity;

import android.widget.AbsListView;

import com.norvedor.g1app.basefunc.listview.ListScrollCallback;

class BlogListScrollListener implements ListScrollCallback{

    final ActUserBlogList blogListActivity;     //引用用户的异动列表
    BlogListScrollListener(ActUserBlogList input){
        blogListActivity = input;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        //AbsListView.OnScrollListener.SCROLL_STATE_IDLE：空闲状态
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ||
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
            //AbsListView.OnScrollListener.SCROLL_STATE_FLING：滚动状态
            //AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL：触摸后滚动
            blogListActivity.isLoadingMore = true;
            // The adapter may not exist yet, so the flag is set on the screen even without it.
            if(blogListActivity.blogAdapter != null) {
                blogListActivity.blogAdapter.setScrolling(blogListActivity.isLoadingMore);
            }
        }
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            blogListActivity.isLoadingMore = false;
            if(blogListActivity.blogAdapter != null) {
                blogListActivity.blogAdapter.setScrolling(blogListActivity.isLoadingMore);
                // Refreshing on idle redraws the visible rows now that the scrolling flag is
                // false.
                blogListActivity.blogAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Scroll positions are not used here; only changes of scroll state matter.
     */
    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {}

}
