/*
 * Captures PubAccountRichTextInfo as a Gson type token for deserialization.
 */
package com.obnolio.microschool.util;

import com.obnolio.microschool.message.PubAccountRichTextInfo;

class RichTextInfoType extends
		com.google.gson.reflect.TypeToken<PubAccountRichTextInfo> {
}
