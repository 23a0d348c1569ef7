/*
 * Appends any clipboard text held by the signature screen to the end of its input, not at the
 * cursor, and does nothing when the clipboard holds no text.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.widget.OnInsertListener;

class AppendTextListener implements OnInsertListener {
	final ChangeSignatureFragment host;

	AppendTextListener(ChangeSignatureFragment cntx) {
		host = cntx;
	}

	@Override
	public void onAppend() {
		if (host.hasClipboardText()) {
			String text = host.getClipboardText();

			host.signatureInput.setText(host.signatureInput.getText().append(text));

		}
	}

}
