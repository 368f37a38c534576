package com.qihoo.gamecenter.sdk.common.device;

/**
 * Phone numbers of the SIM cards, each with a 2-character slot prefix. The numbers are not readable here
 * (no SIM card access), so there are none.
 */
public class PhoneInfo {

    public static String[] getNumbers() {
        return null;
    }
}
