package com.norvedor.g1app.view.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView holding SwipeItemLayout rows. A row dragged sideways asks the list not to intercept,
 * so the list scrolls only on vertical moves.
 */
public class TouchableListView extends ListView {

    /**
     * All constructors only pass through to ListView; the two-argument one is what XML layout
     * inflation calls.
     */
    public TouchableListView(Context context) {
        super(context);
    }

    public TouchableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
