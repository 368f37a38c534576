/*
 * Polls the server for the status of a mobile payment order and parses the reply into a
 * MobilePayStatusResult. buildPostParams validates the user id and order id, then builds a sorted
 * map with the app key, an optional is_last flag and optional credit data. It waits three seconds
 * before returning that map, so the thread that calls it is held for the whole wait. The parser
 * returns null both for a null reply and for an error code of -1, or a missing one. Otherwise it
 * copies the top-level status fields and then each of the three optional nested objects that is
 * present.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.pay.card.CreditUtil;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

public class MobilePayStatusTask extends HttpTask {
    public MobilePayStatusTask(Context context, TaskCallback callback) {
        super(context, callback, true);
    }

    @Override
    protected Map buildPostParams(Context context, String... qihooId) {
        TreeMap params = null;
        String qid = getParam(0, qihooId);
        String orderId = getParam(1, qihooId);
        String isLast = getParam(2, qihooId);
        // Only the user id and order id are checked; an empty value at either gives a null map.
        if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(orderId)) {
            return null;
        }

        params = new TreeMap();
        params.put("user_id", qid);
        params.put("order_id", orderId);
        params.put("app_key", AppInfo.getAppKey(context));
        // is_last is sent only for the exact string 1 and is omitted for anything else. For
        // example, 0 sends no flag.
        if (isLast.equals("1")) {
            params.put("is_last", "1");
        }
        String quickInfo = CreditUtil.getCreditBaseInfo(context);
        PayLog.debug("OAMobilePayStatusTask", "quickInfo=", quickInfo);
        if (!TextUtils.isEmpty(quickInfo)) {
            params.put("quick_info", quickInfo);
        }


        // delay the status query by three seconds
        try {
            // An interrupt or other exception ends the wait early and is only logged; the
            // parameters are still returned. Catching InterruptedException also clears the
            // thread's interrupt status.
            Thread.sleep(3000L);
        } catch (Exception e) {
            PayLog.error("OAMobilePayStatusTask", e.toString());
        }

        // The signed query is built only for this debug line; the map returned is the unsigned
        // one.
        PayLog.debug("OAMobilePayStatusTask", "https://api.example/internal/mobile_pay_status.json", "?", AppInfo.buildSignedQuery(params, AppInfo.getSecret(context)));
        return params;
    }

    @Override
    protected String getUrl() {
        return "https://api.example/internal/mobile_pay_status.json";
    }

    @Override
    protected String buildGetUrl(Context paramContext, String... paramVarArgs) {
        return null;
    }

    @Override
    protected Object parseToResult(JSONObject resp) {
        return parseResult(resp);
    }

    /**
     * With a reply such as {"error_code":0,"status_code":2}, the result has status code 2, isBind
     * false and amounts 0, and the nested groups stay unset. With {"error_code":-1} or an empty
     * object, null is returned.
     */
    protected MobilePayStatusResult parseResult(JSONObject jsonData) {
        MobilePayStatusResult mobilePayStatusResult = null;
        if (jsonData != null) {
            int errorCode = jsonData.optInt("error_code", -1);
            PayLog.debug("OAMobilePayStatusTask", "getHttpResp remoteContent:" + jsonData.toString());

            if (errorCode != -1) {
                int statusCode = jsonData.optInt("status_code", -1);
                String statusText = jsonData.optString("status_text");
                // Read as an int and turned into a boolean below by comparing with 1, so values
                // such as 2 count as not bound.
                int isBind = jsonData.optInt("is_bind", 0);
                int amount = jsonData.optInt("amount", 0);
                int couponAmount = jsonData.optInt("coupon_amount", 0);
                String helpUrl = jsonData.optString("help_url");
                String helpText = jsonData.optString("help_text");
                mobilePayStatusResult = new MobilePayStatusResult();
                mobilePayStatusResult.setErrorCode(errorCode);
                mobilePayStatusResult.setStatusCode(statusCode);
                mobilePayStatusResult.setStatusText(statusText);
                mobilePayStatusResult.setBind(isBind == 1);
                mobilePayStatusResult.setAmount(amount);
                mobilePayStatusResult.setCouponAmount(couponAmount);
                mobilePayStatusResult.setHelpText(helpText);
                mobilePayStatusResult.setHelpUrl(helpUrl);
                // The qcoin values are stored as strings even though one debug line reads save as
                // an int; only the strings reach the result.
                JSONObject qcoin = jsonData.optJSONObject("qcoin");
                if (qcoin != null) {
                    PayLog.debug("OAMobilePayStatusTask", "qcoin_num:" + qcoin.optString("num"));
                    PayLog.debug("OAMobilePayStatusTask", "qcoin_save:" + qcoin.optInt("save"));
                    String QCoinSave = qcoin.optString("save");
                    String QCoinTotal = qcoin.optString("total");
                    String num = qcoin.optString("num");
                    mobilePayStatusResult.setQcoinNum(num);
                    mobilePayStatusResult.setQcoinTotal(QCoinTotal);
                    mobilePayStatusResult.setQcoinSave(QCoinSave);
                }
                // Keys inside coupon_share mix snake_case and camelCase (raffleChance, raffleUrl,
                // raffleAd, addUpTip, addUpUrl), and the names must match exactly or the values
                // come back as defaults.
                JSONObject coupon_share = jsonData.optJSONObject("coupon_share");
                if (coupon_share != null) {
                    PayLog.debug("OAMobilePayStatusTask", "coupon_share num:" + coupon_share.optString("coupons_num"));
                    PayLog.debug("OAMobilePayStatusTask", "coupon_share id:" + coupon_share.optInt("share_id"));
                    String num = coupon_share.optString("coupons_num");
                    String shareId = coupon_share.optString("share_id");
                    String gotCoupon = coupon_share.optString("got_coupon");
                    String couponsAppScope = coupon_share.optString("coupons_app_scope");
                    String isAwardCoupon = coupon_share.optString("is_award_coupon");
                    String awardCouponAmount = coupon_share.optString("award_coupon_amount");
                    String isShareCoupon = coupon_share.optString("is_share_coupon");
                    int raffleChance = coupon_share.optInt("raffleChance", 0);
                    String raffleUrl = coupon_share.optString("raffleUrl");
                    String raffleAd = coupon_share.optString("raffleAd");
                    String addUpTip = coupon_share.optString("addUpTip");
                    String addUpUrl = coupon_share.optString("addUpUrl");
                    mobilePayStatusResult.setCouponsNum(num);
                    mobilePayStatusResult.setShareId(shareId);
                    mobilePayStatusResult.setGotCoupon(gotCoupon);
                    mobilePayStatusResult.setCouponsAppScope(couponsAppScope);
                    mobilePayStatusResult.setAwardCouponAmount(awardCouponAmount);
                    mobilePayStatusResult.setIsAwardCoupon(isAwardCoupon);
                    mobilePayStatusResult.setIsShareCoupon(isShareCoupon);
                    mobilePayStatusResult.setRaffleChance(raffleChance);
                    mobilePayStatusResult.setRaffleUrl(raffleUrl);
                    mobilePayStatusResult.setRaffleAd(raffleAd);
                    mobilePayStatusResult.setAddUpTip(addUpTip);
                    mobilePayStatusResult.setAddUpUrl(addUpUrl);


                }
                // A pay_bonus object supplies the credit count and gift code; without it, both
                // stay null in the result.
                JSONObject payBonus = jsonData.optJSONObject("pay_bonus");
                if (payBonus != null) {
                    String credit_num = payBonus.optString("credit_num");
                    String gift_code = payBonus.optString("gift_code");
                    mobilePayStatusResult.setCreditNum(credit_num);
                    mobilePayStatusResult.setGiftCode(gift_code);
                }
            }

        }
        return mobilePayStatusResult;
    }

}
