/*
 * Smart do-not-disturb switch whose body is one boolean byte. writeReply and readRequest fall back
 * to writeTo and readFrom, so the same single byte serves as both the request and the echoed
 * reply.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 设置智能免打扰 8484，应答 8485（解码为 SetSmartSilentProtocol，回带请求字段）。
 */
public class MsgNotifySetPacket extends Packet {

	private static final long serialVersionUID = 5174940968382785001L;

	public static final short COMMAND = 8484;

	public boolean isSilent;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		out.writeBoolean(isSilent);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		isSilent = in.readBoolean();
	}
}
