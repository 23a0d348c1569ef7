/*
 * Each frame writes the bottom margin straight into the view's layout params and requests layout,
 * so the parent must give the view MarginLayoutParams. Direction and distance are fixed in the
 * constructor, so the view needs a measured height when the animation is built.
 */
package com.obnolio.microschool.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a view open or shut by animating its bottom margin between 0 (shown) and minus its
 * height (collapsed); a collapsed view ends up gone. Which way it runs depends on the margin at
 * start.
 */
public class ExpandAnimation extends Animation {
	private final View view;
	private final ViewGroup.MarginLayoutParams params;
	private final int marginStart;
	private final int marginEnd;

	public ExpandAnimation(View view, int duration) {
		setDuration(duration);
		this.view = view;
		params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		marginStart = params.bottomMargin;
		// For example, with height 120 a margin of 0 runs to -120 (collapse); any other starting
		// margin runs to 0 (expand).
		marginEnd = marginStart == 0 ? -view.getHeight() : 0;
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		params.bottomMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
		view.requestLayout();
		if (interpolatedTime >= 1f && marginEnd != 0) {
			view.setVisibility(View.GONE);
		}
	}
}
