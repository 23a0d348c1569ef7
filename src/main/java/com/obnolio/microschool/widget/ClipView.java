/*
 * Adds no behaviour to PortraitClipView, so changes to the frame belong there.
 */
package com.obnolio.microschool.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The clip frame under the name the avatar clip screen uses.
 */
public class ClipView extends PortraitClipView {
	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
