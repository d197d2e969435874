/*
 * Adapter for the background-image selection list, backed by the advList field of ActUserBlogList.
 * Each row loads its ad image through BitmapCache and has a selection mark that is made visible
 * only on the row whose image matches textValue. While building that row it writes the position to
 * countB, which BlogListItemClickListener later uses to clear the old mark.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.BitmapCache;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;

class BackImageAdapter extends BaseAdapter {
    final ActUserBlogList blogList;

    BackImageAdapter(ActUserBlogList actUserBlogList) {
        this.blogList = actUserBlogList;
    }

    @Override
    public int getCount() {
        return this.blogList.advList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.blogList.advList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids stay stable only while advList is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call; the recycled view passed in is not reused.
        View inflate = View.inflate(this.blogList.context, R.layout.dialog_selectbackimage_item, null);
        CustomView customView = (CustomView) inflate.findViewById(R.id.iv_item_backimage);
        BitmapCache.getInstance();
        BitmapCache.loadImageView(this.blogList.advList.get(i).getImg_url(), customView);
        // backImageView is overwritten by each row built, so it ends up holding the mark of the
        // last row created.
        this.blogList.backImageView = (ImageView) inflate.findViewById(R.id.iv_item_select);
        // The row matching the current image shows the check mark, and countB records it for the
        // click listener; textValue must be non-null here.
        if (this.blogList.textValue.equals(this.blogList.advList.get(i).getImg_url())) {
            this.blogList.backImageView.setVisibility(View.VISIBLE);
            this.blogList.countB = i;
        }
        return inflate;
    }
}
