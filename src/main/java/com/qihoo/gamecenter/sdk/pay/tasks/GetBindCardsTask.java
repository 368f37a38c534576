/*
 * Requests the user's bound bank cards for one page and parses the reply into a BindCardsResult.
 * buildPostParams checks three positional arguments and collects the required and optional fields
 * in a sorted map. It signs them with the app secret and then replaces them with an encrypted
 * pair, so only the fields k and d are returned as the POST body. The reply parser reads cards
 * only when the error code is 0 and drops entries that BankCardInfo cannot build.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.common.security.KeyManager;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;
import com.qihoo.gamecenter.sdk.pay.card.BankCardInfo;
import com.qihoo.gamecenter.sdk.pay.card.CreditUtil;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

public class GetBindCardsTask extends HttpTask {
    public GetBindCardsTask(Context context, TaskCallback taskCallback) {
        super(context, taskCallback, true);
    }

    @Override
    protected Map buildPostParams(Context context, String... qihooId) {
        TreeMap<String, String> params = null;

        // Arguments are positional: index 0 is the user id, index 1 is the access token and index
        // 2 is the page. An empty value at any of them is logged and stops the request with a null
        // map.
        String qid = getParam(0, qihooId);
        if (TextUtils.isEmpty(qid)) {
            PayLog.debug("OAGetBindCardsTask", "GetBindCards: qihooId is null!");
            return null;
        }

        String token = getParam(1, qihooId);
        if (TextUtils.isEmpty(token)) {
            PayLog.debug("OAGetBindCardsTask", "GetBindCards: access token is null!");
            return null;
        }

        String page = getParam(2, qihooId);
        if (TextUtils.isEmpty(page)) {
            PayLog.debug("OAGetBindCardsTask", "GetBindCards: require page is null!");
            return null;
        }

        params = new TreeMap<String, String>();
        params.put("user_id", qid);
        // The current time in milliseconds is sent as t, so each signed request differs even when
        // the other fields repeat.
        String qs = String.valueOf(System.currentTimeMillis());
        params.put("app_key", AppInfo.getAppKey(context));
        params.put("t", qs);
        params.put("access_token", token);
        params.put("page", page);

        // The credit and device summaries are added only when they are non-empty, so an absent
        // value leaves its key out of the signature as well.
        String quickInfo = CreditUtil.getCreditBaseInfo(context);
        PayLog.debug("OAGetBindCardsTask", "quickInfo=", quickInfo);
        if (!TextUtils.isEmpty(quickInfo)) {
            params.put("quick_info", quickInfo);
        }

        String deviceInfo = CreditUtil.getDeviceInfo(context);
        PayLog.debug("OAGetBindCardsTask", "riskControl=", deviceInfo);
        if (!TextUtils.isEmpty(deviceInfo)) {
            params.put("risk_control", deviceInfo);
        }


        // The signature covers the whole sorted map, including the optional keys, before anything
        // is encrypted.
        String psToStr = AppInfo.buildSignedQuery(params, AppInfo.getSecret(context));
        // the signed params are encrypted with a random key, which is sent RSA-encrypted
        String randomKey = AppInfo.generateKey();
        String d = CipherUtils.encrypt(psToStr, randomKey);
        String k = KeyManager.getInstance().rsaEncrypt(randomKey);
        // These two entries replace the plain fields entirely; the server sees none of them except
        // inside d.
        Map<String, String> requestParams = new TreeMap<String, String>();
        requestParams.put("k", k);
        requestParams.put("d", d);

        PayLog.debug("OAGetBindCardsTask", getUrl(), "?k=", k, "&d=", d);

        return requestParams;
    }

    @Override
    protected String getUrl() {
        return "https://api.example/bankpay/get_bind_cards.json";
    }

    @Override
    protected String buildGetUrl(Context context, String... qihooId) {
        return null;
    }

    /**
     * Returns true, unlike the other tasks here, which do not override this.
     */
    protected boolean isEncrypted() {
        return true;
    }

    @Override
    protected Object parseToResult(JSONObject resp) {
        return parseBindCards(resp);
    }


    /**
     * A null reply gives null. Otherwise a result is always produced, and its error message comes
     * from error_msg.
     */
    protected BindCardsResult parseBindCards(JSONObject resp) {
        BindCardsResult result = null;
        if (resp != null) {
            int errorCode = resp.optInt("error_code", -1);
            String errorMsg = resp.optString("error_msg");

            ArrayList<BankCardInfo> bcards = null;
            // Cards stay null on any nonzero code or when the cards array is absent. An empty
            // array gives an empty list rather than null.
            if (errorCode == 0) {
                JSONArray data = resp.optJSONArray("cards");
                if (data != null) {
                    int len = data.length();
                    bcards = new ArrayList<BankCardInfo>(len);
                    for (int i = 0; i < len; i++) {
                        // Entries that fromJson turns into null are skipped, so the list can be
                        // shorter than the array. For example, three entries with one bad one give
                        // two cards.
                        BankCardInfo bcard = BankCardInfo.fromJson(data.optJSONObject(i));
                        if (bcard != null) {
                            bcards.add(bcard);
                        }
                    }

                    PayLog.debug("OAGetBindCardsTask", "bindCards=", bcards.toString());
                }
            }

            result = new BindCardsResult();
            result.setErrorCode(errorCode);
            result.setErrorMsg(errorMsg);
            result.setCards(bcards);
        }
        return result;
    }
}
