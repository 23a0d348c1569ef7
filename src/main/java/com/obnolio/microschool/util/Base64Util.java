/*
 * Static Base64 helpers that size an output array, then let a coder object fill it through
 * process. decode starts from a buffer of len*3/4 bytes and trims it to the coder's final
 * position; encode computes the exact output length up front.
 */
package com.obnolio.microschool.util;

import java.io.UnsupportedEncodingException;

public class Base64Util {
	private Base64Util() {
	}

	public static byte[] decode(byte[] input, int offset, int len, int flags) {
		// Base64 packs 3 bytes into 4 characters, so 8 input characters give a 6-byte buffer.
		Base64Encoder decoder = new Base64Encoder(flags, new byte[len*3/4]);

		if (!decoder.process(input, offset, len, true)) {
			throw new IllegalArgumentException("bad base-64");
		}

		// When process wrote fewer bytes than the buffer holds, for example position 5 of 6, the
		// first position bytes are copied into a right-sized array.
		if (decoder.position == decoder.buffer.length) {
			return decoder.buffer;
		}

		byte[] temp = new byte[decoder.position];
		System.arraycopy(decoder.buffer, 0, temp, 0, decoder.position);
		return temp;

	}

	public static String encodeToString(byte[] input, int offset, int len, int flags) {
		try {
			return new String(encode(input, offset, len, flags), "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	public static byte[] encode(byte[] input, int offset, int len, int flags) {
		Base64Decoder encoder = new Base64Decoder(flags, null);

		// Length worked out ahead of time: 10 input bytes give 12 characters plus 4 with padding
		// (16), or plus 2 without (14).
		int output_len = len / 3 * 4;

		if (encoder.doPadding) {
			if (len % 3 > 0) {
				output_len += 4;
			}
		} else {
			switch (len % 3) {
				case 0:
					break;
				case 1:
					output_len += 2;
					break;
				case 2:
					output_len += 3;
					break;
			}
		}

		// one line break (one or two bytes) per 57 input bytes
		if (encoder.doNewline && len > 0) {
			// 57 input bytes make 76 characters, so 57 bytes add one break and 58 add two.
			output_len += (((len-1) / 57) + 1) *
					(encoder.doCr ? 2 : 1);
		}

		encoder.buffer = new byte[output_len];
		encoder.process(input, offset, len, true);

		assert encoder.position == output_len;

		return encoder.buffer;
	}
}
