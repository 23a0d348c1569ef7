/*
 * onLoadMore forwards to onRefresh2, which does nothing by default, so an implementation
 * overriding either one receives a call to onLoadMore.
 */
package com.obnolio.microschool.widget;

/**
 * Told by PullToRefreshListView when the list was pulled down far enough to reload the first
 * page. The two screens name the callback differently; each overrides one of them.
 */
public interface ListRefreshListener {
	default void onLoadMore() {
		onRefresh2();
	}

	default void onRefresh2() {
	}
}
