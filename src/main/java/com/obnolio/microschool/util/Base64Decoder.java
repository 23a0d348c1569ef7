/*
 * Encodes bytes into base-64 text, writing into the inherited buffer and advancing the inherited
 * position, with the alphabet, padding and line breaks set by the flags.
 */
package com.obnolio.microschool.util;

/**
 * Writes base-64 (Base64Util.encode names its encoder after this class). Flags: 1 no padding,
 * 2 no line breaks, 4 CR before each LF, 8 URL-safe alphabet. Unless 2 is given, a line break
 * follows every 76 characters (57 input bytes) and the end of the output.
 */
class Base64Decoder extends Base64Coder {
	private static final String STANDARD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	private static final String URL_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

	public final boolean doPadding;
	public final boolean doNewline;
	public final boolean doCr;
	private final String alphabet;

	Base64Decoder(int flags, byte[] output) {
		buffer = output;
		doPadding = (flags & 1) == 0;
		doNewline = (flags & 2) == 0;
		doCr = (flags & 4) != 0;
		alphabet = (flags & 8) != 0 ? URL_SAFE : STANDARD;
	}

	/** Encodes all of input[offset, offset + len) into buffer from position on. */
	public boolean process(byte[] input, int offset, int len, boolean finish) {
		// Each outer pass covers one 57-byte line, which yields 76 characters. A shorter last line
		// still gets its line break, and an empty input writes nothing.
		for (int line = 0; line < len; line += 57) {
			int end = Math.min(len, line + 57);
			for (int i = line; i < end; i += 3) {
				int n = end - i;
				int bits = (input[offset + i] & 0xff) << 16;
				if (n > 1) {
					bits |= (input[offset + i + 1] & 0xff) << 8;
				}
				if (n > 2) {
					bits |= input[offset + i + 2] & 0xff;
				}
				for (int k = 0; k < 4; k++) {
					// A group of n bytes gives n + 1 characters. For "Ma", bits is 0x4D6100, which
					// gives T, W and E, followed by one '=' when padding is on.
					if (k <= Math.min(n, 3)) {
						put(alphabet.charAt((bits >> (18 - 6 * k)) & 63));
					} else if (doPadding) {
						put('=');
					}
				}
			}
			if (doNewline) {
				if (doCr) {
					put('\r');
				}
				put('\n');
			}
		}
		// Always returns true and never uses finish. The buffer must have room for the whole
		// output, including line breaks and padding.
		return true;
	}

	private void put(char c) {
		buffer[position++] = (byte) c;
	}
}
