package com.qihoo.gamecenter.sdk.common.http;

/**
 * Mobile carriers, in the order of the slots of a DomainHost's IP list; SP_COUNT is the number of slots.
 */
public enum CarrierType {
    CHINA_MOBILE,
    CHINA_UNICOM,
    CHINA_TELECOM,
    OTHER,
    SP_COUNT
}
