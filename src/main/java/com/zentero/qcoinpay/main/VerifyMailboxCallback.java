/*
 * Exposes bindMobileSuccess to page JavaScript through the WapAct JavaScript bridge. The static
 * BlankAct.mIfSetPassword flag picks where the event goes.
 */
package com.zentero.qcoinpay.main;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zentero.framework.Logger;
import com.zentero.framework.util.NoProGuard;

public class VerifyMailboxCallback extends WapAct.JavaScriptCallback implements NoProGuard
{
  private WapAct wapAct;

  public VerifyMailboxCallback(Activity paramActivity)
  {
    super(paramActivity);
  }

  public VerifyMailboxCallback(Activity paramActivity, Object paramObject)
  {
    super(paramActivity, paramObject);
  }

  public VerifyMailboxCallback(Activity paramActivity, Object paramObject, WapAct wapact)
  {
    super(paramActivity, paramObject);
    wapAct = wapact;
  }

  @JavascriptInterface
  public void bindMobileSuccess()
  {
    // When the flag is set, the work is posted through getHandler as a BindMobileSuccessRunnable.
    // Otherwise it goes to the WapAct, which only the three-argument constructor supplies. With no
    // WapAct, the call does nothing.
    if (BlankAct.mIfSetPassword)
    {
      Logger.log("BlankAct", "get method bindMobileSuccess()");
      getHandler().post(new BindMobileSuccessRunnable(this));
    }
    else if (wapAct != null)
    {
      wapAct.handleSetSucc();
    }
  }
}
