/*
 * On confirming the delete dialog, shows a progress indicator with the wait text and then starts
 * the deletion request on the delete screen.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

import com.obnolio.microschool.StringResources;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
	final DeleteButtonListener listener;

	DeleteConfirmListener2(DeleteButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.screen.showProgressById(StringResources.wait, true, true);
		listener.screen.requestDeleteSessions2();
	}
}
