/*
 * Runnable that passes the stored string to dl.a when run, ignoring any exception.
 */
package com.sellerex.titan;

import com.helpshift.support.dl;

final class HelpshiftStringTask implements Runnable
{
  final String key;
  
  HelpshiftStringTask(String key)
  {
    this.key = key;
  }
  
  @Override
  public final void run()
  {
    try
    {
    	dl.a(this.key);
    }
    catch (Exception localException) {}
  }
}
