/*
 * Measures every row, so a parent list shows all the comments without nested scrolling.
 */
package com.obnolio.microschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Non-scrolling comments list shown inside a topic row: it is measured tall enough for all its items.
 */
public class CommentsListView extends ListView {
	public CommentsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 is the largest size
		// that fits; AT_MOST with it lets ListView sum the heights of all rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
