package com.zentero.qcoinpay.main;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.zentero.framework.Logger;
import com.zentero.framework.http.RequestManager;
import com.zentero.qcoinpay.MobilePwdActivity;
import com.zentero.qcoinpay.QcoinUtil;
import com.zentero.qcoinpay.page.MobilePwdRequest;
import com.zentero.qcoinpay.utils.ToastUtil;

/**
 * 无界面的下单页：账户已设手机支付密码时直接创建Q币订单，否则先设置密码再下单。
 * 结果广播到 包名+action：create_order_state（1100 成功；500/600 下单失败，900 查询失败，1900 网络错误），
 * qcoin_trade_id、pc_error_code、uc_error_code、error_msg
 */
public class BlankAct extends Activity
{
  private static final String TAG = "BlankAct";
  /** the action this page hears the set-password result on */
  static final String SET_ACTION = "qcoin_blank_set_mp";

  public enum ErrorType
  {
    PC, UC
  }

  static class ErrorModel
  {
    ErrorType errorType;
    String pcErrorCode;
    String ucErrorCode;
    String errorMsg;
  }

  /** the Q-coin order asked for */
  static class OrderModel
  {
    String amount;
    String orderNum;
    String qcTradeId;
    String tradeType;

    // amount and order number given
    boolean isEnabled()
    {
      return !TextUtils.isEmpty(amount) && !TextUtils.isEmpty(orderNum);
    }
  }

  /** true while the mobile pay password is being set on the way to the order */
  public static boolean mIfSetPassword;

  final ErrorModel mErrorModel = new ErrorModel();
  OrderModel mModel;
  String mTradeID;
  private String qid;
  private String qCookie;
  private String tCookie;
  private String action;
  private String toastText;
  private SetResultReceiver resultReceiver;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    QcoinUtil.installCrashHandler(this);
    Intent intent = getIntent();
    mModel = new OrderModel();
    mModel.amount = intent.getStringExtra("amount");
    mModel.orderNum = intent.getStringExtra("order_num");
    mModel.qcTradeId = intent.getStringExtra("qc_trade_id");
    mModel.tradeType = intent.getStringExtra("trade_type");
    qid = intent.getStringExtra("qid");
    qCookie = intent.getStringExtra("q");
    tCookie = intent.getStringExtra("t");
    action = intent.getStringExtra("action");
    toastText = intent.getStringExtra("toast");
    mIfSetPassword = false;
    new MobilePwdRequest(this, new HasMobilePwdResponseHandler(this)).hasMobilePwd(qid, qCookie, tCookie);
  }

  void createOrder()
  {
    new MobilePwdRequest(this, new CreateOrderResponseHandler(this)).createOrder(mModel.amount, mModel.orderNum,
        mModel.qcTradeId, mModel.tradeType, qid, qCookie, tCookie);
  }

  void registResultReceiver()
  {
    if (resultReceiver == null)
    {
      resultReceiver = new SetResultReceiver(this);
      registerReceiver(resultReceiver, new IntentFilter(getPackageName() + SET_ACTION));
    }
  }

  void unregistResultReceiver()
  {
    if (resultReceiver != null)
    {
      unregisterReceiver(resultReceiver);
      resultReceiver = null;
    }
  }

  /** the mobile pay password is set first (needVerify "Y": with the identity check) */
  void startSetMP(String needVerify)
  {
    mIfSetPassword = true;
    Intent intent = new Intent(this, MobilePwdActivity.class);
    intent.putExtra("qid", qid);
    intent.putExtra("q", qCookie);
    intent.putExtra("t", tCookie);
    intent.putExtra("need_verify", "Y".equals(needVerify));
    intent.putExtra("action", SET_ACTION);
    startActivity(intent);
  }

  void handleGood()
  {
    if (!TextUtils.isEmpty(toastText))
    {
      ToastUtil.show(this, toastText);
    }
    finishWith(1100);
  }

  // showToast: tell the player the error message too
  void handleError(boolean showToast, int state)
  {
    Logger.d(TAG, "handleError " + state + " " + mErrorModel.pcErrorCode + " " + mErrorModel.errorMsg);
    if (showToast && !TextUtils.isEmpty(mErrorModel.errorMsg))
    {
      ToastUtil.show(this, mErrorModel.errorMsg);
    }
    finishWith(state);
  }

  private void finishWith(int state)
  {
    mIfSetPassword = false;
    Intent result = new Intent(getPackageName() + action);
    result.putExtra("create_order_state", state);
    result.putExtra("qcoin_trade_id", mTradeID);
    result.putExtra("pc_error_code", mErrorModel.errorType == ErrorType.PC ? mErrorModel.pcErrorCode : null);
    result.putExtra("uc_error_code", mErrorModel.errorType == ErrorType.UC ? mErrorModel.ucErrorCode : null);
    result.putExtra("error_msg", mErrorModel.errorMsg);
    sendBroadcast(result);
    finish();
  }

  @Override
  protected void onDestroy()
  {
    unregistResultReceiver();
    RequestManager.cancelAll(this);
    super.onDestroy();
  }
}
