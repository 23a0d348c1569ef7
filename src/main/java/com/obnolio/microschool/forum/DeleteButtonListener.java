/*
 * Handles the top bar's delete button by asking for confirmation in an alert dialog. Only the
 * positive button continues, through DeleteConfirmListener2, while cancel just closes the dialog.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.view.View;

import com.obnolio.microschool.StringResources;

class DeleteButtonListener implements View.OnClickListener {
	final TopicDeleteScreen screen;

	DeleteButtonListener(TopicDeleteScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(v.getContext())
		.setTitle(StringResources.tip)
		.setMessage(StringResources.del_topics_tip)
		.setPositiveButton(StringResources.confirm,
				new DeleteConfirmListener2(this))
		.setNegativeButton(StringResources.cancel, null).show();
	}
}
