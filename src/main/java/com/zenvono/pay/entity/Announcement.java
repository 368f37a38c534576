package com.zenvono.pay.entity;

/**
 * 公告：closeApp 为1时关闭公告即退出游戏
 */
public class Announcement {
    public int id;
    public String content;
    public int alwaysShow;
    public int closeApp;
}
