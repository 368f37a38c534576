package com.zentero.qcoinpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zentero.framework.errorlog.CrashHandler;
import com.zentero.qcoinpay.main.BindMobileAct;
import com.zentero.qcoinpay.main.BlankAct;
import com.zentero.qcoinpay.page.MobilePwdRequest;
import com.zentero.qcoinpay.utils.SdkConfig;

/**
 * 360币支付对外的入口。结果以广播发往 包名+action
 */
public class QcoinUtil {

    /** the asset that holds the images ("" for the default) */
    public static void setResFullPath(String path) {
        SdkConfig.resourcePath = path;
    }

    /** installs the crash-log handler (CrashHandler) once, as the pay part's pages start */
    public static void installCrashHandler(Context context) {
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            CrashHandler.install(context, null, null, null);
        }
    }

    /** creates a Q-coin order, setting the mobile pay password first when it is not set; broadcasts create_order_state */
    public static void createOrderProcess(Activity activity, String amount, String orderNum, String qcTradeId,
            String tradeType, String uid, String qCookie, String tCookie, String action, String toastText) {
        Intent intent = new Intent(activity, BlankAct.class);
        intent.putExtra("amount", amount);
        intent.putExtra("order_num", orderNum);
        intent.putExtra("qc_trade_id", qcTradeId);
        intent.putExtra("trade_type", tradeType);
        intent.putExtra("qid", uid);
        intent.putExtra("q", qCookie);
        intent.putExtra("t", tCookie);
        intent.putExtra("action", action);
        intent.putExtra("toast", toastText);
        activity.startActivity(intent);
    }

    /** sets the mobile pay password of the account; broadcasts set_state and man_state */
    public static void setMobilePwd(Activity activity, String qid, String pcCookie, String ucCookie,
            boolean needVerify, String action, String label) {
        Intent intent = new Intent(activity, MobilePwdActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("q", pcCookie);
        intent.putExtra("t", ucCookie);
        intent.putExtra("need_verify", needVerify);
        intent.putExtra("action", action);
        intent.putExtra("label", label);
        activity.startActivity(intent);
    }

    /** binds a phone to the account userName (qCookie, tCookie: its login cookies); broadcasts bind_state 1 when bound */
    public static void bindPhoneNunmber(Activity activity, String userName, String qCookie, String tCookie,
            String action, String bindLabel, String bindSmsLabel, String extra) {
        Intent intent = new Intent(activity, BindMobileAct.class);
        intent.putExtra("qid", userName);
        intent.putExtra("q", qCookie);
        intent.putExtra("t", tCookie);
        intent.putExtra("action", action);
        intent.putExtra("bind_label", bindLabel);
        intent.putExtra("bind_sms_label", bindSmsLabel);
        activity.startActivity(intent);
    }

    /** checks a mobile pay password without a page; the handler gets the token or the error code */
    public static void verifyQCoinMobilePwdAsync(Context context, QcoinBaseResponseHandler handler, String pwd,
            String qid, String pcCookie, String ucCookie) {
        new MobilePwdRequest(context, handler).verifyMobilePwd(pwd, qid, pcCookie, ucCookie);
    }
}
