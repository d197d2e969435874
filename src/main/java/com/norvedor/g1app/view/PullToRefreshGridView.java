/*
 * Extends GridView to ask for more data when the user scrolls to the last item. Each constructor
 * sets up the logger and registers the view as its own scroll listener. onScroll calls the
 * registered RefreshCallback once the last item is visible. The mIsRefreshing flag then blocks
 * further calls until the owner calls refreshOver. Calling setIsNeedRefresh(false) makes reaching
 * the end show a toast instead.
 */
package com.norvedor.g1app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.norvedor.g1app.adapter.AdpAlbumGridViewCar;
import com.norvedor.g1app.basefunc.Log4jUtil;

import org.apache.log4j.Logger;

public class PullToRefreshGridView extends GridView implements AbsListView.OnScrollListener {

	private Logger mLog4j;
	private RefreshCallback mRefreshCallback;
	/**
	 * Cleared only by refreshOver, so the owner must call it after each load or the end of the
	 * grid never triggers again.
	 */
	private boolean mIsRefreshing = false;
	private AdpAlbumGridViewCar mAdapter;
	
	public PullToRefreshGridView(Context context) {
		super(context);
		
		mLog4j = Log4jUtil.getLogger(this.getClass().getName());
		setOnScrollListener(this);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mLog4j = Log4jUtil.getLogger(this.getClass().getName());
		setOnScrollListener(this);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		mLog4j = Log4jUtil.getLogger(this.getClass().getName());
		setOnScrollListener(this);
	}
	
	// Marks the running refresh as finished so the next scroll to the end can trigger another one
	public void refreshOver(){
		mLog4j.info("refreshOver");
		mIsRefreshing = false;
	}
	
	/**
	 * Package-private and true by default; false turns each end-of-grid scroll into a toast
	 * instead of a callback.
	 */
	boolean isNeedRefresh = true;
	public void setIsNeedRefresh(boolean isNeed){
		isNeedRefresh = isNeed;
	}
	public boolean isNeedRefresh(){
		mLog4j.info("isNeedRefresh:"+isNeedRefresh);
		return isNeedRefresh;
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		
		if (adapter instanceof AdpAlbumGridViewCar) {
			mAdapter = (AdpAlbumGridViewCar) adapter; 
		}
	}

	public void setmRefreshCallback(RefreshCallback mRefreshCallback) {
		this.mRefreshCallback = mRefreshCallback;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { 
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 12, visible count 8, total 20 gives 20 >= 20, so the last item is
		// on screen.
		if (firstVisibleItem+visibleItemCount>=totalItemCount) {
			if (!mIsRefreshing) {
				// An empty grid triggers neither the callback nor the toast.
				if (totalItemCount==0)
					 return;
					
				if (isNeedRefresh()) {
					mLog4j.info("onScroll:refresh:"+firstVisibleItem+" "+visibleItemCount+" "+totalItemCount);
					if (mRefreshCallback!=null) {
						// Setting the flag before onRefresh lets a refreshOver called inside
						// onRefresh clear it again; with no callback the flag stays false.
						mIsRefreshing = true;
						mRefreshCallback.onRefresh();
					}
				}
				else {
					Toast.makeText(getContext(), "无数据!", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
