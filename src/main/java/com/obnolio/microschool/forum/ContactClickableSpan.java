/*
 * Clickable text span tied to one contact; a click opens the screen's verify dialog for that
 * contact's id.
 */
package com.obnolio.microschool.forum;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obnolio.microschool.model.Contact;

class ContactClickableSpan extends ClickableSpan {
	final MessageListScreen screen;

	private final Contact contact;

	ContactClickableSpan(MessageListScreen screen, Contact contact) {
		this.screen = screen;
		this.contact = contact;
	}

	@Override
	public void onClick(View widget) {
		screen.showVerifyDialog(contact.getId());
	}

	/**
	 * Because super is not called, neither the default link color nor the underline is applied to
	 * the span's text.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}
}
