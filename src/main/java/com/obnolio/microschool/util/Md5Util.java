/*
 * Computes lowercase hex MD5 digests of files, strings and byte arrays through one shared
 * MessageDigest. Each method that touches it is static synchronized, so calls are serialized, and
 * digest() resets it for the next call.
 */
package com.obnolio.microschool.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    protected static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    protected static MessageDigest digest = null;
    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    public static synchronized String md5(File f) throws IOException {
        InputStream fis;
        fis = new FileInputStream(f);
        byte[] buffer = new byte[1024];
        int numRead = 0;
        // A 1 KB buffer bounds memory for any file size; the loop ends when read returns -1 at the
        // end of the file.
        while ((numRead = fis.read(buffer)) > 0) {
            digest.update(buffer, 0, numRead);
        }
        fis.close();

        return toHex(digest.digest());
    }

    public static String md5(String str) {

        // getBytes uses the platform default charset, so non-ASCII text can hash differently under
        // another charset.
        return md5(str.getBytes());
    }

    public static synchronized String md5(byte[] bytes) {

        digest.update(bytes);

        return toHex(digest.digest());
    }

    private static String toHex(byte input[], int offset, int length) {
        StringBuffer buf = new StringBuffer(length * 2);
        int end = offset + length;

        for (int i = offset; i < end; i++)
            appendHexByte(input[i], buf);
        return buf.toString();
    }

    private static void appendHexByte(byte b, StringBuffer buf) {
        // Splits each byte into its high and low nibble; masking first avoids sign extension, so
        // byte -1 (0xff) gives "ff".
        char h = HEX_DIGITS[(b & 0x00f0) >> 4];
        char l = HEX_DIGITS[b & 0x000f];

        buf.append(h);
        buf.append(l);
    }

    private static String toHex(byte input[]) {
        return toHex(input, 0, input.length);
    }
}
