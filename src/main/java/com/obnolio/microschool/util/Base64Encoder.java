/*
 * Decodes base-64 text into the inherited buffer and ignores the flags. bits and count are local,
 * so each call decodes its own input independently.
 */
package com.obnolio.microschool.util;

/**
 * Reads base-64 (Base64Util.decode names its decoder after this class). Both alphabets are
 * accepted, line breaks and blanks are skipped and "=" ends the data.
 */
class Base64Encoder extends Base64Coder {

	Base64Encoder(int flags, byte[] output) {
		buffer = output;
	}

	/** Decodes input[offset, offset + len) into buffer; false for a character outside base-64. */
	public boolean process(byte[] input, int offset, int len, boolean finish) {
		int bits = 0;
		int count = 0;
		for (int i = offset; i < offset + len; i++) {
			// Bytes above 0x7F are negative here and match no case, so they make the method return
			// false.
			int c = input[i];
			int v;
			if (c >= 'A' && c <= 'Z') {
				v = c - 'A';
			} else if (c >= 'a' && c <= 'z') {
				v = c - 'a' + 26;
			} else if (c >= '0' && c <= '9') {
				v = c - '0' + 52;
			} else if (c == '+' || c == '-') {
				v = 62;
			} else if (c == '/' || c == '_') {
				v = 63;
			} else if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
				continue;
			} else if (c == '=') {
				break;
			} else {
				return false;
			}
			bits = (bits << 6) | v;
			if (++count == 4) {
				buffer[position++] = (byte) (bits >> 16);
				buffer[position++] = (byte) (bits >> 8);
				buffer[position++] = (byte) bits;
				bits = 0;
				count = 0;
			}
		}
		// A single leftover character holds only 6 bits, which is not a whole byte, so it is
		// rejected.
		if (count == 1) {
			return false;
		}
		// Two leftovers hold 12 bits and give one byte after dropping 4; three hold 18 bits and
		// give two bytes from shifts 10 and 2. For example, "TWE" ends as 0x13584, which yields
		// 0x4D and then 0x61.
		if (count >= 2) {
			buffer[position++] = (byte) (bits >> (count == 2 ? 4 : 10));
		}
		if (count == 3) {
			buffer[position++] = (byte) (bits >> 2);
		}
		return true;
	}
}
