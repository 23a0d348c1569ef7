/*
 * Draws a column of letters, each centred in an equal share of the view's height, and maps a
 * touch's y position to one of those slots. Touching or dragging highlights the slot in blue and
 * darkens the background. The listener hears the letter once for each new slot. Lifting or
 * cancelling the touch clears both the highlight and the background.
 */
package com.obnolio.microschool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.Vector;

/**
 * Index bar beside a contact list: the given letters are spread over the height, and touching or
 * sliding over one tells the listener that letter.
 */
public class MyLetterListView extends View {
	private List<String> letters = new Vector<String>();
	private LetterTouchListener listener;
	/**
	 * Index of the highlighted letter; -1 while no touch is in progress.
	 */
	private int chosen = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setLetter(Vector<String> letters) {
		// The given vector is kept as is, so later changes to it show at the next draw.
		this.letters = letters;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(LetterTouchListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (letters.isEmpty()) {
			return;
		}
		// With 26 letters on a 520-pixel view, each slot is 20 pixels tall.
		float slot = getHeight() / (float) letters.size();
		for (int i = 0; i < letters.size(); i++) {
			paint.setColor(i == chosen ? Color.BLUE : Color.GRAY);
			// The baseline sits half the text size below the slot's middle. At text size 12 with
			// 20-pixel slots, letter i lands at 20 * i + 16.
			canvas.drawText(letters.get(i), getWidth() / 2f, slot * i + (slot + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Fraction of the height times the count: y = 130 on a 520-pixel view with 26 letters
		// gives index 6. A finger dragged above or below the view gives an index outside the list,
		// which the range check below ignores.
		int index = (int) (event.getY() / getHeight() * letters.size());
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			setBackgroundColor(Color.TRANSPARENT);
		} else {
			setBackgroundColor(0x40000000);
			// Reporting only when the index differs from chosen keeps a slow drag within one slot
			// from repeating the same letter.
			if (index != chosen && index >= 0 && index < letters.size()) {
				chosen = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(letters.get(index));
				}
			}
		}
		invalidate();
		return true;
	}
}
