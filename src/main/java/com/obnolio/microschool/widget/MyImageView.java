/*
 * A plain ImageView subclass with no added behaviour; the constructor only passes the XML
 * attributes on to ImageView.
 */
package com.obnolio.microschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Thumbnail of the photo picker grid.
 */
public class MyImageView extends ImageView {
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
