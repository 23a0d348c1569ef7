/*
 * Stand-in for the JNI binding com.google.webp.libwebp (its native part is built for Android only).
 * It hands each call on to the system's libwebp (Debian's libwebp-dev) through JNA, so the coding is
 * the real one.
 */
package com.google.webp;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

public class libwebp {

	interface WebP extends Library {
		Pointer WebPDecodeBGRA(byte[] data, long dataSize, IntByReference width, IntByReference height);

		long WebPEncodeBGRA(byte[] bgra, int width, int height, int stride, float quality, PointerByReference output);

		long WebPEncodeLosslessBGRA(byte[] bgra, int width, int height, int stride, PointerByReference output);

		void WebPFree(Pointer ptr);
	}

	private static final WebP LIB = Native.load("webp", WebP.class);

	/** Decodes a WebP image into BGRA bytes; the size comes back in width[0] and height[0]. */
	public static byte[] WebPDecodeBGRA(byte[] data, long dataSize, int[] width, int[] height) {
		IntByReference w = new IntByReference();
		IntByReference h = new IntByReference();
		Pointer out = LIB.WebPDecodeBGRA(data, dataSize, w, h);
		if (out == null) {
			return new byte[0];
		}
		width[0] = w.getValue();
		height[0] = h.getValue();
		byte[] pixels = out.getByteArray(0, w.getValue() * h.getValue() * 4);
		LIB.WebPFree(out);
		return pixels;
	}

	public static byte[] WebPEncodeBGRA(byte[] bgra, int width, int height, int stride, float quality) {
		PointerByReference out = new PointerByReference();
		return take(out, LIB.WebPEncodeBGRA(bgra, width, height, stride, quality, out));
	}

	public static byte[] WebPEncodeLosslessBGRA(byte[] bgra, int width, int height, int stride) {
		PointerByReference out = new PointerByReference();
		return take(out, LIB.WebPEncodeLosslessBGRA(bgra, width, height, stride, out));
	}

	private static byte[] take(PointerByReference out, long size) {
		if (size == 0) {
			return null;
		}
		byte[] encoded = out.getValue().getByteArray(0, (int) size);
		LIB.WebPFree(out.getValue());
		return encoded;
	}
}
