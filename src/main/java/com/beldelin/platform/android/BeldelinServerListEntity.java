package com.beldelin.platform.android;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏服务器列表中的一项: 解压后的列表为JSON数组 [{"id", "name", "status"}, ...]
 */
public class BeldelinServerListEntity {
    private String serverId = "";
    private String serverName = "";
    private int status;

    public ArrayList<BeldelinServerListEntity> parse(String text) throws JSONException {
        ArrayList<BeldelinServerListEntity> list = new ArrayList<BeldelinServerListEntity>();
        JSONArray array = BeldelinUtil.parseArray(text);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            BeldelinServerListEntity entity = new BeldelinServerListEntity();
            entity.serverId = item.optString("id");
            entity.serverName = item.optString("name");
            entity.status = item.optInt("status");
            list.add(entity);
        }
        return list;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getStatus() {
        return status;
    }
}
