/*
 * Fetches the app's exit-dialog content in the background and hands it to a TaskCallback after the
 * task finishes. fetchQuitInfo builds a signed request from the app id, a nonce and the user's
 * access token, decodes the reply with the same key, and parses it into an ExitInfo. That ExitInfo
 * holds a service contact and a list of ExitItem entries. deliverResult reports a null result as
 * errno -1 with an empty message, so the callback is reached for both outcomes.
 */
package com.qihoo.gamecenter.sdk.support.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.task.HttpTask.TaskCallback;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.NameValuePair2;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuitInfoTask extends AsyncTask {
    /**
     * Receives errno, errmsg and the ExitInfo on success, or -1, an empty message and null on
     * failure.
     */
    private TaskCallback callback;
    private Context context;

    public QuitInfoTask(Context context2, TaskCallback callback2) {
        this.context = context2;
        this.callback = callback2;
    }

    /**
     * Parsed exit reply; hasWeights is true when at least one item has a positive weight.
     */
    public static class ExitInfo {
        String errmsg;
        int errno;
        boolean hasWeights;
        List items;
        String serviceContact;
        long time;
        final QuitInfoTask owner;

        public ExitInfo(QuitInfoTask owner2) {
            this.owner = owner2;
        }

        public int getErrno() {
            return this.errno;
        }

        public List getItems() {
            return this.items;
        }

        public String getServiceContact() {
            return this.serviceContact;
        }
    }

    /**
     * compareTo returns this weight minus the other's, so lower weights sort first: weights 3 and
     * 5 give -2, putting 3 ahead. Weights of opposite sign and very large size could overflow the
     * subtraction.
     */
    public static class ExitItem implements Comparable {
        String desc;
        String[] notices;
        final QuitInfoTask owner;
        String title;
        String type;
        String url;
        int weight;

        public ExitItem(QuitInfoTask owner2) {
            this.owner = owner2;
        }

        public String getType() {
            return this.type;
        }

        public String getDesc() {
            return this.desc;
        }

        public String getUrl() {
            return this.url;
        }

        @Override
        public int compareTo(Object another) {
            return this.weight - ((ExitItem) another).getWeight();
        }

        public String[] getNotices() {
            return this.notices;
        }

        public int getWeight() {
            return this.weight;
        }

        public String getTitle() {
            return this.title;
        }
    }

    /**
     * Returns null when the server gives no result, the decoded text is empty, the JSON has no
     * data object or parsing throws JSONException. Otherwise errno and errmsg come from the reply,
     * even when errno is nonzero.
     */
    protected ExitInfo fetchQuitInfo(String... params) {
        Logger.debug("GCGetQuitInfoTask", "doget entry!");
        String url = "http://api.quitinfo.example/9" + "/popup/onexit?";
        String appID = AppInfo.getAppId(this.context);
        String nonce = SdkInfo.getNonce();
        List<NameValuePair2> postParams = new ArrayList<>();
        postParams.add(new NameValuePair2("appid", appID));
        postParams.add(new NameValuePair2("nonce", nonce));
        // The access token goes into the get-parameter list, while appid and nonce are in the post
        // list; SdkInfo.buildUrl combines both with the DES key.
        String accessToken = LoginHelper.getUserInfo();
        List<NameValuePair2> getParams = new ArrayList<>();
        getParams.add(new NameValuePair2("access_token", accessToken));
        String desKey = SdkInfo.getDesKey();
        String reqUrl = SdkInfo.buildUrl(url, postParams, getParams, getParams, desKey);
        Logger.debug("GCGetQuitInfoTask", "appid=", appID);
        Logger.debug("GCGetQuitInfoTask", "nonce=", nonce);
        Logger.debug("GCGetQuitInfoTask", "url=", reqUrl);
        // A null result means no response was obtained, so the method stops before decoding.
        String result = ServerResponseHelper.fetchResultWithDefault(this.context, reqUrl, desKey);
        Logger.debug("GCGetQuitInfoTask", "result=" + result);
        if (result == null) {
            return null;
        }
        // Decoding uses the same DES key that built the request.
        String dechiperText = SdkInfo.parseResponse("GCGetQuitInfoTask", this.context, result, desKey, reqUrl).text;
        Logger.debug("GCGetQuitInfoTask", "result=", dechiperText);
        try {
            if (!TextUtils.isEmpty(dechiperText)) {
                ExitInfo exitInfo = new ExitInfo(this);
                // items starts empty, so a reply without onexitList still yields an ExitInfo with
                // an empty list.
                exitInfo.items = new ArrayList();
                JSONObject json = new JSONObject(dechiperText);
                exitInfo.errno = json.optInt("errno");
                exitInfo.errmsg = json.optString("errmsg");
                exitInfo.time = json.optLong("time");
                JSONObject data = json.optJSONObject("data");
                // A missing data object discards the parsed errno and errmsg as well, so the
                // caller sees -1 and an empty message.
                if (data == null) {
                    return null;
                }
                exitInfo.serviceContact = data.optString("kefu");
                JSONArray itemsArray = data.optJSONArray("onexitList");
                // A missing array counts as zero items.
                int itemsLen = itemsArray == null ? 0 : itemsArray.length();
                for (int i = 0; i < itemsLen; i++) {
                    JSONObject item = itemsArray.optJSONObject(i);
                    ExitItem exitItem = new ExitItem(this);
                    exitItem.type = item.optString("type");
                    exitItem.title = item.optString("title");
                    exitItem.url = item.optString("url");
                    exitItem.desc = item.optString("desc");
                    // optInt yields 0 when weight is absent, which does not set hasWeights.
                    exitItem.weight = item.optInt("weight");
                    if (exitItem.weight > 0) {
                        exitInfo.hasWeights = true;
                    }
                    JSONArray noticeArray = item.optJSONArray("notice");
                    int noticeLen = noticeArray == null ? 0 : noticeArray.length();
                    // Every item gets a notices array the length of its JSON list, but only notice
                    // items have it filled, so other types keep null slots. An item without a
                    // notice list gets an empty array, and a missing type reads as an empty
                    // string.
                    exitItem.notices = new String[noticeLen];
                    if (exitItem.type.equals("notice")) {
                        for (int index = 0; index < noticeLen; index++) {
                            Logger.debug("GCGetQuitInfoTask", "noticeList.getString(j)=" + noticeArray.getString(index));
                            exitItem.notices[index] = noticeArray.getString(index);
                        }
                    }
                    exitInfo.items.add(exitItem);
                }
                return exitInfo;
            }
        } catch (JSONException e) {
            Logger.error("GCGetQuitInfoTask", e.toString());
        }
        return null;
    }

    /**
     * Called from onPostExecute after the background work; a null result is reported as errno -1,
     * an empty message and no data.
     */
    protected void deliverResult(ExitInfo result) {
        Logger.debug("GCGetQuitInfoTask", "onPostExecute_result=" + result);
        if (result != null) {
            this.callback.onResult(result.errno, result.errmsg, result);
        } else {
            this.callback.onResult(-1, "", null);
        }
    }

    @Override
    protected Object doInBackground(Object[] array) {
        return fetchQuitInfo((String[]) array);
    }

    @Override
    protected void onPostExecute(Object obj) {
        deliverResult((ExitInfo) obj);
    }
}
