/*
 * Outbound encoder that encrypts each byte array with XXTEAToolkit, puts a one-byte pad count in
 * front, and lets the parent prepend the length field.
 */
package com.obnolio.microschool.network;

import com.obnolio.xxtea.XXTEAToolkit;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.LengthFieldPrepender;

public class EncryptEncoder extends LengthFieldPrepender {

	public EncryptEncoder(int lengthFieldLength, boolean lengthIncludesLengthFieldLength) {
		super(lengthFieldLength, lengthIncludesLengthFieldLength);
	}

	/**
	 * Null data or a null key returns the input as it is, with no pad byte.
	 */
	public static byte[] encrypt(byte data[], byte key[]) {
		byte encrypted[];
		if (data == null) {
			encrypted = null;
			return encrypted;
		} else if (key == null) {
			encrypted = data;
			return encrypted;
		}

		byte crypten[] = XXTEAToolkit.encrypt(data, key);
		// The pad count is the number of bytes the cipher added; if 10 bytes come back as 16, byte
		// 0 is 6 and the result is 17 bytes.
		byte padNum = (byte) (crypten.length - data.length);

		// prefix the cipher text with the padding length
		encrypted = new byte[crypten.length + 1];
		encrypted[0] = padNum;
		System.arraycopy(crypten, 0, encrypted, 1, crypten.length);

		return encrypted;
	}

	@Override
	protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
		// The parent expects a ChannelBuffer, so the result is wrapped before the length is
		// prepended.
		ChannelBuffer buffer = ChannelBuffers.dynamicBuffer();
		buffer.writeBytes(encrypt((byte[]) msg, (new String("<XXTEA-KEY-HERE>")).getBytes()));
		return super.encode(ctx, channel, buffer);
	}
}
