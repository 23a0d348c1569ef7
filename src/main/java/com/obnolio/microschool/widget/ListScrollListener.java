package com.obnolio.microschool.widget;

/**
 * The forum topic list's scroll callbacks: onScrollStateChanged and onListScroll.
 */
public interface ListScrollListener extends OnScrollListener {
}
