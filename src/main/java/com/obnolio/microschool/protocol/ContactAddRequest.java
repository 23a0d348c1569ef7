/*
 * Encodes the contact-add confirmation as a single eight-byte contactId and decodes the same
 * single long, so the request and the echoed reply share one layout.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 确认添加联系人 4627，应答 4628（回带请求字段）。
 */
public class ContactAddRequest extends Packet {

	private static final long serialVersionUID = 4271519017808570144L;

	public static final short COMMAND = 4627;

	public long contactId;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(contactId);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		contactId = in.readLong();
	}
}
