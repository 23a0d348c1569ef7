/*
 * Dialog button handler that just dismisses the dialog, leaving cached data and login state
 * untouched.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class DismissDialogListener5 implements DialogInterface.OnClickListener{
	final SettingGeneralFragment fragment;

	DismissDialogListener5(SettingGeneralFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
