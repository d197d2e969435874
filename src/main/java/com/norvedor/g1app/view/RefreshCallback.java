/*
 * Invoked by PullToRefreshGridView when its last item scrolls into view and refreshing is allowed.
 */
package com.norvedor.g1app.view;

public interface RefreshCallback {

	public void onRefresh();
}
