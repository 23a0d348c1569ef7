/*
 * Writes the parent sync request as one byte synType followed by one boolean bPush, and
 * readRequest reads them in that order. Decoding of the sync reply is left to
 * ParentContactListProtocol.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 家长联系人同步 4625，应答 4626；推送 4644。synType 1 增量，2 全量。
 */
public class ContactPayload extends ParentContactListProtocol {

	private static final long serialVersionUID = 4591151107385375405L;

	public static final short COMMAND = 4625;

	public byte synType;
	public boolean bPush;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeByte(synType);
		out.writeBoolean(bPush);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		synType = in.readByte();
		bPush = in.readBoolean();
	}
}
