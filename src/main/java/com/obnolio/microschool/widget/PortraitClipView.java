/*
 * Paints a dimmed band above and below a square the width of the view, then a white two-pixel
 * outline around that square. Nothing is drawn inside the square, so whatever lies beneath shows
 * through.
 */
package com.obnolio.microschool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the clip screens: a square frame as wide as the view, centred vertically, with the
 * area outside it dimmed. The clip screens cut the same square from the picture below.
 */
public class PortraitClipView extends View {
	private final Paint paint = new Paint();

	public PortraitClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// On a 1080 by 1920 view, top is 420 and the square spans rows 420 to 1500.
		int top = (height - width) / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xaa000000);
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top + width, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.WHITE);
		// Insetting the sides by one pixel keeps the two-pixel stroke, which is centred on the
		// edge, inside the view.
		canvas.drawRect(1, top, width - 1, top + width, paint);
	}
}
