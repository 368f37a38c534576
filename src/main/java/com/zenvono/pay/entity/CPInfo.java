package com.zenvono.pay.entity;

/**
 * 游戏(CP)信息：appKey 为CP的私钥，用于请求签名
 */
public class CPInfo {
    private String appId;
    private String appKey;
    private int gameId;

    public CPInfo(String appKey) {
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
