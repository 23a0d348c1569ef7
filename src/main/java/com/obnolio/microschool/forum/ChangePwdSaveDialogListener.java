/*
 * Handles the success dialog's button by dismissing the dialog and then sending the engine back to
 * screen 1 with false as the second argument.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class ChangePwdSaveDialogListener implements DialogInterface.OnClickListener {
	final ChangePwdSaveScreen screen;

	ChangePwdSaveDialogListener(ChangePwdSaveScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		screen.engine.backToScreen(1, false);
	}
}
