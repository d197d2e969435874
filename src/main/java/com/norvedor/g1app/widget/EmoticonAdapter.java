/*
 * Feeds EmoticonView one cell per emoticon name, in list order, plus one trailing delete cell.
 * Each cell is an ImageView whose drawable is looked up by name when the cell is bound.
 */
package com.norvedor.g1app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.DensityUtil;

import java.util.List;

/**
 * EmoticonView 的格子: 表情图片 emoji_&lt;表情名&gt;, 最后加一个删除键
 */
class EmoticonAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names;
    private final Resources resources;

    EmoticonAdapter(Context context, List<String> names, Resources resources) {
        this.context = context;
        this.names = names;
        this.resources = resources;
    }

    @Override
    public int getCount() {
        // The extra cell is the delete key, so 20 names give 21 cells; EmoticonView treats
        // position names.size() as delete.
        return names.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < names.size() ? names.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Recycled cells are assumed to be ImageViews made here. New ones take the full column
        // width and a fixed height of 40 passed through DensityUtil.dip2px.
        if (convertView == null) {
            imageView = new ImageView(context);
            int size = DensityUtil.dip2px(context, 40);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            imageView = (ImageView) convertView;
        }
        if (position < names.size()) {
            // getIdentifier returns 0 when no drawable has that name, so each listed name needs a
            // matching emoji_ drawable in the app package.
            int imageId = resources.getIdentifier("emoji_" + names.get(position), "drawable",
                    context.getPackageName());
            imageView.setImageResource(imageId);
        } else {
            imageView.setImageResource(R.drawable.icon_del);
        }
        return imageView;
    }
}
