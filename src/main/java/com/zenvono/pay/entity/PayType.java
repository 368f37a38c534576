package com.zenvono.pay.entity;

import android.graphics.drawable.Drawable;

/**
 * 支付方式：type 为名称(如"支付宝")，icon 为图标
 */
public class PayType {
    public String type;
    public Drawable icon;

    public PayType(String type, Drawable icon) {
        this.type = type;
        this.icon = icon;
    }

    public PayType(Drawable icon) {
        this.icon = icon;
    }
}
