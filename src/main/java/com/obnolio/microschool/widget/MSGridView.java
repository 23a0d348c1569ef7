/*
 * Measures all its rows at once, so the grid can sit in a scrolling list row without scrolling
 * itself.
 */
package com.obnolio.microschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Non-scrolling grid shown inside a list row: it is measured tall enough for all its items.
 */
public class MSGridView extends GridView {
	public MSGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size the size bits of a MeasureSpec hold; AT_MOST with it
		// makes GridView measure its full height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
