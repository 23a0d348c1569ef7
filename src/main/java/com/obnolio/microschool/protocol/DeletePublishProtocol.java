/*
 * Deletes a topic; COMMAND 0x4111 is 16657. Both directions are a single long topicId, written by
 * writeTo and read back from the reply by readFrom.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 删除话题 16657，应答 16658（回带 topicId）。
 */
public class DeletePublishProtocol extends Packet {

	private static final long serialVersionUID = 6097571610814036700L;

	public static final short COMMAND = 0x4111;

	public long topicId;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(topicId);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		topicId = in.readLong();
	}
}
