/*
 * A Gson TypeToken subclass that captures PubAccountRichTextInfo as the type the adapter parses
 * rich-text message JSON into.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.message.PubAccountRichTextInfo;
import com.google.gson.reflect.TypeToken;

class PubAccountRichTextTypeToken extends
		TypeToken<PubAccountRichTextInfo> {

	final MessageListAdapter2 adapter;

	PubAccountRichTextTypeToken(MessageListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
