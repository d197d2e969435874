package com.norvedor.g1app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.norvedor.g1app.R;

/**
 * ListView with a pull-down header that refreshes and a pull-up footer that loads more; it also
 * starts loading by itself once the last row scrolls into view.
 */
public class XAutoLoadListView extends ListView implements AbsListView.OnScrollListener {
    private final String tag = "XAutoLoadListView";
    /**
     * -1 means no position is tracked yet; the next touch event seeds it.
     */
    private float lastRawY = -1;

    private XListViewHeader headerView;
    private XListViewFooter footerView;
    RelativeLayout headerContent;
    
    /**
     * enable of pull down refresh
     */
    private boolean pullRefreshEnabled = true;

    private boolean pullLoadEnabled;
    /**
     * total count of item
     */
    private int totalItemCount;

    private Scroller scroller;
    private boolean refreshing = false;
    private boolean loading;
    private boolean footerAdded = false;
    private boolean hasMoreData = true;
    /**
     * header height
     */
    int refreshHeight;

    /**
     * what the scroller is scrolling back: header or footer
     */
    private int scrollTarget;
    /**
     * scroll back the header
     */
    private static final int scrollBackHeader = 0;
    /**
     * scroll back the footer
     */
    private static final int scrollLoadMore = 1;

    private TextView headerTime;

    /**
     * listener for more data
     */
    private AlbumCarActionListener xListViewListener;
    /**
     * Caller's scroll listener. setOnScrollListener stores it here, so this view stays the
     * ListView's real listener and forwards every callback.
     */
    private AbsListView.OnScrollListener externalScrollListener;

    public XAutoLoadListView(Context context) {
        super(context);
        initView(context);
    }

    public XAutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XAutoLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * notify the listener for scroll listener
     */
    private void notifyListener() {
        // Only an AutoLoadScrollListener gets this extra call while the header or footer is
        // moving.
        if (externalScrollListener instanceof AutoLoadScrollListener) {
            AutoLoadScrollListener listener = (AutoLoadScrollListener) externalScrollListener;
            listener.onViewScrolled(this);
        }
    }

    /**
     * Registers itself with super.setOnScrollListener so the auto-load check in onScroll always
     * runs. The header is added now; the footer is added on the first setAdapter.
     */
    private void initView(Context context) {
        // init the scroller
        scroller = new Scroller(context, new DecelerateInterpolator());
        // default of the listener for onscrolling
        super.setOnScrollListener(this);

        // init header view
        headerView = new XListViewHeader(context);
        headerContent = (RelativeLayout) headerView
                .findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) headerView
                .findViewById(R.id.xlistview_header_time);
        addHeaderView(headerView);

        // init footer view
        footerView = new XListViewFooter(context);

