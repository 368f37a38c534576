package com.zentero.qcoinpay.utils;

import com.zentero.framework.MD5;

public class Md5Utils {

    /** lower-case hex MD5 */
    public static String md5(String s) {
        return MD5.getMD5(s);
    }
}
