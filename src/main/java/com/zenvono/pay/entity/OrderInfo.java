package com.zenvono.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单信息：orderId 为游戏订单号，generateOrderId 为服务器生成的订单号
 */
public class OrderInfo implements Parcelable {
    private String orderId;
    private String payAmount;
    private String goodsName;
    private String goodsDesc;
    private String generateOrderId;

    public OrderInfo(String orderId, String payAmount, String goodsName, String goodsDesc) {
        this.orderId = orderId;
        this.payAmount = payAmount;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGenerateOrderId() {
        return generateOrderId;
    }

    public void setGenerateOrderId(String generateOrderId) {
        this.generateOrderId = generateOrderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(payAmount);
        dest.writeString(goodsName);
        dest.writeString(goodsDesc);
        dest.writeString(generateOrderId);
    }

    public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            OrderInfo orderInfo = new OrderInfo(in.readString(), in.readString(), in.readString(),
                    in.readString());
            orderInfo.generateOrderId = in.readString();
            return orderInfo;
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
