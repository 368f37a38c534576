package com.zenvono.pay.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包服务器的礼包列表：{"status":1,"info":"","data":{"maxPage":n,"gifts":[...]}}
 */
public class GiftBagResponse {
    public Data data;

    public static final class Data {
        public int maxPage;
        public List<GiftInfo> gifts;
    }

    /**
     * 格式不对时返回null；没有data时data为null
     */
    public static GiftBagResponse parse(String json) {
        try {
            GiftBagResponse response = new GiftBagResponse();
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data != null) {
                response.data = new Data();
                response.data.maxPage = data.getInt("maxPage");
                response.data.gifts = new ArrayList<GiftInfo>();
                JSONArray array = data.getJSONArray("gifts");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    GiftInfo gift = new GiftInfo();
                    gift.id = item.getString("id");
                    gift.title = item.getString("title");
                    gift.content = item.getString("content");
                    gift.total = item.getString("total");
                    gift.remain = item.getString("remain");
                    gift.expireTime = item.getString("expireTime");
                    response.data.gifts.add(gift);
                }
            }
            return response;
        } catch (JSONException e) {
            return null;
        }
    }
}
