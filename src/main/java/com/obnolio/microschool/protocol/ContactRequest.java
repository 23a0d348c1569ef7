/*
 * Deletes a contact by sending one long contactId. COMMAND 0x1239 is 4665 in decimal, and readFrom
 * reads the same single long echoed back in the reply.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 删除联系人 4665，应答 4672（解码为 LocalContactPacket，回带 contactId）。
 */
public class ContactRequest extends Packet {

	private static final long serialVersionUID = 1802023852959089631L;

	public static final short COMMAND = 0x1239;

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
