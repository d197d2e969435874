/*
 * Handles a tap on a row of the background-image list. It records the position in countA, calls
 * loadBlogImage with it, moves the selection mark from the row in countB to the tapped row, and
 * stores the tapped image URL in textValue.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvedor.g1app.R;

class BlogListItemClickListener implements AdapterView.OnItemClickListener {
    final ActUserBlogList blogList;
    final ListView listView;

    BlogListItemClickListener(ActUserBlogList actUserBlogList, ListView listView) {
        this.blogList = actUserBlogList;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.blogList.countA = i;
        this.blogList.loadBlogImage(i);
        // getChildAt takes an index among visible children, so countB 5 with first visible 3 gives
        // child 2; a row scrolled off screen yields null and is skipped.
        View previous = this.listView.getChildAt(this.blogList.countB - this.listView.getFirstVisiblePosition());
        if (previous != null) {
            previous.findViewById(R.id.iv_item_select).setVisibility(View.GONE);
        }
        view.findViewById(R.id.iv_item_select).setVisibility(View.VISIBLE);
        this.blogList.textValue = this.blogList.advList.get(i).getImg_url();
        this.blogList.countB = i;
    }
}
