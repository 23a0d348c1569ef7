/*
 * Adapts the platform scroll listener: the default onScroll passes all four arguments to
 * onListScroll, which does nothing. Implementors override either name and must still supply
 * onScrollStateChanged, which has no default.
 */
package com.obnolio.microschool.widget;

import android.widget.AbsListView;

/**
 * Scroll callbacks of PullToRefreshListView. onListScroll is the name ListScrollListener uses
 * for onScroll.
 */
public interface OnScrollListener extends AbsListView.OnScrollListener {
	@Override
	default void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	default void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
