/*
 * Uses the same two-field request as the parent-side sync: a byte synType, then a boolean bPush,
 * read back in that order by readRequest. Reply decoding is inherited from
 * TeacherContactListProtocol.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 老师联系人同步 4611，应答 4612；推送 4642。synType 1 增量，2 全量。
 */
public class ContactSyncPayload extends TeacherContactListProtocol {

	private static final long serialVersionUID = 4231348478091747151L;

	public static final short COMMAND = 4611;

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
