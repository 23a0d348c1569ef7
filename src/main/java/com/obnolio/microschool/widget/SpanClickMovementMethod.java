/*
 * Movement method for a TextView that fires ClickableSpan clicks when a touch is released and
 * highlights the touched link while it is pressed. Each press or release is turned into a text
 * offset. If a clickable span covers that offset, the span is selected and shaded on press,
 * clicked on release, and the event is consumed. Otherwise the selection is cleared and the event
 * goes to Touch for scrolling.
 */
package com.obnolio.microschool.widget;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanClickMovementMethod extends LinkMovementMethod {

	static SpanClickMovementMethod instance;

	/**
	 * Returns a shared instance, created on the first call.
	 */
	public static SpanClickMovementMethod getInstance() {
		if (instance == null) {
			instance = new SpanClickMovementMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		boolean touchConsume = false;
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Turns view coordinates into layout coordinates by removing padding and adding
			// scroll, so a tap on scrolled text maps to the line actually shown under the finger.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = buffer
					.getSpans(off, off, ClickableSpan.class);

			// When several spans overlap the offset, only the first one returned is used.
			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					link[0].onClick(widget);
					BackgroundColorSpan color = new BackgroundColorSpan(
							Color.TRANSPARENT);
					buffer.setSpan(color, buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer,
							buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]));
					int tempcolor = Color.LTGRAY;
					BackgroundColorSpan color = new BackgroundColorSpan(
							tempcolor);
					buffer.setSpan(color, buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				}
				if (widget instanceof TextViewFixTouchConsume) {
					((TextViewFixTouchConsume) widget).linkHit = true;
				}
				touchConsume = true;

			}else{
				Selection.removeSelection(buffer);
				// The result from Touch is discarded, so a press or release off any link makes
				// this method return false.
				Touch.onTouchEvent(widget, buffer, event) ;
			}
			return touchConsume;
		}
		// Other actions, such as moves, go to Touch for scrolling, and its result is returned.
		return Touch.onTouchEvent(widget, buffer, event);
	}
}
