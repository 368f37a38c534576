package com.zenvono.pay.entity;

/**
 * 礼包：total、remain 为数量，expireTime 为过期时间(秒)
 */
public class GiftInfo {
    public String id;
    public String title;
    public String content;
    public String total;
    public String remain;
    public String expireTime;
}
