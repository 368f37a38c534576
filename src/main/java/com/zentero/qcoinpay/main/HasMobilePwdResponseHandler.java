/*
 * Handles the reply to the check for a mobile payment password and steers BlankAct's flow from it.
 * A "Y" answer goes straight to createOrder. Any other answer starts the set-password step.
 * Failures record a PC error in the shared error model and call handleError, with 900 for server
 * failures and 1900 for network ones.
 */
package com.zentero.qcoinpay.main;

import com.zentero.qcoinpay.QcoinBaseResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class HasMobilePwdResponseHandler extends QcoinBaseResponseHandler
{
  HasMobilePwdResponseHandler(BlankAct blankact)
  {
    super();
    blankAct = blankact;
  }

  @Override
  public void onFailed(String pcerrorcode, String ucerrorcode, String errormsg)
  {
    blankAct.mErrorModel.errorType = BlankAct.ErrorType.PC;
    blankAct.mErrorModel.pcErrorCode = pcerrorcode;
    blankAct.mErrorModel.errorMsg = errormsg;
    blankAct.handleError(false, 900);
  }

  @Override
  public void onNetWorkError(int statusCode, String msg)
  {
    blankAct.mErrorModel.errorType = BlankAct.ErrorType.PC;
    blankAct.mErrorModel.pcErrorCode = Integer.toString(statusCode);
    blankAct.mErrorModel.errorMsg = msg;
    blankAct.handleError(false, 1900);
  }

  @Override
  public void onSuccessed(JSONObject json)
  {
    String rst = null;
    try
    {
      rst = json.getString("yaphonepwd");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    
    // A missing yaphonepwd field leaves rst null, so it falls to the set-password branch like any
    // value other than "Y".
    if ("Y".equals(rst))
    {
      blankAct.createOrder();
    }
    else
    {
      // registResultReceiver runs before startSetMP, so the receiver is in place before the
      // set-password step begins.
      blankAct.registResultReceiver();
      blankAct.startSetMP("Y");
    }
  }

  private final BlankAct blankAct;
}
