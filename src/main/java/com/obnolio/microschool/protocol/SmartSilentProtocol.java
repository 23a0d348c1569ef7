/*
 * Sends a request with no body, since writeTo is not overridden. Its reply, read by readFrom and
 * written by writeReply, is a single boolean holding the smart-silent state.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 取智能免打扰状态 8482（只有命令号），应答 8483。
 */
public class SmartSilentProtocol extends Packet {

	private static final long serialVersionUID = 269687955084044608L;

	public static final short COMMAND = 8482;

	public boolean isSilent;

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		isSilent = in.readBoolean();
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		out.writeBoolean(isSilent);
	}
}
