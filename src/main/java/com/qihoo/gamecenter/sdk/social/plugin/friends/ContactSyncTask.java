package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.common.util.DigestUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.AppIdHelper;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

import java.util.Map;

import org.json.JSONArray;

/**
 * Syncs the phone's contacts now (function 521): their numbers' MD5s go to the server, which answers the
 * 360 accounts among them; these are cached (ContactsSync) and the answer goes to the game.
 */
public class ContactSyncTask implements TaskHandler {
    final Context context;

    public ContactSyncTask(Context context) {
        this.context = context;
    }

    @Override
    public void execute(final Context context, final Intent intent, final IDispatcherCallback callback) {
        Logger.debug("Plugin.SyncContactsTask", "begin ContactSyncTask... ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Map<String, String> contacts = CloseUtil.readContacts(context);
                JSONArray numbers = new JSONArray();
                for (String number : contacts.keySet()) {
                    numbers.put(DigestUtils.digest(number));
                }
                String appId = AppIdHelper.getAppId(context, intent);
                String result = ContactsSync.uploadContactsChunk(context, appId, LoginHelper.getUserInfo(), numbers);
                if (!TextUtils.isEmpty(result)) {
                    ContactsSync.saveContactCache(context, result);
                    ContactsSync.cacheNewContacts(context, result, appId);
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                if (callback != null) {
                    callback.onFinished(TextUtils.isEmpty(result) ? CloseUtil.buildErrorJson(400, "http request exception") : result);
                }
            }
        }.execute();
    }
}
