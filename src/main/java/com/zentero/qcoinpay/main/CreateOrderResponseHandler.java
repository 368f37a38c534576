/*
 * Reports the create-order result back to the owning BlankAct. Failures fill its shared error
 * model as a PC error and call handleError with a code. Success stores the returned trade id and
 * then calls handleGood.
 */
package com.zentero.qcoinpay.main;

import com.zentero.qcoinpay.QcoinBaseResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class CreateOrderResponseHandler extends QcoinBaseResponseHandler
{
  CreateOrderResponseHandler(BlankAct blankact)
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
    // Picks the failure code from mModel: 600 when it exists and is enabled, otherwise 500,
    // including when mModel is null.
    if ((blankAct.mModel != null) && (blankAct.mModel.isEnabled()))
    {
      blankAct.handleError(false, 600);
    }
    else
    {
      blankAct.handleError(false, 500);
    }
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
    try
    {
      // If trade_id is absent, the exception is only printed, mTradeID keeps its earlier value,
      // and handleGood still runs.
      blankAct.mTradeID = json.getString("trade_id");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    
    blankAct.handleGood();
  }

  private final BlankAct blankAct;
}