        // listener for the global layout of the header view
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new AutoLoadLayoutListener(this));

    }

    /**
     * Adds delta to the visible header height. When refresh is on and none is running, state is 1
     * above refreshHeight and 0 otherwise. setSelection(0) keeps the list pinned to the top while
     * the header grows.
     */
    private void updateHeaderHeight(float delta) {
        headerView.setVisiableHeight((int) delta
                + headerView.getVisiableHeight());
        if (pullRefreshEnabled && !refreshing) {
            if (headerView.getVisiableHeight() > refreshHeight) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
        // scroll to top each time
        setSelection(0);
    }

    /**
     * move footer for the amount of delta.
     *
     * @param delta
     */
    private void updateFooterMargin(float delta) {
        // The footer's pull distance is kept as its bottom margin; more than 50 px arms loading
        // (state 1).
        int height = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !loading) {
            if (height > 50) {
                // exceed the defined height
                footerView.setState(1);
            } else {
                footerView.setState(0);
            }
        }
        footerView.setBottomMargin(height);
    }

    /**
     * reset header view's height.
     */
    private void resetHeader() {
        // A hidden header is left alone. While refreshing, a header no taller than refreshHeight
        // stays put and a taller one shrinks to refreshHeight; otherwise it closes to 0. Example:
        // height 150, refreshHeight 100, refreshing: it animates by -50 over 400 ms.
        int height = headerView.getVisiableHeight();
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= refreshHeight) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (refreshing && height > refreshHeight) {
            finalHeight = refreshHeight;
        }
        // invoke scroller to start to scroll view
        scrollTarget = scrollBackHeader;
        // scrollTarget is set first so computeScroll applies the scroller to the header height,
        // not the footer margin.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        headerView.updateHeaderTime();
        // trigger computeScroll
        invalidate();
    }

    private void resetFooter() {
        int bottomMargin = footerView.getBottomMargin();
        // Animates the margin back to 0 over 400 ms; a margin of 0 or less is left alone.
        if (bottomMargin > 0) {
            scrollTarget = scrollLoadMore;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    /**
     * start loading more data and notify the listener
     */
    final void startLoadMore() {
        // loading is set before the callback so onScroll cannot start a second load meanwhile. An
        // exception from the listener is swallowed, and loading stays true.
        try {
            loading = true;
            footerView.setState(2);
            if (xListViewListener != null) {
                xListViewListener.onLoadMore();
            }
        } catch (Exception e) {

        }

    }

    /**
     * stop pull down refresh
     */
    public void stopRefresh() {
        // Only acts while refreshing; since refreshing is then false, resetHeader closes the
        // header fully.
        if (refreshing == true) {
            refreshing = false;
            resetHeader();
        }
    }

    /**
     * stop pull up refresh
     */
    public void stopLoadMore() {
        // Clears loading so the next load can start when the last row shows again.
        if (loading == true) {
            loading = false;
            footerView.setState(0);
        }
    }

    /**
     * set must need information of more data
     *
     * @param hasMoreData
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * set the time of refresh
     *
     * @param time time of refresh
     */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    @Override
    public void computeScroll() {
        // The scroller's Y is a header height or footer margin, not a list offset; postInvalidate
        // keeps frames coming until it finishes.
        if (scroller.computeScrollOffset()) {
            // update view height or footer's margin
            if (scrollTarget == scrollBackHeader) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            // notify scroll listener
            notifyListener();
        }
        super.computeScroll();
    }

    // /////////////////////////////////////////////////////////////////////
    // scroll listener
    // //////////////////////////////////////////////////////////////////////
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        // notify the external listener
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }

        // Auto-load needs more than 2 items (header and footer count), the last one visible, no
        // load running, pull-load enabled, and more data available.
        if (totalItemCount > 2
                && getLastVisiblePosition() == totalItemCount - 1 && !loading
                && pullLoadEnabled && hasMoreData) {
            startLoadMore();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }

    }

    // /////////////////////////////////////////////////////////////////////
    // touch listener
    // //////////////////////////////////////////////////////////////////////
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the reference point if the gesture's ACTION_DOWN was not seen.
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates, so resizing the header does not move the reference
                // point.
                final float deltaY = ev.getRawY() - lastRawY;
                lastRawY = ev.getRawY();
                // Drag resistance: 18 px of finger travel grows the header or footer by 10 px.
                if (getFirstVisiblePosition() == 0
                        && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or
                    // pull down.
                    updateHeaderHeight(deltaY / 1.8f);
                    notifyListener();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // last item, already pulled up or want to pull up.
                    updateFooterMargin(-deltaY / 1.8f);
                }
                break;
            default:
                // UP, CANCEL and any other action end the pull.
                lastRawY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnabled
                            && headerView.getVisiableHeight() > refreshHeight) {
                        // refreshing is set before onRefresh and before resetHeader, so the header
                        // settles at refreshHeight instead of closing.
                        refreshing = true;
                        headerView.setState(2);
                        if (xListViewListener != null) {
                            xListViewListener.onRefresh();
                        }
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (pullLoadEnabled && footerView.getBottomMargin() > 50
                            && !loading) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }
        // Always passed on to ListView so normal scrolling still happens.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once, on the first adapter; later setAdapter calls do not add
        // it again.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    /**
     * Enable or disable the pull up to load more.
     *
     * @param enable
     */
    public void setPullLoadEnable(boolean enable) {
        // Disabling hides the footer content and removes its click handler. Enabling also clears
        // loading and resets the footer to state 0.
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.hideContent();
            footerView.setOnClickListener(null);
        } else {
            loading = false;
            footerView.showContent();
            footerView.setState(0);
            footerView.setOnClickListener(new AutoLoadClickListener(this));
        }
    }

    /**
     * Set to enable/disable the pulldown to refresh the view.
     *
     * @param enable
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives onRefresh and onLoadMore; null is allowed and those calls are then skipped.
     */
    public void setXListViewListener(AlbumCarActionListener l) {
        xListViewListener = l;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Does not call super; this view stays the ListView's listener and forwards to l.
        externalScrollListener = l;
    }
}
