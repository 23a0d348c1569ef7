/*
 * Looks up its text and progress bar once inflation has added the children, then offers setters
 * for them and for its own visibility. When gone, it reports a size of zero by zero, so a list
 * holding it as a footer reserves no height for it.
 */
package com.obnolio.microschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnolio.microschool.ViewIds;

/**
 * "More" footer of the forum lists (layout forum_pull_listview_footer): a text and a progress
 * bar. Hidden, it takes no room in the list.
 */
public class TopicListFooterView extends LinearLayout {
	private TextView moreText;
	private ProgressBar progressBar;

	public TopicListFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The setters below rely on these lookups. They are only usable on an instance inflated
		// from a layout that contains both ids.
		moreText = (TextView) findViewById(ViewIds.listview_foot_more);
		progressBar = (ProgressBar) findViewById(ViewIds.listview_foot_progress);
	}

	public void setMoreTextContent(String text) {
		moreText.setText(text);
	}

	public void setProgressBarVisible(int visibility) {
		progressBar.setVisibility(visibility);
	}

	public void setSelfVisible(int visibility) {
		setVisibility(visibility);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A list measures its footer even when it is gone.
		if (getVisibility() == GONE) {
			// Zero in both directions is reported without measuring the children at all.
			setMeasuredDimension(0, 0);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
