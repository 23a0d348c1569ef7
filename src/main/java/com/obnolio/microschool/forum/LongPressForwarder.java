/*
 * Forwards a long press on one view to a target view's long-click handling, first setting the list
 * screen's keyboardShown flag; returning true consumes the original event.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class LongPressForwarder implements View.OnLongClickListener {
	final MessageListScreen owner;
	private View target;

	public LongPressForwarder(MessageListScreen owner, View target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.keyboardShown = true;
		target.performLongClick();
		return true;

	}
}
