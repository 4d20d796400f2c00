package com.braviza.haifit.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Frame layout, the same both ways, multi-byte values little-endian:
 * [0] 0xA5 | [1] command | [2..3] data length | data | crc16 of byte 1 to the data's end (2 bytes).
 * A frame longer than one write goes out as several writes and is joined again by its length.
 */
class ProtocolFrame {

    static final int SYNC = 0xA5;
    static final int HEAD_LENGTH = 4;
    static final int CRC_LENGTH = 2;

    static byte[] pack(int cmd, byte[] data) {
        byte[] frame = new byte[HEAD_LENGTH + data.length + CRC_LENGTH];
        frame[0] = (byte) SYNC;
        frame[1] = (byte) cmd;
        frame[2] = (byte) data.length;
        frame[3] = (byte) (data.length >> 8);
        System.arraycopy(data, 0, frame, HEAD_LENGTH, data.length);
        int crc = ProtocolUtils.crc16(Arrays.copyOf(frame, frame.length - CRC_LENGTH), 1);
        frame[frame.length - 2] = (byte) crc;
        frame[frame.length - 1] = (byte) (crc >> 8);
        return frame;
    }

    /**
     * Length of the whole frame at the start of buffer, or -1 while its head is incomplete.
     */
    static int frameLength(byte[] buffer) {
        if (buffer.length < HEAD_LENGTH) {
            return -1;
        }
        return HEAD_LENGTH + ((buffer[2] & 0xff) | (buffer[3] & 0xff) << 8) + CRC_LENGTH;
    }

    static boolean checkCrc(byte[] frame) {
        int crc = (frame[frame.length - 2] & 0xff) | (frame[frame.length - 1] & 0xff) << 8;
        return crc == ProtocolUtils.crc16(Arrays.copyOf(frame, frame.length - CRC_LENGTH), 1);
    }

    /**
     * Builds a command's data field by field.
     */
    static class Writer {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Writer u8(int value) {
            out.write(value);
            return this;
        }

        Writer u16(int value) {
            out.write(value);
            out.write(value >> 8);
            return this;
        }

        Writer u32(long value) {
            u16((int) value);
            return u16((int) (value >> 16));
        }

        Writer bytes(byte[] bytes, int from, int length) {
            out.write(bytes, from, length);
            return this;
        }

        /**
         * One length byte, then the UTF-8 text cut to at most max bytes on a character boundary.
         */
        Writer text(String text, int max) {
            byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
            int length = Math.min(bytes.length, max);
            while (length < bytes.length && (bytes[length] & 0xc0) == 0x80) {
                length--;
            }
            u8(length);
            return bytes(bytes, 0, length);
        }

        byte[] frame(int cmd) {
            return pack(cmd, out.toByteArray());
        }
    }
}
