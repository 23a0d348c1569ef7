/*
 * Inbound frame decoder: the length-based parent cuts the byte stream into frames. Each frame is
 * then decrypted with XXTEAToolkit and cut down by the pad count stored in its first byte, which
 * reverses EncryptEncoder.
 */
package com.obnolio.microschool.network;

import com.obnolio.xxtea.XXTEAToolkit;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;

public class DecryptDecoder extends LengthFieldBasedFrameDecoder {
	public DecryptDecoder(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength, int lengthAdjustment, int initialBytesToStrip) {
		super(maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, initialBytesToStrip);
	}

	/**
	 * Null data gives null, and a null key returns the data unchanged. Otherwise byte 0 is the pad
	 * count and the rest is cipher text; for example, a pad byte of 3 and a 16-byte decrypted
	 * result yield 13 bytes. A negative count, or one larger than the result, throws.
	 */
	public static byte[] decrypt(byte data[], byte key[]) {
		byte decrypted[];
		if (data == null) {
			decrypted = null;
		} else if (key == null) {
			decrypted = data;
		} else {
			// first byte holds the number of padding bytes added by the cipher
			if (data.length < 1) {
				throw new IllegalArgumentException("empty frame");
			}
			byte padNum = (byte) data[0];
			byte crypten[] = new byte[data.length - 1];
			System.arraycopy(data, 1, crypten, 0, crypten.length);
			decrypted = XXTEAToolkit.decrypt(crypten, key);

			if (padNum != 0) {
				if (decrypted == null || padNum < 0 || padNum > decrypted.length) {
					throw new IllegalArgumentException("invalid padding length: " + padNum);
				}
				byte[] trimmed = new byte[decrypted.length - padNum];
				System.arraycopy(decrypted, 0, trimmed, 0, trimmed.length);
				decrypted = trimmed;
			}
		}
		return decrypted;
	}

	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws Exception {

		// The parent returns null until a whole frame has arrived; returning null here as well
		// makes Netty keep buffering.
		ChannelBuffer frame = (ChannelBuffer) super.decode(ctx, channel, buffer);
		if (frame == null) {
			return null;
		}

		// Uses the same fixed key string as EncryptEncoder, converted to bytes with the platform
		// default charset.
		return decrypt(frame.array(), (new String("<XXTEA-KEY-HERE>")).getBytes());
	}

	/**
	 * When the channel closes, any remaining complete frame is decoded the same way.
	 */
	@Override
	protected Object decodeLast(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws Exception {
		return this.decode(ctx,  channel, buffer);
	}

}
