package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

import android.content.Context;

import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a page of a ranking answer ({"errno":0,"data":{"data"|"all":[{id,nick,score,rank,phone,avatar}],…}});
 * null for an error answer or one without players.
 */
public class RankPageParser {

    public static RankPage parse(Context context, String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.optJSONObject("data");
            if (root.optInt("errno", -1) != 0 || data == null) {
                return null;
            }
            JSONArray players = data.optJSONArray("data");
            if (players == null) {
                players = data.optJSONArray("all");
            }
            if (players == null || players.length() == 0) {
                return null;
            }
            RankPage page = new RankPage();
            for (int i = 0; i < players.length(); i++) {
                JSONObject player = players.getJSONObject(i);
                FriendInfo info = new FriendInfo();
                info.uid = player.optString("id", player.optString("qid"));
                info.name = player.optString("nick");
                info.score = player.optString("score");
                info.rank = player.optInt("rank", i + 1);
                info.phone = player.optString("phone", null);
                info.avatar = player.optString("avatar");
                page.items.add(info);
            }
            page.count = page.items.size();
            page.countdown = data.optString("countdown");
            return page;
        } catch (Exception e) {
            Logger.error("RankPageParser", "parse error!", e);
            return null;
        }
    }
}
