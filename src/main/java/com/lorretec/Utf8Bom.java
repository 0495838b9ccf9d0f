/*
 * Holds the three bytes of the UTF-8 byte order mark.
 */
package com.lorretec;

public class Utf8Bom {
    public static final byte[] UTF8_BOM = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
}
