/*
 * Entry point for the friend rank list. Offline requests go to OfflineRankLoader, and online ones
 * start a RankFriendListTask that fetches from the server. The static resolveNicknames rewrites
 * nicknames in a parsed response, and extractAllArray reduces a response to its data.all array for
 * caching. The task reads context and writes desKey on this instance, so the instance carries
 * state across requests.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankFriendListPlugin implements TaskHandler {
	
	/**
	 * Rewrites nick in data.self and in each entry of data.all in place on root, through
	 * CloseUtil.resolveNick. Self is handled first so its id is known when the list is walked.
	 * Phones are formatted with formatSelfPhone for self and formatPhone for list entries before
	 * being passed in. Any exception, such as a missing data object, ends the rewrite and leaves
	 * the entries done so far changed.
	 */
	protected static void resolveNicknames(Context context, JSONObject root) {
        try {
            JSONObject data = root.getJSONObject("data");

            if (data != null) {
                String selfId = null;

                JSONObject self = data.optJSONObject("self");
                if (self != null) {
                    String nick = self.optString("nick", null);
                    String phone = self.optString("phone", null);

                    if (!TextUtils.isEmpty(phone)) {
                        phone = CloseUtil.formatSelfPhone(context, phone);
                    }

                    selfId = self.optString("id", null);
                    nick = CloseUtil.resolveNick(context, nick, selfId, phone,
                            null, true);

                    // An empty resolved nick keeps the original value.
                    if (!TextUtils.isEmpty(nick)) {
                        self.put("nick", nick);
                    }
                    
                    CloseUtil.normalizeFriend(self);
                }

                JSONArray all = data.optJSONArray("all");
                if (all != null) {
                    int count = all.length();

                    for (int i = 0; i < count; i++) {
                        JSONObject item = all.getJSONObject(i);
                        if (item != null) {
                            String nick = item.optString("nick", null);
                            String phone = item.optString("phone", null);
                            if (!TextUtils.isEmpty(phone)) {
                                phone = CloseUtil.formatPhone(context, phone);
                            }

                            String id = item.optString("id", null);
                            // A list entry with self's id is resolved with the true flag, like
                            // self; every other entry uses false.
                            if ((id != null) && id.equals(selfId)) {
                                nick = CloseUtil.resolveNick(context, nick, id, phone,
                                        null, true);
                            } else {
                                nick = CloseUtil.resolveNick(context, nick, id, phone,
                                        null, false);
                            }

                            if (!TextUtils.isEmpty(nick)) {
                                item.put("nick", nick);
                            }
                            CloseUtil.normalizeFriend(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
	
	 /**
	  * Turns {"data":{"all":[...],...}} into {"data":[...]}; if parsing fails or all is absent,
	  * the input string comes back unchanged.
	  */
	 final String extractAllArray(String json) {
	        try {
	            JSONObject temp = new JSONObject(json);
	            JSONObject data = temp.getJSONObject("data");
	            if (data != null) {
	                JSONArray all = data.optJSONArray("all");
	                if (all != null) {
	                    temp = new JSONObject();
	                    temp.put("data", all);

	                    json = temp.toString();
	                }
	            }
	        } catch (Exception e) {
	        }

	        return json;
	    }
	
	 String desKey;
	 Context context;
     
	 public RankFriendListPlugin(Context context) {
		this.context = context; 
	}
	 
	 @Override
	public void execute(final Context context, final Intent intent,
			final IDispatcherCallback callback) {
		Logger.debug("Plugin.GetRankFriendListTask", "begin GetRankFriendListTask... ");
		// The offline path uses the context passed to execute, while the online task uses the
		// context given to the constructor.
		if (!LoginHelper.isOnline()) {
			OfflineRankLoader.load(context, intent, callback);
		} else {
			new RankFriendListTask(this, intent, callback).execute();
		}
	}
	 
}
