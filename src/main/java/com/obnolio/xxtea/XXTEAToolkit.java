/*
 * Both directions turn bytes into words with toInts, run the rounds in place on the word array,
 * and turn the words back into bytes with toBytes. mx is the mixing function both share. decrypt
 * replays encrypt's rounds in reverse order, with the running sum counting down instead of up.
 */
package com.obnolio.xxtea;

/**
 * XXTEA (corrected block TEA) over little-endian 32-bit words with a 128-bit key.
 * <p/>
 * encrypt pads the data with zero bytes to a whole number of words, at least two, and returns
 * only the cipher words: the caller keeps the pad count (EncryptEncoder puts it in front of the
 * frame, DecryptDecoder strips that many bytes again). decrypt returns exactly as many bytes as
 * it gets. A key shorter than 16 bytes is filled with zeros, a longer one is cut.
 */
public class XXTEAToolkit {

	private static final int DELTA = 0x9E3779B9;

	public static byte[] encrypt(byte[] data, byte[] key) {
		// The word count is rounded up: 5 bytes give 2 words and 3 pad bytes. A single byte also
		// gives 2 words, the minimum.
		int n = Math.max(2, (data.length + 3) / 4);
		int[] v = toInts(data, n);
		int[] k = toInts(key, 4);
		// Fewer words get more rounds: 2 words give 6 + 26 = 32 rounds, while 60 words give 6.
		int rounds = 6 + 52 / n;
		int sum = 0;
		int z = v[n - 1];
		int y;
		while (rounds-- > 0) {
			sum += DELTA;
			// Two bits of the running sum, combined with the word position inside mx, pick which
			// key word each step uses.
			int e = (sum >>> 2) & 3;
			for (int p = 0; p < n; p++) {
				y = v[(p + 1) % n];
				// Each word is mixed with its successor y and its freshly updated predecessor z,
				// wrapping around at the ends of the array.
				z = v[p] += mx(sum, y, z, p, e, k);
			}
		}
		return toBytes(v);
	}

	public static byte[] decrypt(byte[] data, byte[] key) {
		// Any bytes beyond the last whole word are dropped, and empty data makes n zero, so 52 / n
		// throws ArithmeticException.
		int n = data.length / 4;
		int[] v = toInts(data, n);
		int[] k = toInts(key, 4);
		int rounds = 6 + 52 / n;
		// Int overflow wraps, so rounds * DELTA equals the sum encrypt reached after the same
		// number of additions, modulo 2^32.
		int sum = rounds * DELTA;
		int y = v[0];
		int z;
		while (rounds-- > 0) {
			int e = (sum >>> 2) & 3;
			for (int p = n - 1; p >= 0; p--) {
				z = v[(p + n - 1) % n];
				y = v[p] -= mx(sum, y, z, p, e, k);
			}
			sum -= DELTA;
		}
		return toBytes(v);
	}

	private static int mx(int sum, int y, int z, int p, int e, int[] k) {
		return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
	}

	/** n little-endian words; missing bytes are zero, extra bytes are dropped */
	private static int[] toInts(byte[] b, int n) {
		int[] v = new int[n];
		for (int i = 0; i < b.length && i < n * 4; i++) {
			// Byte i lands in word i / 4 at bit 8 * (i % 4); byte 5, for example, goes into word 1
			// shifted by 8. Masking with 0xFF stops negative bytes from sign-extending into the
			// higher bytes.
			v[i >>> 2] |= (b[i] & 0xFF) << ((i & 3) << 3);
		}
		return v;
	}

	private static byte[] toBytes(int[] v) {
		byte[] b = new byte[v.length * 4];
		for (int i = 0; i < b.length; i++) {
			// The reverse of toInts: each word gives up its four bytes lowest first, so the output
			// is always four times the word count.
			b[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
		}
		return b;
	}
}
