/*
 * Click handler for the verify dialog's confirm button. When the network is ready, it sends an
 * add-contact request with the guest id and the typed verification text, closes the dialog, and
 * shows a progress tip.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.protocol.AddContactRequest;
import com.obnolio.microschool.service.ServiceRequest;

class AddContactClickListener implements View.OnClickListener {
	final MessageListScreen screen;

	private final long guestId;

	AddContactClickListener(MessageListScreen screen, long guestId) {
		this.screen = screen;
		this.guestId = guestId;
	}

	@Override
	public void onClick(View button) {
		// With no network nothing happens, so the dialog stays open and the typed text is kept.
		if (screen.isNetworkReady()) {
			AddContactRequest contactRequest = new AddContactRequest();
			contactRequest.command = 0x1209;
			contactRequest.guest = guestId;
			contactRequest.verifyStr = screen.verifyInput.getText().toString();
			screen.engine.sendRequest(new ServiceRequest(
					1,
					0L, contactRequest.encode()));

			screen.verifyDialog.dismiss();

			screen.showProgressById(StringResources.add_contact_tip, true, true);
		}

	}
}
