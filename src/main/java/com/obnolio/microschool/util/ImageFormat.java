/*
 * Image encodings BitmapUtils reads and writes, chosen by file extension.
 */
package com.obnolio.microschool.util;

public enum ImageFormat {
    JPEG, PNG, WEBP,
}
