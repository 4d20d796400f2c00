package com.braviza.haifit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braviza.haifit.protocol.ProtocolUtils;

import org.junit.Test;

public class DataConvertUtilsTest {

    @Test
    public void functionBitsAreReadAtTheirOwnPosition() {
        // 65536 is the heart-rate bit (HeartPresenter); it lies above the low 16 bits.
        assertTrue(ProtocolUtils.isFunctionControlSwitch(65536 | 128, 65536));
        assertFalse(ProtocolUtils.isFunctionControlSwitch(32768 | 128, 65536));
        assertTrue(ProtocolUtils.isFunctionControlSwitch(65536 | 128, 128));
        assertFalse(ProtocolUtils.isFunctionControlSwitch(65536, 4096));
        // The notification switches read 11 digits with the lowest bit last.
        assertEquals("00000000101", DataConvertUtils.toBinary(5, 11));
    }
}
