/*
 * Declares native conversions between int arrays and byte arrays, backed by the fastmem library
 * that loads when the class is initialised.
 */
package com.obnolio.fastmem;

public class FastMem {
	
	static {
		System.loadLibrary("fastmem");
	}
	
	public static native byte[] ints2Bytes(int[] data);

	public static native int[] bytes2Ints(byte[] data);		
}
