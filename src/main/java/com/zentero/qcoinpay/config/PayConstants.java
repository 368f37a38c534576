package com.zentero.qcoinpay.config;

public class PayConstants {

    public static final String CANNOT_SKIP = "0";
    public static final String CAN_SKIP = "1";
    public static final String IS_SET_PWD = "Y";
    public static final String CURRENT_APPLY_VERIFY_NICK = "current_apply_verify_nick";
    public static final String KEY_CHANGE_PASSWORD = "key_change_password";
    public static final String REQ_UNIQUE_FLAG = "req_unique_flag";

    /** "Y": the mobile pay password is set and may be modified */
    public static String modifyFlag = "N";
    public static boolean nickNameIsOpen = false;
    public static boolean isDefinedName = false;
}
