/*
 * onNoticeRead forwards to onContextMenuDismissed, which does nothing by default, so overriding
 * either one receives a call to onNoticeRead.
 */
package com.obnolio.microschool.widget;

/**
 * Told by PullToRefreshListView when a pull starts. The two screens name the callback
 * differently; each overrides one of them.
 */
public interface ListLoadListener {
	default void onNoticeRead() {
		onContextMenuDismissed();
	}

	default void onContextMenuDismissed() {
	}
}
