package com.qihoo.gamecenter.sdk.pay;

/** The explanation shown under a pay method. */
public class PayExplainInfo {
    private final String payType;
    private final String name;
    private final String explain;

    public PayExplainInfo(String payType, String name, String explain) {
        this.payType = payType;
        this.name = name;
        this.explain = explain;
    }

    public String getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }

    public String getExplain() {
        return explain;
    }
}
