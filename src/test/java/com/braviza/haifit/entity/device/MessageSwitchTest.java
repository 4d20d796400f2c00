package com.braviza.haifit.entity.device;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageSwitchTest {

    @Test
    public void setterReadsTheBitsInTheOrderTheGettersWriteThem() {
        // qq and weChat on, as MessageNoticeFragment builds the string from the rows.
        MessageSwitch messageSwitch = new MessageSwitch();
        messageSwitch.setMessageSwitch("11000000000");
        assertEquals(1, messageSwitch.getQq());
        assertEquals(0, messageSwitch.getOther());
        assertEquals("11000000000", messageSwitch.getBinaryMessageSwitch());

        // The stored int (MessageNotice.messageSwitch) goes back to the same apps.
        MessageSwitch fromInt = new MessageSwitch();
        fromInt.setMessageSwitch(messageSwitch.getMessageSwitch());
        assertEquals(1, fromInt.getWeChat());
        assertEquals(0, fromInt.getLine());
        assertEquals(messageSwitch.getMessageSwitch(), fromInt.getMessageSwitch());
    }
}
