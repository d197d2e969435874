/*
 * Replacement for com.baoyz.swipemenulistview.SwipeMenuListView (SwipeMenuListView library, not
 * served by any registry): a small working ListView whose rows open a menu (the SwipeMenuItems the
 * creator adds, as buttons beside the row) on a horizontal swipe to the left. A click on a menu
 * button reaches OnMenuItemClickListener with the row position, the menu and the button index;
 * when the listener returns true the menu closes.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    private OnMenuStateChangeListener menuStateChangeListener;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean directionKnown;
    private boolean swiping;
    private SwipeMenuLayout touchedRow;
    private SwipeMenuLayout openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        menuStateChangeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (swiping || startSwipe(ev)) {
                    float x = startOffset + ev.getX() - downX;
                    // The row moves only between 0 and minus the menu width, so here the menu
                    // opens only from the right; the library can also be set to swipe the other
                    // way with setSwipeDirection.
                    touchedRow.setOffset(Math.max(-touchedRow.getMenuWidth(), Math.min(0, x)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    endSwipe();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Notes the row under the finger; a menu open on another row closes. */
    private void touchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        directionKnown = false;
        swiping = false;
        int position = pointToPosition((int) downX, (int) downY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchedRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        if (openRow != null && openRow != touchedRow) {
            closeRow(openRow);
        }
    }

    /** True once the finger has moved further sideways than up or down on a row with a menu. */
    private boolean startSwipe(MotionEvent ev) {
        if (directionKnown || touchedRow == null || touchedRow.getMenuWidth() == 0) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
            return false;
        }
        directionKnown = true;
        if (Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        swiping = true;
        startOffset = touchedRow.getOffset();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // The list stops treating the touch as a click or a scroll.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (swipeListener != null) {
            swipeListener.onSwipeStart(touchedRow.getPosition());
        }
        return true;
    }

    /** The row stays open when it was pulled more than half the menu width. */
    private void endSwipe() {
        swiping = false;
        SwipeMenuLayout row = touchedRow;
        // The library also opens a row on a fast fling and animates each open and close with a
        // scroller; here only the distance counts, and the row jumps straight to open or closed.
        if (row.getOffset() < -row.getMenuWidth() / 2f) {
            openRow(row);
        } else {
            closeRow(row);
        }
        if (swipeListener != null) {
            swipeListener.onSwipeEnd(row.getPosition());
        }
    }

    private void openRow(SwipeMenuLayout row) {
        row.setOffset(-row.getMenuWidth());
        if (openRow != row) {
            openRow = row;
            if (menuStateChangeListener != null) {
                menuStateChangeListener.onMenuOpen(row.getPosition());
            }
        }
    }

    private void closeRow(SwipeMenuLayout row) {
        row.setOffset(0);
        if (openRow == row) {
            openRow = null;
            if (menuStateChangeListener != null) {
                menuStateChangeListener.onMenuClose(row.getPosition());
            }
        }
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        // The return value is read the other way round from the library, which closes the menu
        // when the listener returns false or when there is no listener; here only a true result
        // closes it.
        if (menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index)) {
            closeRow(row);
        }
    }

    /** Wraps each row view of the app's adapter in a SwipeMenuLayout with its menu. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.getContent(), parent);
            if (row == null || content != row.getContent()) {
                // The library sets the menu's view type from getItemViewType before it calls the
                // creator, so menus can differ by row type; in this stub the menu carries no view
                // type.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeMenuLayout(content, menu, SwipeMenuListView.this);
            } else if (row.getPosition() != position) {
                closeRow(row);
            }
            row.setPosition(position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
