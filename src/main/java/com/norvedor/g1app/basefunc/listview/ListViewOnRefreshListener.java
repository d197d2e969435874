/*
 * Callbacks for pull-down refresh and for loading more list items.
 */
package com.norvedor.g1app.basefunc.listview;

public interface ListViewOnRefreshListener {
	/** 
     * 下拉刷新数据
     */  
    public void onDownPullRefresh(); 
    
    /** 
     * 加载更多数据
     */  
    public void onLoadingMore();
	
}
