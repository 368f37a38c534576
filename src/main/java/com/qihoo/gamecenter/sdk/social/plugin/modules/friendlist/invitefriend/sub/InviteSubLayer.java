package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend.sub;

import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend.InviteFriendLayer;

import org.json.JSONObject;

/**
 * One group of the invite screen (function 529): only the players of the group the extra group names
 * (contacts or recommend).
 */
public class InviteSubLayer extends InviteFriendLayer {

    @Override
    protected boolean shows(JSONObject entry) {
        return entry.optString("group").equals(intent.getStringExtra("group"));
    }
}
