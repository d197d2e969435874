package com.norvedor.g1app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the pages of the main ViewPager: loads lazily, when the page is both created and shown.
 * setUserVisibleHint(true) (and the view being created while shown) calls lazyLoad(); showing a
 * page whose view exists again also calls refresh().
 */
public class FrgBase extends Fragment {

    /** Set by a subclass once its view is built. */
    protected boolean viewCreated = false;
    /** Set once the data of the page has been loaded. */
    protected boolean hasLoaded = false;
    /** Set by a subclass once its view is built; lazyLoad() then calls initData(). */
    protected boolean isPrepared = false;
    protected boolean mIsPrepare = false;
    /** Whether the page is the one shown. */
    protected boolean mIsVisiable = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisiable = isVisibleToUser;
        // Hiding the page only clears mIsVisiable; nothing is unloaded.
        if (isVisibleToUser) {
            lazyLoad();
            if (viewCreated) {
                // Runs only once a subclass has set viewCreated, so a page whose data was just
                // loaded may also refresh.
                refresh();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is made visible before its view exists, so it loads here.
        if (getUserVisibleHint()) {
            // getUserVisibleHint() defaults to true, so a fragment outside a ViewPager also loads
            // here.
            mIsVisiable = true;
            lazyLoad();
        }
    }

    /**
     * Loads the data once, the first time the page is prepared and shown.
     */
    protected void lazyLoad() {
        // A page shown before isPrepared is set does not load until it is shown again or
        // lazyLoad() is called.
        if (isPrepared && mIsVisiable && !hasLoaded) {
            // Set before initData() so a call from inside it cannot load twice.
            hasLoaded = true;
            initData();
        }
    }

    /** Fills the page with its data; called once by lazyLoad(). */
    protected void initData() {
    }

    /** Brings a page that is shown again up to date. */
    protected void refresh() {
    }
}
