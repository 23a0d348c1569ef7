/*
 * Abstract base with a public byte buffer and an integer position.
 */
package com.obnolio.microschool.util;

abstract class Base64Coder {


    public byte[] buffer;

    public int position;
}
