/*
 * Handles the confirm tap on the add-favorite page. A new folder name is encoded into a
 * FavoriteRequest and sent through the page's engine, while a name that already exists raises an
 * alert instead.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.view.View;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.protocol.FavoriteRequest;
import com.obnolio.microschool.service.ServiceRequest;

/**
 * Confirm of the add-favorite page: asks the server to create a favorite folder with the typed
 * name; initData stores it when the reply comes.
 */
class FavoriteAddClickListener2 implements View.OnClickListener {

	final AddFavoriteFragment page;

	FavoriteAddClickListener2(AddFavoriteFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// An empty name is not refused here; it is checked against existing favorites like any
		// other name.
		String name = page.nameInput.getText().toString();
		// A name already in use is refused.
		if (page.messageManager.findFavoriteByName(name) == null) {
			FavoriteRequest request = new FavoriteRequest();
			request.command = 4647;
			request.operaType = 3;
			request.favoriteName = name;
			byte[] data = request.toBytes();
			// If encoding gives null, nothing is sent and no progress is shown, so the tap does
			// nothing.
			if (data != null) {
				page.showProgressById(StringResources.wait, true, true);
				page.engine.sendRequest(new ServiceRequest(1, 0, data));
			}
		} else {
			// The null button listener means confirming only closes the alert, and the typed name
			// stays in the field for editing.
			new AlertDialog.Builder(v.getContext())
				.setTitle(StringResources.tip)
				.setMessage(StringResources.add_favorite_fail)
				.setNegativeButton(StringResources.confirm, null)
				.show();
		}
	}

}
