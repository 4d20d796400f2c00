/*
 * Holds one 0-or-1 switch per messaging app and converts the eleven switches to and from a single
 * packed value. The packed form is the digits concatenated from qq to other, so qq is the most
 * significant of eleven bits and other the least. getMessageSwitch reads that digit string as base
 * 2. setMessageSwitch(int) turns an int back into an eleven-digit string through DataConvertUtils,
 * and the String overload splits that string into the fields.
 */
package com.braviza.haifit.entity.device;

import androidx.annotation.NonNull;

import com.braviza.haifit.utils.DataConvertUtils;

/**
 * 推送消息开关(按位数表示)
 */
public class MessageSwitch {
    private int qq;
    private int weChat;
    private int email;
    private int facebook;
    private int twitter;
    private int whatsApp;
    private int instagram;
    private int skype;
    private int linkedIn;
    private int line;
    private int other;

    public int getQq() {
        return qq;
    }

    public void setQq(int qq) {
        this.qq = qq;
    }

    public int getWeChat() {
        return weChat;
    }

    public void setWeChat(int weChat) {
        this.weChat = weChat;
    }

    public int getEmail() {
        return email;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public int getFacebook() {
        return facebook;
    }

    public void setFacebook(int facebook) {
        this.facebook = facebook;
    }

    public int getTwitter() {
        return twitter;
    }

    public void setTwitter(int twitter) {
        this.twitter = twitter;
    }

    public int getWhatsApp() {
        return whatsApp;
    }

    public void setWhatsApp(int whatsApp) {
        this.whatsApp = whatsApp;
    }

    public int getInstagram() {
        return instagram;
    }

    public void setInstagram(int instagram) {
        this.instagram = instagram;
    }

    public int getSkype() {
        return skype;
    }

    public void setSkype(int skype) {
        this.skype = skype;
    }

    public int getLinkedIn() {
        return linkedIn;
    }

    public void setLinkedIn(int linkedIn) {
        this.linkedIn = linkedIn;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getOther() {
        return other;
    }

    public void setOther(int other) {
        this.other = other;
    }

    /**
     * Builds the digit string in bit order and parses it as base 2. For example, qq=1 and email=1
     * with the rest 0 gives "10100000000", which is 1280. A field holding anything other than 0 or
     * 1 makes the string invalid binary, and parseInt throws NumberFormatException.
     */
    public int getMessageSwitch() {
        return Integer.parseInt(String.valueOf(qq) + weChat + email + facebook + twitter + whatsApp + instagram + skype + linkedIn + line + other, 2);
    }

    public String getBinaryMessageSwitch() {
        // Returns the same digit string as getMessageSwitch without parsing it, so it has eleven
        // characters only while each field is a single digit.
        return String.valueOf(qq) + weChat + email + facebook + twitter + whatsApp + instagram + skype + linkedIn + line + other;
    }

    public void setMessageSwitch(int msgSwitch) {
        // Passes a width of 11 so the String overload receives at least the eleven characters it
        // requires.
        String binary = DataConvertUtils.toBinary(msgSwitch, 11);
        setMessageSwitch(binary);
    }

    public void setMessageSwitch(String binary) {
        char[] chars = binary.toCharArray();
        // A string shorter than eleven characters is ignored and leaves every field unchanged.
        // Characters beyond the eleventh are never read.
        if (chars.length < 11) {
            return;
        }
        // getNumericValue maps '0' and '1' to 0 and 1. chars[0] is the highest bit, which matches
        // the order getMessageSwitch concatenates in.
        qq = Character.getNumericValue(chars[0]);
        weChat = Character.getNumericValue(chars[1]);
        email = Character.getNumericValue(chars[2]);
        facebook = Character.getNumericValue(chars[3]);
        twitter = Character.getNumericValue(chars[4]);
        whatsApp = Character.getNumericValue(chars[5]);
        instagram = Character.getNumericValue(chars[6]);
        skype = Character.getNumericValue(chars[7]);
        linkedIn = Character.getNumericValue(chars[8]);
        line = Character.getNumericValue(chars[9]);
        other = Character.getNumericValue(chars[10]);
    }

    @NonNull
    @Override
    public String toString() {
        return "MessageSwitch{" +
                "qq=" + qq +
                ", weChat=" + weChat +
                ", email=" + email +
                ", facebook=" + facebook +
                ", twitter=" + twitter +
                ", whatsApp=" + whatsApp +
                ", instagram=" + instagram +
                ", skype=" + skype +
                ", linkedIn=" + linkedIn +
                ", line=" + line +
                ", other=" + other +
                '}';
    }
}
