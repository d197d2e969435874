/*
 * Opens a blog's detail when a list row is tapped, but only if the list is not scrolling and the
 * finger did not move between press and release.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norvedor.g1app.basefunc.LogUtil;

class BlogItemClickListener implements AdapterView.OnItemClickListener{

    final ActUserBlogList blogListActivity;     //引用用户的异动列表
    BlogItemClickListener(ActUserBlogList input){
        blogListActivity = input;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (blogListActivity.isLoadingMore) {
            return;
        }
        // scrollX and scrollY hold the touch Y at press and at release, as written by
        // BlogTouchListener. Equal values mean a tap rather than a drag.
        if(blogListActivity.scrollX == blogListActivity.scrollY){  //点击列表事件
            if (blogListActivity.blogs.size() > 0) {
                // The adapter position is two higher than the blog index, for example position 2
                // opens blogs.get(0).
                blogListActivity.openBlogDetail(blogListActivity.blogs.get(position - 2));
                LogUtil.info2(blogListActivity.tag, "" + blogListActivity.blogs.get(position - 2).getmBlogId());
            }
            LogUtil.info2(blogListActivity.tag, "" + position);
        }else{
            // A drag sets both values to 0 and opens nothing.
            blogListActivity.scrollX = 0;
            blogListActivity.scrollY = 0;
        }
    }

}
