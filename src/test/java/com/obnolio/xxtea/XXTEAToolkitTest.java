/*
 * Pins XXTEAToolkit.encrypt to a known output for a fixed 19-byte input and key. Any change in
 * word packing or padding then shows up as a different hex string.
 */
package com.obnolio.xxtea;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XXTEAToolkitTest {

	@Test
	public void matchesReferenceBlockCipher() {
		// expected value from the reference btea() (little-endian words, zero-filled to 20 bytes)
		byte[] cipher = XXTEAToolkit.encrypt("hello world, xxtea!".getBytes(), "<XXTEA-KEY-HERE>".getBytes());
		// %040x on the positive BigInteger gives 40 hex digits, zero-padded on the left, so the 20
		// bytes compare in full even when the first byte is zero.
		assertEquals("780e5d52d635279680a0e107f03f96ff984eb86f", String.format("%040x", new BigInteger(1, cipher)));
	}
}
