/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package com.obnolio.microschool.widget;

/**
 * Told by MsgPullListView when the list was pulled down far enough to refresh.
 */
public interface OnRefreshListener {
	public void onRefresh();
}
