package com.pelralia.threefivetwoaircleaner.util;

/**
 * IPv4 addresses as the devices send them: four bytes, first octet first.
 */
public final class AddressCodec {

    private AddressCodec() {
    }

    /** "a.b.c.d" from the first four bytes; null when there are fewer. */
    public static String decode(byte[] bytes) {
        if (bytes == null || bytes.length < 4) {
            return null;
        }
        return (bytes[0] & 0xFF) + "." + (bytes[1] & 0xFF) + "." + (bytes[2] & 0xFF) + "." + (bytes[3] & 0xFF);
    }
}
