/*
 * Round-trips frames through EncryptEncoder and DecryptDecoder with a 16-byte key. The first frame
 * byte holds the number of padding bytes, and decryption must give back exactly the original
 * bytes.
 */
package com.obnolio.microschool.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameCipherTest {

	private static final byte[] KEY = "0123456789abcdef".getBytes();

	@Test
	public void paddedFramesComeBackWhole() {
		// a header-only request (2 bytes) is padded to the 8-byte minimum, 13 bytes to 16
		byte[][] plains = { { 0x01, 0x05 }, "thirteen byte".getBytes() };
		// 2 + 6 = 8 and 13 + 3 = 16.
		int[] pads = { 6, 3 };
		for (int i = 0; i < plains.length; i++) {
			byte[] frame = EncryptEncoder.encrypt(plains[i], KEY);
			assertEquals(pads[i], frame[0]);
			assertArrayEquals(plains[i], DecryptDecoder.decrypt(frame, KEY));
		}
	}

	@Test
	public void wordAlignedFrameHasNoPadding() {
		byte[] plain = "sixteen bytes!!!".getBytes();
		byte[] frame = EncryptEncoder.encrypt(plain, KEY);
		assertEquals(0, frame[0]);
		// One pad-count byte plus a 16-byte body; a length that is already a multiple of 8 gets no
		// padding.
		assertEquals(17, frame.length);
		assertArrayEquals(plain, DecryptDecoder.decrypt(frame, KEY));
	}
}
