package com.zentero.qcoinpay.page;

/** 短信验证码的用途 */
public enum SendMode {
    pay, bindphone, avoid_smscode_amt, set_qcoin_paypwd, reset_qcoin_paypwd
}
