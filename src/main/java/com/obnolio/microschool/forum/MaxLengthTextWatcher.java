/*
 * Caps the signature input at 30 characters. onTextChanged stores the current text, and Android
 * calls it before afterTextChanged, which trims the text when it is too long.
 */
package com.obnolio.microschool.forum;

import android.text.Editable;
import android.text.TextWatcher;

class MaxLengthTextWatcher implements TextWatcher {
	private CharSequence lastText;
	final ChangeSignatureFragment host;
	private int selectionStart;
	private int selectionEnd;

	MaxLengthTextWatcher(ChangeSignatureFragment cntx) {
		host = cntx;
	}

	@Override
	public void afterTextChanged(Editable s) {
		/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
		selectionStart = host.signatureInput.getSelectionStart();
		selectionEnd = host.signatureInput.getSelectionEnd();
		int MAX_TEXT_LENGTH = 30;
		if (lastText.length() > MAX_TEXT_LENGTH) {
			// Removes from just before the cursor to the selection end. For example, typing a 31st
			// character at the end leaves start and end at 31, so delete(30, 31) drops that
			// character.
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionEnd;
			host.signatureInput.setText(s);
			host.signatureInput.setSelection(tempSelection);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		lastText = s;
	}

}
