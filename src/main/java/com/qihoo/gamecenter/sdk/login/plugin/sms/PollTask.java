/*
 * Polls the server on a background thread until it confirms, refuses or stops answering for the
 * uplink registration SMS carrying the random code, or until 30 seconds pass. Each loop checks the
 * owner's running flag, sleeps, then either stores a timeout error in the shared result map or
 * fetches the check URL and lets the owner's handleQueryResponse decide whether the answer is
 * final. Writes to the map happen under the map's own lock. A timeout or a final answer releases
 * the owner's waiter so runQuery can return.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.ClientInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginStat;
import com.qihoo.gamecenter.sdk.login.plugin.util.RegisterUtils;

import java.util.HashMap;

class PollTask implements Runnable {

    final UpLineSmsRegister owner;
    final String code;
    /**
     * Map shared with runQuery and SendResultReceiver; its "result" entry is the outcome handed
     * back to the caller.
     */
    final HashMap resultMap;


    PollTask(UpLineSmsRegister owner, String randCode,
             HashMap paramHashMap) {
        this.owner = owner;
        this.code = randCode;
        this.resultMap = paramHashMap;
    }

    public void run() {
        long startTime = System.currentTimeMillis();
        String clientInfo = ClientInfo.getClientInfo(this.owner.intent);
        String checkUrl = RegisterUtils.buildSmsCheckUrl(
                this.owner.context, this.code, null, clientInfo);
        Logger.debug("Plugin.UpLineSmsRegister", "check url: " + checkUrl);
        String serverRet = "";
        long poolStartTime = System.currentTimeMillis();
        int tryCount = 0;
        while (true) {
            Logger.debug("Plugin.UpLineSmsRegister", "main working: ", this.owner.running);
            // Set false by runQuery once it stops waiting, so a poll that is no longer needed ends
            // here without fetching again.
            if (!this.owner.running) {
                Logger.debug("Plugin.UpLineSmsRegister", "main is not running stop polling");
                break;
            }
            try {
                // tryCount starts at 0 and rises after each fetch, so the waits run 5 s, 2 s, 2 s,
                // then 5 s for every later try: the first check waits for the SMS to go out and
                // the next two follow quickly.
                if ((1 == tryCount) || (2 == tryCount)) {
                    Thread.sleep(2000L);
                } else {
                    Thread.sleep(5000L);
                }
            } catch (InterruptedException e) {
                Logger.error("Plugin.UpLineSmsRegister", "send sms query sleep error!", e);
            }
            // 超时30秒，直接往回写完毕
            long poolRemainTime = System.currentTimeMillis()
                    - poolStartTime;
            if (poolRemainTime >= UpLineSmsRegister.QUERY_REMAIN_TIME) {
                synchronized (this.resultMap) {
                    this.resultMap.put("result",
                            this.owner.buildResponse(this.code, UpLineSmsRegister.ERRNO_SMS_NORMAL_ERROR));
                    // The stat uses 1020302, the data errno that handleQueryResponse treats as not
                    // registered yet, together with the last response fetched, which is empty if
                    // no fetch ran.
                    LoginStat.sendApiErrorStat(
                            this.owner.context,
                            String.valueOf(1020302),
                            checkUrl,
                            serverRet,
                            false);
                    this.owner.waiter.release();
                }
                break;
            } else {
                serverRet = ServerResponseHelper.fetchResultWithDefault(this.owner.context, checkUrl, null);
                Logger.debug("Plugin.UpLineSmsRegister", "server_ret: " + serverRet);
                synchronized (this.resultMap) {
                    // Returns false only for the not-yet-registered errno or unparseable JSON, in
                    // which case the loop sleeps and tries again; true means a result is already
                    // stored.
                    boolean isOK = this.owner.handleQueryResponse(
                            this.code, serverRet, this.resultMap, checkUrl);
                    if (isOK) {
                        this.owner.waiter.release();
                        break;
                    }
                }
                tryCount++;
            }
        }
        // The cost covers the whole task, including building the URL, not only the polling.
        long costTime = System.currentTimeMillis() - startTime;
        LoginStat.sendCostTimeStat(
                this.owner.context, costTime, "uplinesmsreg");
    }

}
