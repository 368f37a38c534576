/*
 * Registers or logs in a user by uplink SMS: the device texts a random code and the app's sign key
 * to a fixed service number, then polls the server until it sees that code. start2 stores the
 * context, intent and callback and starts QueryThread. runQuery sends the SMS, starts PollTask and
 * blocks on the waiter until PollTask or SendResultReceiver stores a "result" in the shared map
 * and releases it. Clearing the running flag then stops polling, and the map is posted back to the
 * callback.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.crypto.ResponseDecryptor;
import com.qihoo.gamecenter.sdk.common.util.Waiter;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginStat;
import com.qihoo.gamecenter.sdk.login.plugin.util.RegisterUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLineSmsRegister {
    private static final String TAG = "Plugin.UpLineSmsRegister";
    /**
     * Generic failure errno, used for empty, non-zero or timed-out server responses.
     */
    static final int ERRNO_SMS_NORMAL_ERROR = 9999;
    private static final int ERRNO_SMS_SEND_SMS_ERROR = 9997;
    /**
     * Suffixed with the random code so each send's status broadcast reaches only the receiver
     * registered for that code.
     */
    private static final String INTENT_SEND_SMS_ACTION_PREFIX = "qh_sdk_send_sms_action_";
    /**
     * Polling limit in milliseconds, compared by PollTask with the time elapsed since polling
     * began.
     */
    static final int QUERY_REMAIN_TIME = 30000;

    /**
     * Bound to the looper of the thread that builds this object, which is where ResultNotifier
     * later runs.
     */
    Handler handler = new Handler();
    Context context;
    Intent intent;
    ResultCallback callback;

    /**
     * Shared gate: runQuery awaits it, and PollTask or SendResultReceiver releases it after
     * storing a result.
     */
    Waiter waiter = new Waiter();

    /**
     * Tracks one send-status receiver at a time; registerSendReceiver replaces it and
     * unregisterSendReceiver clears it.
     */
    private BroadcastReceiver sendReceiver = null;
    /**
     * Read by PollTask before each wait; cleared when runQuery stops waiting.
     */
    boolean running = false;

    /**
     * Runs on QueryThread and blocks. It returns the map whose "result" entry is a JSON string:
     * either a failure from buildResponse or the server's data object.
     */
    final Map runQuery() {
        this.running = true;
        this.waiter.reset();

        HashMap resultMap = new HashMap();
        String randCode = RegisterUtils.generateRandomCode(context);
        boolean isSendSmsOk = sendSmsFlow(context, randCode, resultMap);

        // send sms fail, notify immediately
        if (!isSendSmsOk) {
            resultMap.put("result",
                    buildResponse(randCode, ERRNO_SMS_SEND_SMS_ERROR));

        } else {
            startPolling(context, randCode, resultMap);
            // No wait is needed when a result is already in the map, for example when the send
            // receiver reported a failure before this point.
            if (this.waiter.isPending() && resultMap.isEmpty()) {
                this.waiter.await();
            }
            // Clearing the flag makes PollTask exit on its next loop if it is still running.
            this.running = false;

            // Also drops the send receiver if no sent-status broadcast has arrived by now.
            unregisterSendReceiver(context);
            Logger.debug(TAG, "send query exit!");
        }

        return resultMap;
    }

    /**
     * Called from runQuery, sendSmsFlow and SendResultReceiver. The null check and reset make
     * repeat calls do nothing, and any error from unregistering is logged rather than thrown.
     */
    final void unregisterSendReceiver(Context context) {
        Logger.debug(TAG, "unregisterSmsSendResultReceiver Entry!");
        try {
            if (null != this.sendReceiver) {
                context.unregisterReceiver(this.sendReceiver);
                this.sendReceiver = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(TAG, "unregister sms send receiver error!", e);
        }
    }

    /**
     * Builds the failure JSON with isregsucc "no", an empty mobile, the random code and the given
     * errno; returns null if building the JSON throws.
     */
    String buildResponse(String randCode, int errno) {
        String result = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("isregsucc", "no");
            obj.put("mobile", "");
            obj.put("randcode", randCode);
            obj.put("errno", errno);
            result = obj.toString();
        } catch (JSONException e) {
            Logger.error(TAG, "get failed resp error!", e);
        }
        return result;
    }

    /**
     * Joins the method, random code and sign key with ## separators; an empty method becomes
     * "auto", so sendSmsFlow's call yields auto##code##key##text.
     */
    private String buildSmsContent(String method, String randCode) {
        String appKey = ResponseDecryptor.getSignKey(context);
        String foramtedMethod = TextUtils.isEmpty(method)
                ? "auto" : SdkInfo.formatValue(method).toLowerCase();
        String randString = randCode;
        String content = String.format(
                "%s##%s##%s##该短信用于360游戏注册/登录",
                foramtedMethod, randString, appKey);
        // Measured in bytes of the platform default charset, so the non-ASCII trailing text can
        // push the message past the 140-byte single-SMS limit.
        int smsLength = content.getBytes().length;
        Logger.debug(TAG, "sms byte len: ", smsLength);
        if (smsLength > 140) {
            // 长短信无论是英文锁定，都只能有140个字节
            content = String.format("%s##%s##%s##no", foramtedMethod,
                    randString, appKey);
            try {
                content = new String(content.getBytes("UTF-8"), "GB2312");
                Logger.debug(TAG, "转码 -> UTF-8 -> GB2312");
            } catch (UnsupportedEncodingException e) {
                Logger.error(TAG, "get formated sms error!", e);
            }
        }
        return content;
    }

    /**
     * Returns at once; the outcome arrives later through the callback on the handler's thread.
     */
    public void start2(Context context, Intent intent, ResultCallback callback) {
        this.context = context;
        this.intent = intent;
        this.callback = callback;
        new QueryThread(this).start();
    }

    /**
     * Called by PollTask under the map's lock. It stores a "result" and returns true for a final
     * answer; it returns false only for data errno 1020302 or a JSON error, so polling continues.
     */
    final boolean handleQueryResponse(String randCode,
                                      String serverRet, Map resultMap, String logUrl) {
        boolean shouldRelease = false;

        if (TextUtils.isEmpty(serverRet)) {
            resultMap.put("result",
                    buildResponse(randCode, ERRNO_SMS_NORMAL_ERROR));
            shouldRelease = true;
            LoginStat.sendApiErrorStat(
                    this.context,
                    "-1",
                    logUrl,
                    "",
                    false);
        } else {
            try {
                JSONObject resultObj = new JSONObject(serverRet);
                // A missing top-level errno counts as -1 and is treated as a failure.
                int baseErno = resultObj.optInt("errno", -1);
                if (baseErno != 0) {
                    resultMap.put("result",
                            buildResponse(randCode, ERRNO_SMS_NORMAL_ERROR));
                    shouldRelease = true;
                    LoginStat.sendApiErrorStat(
                            this.context,
                            String.valueOf(baseErno),
                            logUrl,
                            serverRet,
                            false);

                } else {
                    // A missing "data" object throws JSONException, which lands in the catch below
                    // and keeps polling.
                    JSONObject dataObj = resultObj.getJSONObject("data");
                    int errno = dataObj.optInt("errno", -1);
                    switch (errno) {
                        case 1020302:
                            // 还没有注册
                            break;
                        default:
                            // Any other data errno, success or not, is final, and the raw data
                            // object becomes the result.
                            resultMap.put("result",
                                    dataObj.toString());
                            Logger.debug(TAG, "轮询返回："
                                    + dataObj.toString());
                            shouldRelease = true;

                            // An error stat is sent only when the data has no devicetoken; for
                            // example, errno 0 with a token sends none.
                            if (TextUtils.isEmpty(dataObj.optString(
                                    "devicetoken", ""))) {
                                LoginStat.sendApiErrorStat(
                                        this.context,
                                        String.valueOf(errno),
                                        logUrl,
                                        serverRet,
                                        false);
                            }
                            break;
                    }
                }
            } catch (JSONException e) {
                Logger.error(TAG, "parse server ret error!", e);
            }
        }

        return shouldRelease;
    }

    /**
     * Starts PollTask on a new thread and returns at once; a null map or empty code starts
     * nothing.
     */
    private void startPolling(Context context, String randCode, HashMap resMap) {
        if ((null == resMap) || (TextUtils.isEmpty(randCode))) {
            return;
        }
        Thread runner = new Thread(
                new PollTask(this, randCode, resMap));
        runner.start();
    }

    /**
     * Returns true once SmsManager accepts the message without throwing; the real send status
     * comes later through the sent PendingIntent broadcast.
     */
    private boolean sendSms(String smsContent, String randCode) {
        boolean isSendSmsOk = false;
        try {
            SmsManager sm = SmsManager.getDefault();
            String spNum = "106980000360216";
            // The action matches the filter set in registerSendReceiver, so SendResultReceiver
            // gets this message's status.
            PendingIntent sentPI = PendingIntent.getBroadcast(
                    context,
                    0,
                    new Intent(INTENT_SEND_SMS_ACTION_PREFIX
                            + randCode), PendingIntent.FLAG_IMMUTABLE);
            // No delivery report is requested; only the sent status is watched.
            PendingIntent deliverPI = null;
            sm.sendTextMessage(spNum, null, smsContent, sentPI,
                    deliverPI);
            Logger.debug(TAG, "SMS: "
                    + smsContent);
            isSendSmsOk = true;
        } catch (Exception e) {
            Logger.warn(TAG, "send sms error!");
        }

        return isSendSmsOk;
    }

    /**
     * Registers the status receiver before sending, so it is in place when the sent broadcast
     * arrives. If the send fails, the receiver is removed because no broadcast will follow.
     */
    private boolean sendSmsFlow(Context context, String randCode,
                                HashMap resMap) {
        Logger.debug(TAG, "doSendSms entry code: ",
                randCode, " resMap: ", resMap);
        boolean isSendSmsOk = false;
        if ((null == resMap) || (TextUtils.isEmpty(randCode))) {
            return isSendSmsOk;
        }
        registerSendReceiver(context, randCode,
                new SendResultReceiver(this, resMap, randCode));
        String smsContent = buildSmsContent("", randCode);
        isSendSmsOk = sendSms(smsContent, randCode);
        if (!isSendSmsOk) {
            unregisterSendReceiver(context);
        }
        return isSendSmsOk;
    }

    /**
     * Registers the new receiver as not exported, then unregisters any receiver still tracked
     * before storing the new one. If registration throws, the error is logged and the tracked
     * receiver is left unchanged.
     */
    private void registerSendReceiver(Context context, String randCode,
                                      BroadcastReceiver smsSendReceiver) {
        Logger.debug(TAG,
                "registerSmsSendResultReceiver Entry! code = ", randCode);
        if ((null == smsSendReceiver) || (TextUtils.isEmpty(randCode))) {
            return;
        }
        String action = INTENT_SEND_SMS_ACTION_PREFIX + randCode;
        try {
            context.registerReceiver(smsSendReceiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
            if (this.sendReceiver != null) {
                unregisterSendReceiver(context);
            }
            this.sendReceiver = smsSendReceiver;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(TAG, "reg sms send receiver error!", e);
        }
        Logger.debug(TAG, "reg sms receiver fine");
    }
}
