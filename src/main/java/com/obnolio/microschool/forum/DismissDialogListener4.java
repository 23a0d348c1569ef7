/*
 * Dialog button handler that only dismisses the page's confirm dialog, leaving mode and selections
 * unchanged.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class DismissDialogListener4 implements DialogInterface.OnClickListener {
	final ReceiverSelectFragment page;

	DismissDialogListener4(ReceiverSelectFragment page) {
		this.page = page;
	}

	public void onClick(DialogInterface dialog, int which) {
		page.confirmDialog.dismiss();
	}
}
