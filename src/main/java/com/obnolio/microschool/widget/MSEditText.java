/*
 * Intercepts only the context-menu paste. With a listener set, onPaste runs instead of the
 * built-in paste; every other item takes the normal path.
 */
package com.obnolio.microschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText whose paste action is handed to a listener, which inserts the clipboard text itself.
 */
public class MSEditText extends EditText {
	private OnInsertListener listener;

	public MSEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(OnInsertListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste && listener != null) {
			listener.onPaste();
			// True marks the item as handled, so EditText does not paste as well.
			return true;
		}
		return super.onTextContextMenuItem(id);
	}
}
