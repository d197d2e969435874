/*
 * A ListView with a pull-down refresh header and a pull-up load-more footer. onTouchEvent turns
 * finger movement, damped by 1.8, into header height or footer bottom margin. On release it may
 * start a refresh or a load, then resetHeader or resetFooter animates back with one shared
 * Scroller, and computeScroll applies each frame to whichever target scrollTarget names. Callers
 * end a cycle with stopRefresh or stopLoadMore. The footer is added on the first setAdapter, and
 * setOnScrollListener only stores an external listener because the list stays its own scroll
 * listener.
 */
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
 * 下拉刷新
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * A value of -1 means no previous Y. It is reset on each release and seeded again by the next
     * event.
     */
    private float lastRawY = -1;

    private XListViewHeader headerView;
    private XListViewFooter footerView;
    RelativeLayout headerContent;

    /**
     * Refresh is on by default, and load-more stays off until setPullLoadEnable(true) is called.
     */
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    /**
     * The latest count from onScroll, including the header and footer rows; it is used to detect
     * when the last row is visible.
     */
    private int totalItemCount;

    private Scroller scroller;
    /**
     * Both flags are set when a refresh or load starts and cleared only by stopRefresh or
     * stopLoadMore; setPullLoadEnable(true) also clears loading.
     */
    private boolean refreshing = false;
    private boolean loading;
    private boolean footerAdded = false;

    /**
     * Header height past which a release triggers a refresh, and the height the header settles at
     * while refreshing. It is package-visible and is never assigned in this class.
     */
    int refreshHeight;

    /**
     * With a single scroller shared, this tells computeScroll where to apply values, so starting
     * one reset takes over any animation still running for the other.
     */
    private int scrollTarget;
    private static final int scrollBackHeader = 0;
    private static final int scrollLoadMore = 1;

    private TextView headerTime;
    private AlbumCarActionListener xListViewListener;
    private AbsListView.OnScrollListener externalScrollListener;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 上下翻页的时候做个回调
     */
    private void notifyListener() {
        // Only listeners implementing XListViewScrollListener receive onViewScrolled; plain scroll
        // listeners are skipped here.
        if (externalScrollListener instanceof XListViewScrollListener) {
            XListViewScrollListener listener = (XListViewScrollListener) externalScrollListener;
            listener.onViewScrolled(this);
        }
    }

    /**
     * 初始化下拉和上拉组件
     */
    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Calls the super method directly because the overridden setOnScrollListener only stores
        // the listener and never registers it.
        super.setOnScrollListener(this);

        // 初始化头部和头部内容
        headerView = new XListViewHeader(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        addHeaderView(headerView);

        //初始化上滑时底部文本视图和内容
        footerView = new XListViewFooter(context);

        //headerView的视图树监听器，等layout执行完之后获取宽高值
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new XListViewLayoutListener(this));

    }

    /**
     * Adds the delta to the visible height. It sets state 1 past refreshHeight and 0 otherwise,
     * but only when refresh is enabled and not already running. setSelection(0) keeps the list
     * pinned to the top while the header grows.
     */
    private void updateHeaderHeight(float delta) {
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        if (pullRefreshEnabled && !refreshing) {
            if (headerView.getVisiableHeight() > refreshHeight) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
        setSelection(0);
    }

    /**
     * move footer for the amount of delta.
     *
     * @param delta
     */
    private void updateFooterMargin(float delta) {
        // The threshold is 50 px; for example, margin 40 plus delta 15 gives 55, which sets state
        // 1.
        int height = footerView.getBottomMargin() + (int) delta + 0;
        if (pullLoadEnabled && !loading) {
            if (height > 50) {
                footerView.setState(1);
            } else {
                footerView.setState(0);
            }
        }
        footerView.setBottomMargin(height);

    }

    /**
     * Example with refreshHeight 120: while refreshing, a height of 200 animates to 120 and a
     * height of 80 stays put; when not refreshing, any height animates to 0 over 400 ms.
     */
    private void resetHeader() {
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
        scrollTarget = scrollBackHeader;
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        // trigger computeScroll
        invalidate();
    }

    /**
     * Animates a positive bottom margin back to 0 over 400 ms.
     */
    private void resetFooter() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollTarget = scrollLoadMore;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    /**
     * loading is set before the callback, so repeated release checks during a slow load do not
     * start a second one.
     */
    final void startLoadMore() {
        //标记正在加载
        loading = true;
        //更新footerView的状态
        footerView.setState(2);
        //回调加载更多
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }


    /**
     * Clearing refreshing first makes resetHeader animate the header fully closed.
     */
    public void stopRefresh() {
        if (refreshing == true) {
            refreshing = false;
            resetHeader();
        }
    }


    /**
     * Resets only the footer state; the margin is left to resetFooter.
     */
    public void stopLoadMore() {
        if (loading == true) {
            loading = false;
            footerView.setState(0);
        }
    }


    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }


    @Override
    public void computeScroll() {
        // Runs once per frame while the animation lasts, and each step also notifies an
        // XListViewScrollListener.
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


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only records the count and forwards it; loading here starts from a touch release or the
        // footer's click listener.
        this.totalItemCount = totalItemCount;
        // notify the external listener
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the previous Y when the down event was missed, so the first delta is 0.
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is positive when the finger moves down. Dividing by 1.8 damps the
                // pull, so 90 px of finger travel adds 50 px of header.
                float deltaY = (float) (ev.getRawY() - 0.0 - lastRawY);
                lastRawY = ev.getRawY();
                // 如果当前list显示的是第一个走到这里 并且  随手指的移动刷新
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

            // Covers up, cancel and every other action. A header taller than refreshHeight starts
            // a refresh, and resetHeader then settles it at refreshHeight.
            default:
                lastRawY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnabled && headerView.getVisiableHeight() > refreshHeight) {
                        refreshing = true;
                        headerView.setState(2);
                        if (xListViewListener != null) {
                            xListViewListener.onRefresh();
                        }
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (pullLoadEnabled && footerView.getBottomMargin() > 50 && !loading) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }
        // Always passes the event on, so normal list scrolling and clicks still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The flag keeps the footer from being added twice when setAdapter is called again.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }


    /**
     * Disabling hides the footer content and removes its click. Enabling clears loading, resets
     * the state and installs a click listener built with this view.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.hideContent();
            footerView.setOnClickListener(null);
        } else {
            loading = false;
            footerView.showContent();
            footerView.setState(0);
            footerView.setOnClickListener(new XListViewClickListener(this));
        }
    }

    /**
     * Only the header content's visibility and the refresh trigger change; onTouchEvent does not
     * check this flag, so the header can still be pulled open.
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
     * This listener receives onRefresh and onLoadMore.
     */
    public void setXListViewListener(AlbumCarActionListener l) {
        xListViewListener = l;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stored, not registered; onScroll and onScrollStateChanged forward to it.
        externalScrollListener = l;
    }
}
