package com.zentero.qcoinpay.main;

import android.app.Activity;

// the phone is bound: close the web page, the setting of the mobile pay password goes on beneath it
class BindMobileSuccessRunnable implements Runnable
{
  final VerifyMailboxCallback callback;

  BindMobileSuccessRunnable(VerifyMailboxCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    callback.activity.setResult(Activity.RESULT_OK);
    callback.activity.finish();
  }
}
