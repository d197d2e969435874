/*
 * A list row that slides open to the left. It is driven by a ViewDragHelper whose callback clamps
 * the front row between its closed left edge and that edge minus the menu width. dragOffset
 * records how far the row is moved and is re-applied after every layout. On release the row
 * settles open or closed. When dragging goes idle, the new state is worked out from dragOffset and
 * the delegate is told only if it changed. close() skips the animation and the delegate.
 */
package com.norvedor.g1app.view.swipelistview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row that slides open sideways. The first child is the menu lying behind (laid out at the
 * right edge), the second child is the row in front; dragging the front row to the left uncovers
 * the menu, at most by the menu's width.
 */
public class SwipeItemLayout extends FrameLayout {

    private static final int STATE_CLOSED = 0;
    private static final int STATE_OPENED = 1;

    private ViewDragHelper dragHelper;
    /** 后面的菜单 */
    private View bottomView;
    /** 前面的行 */
    private View topView;
    private SwipeStateListener delegate;
    private boolean swipeAble = true;
    private int state = STATE_CLOSED;
    /** How far the front row is moved to the left, 0 when closed. */
    private int dragOffset = 0;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The callback reads topView and bottomView, so dragging only works after onFinishInflate
        // has found both children.
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bottomView = getChildAt(0);
        topView = getChildAt(1);
    }

    public void setDelegate(SwipeStateListener delegate) {
        this.delegate = delegate;
    }

    public void setSwipeAble(boolean swipeAble) {
        this.swipeAble = swipeAble;
    }

    /**
     * Puts the front row back at once. The caller closes it itself, so the delegate is not told.
     */
    public void close() {
        // Stops any settle animation first so it cannot move the row again after the reset.
        dragHelper.abort();
        if (topView != null) {
            // Moves the row right by the current offset, back to its closed position.
            topView.offsetLeftAndRight(dragOffset);
        }
        dragOffset = 0;
        state = STATE_CLOSED;
        invalidate();
    }

    private int closedLeft() {
        // The closed position takes the left padding and the row's own left margin into account.
        return getPaddingLeft() + ((MarginLayoutParams) topView.getLayoutParams()).leftMargin;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 布局后保持打开的位置
        if (topView != null) {
            // super.onLayout puts the front row back at its closed position, so the offset is
            // applied again to keep an open row open.
            topView.offsetLeftAndRight(-dragOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeAble || topView == null || bottomView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // The helper only claims the gesture once it sees horizontal movement on the front row.
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (intercept) {
            // 横向滑动时列表不再拦截
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeAble || topView == null || bottomView == null) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returns true for every event so later moves keep reaching the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation, and a new frame is requested until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return swipeAble && child == topView;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // The delegate is told a row is starting to open only when a closed row is grabbed.
            // Grabbing an already open row does not trigger it.
            if (state == STATE_CLOSED && delegate != null) {
                delegate.onStartOpen(SwipeItemLayout.this);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return bottomView.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int closedLeft = closedLeft();
            // With closedLeft 0 and a menu 120 wide, any left value is held in the range -120 to
            // 0.
            return Math.max(closedLeft - bottomView.getWidth(), Math.min(left, closedLeft));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // For example, left -50 gives dragOffset 50.
            dragOffset = closedLeft() - left;
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int closedLeft = closedLeft();
            int menuWidth = bottomView.getWidth();
            boolean open;
            // A fling to the left opens and a fling to the right closes. Without velocity, the row
            // opens only past half the menu: offset 50 with a 120 menu closes, and 70 opens.
            if (xvel < 0) {
                open = true;
            } else if (xvel > 0) {
                open = false;
            } else {
                open = dragOffset > menuWidth / 2;
            }
            dragHelper.settleCapturedViewAt(open ? closedLeft - menuWidth : closedLeft, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeItemLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState != ViewDragHelper.STATE_IDLE) {
                return;
            }
            // A row that settled at offset 0 counts as closed, and any other offset counts as
            // open.
            int newState = dragOffset == 0 ? STATE_CLOSED : STATE_OPENED;
            if (newState == state) {
                return;
            }
            state = newState;
            if (delegate != null) {
                if (state == STATE_OPENED) {
                    delegate.onOpened(SwipeItemLayout.this);
                } else {
                    delegate.onClosed(SwipeItemLayout.this);
                }
            }
        }
    }
}
