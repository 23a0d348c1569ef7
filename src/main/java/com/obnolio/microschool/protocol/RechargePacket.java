/*
 * Recharge with separate request and reply layouts. writeTo and readRequest carry serial, passwd,
 * channel, provider and denominationID. readFrom and writeReply carry channel, code, desc and
 * expireTime. channel is the only field present on both sides.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 充值 12549，应答 12550（解码为 RechargeExpirePacket）。channel 2 充值卡（serial, passwd），
 * 3 手机卡（另带 provider, denominationID）；应答 code 200 为手机卡成功，expireTime 为 0 时是 null。
 */
public class RechargePacket extends Packet {

	private static final long serialVersionUID = 2327275826470729864L;

	public static final short COMMAND = 12549;

	public String serial;
	public String passwd;
	public byte channel;
	public byte provider;
	public int denominationID;
	public int code;
	public String desc;
	public Date expireTime;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		writeString(out, serial);
		writeString(out, passwd);
		// provider and denominationID are always written, even for a channel that does not use
		// them, so the request layout never depends on channel.
		out.writeByte(channel);
		out.writeByte(provider);
		out.writeInt(denominationID);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		serial = in.readUTF();
		passwd = in.readUTF();
		channel = in.readByte();
		provider = in.readByte();
		denominationID = in.readInt();
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		// Decoding a reply overwrites channel but leaves the request-only fields as they were.
		channel = in.readByte();
		code = in.readInt();
		desc = in.readUTF();
		expireTime = readDate(in);
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		out.writeByte(channel);
		out.writeInt(code);
		writeString(out, desc);
		writeDate(out, expireTime);
	}
}
