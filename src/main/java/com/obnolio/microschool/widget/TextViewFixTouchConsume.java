/*
 * Lets TextView handle every touch, then reports the touch consumed only when linkHit was set
 * during that handling. Unconsumed touches fall through to the parent row.
 */
package com.obnolio.microschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView inside a list row that consumes only touches on a ClickableSpan, so other touches
 * still reach the row. SpanClickMovementMethod sets linkHit when a span is hit.
 */
public class TextViewFixTouchConsume extends TextView {
	public boolean linkHit;

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reset before each event so that a hit on an earlier event doesn't make this one count as
		// consumed.
		linkHit = false;
		super.onTouchEvent(event);
		return linkHit;
	}
}
