/*
 * Replacement for com.baoyz.swipemenulistview.SwipeMenuItem (SwipeMenuListView library, not
 * served by any registry): one menu button, its background, icon and width in pixels.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {
    private int background;
    private int icon;
    private int width;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(int resId) {
        background = resId;
    }

    int getBackground() {
        return background;
    }

    public void setIcon(int resId) {
        icon = resId;
    }

    int getIcon() {
        return icon;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    int getWidth() {
        return width;
    }
}
