/*
 * Converts two packed ARGB ints to bytes and back: 0xFF102030 must become 30 20 10 FF, lowest byte
 * first, and the round trip must give back both ints exactly.
 */
package com.obnolio.fastmem;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class FastMemTest {

	@Test
	public void intsBecomeBgraBytesAndBack() {
		int[] pixels = { 0xFF102030, 0x80A0B0C0 };
		byte[] bgra = FastMem.ints2Bytes(pixels);
		assertArrayEquals(new byte[] { 0x30, 0x20, 0x10, (byte) 0xFF, (byte) 0xC0, (byte) 0xB0, (byte) 0xA0, (byte) 0x80 }, bgra);
		assertArrayEquals(pixels, FastMem.bytes2Ints(bgra));
	}
}
