/*
 * Background thread that chooses one dialog state and posts it to the worker's handler. The state
 * is noLogin when the user is not logged in, and hascache when the exclude flag is unchanged and
 * the cache is valid. Otherwise it is userAgree when consent is stored, or else the fetched invite
 * text. Each check runs only while extraMessage is still empty, so the first match wins. The
 * hascache path also fills cachedJson with an errno 0 result built from the cache.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.social.plugin.privacy.AppIdHelper;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DialogTextThread extends Thread {
    final InviteListWorker owner;

    DialogTextThread(InviteListWorker worker) {
        owner = worker;
    }

    public void run() {
        Logger.debug("Plugin.getInviteAvailableList.Worker", "GetDlgTxt Thread Entered!");

        if (!owner.isRunning()) {
            return;
        }

        // Cleared first so a value left from an earlier run cannot skip the checks below.
        owner.extraMessage = null;

        if (!owner.isLoggedIn()) {
            owner.extraMessage = "noLogin";
        }

        if (TextUtils.isEmpty(owner.extraMessage)) {
            boolean excludeOtherGame = owner.intent.getBooleanExtra("exclud_other_game_friends", false);
            boolean lastExclude = owner.outer.readExcludeFlag(owner.context);

            // The new flag is saved before the comparison, so the next run compares against this
            // request's choice; a change, e.g. false last time and true now, bypasses the cache.
            owner.outer.saveExcludeFlag(owner.context, excludeOtherGame);

            if ((excludeOtherGame == lastExclude) && owner.isCacheValid()) {
                Logger.debug("Plugin.getInviteAvailableList.Worker", "has cache");

                JSONObject json = new JSONObject();
                try {
                    json.put("errno", 0);
                    json.put("errmsg", "ok");

                    String appKey = AppIdHelper.getAppId(owner.context, owner.intent);
                    String nickLick = owner.intent.getStringExtra("nick_lick");
                    JSONArray jsonArray = owner.cacheStore.queryContacts(owner.start, owner.count, appKey,
                            nickLick);

                    json.put("data", jsonArray);
                } catch (JSONException e) {
                }

                owner.cachedJson = json;

                if (null != owner.cachedJson) {
                    owner.extraMessage = "hascache";
                }
            }
        }

        if (TextUtils.isEmpty(owner.extraMessage)) {
            // Consent counts only when the stored string is exactly "true".
            boolean userAgree = "true".equals(PreferenceUtils.getString(owner.context,
                    "usr_agree_access_contacts"));
            if (userAgree) {
                owner.extraMessage = "userAgree";
            } else {
                owner.extraMessage = owner.fetchInviteText();
            }
        }

        // Posting with zero delay moves handleDialogState onto the handler's thread; extraMessage
        // is read there when the runnable runs, not when it is posted.
        owner.handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                owner.handleDialogState(owner.extraMessage);
            }
        }, 0);
    }
}
