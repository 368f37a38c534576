/*
 * Receives the broadcast that ends the set-password step and decides how BlankAct continues. It
 * copies the error codes and message from the extras into BlankAct's shared error model and logs
 * them. It then either resumes with createOrder or reports error 500.
 */
package com.zentero.qcoinpay.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zentero.framework.Logger;

class SetResultReceiver extends BroadcastReceiver
{
  SetResultReceiver(BlankAct blankact)
  {
    super();
    blankAct = blankact;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // The receiver is unregistered first, so each registration handles at most one broadcast.
    blankAct.unregistResultReceiver();
    Bundle b = intent.getExtras();
    // Bundle.getInt returns 0 when set_state is absent, which leads to the error branch below.
    int setState = b.getInt("set_state");
    blankAct.mErrorModel.pcErrorCode = b.getString("pc_error_code");
    blankAct.mErrorModel.ucErrorCode = b.getString("uc_error_code");
    blankAct.mErrorModel.errorMsg = b.getString("error_msg");
    Logger.e("BlankAct", (new StringBuilder("SetResultReceiver setState ")).append(setState).toString());
    Logger.e("BlankAct", (new StringBuilder("SetResultReceiver mPCErrorCode ")).append(blankAct.mErrorModel.pcErrorCode).toString());
    Logger.e("BlankAct", (new StringBuilder("SetResultReceiver mUCErrorCode ")).append(blankAct.mErrorModel.ucErrorCode).toString());
    Logger.e("BlankAct", (new StringBuilder("SetResultReceiver mErrorMsg ")).append(blankAct.mErrorModel.errorMsg).toString());
    // PC wins when both codes are present. If neither is set, errorType keeps whatever value it
    // already had.
    if (!TextUtils.isEmpty(blankAct.mErrorModel.pcErrorCode))
    {
      blankAct.mErrorModel.errorType = BlankAct.ErrorType.PC;
    }
    else if (!TextUtils.isEmpty(blankAct.mErrorModel.ucErrorCode))
    {
      blankAct.mErrorModel.errorType = BlankAct.ErrorType.UC;
    }
    // PC code 1008 forces the error path even when setState is 300. For example, setState 300 with
    // pc_error_code "1008" gives handleError(false, 500), while 300 with no PC code calls
    // createOrder.
    if ("1008".equals(blankAct.mErrorModel.pcErrorCode))
    {
      blankAct.handleError(false, 500);
    }
    else if (setState == 300)
    {
      blankAct.createOrder();
    }
    else
    {
      blankAct.handleError(false, 500);
    }
  }

  private final BlankAct blankAct;
}
