/*
 * Grid item click handler that asks for confirmation in a yes/no dialog. Only yes sends a flower,
 * through SendFlowerConfirmListener; no just closes the dialog.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.view.View;

import com.obnolio.microschool.StringResources;

class FlowerClickListener implements View.OnClickListener {
	final MessageGridAdapter adapter;

	FlowerClickListener(MessageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(
				adapter.screen.context).setMessage(StringResources.send_flower_confirm)
				.setPositiveButton(StringResources.yes, new SendFlowerConfirmListener(this))
				.setNegativeButton(StringResources.no, null).show();
	}
}
