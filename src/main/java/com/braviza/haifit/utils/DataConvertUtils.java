package com.braviza.haifit.utils;

public class DataConvertUtils {

    /**
     * Binary digits, most significant first, padded with '0' on the left to length. A value with
     * more digits keeps them all.
     */
    public static String toBinary(int value, int length) {
        StringBuilder builder = new StringBuilder(Integer.toBinaryString(value));
        while (builder.length() < length) {
            builder.insert(0, '0');
        }
        return builder.toString();
    }

    /**
     * Four bytes from offset, least significant first.
     */
    public static int bytesToIntLittle(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff)
                | (bytes[offset + 1] & 0xff) << 8
                | (bytes[offset + 2] & 0xff) << 16
                | (bytes[offset + 3] & 0xff) << 24;
    }
}
