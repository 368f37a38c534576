/*
 * Binds a phone number by sending an SMS from the device and then polling a server for the
 * outcome. start saves the context, intent and callback, then on a background thread
 * pollBindResult sends an SMS carrying a random code and account data and polls a check URL until
 * it gets a final answer or 30 seconds pass. The result map, holding one JSON string under
 * "result", is wrapped in a BindResultRunnable and posted to this object's Handler.
 */
package com.qihoo.gamecenter.sdk.login.plugin.accountBind;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.crypto.ResponseDecryptor;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.SmsBindUtil;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLineSmsBindPhoneNumber {
    SmsBindCallback callback;
    Context context;
    /**
     * Created when the object is constructed, so results are posted to that thread's Looper, not
     * to the thread that calls start.
     */
    Handler handler = new Handler();
    Intent intent;

    private String buildSmsText(String randcode) {
        // Fields are joined with "##": a fixed prefix, the random code, and the decrypted account
        // info from AppInfo.
        String smsTxt = String.format("%s##%s##%s", new Object[]{"BDSJ", randcode, ResponseDecryptor.decrypt(AppInfo.getAccountInfo(this.context))});
        try {
            // Re-decodes the UTF-8 bytes as GB2312; if either charset is unsupported, the
            // exception is only logged and the text stays as built.
            smsTxt = new String(smsTxt.getBytes("UTF-8"), "GB2312");
            Logger.debug("UpLineSmsBindPhoneNumber", new Object[]{"转码 -> UTF-8 -> GB2312"});
        } catch (UnsupportedEncodingException e) {
            Logger.error("UpLineSmsBindPhoneNumber", "get format sms text error!", e);
        }
        Logger.debug("UpLineSmsBindPhoneNumber", new Object[]{"upline sms bind = " + smsTxt});
        return smsTxt;
    }

    /**
     * errno 0 gives isBindSuccess "yes" and any other value gives "no"; mobile is always empty.
     * For example (code, 9997) yields isBindSuccess "no", mobile "", randcode code, errno 9997.
     * Returns null if building the JSON fails.
     */
    private String buildResultJson(String randCode, int errno) {
        try {
            JSONObject jSONObject = new JSONObject();
            if (errno == 0) {
                jSONObject.put("isBindSuccess", "yes");
            } else {
                jSONObject.put("isBindSuccess", "no");
            }
            jSONObject.put("mobile", "");
            jSONObject.put("randcode", randCode);
            jSONObject.put("errno", errno);
            return jSONObject.toString();
        } catch (JSONException e) {
            Logger.error("UpLineSmsBindPhoneNumber", "get sms bind res error!", e);
            return null;
        }
    }

    final Map pollBindResult() {
        Map map = new HashMap();
        // The same random code goes into the SMS and into the check URL, tying the server query to
        // this message.
        String randomString = SmsBindUtil.getRandCode(this.context);
        if (sendSms(buildSmsText(randomString))) {
            String fetchSmsResultURL = SmsBindUtil.getCheckUrl(this.context, randomString);
            Logger.debug("UpLineSmsBindPhoneNumber", new Object[]{"check url: " + fetchSmsResultURL});
            // Each pass fetches and then sleeps 5 s, so with instant fetches the polls land at
            // about 0, 5, 10, 15, 20 and 25 s, six in all; slow fetches mean fewer. An interrupted
            // sleep is only logged and polling goes on.
            long endTime = System.currentTimeMillis();
            long startTime = endTime;
            // Query the server every 5 seconds for up to 30 seconds.
            while (endTime - startTime < 30000) {
                String server_ret = ServerResponseHelper.fetchResultWithDefault(this.context, fetchSmsResultURL, null);
                Logger.debug("UpLineSmsBindPhoneNumber", new Object[]{"server_ret: " + server_ret});
                if (handleServerResponse(randomString, server_ret, map)) {
                    return map;
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    Logger.error("UpLineSmsBindPhoneNumber", "send sms query error!", e);
                }
                endTime = System.currentTimeMillis();
            }
            // A timeout reports errno 9999, the same value handleServerResponse writes for an
            // empty response.
            map.put("result", buildResultJson(randomString, 9999));
        } else {
            // If sending fails, the result is errno 9997 and no polling takes place.
            map.put("result", buildResultJson(randomString, 9997));
        }
        return map;
    }

    /**
     * Returns true when map now holds a final result. An empty response stops at once with 9999,
     * and so does any errno other than the pending one; a missing errno becomes -1 and is also
     * final. Unparseable JSON returns false so polling continues. For example, {"errno":0} stores
     * a "yes" result and returns true.
     */
    private boolean handleServerResponse(String randCode, String server_ret, Map map) {
        boolean done = true;
        if (TextUtils.isEmpty(server_ret)) {
            map.put("result", buildResultJson(randCode, 9999));
        } else {
            try {
                int errno = new JSONObject(server_ret).optInt("errno", -1);
                // 1020302 means the bind is still pending; keep polling.
                if (errno != 1020302) {
                    map.put("result", buildResultJson(randCode, errno));
                    return done;
                }
            } catch (JSONException e) {
                Logger.error("UpLineSmsBindPhoneNumber", "parse sever ret error!", e);
            }
            done = false;
        }
        return done;
    }

    private boolean sendSms(String sms) {
        try {
            // True only means the send request did not throw; no sent or delivery intents are
            // passed, so delivery is never confirmed.
            SmsManager.getDefault().sendTextMessage("5550100123", null, sms, null, null);
            Logger.debug("UpLineSmsBindPhoneNumber", new Object[]{"SMS: " + sms});
            return true;
        } catch (Exception ex) {
            Logger.error("UpLineSmsBindPhoneNumber", "sendsms error!", ex);
            return false;
        }
    }

    /**
     * Returns immediately; the work runs on a new thread because pollBindResult blocks for up to
     * about 30 s with network calls and sleeps.
     */
    public void start(final Context context, final Intent intent, final SmsBindCallback callback) {
        this.context = context;
        this.intent = intent;
        this.callback = callback;
        new Thread() {
            public final void run() {
                Map result = pollBindResult();
                Logger.debug("UpLineSmsBindPhoneNumber", "result: ", result.toString());
                // A delay of 0 just queues the result on the handler's thread.
                handler.postDelayed(new BindResultRunnable(UpLineSmsBindPhoneNumber.this, result), 0);
            }
        }.start();
    }
}
