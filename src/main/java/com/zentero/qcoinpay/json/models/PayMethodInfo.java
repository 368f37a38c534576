package com.zentero.qcoinpay.json.models;

/**
 * 支付方式
 */
public class PayMethodInfo {
}
