/*
 * Reads two corner radii once in the constructor. On every draw it clips the canvas to a rounded
 * rectangle the size of the view before ImageView paints, so the picture is cut off at the
 * corners.
 */
package com.obnolio.microschool.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obnolio.microschool.StyleableIds;

/**
 * ImageView drawn with rounded corners; the radii come from the roundWidth and roundHeight
 * attributes (5dp when not given).
 */
public class RoundCornerImageView extends ImageView {
	private final int roundWidth;
	private final int roundHeight;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default radius is in pixels: 5dp at density 2 gives 10, and the cast drops any
		// fraction.
		int radius = (int) (5 * getResources().getDisplayMetrics().density);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.RoundAngleImageView);
		roundWidth = a.getDimensionPixelSize(StyleableIds.RoundAngleImageView_roundWidth, radius);
		roundHeight = a.getDimensionPixelSize(StyleableIds.RoundAngleImageView_roundHeight, radius);
		// Recycling returns the attribute array; the radii have already been copied into the
		// fields.
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		// roundWidth is the horizontal radius and roundHeight the vertical one, so the corners
		// become elliptical when the two differ.
		path.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		// Restoring drops the clip, so it only ever covers ImageView's own drawing.
		canvas.restore();
	}
}
