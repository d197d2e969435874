/*
 * Stand-in for the Baidu Map SDK's BitmapDescriptor: records where a marker or window image comes
 * from (a drawable resource id or a view); no bitmap is decoded or drawn.
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

    private final int resourceId;
    private View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** The drawable resource id, or 0 for one made from a view. */
    public int getResourceId() {
        return resourceId;
    }

    /** The view it was made from, or null (also after recycle). */
    public View getView() {
        return view;
    }

    public void recycle() {
        view = null;
    }
}
