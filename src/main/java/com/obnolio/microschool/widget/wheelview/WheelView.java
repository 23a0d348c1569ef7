/*
 * Draws items from the adapter around the current index, each one itemHeight apart, shifted by the
 * pixel offset left over from dragging, with a shaded band marking the middle row. A drag adds the
 * finger's movement to offset. Each time the offset passes half an item, the wheel steps
 * currentItem and takes one item height back off, so the text follows the finger and snaps into
 * place on release. setCurrentItem is the only path that changes the index and notifies listeners,
 * whether the change comes from a drag or from a screen.
 */
package com.obnolio.microschool.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows the current item in the middle with two neighbours above and
 * below, and follows a vertical drag one item at a time, telling the listeners of every change.
 * A cyclic wheel wraps around from the last item to the first.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	/** Text size in pixels, set by the screens. */
	public int textSize;
	private NumericWheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	/**
	 * Listeners are called in the order they were added; nothing ever removes them.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	/** Drag distance not yet turned into an item step. */
	private float offset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = (int) (18 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Setting the same index notifies no one. An index outside the adapter's range is stored
		// without a check and simply draws nothing in the middle.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	private int itemHeight() {
		// Twice the text size: 18sp at scaled density 2 is 36 pixels, so items are 72 apart and
		// the wheel asks for 5 × 72 = 360 pixels of height.
		return textSize * 2;
	}

	/** Index shown at distance step from the current item, or -1 when there is none. */
	private int indexAt(int step) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		int index = currentItem + step;
		if (cyclic && count > 0) {
			// The double modulo keeps negative indexes in range: step -2 from item 0 with 12 items
			// gives (-2 % 12 + 12) % 12 = 10.
			index = (index % count + count) % count;
		}
		// A non-cyclic wheel shows nothing beyond its ends, and an empty or missing adapter gives
		// -1 for every step.
		return index >= 0 && index < count ? index : -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		// The width fits four digit characters plus the label, enough for numbers of up to four
		// digits.
		int width = (int) paint.measureText("0000" + (label == null ? "" : label)) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		float centerY = getHeight() / 2f;
		int h = itemHeight();
		paint.setColor(0x20000000);
		canvas.drawRect(0, centerY - h / 2f, getWidth(), centerY + h / 2f, paint);
		// Steps -3 to 3 draw one extra item beyond the five visible on each side, so a neighbour
		// is already drawn as a drag slides it into view.
		for (int step = -VISIBLE_ITEMS / 2 - 1; step <= VISIBLE_ITEMS / 2 + 1; step++) {
			int index = indexAt(step);
			String text = index < 0 ? null : adapter.getItem(index);
			if (text == null) {
				continue;
			}
			if (step == 0 && label != null) {
				text += label;
			}
			paint.setColor(step == 0 ? Color.BLACK : Color.GRAY);
			// Adding a third of the text size moves the baseline below the row centre, so the text
			// sits visually centred.
			canvas.drawText(text, getWidth() / 2f, centerY + step * h + offset + textSize / 3f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			int h = itemHeight();
			// Dragging down brings the previous item to the middle, dragging up the next one.
			while (Math.abs(offset) > h / 2f) {
				// A positive offset is a downward drag, which brings earlier items to the middle.
				int step = offset > 0 ? -1 : 1;
				if (indexAt(step) < 0) {
					// At an end of a non-cyclic wheel the leftover drag is discarded, so the text
					// doesn't drift past the last item.
					offset = 0;
					break;
				}
				// Taking one item height back off keeps the shown position continuous: an offset
				// of 40 with h 72 becomes 40 - 72 = -32 after stepping to the previous item.
				offset += step * h;
				setCurrentItem(indexAt(step));
			}
			invalidate();
			break;
		default:
			// Release or cancel drops any partial offset, snapping the current item back to the
			// middle.
			offset = 0;
			invalidate();
		}
		return true;
	}
}
