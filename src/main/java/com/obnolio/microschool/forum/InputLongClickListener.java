/*
 * Long-press handler for the reply input that only logs; returning false leaves the event
 * unconsumed, so the EditText's default long-press handling still runs.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.util.LogUtil;

class InputLongClickListener implements View.OnLongClickListener {
	final TopicDetailScreen owner;

	InputLongClickListener(TopicDetailScreen owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View view) {
		LogUtil.logDebug("dcc", "input_ed long click");
		return false;
	}
}
