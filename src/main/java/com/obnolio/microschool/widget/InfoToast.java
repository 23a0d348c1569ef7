/*
 * create builds the whole toast: a padded TextView as its custom view, the duration and centred
 * gravity. The makeText overloads only resolve the text or the duration and delegate, and the
 * toast is returned without being shown.
 */
package com.obnolio.microschool.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast with its own look: white text on a dark box in the middle of the screen.
 */
public class InfoToast extends Toast {

	public InfoToast(Context context) {
		super(context);
	}

	public static InfoToast create(Context context, String text, int duration) {
		InfoToast toast = new InfoToast(context);
		TextView view = new TextView(context);
		// 12 dp in pixels; for example, density 2 gives 24.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		// ARGB with alpha 0xcc: mostly opaque black behind the white text.
		view.setBackgroundColor(0xcc000000);
		view.setTextColor(Color.WHITE);
		view.setText(text);
		toast.setView(view);
		toast.setDuration(duration);
		// Zero offsets keep the toast exactly centred instead of at its default place.
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	public static InfoToast makeText(Context context, String text, int duration) {
		return create(context, text, duration);
	}

	public static InfoToast makeText(Context context, int resId, int duration) {
		return create(context, context.getString(resId), duration);
	}

	/** longTime picks LENGTH_LONG over LENGTH_SHORT. */
	public static InfoToast makeText(Context context, String text, boolean longTime) {
		return create(context, text, longTime ? LENGTH_LONG : LENGTH_SHORT);
	}
}
