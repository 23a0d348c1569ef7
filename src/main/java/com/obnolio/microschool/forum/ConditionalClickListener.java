/*
 * Saves the signature on click only when the host reports the network ready; otherwise the click
 * is dropped without feedback.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ConditionalClickListener implements View.OnClickListener {
	final ChangeSignatureFragment host;

	ConditionalClickListener(ChangeSignatureFragment cntx) {
		host = cntx;
	}

	@Override
	public void onClick(View view) {
		if (host.isNetworkReady()) {
			host.saveSignature();
		}
	}
}
