/*
 * Runnable that passes the stored GameApp and string to a_2.a when run, ignoring any exception it
 * throws.
 */
package com.sellerex.titan;

import com.helpshift.a_2;

final class HelpshiftAppValueTask implements Runnable
{
  final GameApp app;
  final String value;
  
  HelpshiftAppValueTask(GameApp app, String value)
  {
    this.app = app;
    this.value = value;
  }
  
  @Override
  public final void run()
  {
    try
    {
    	a_2.a(this.app, this.value);
    }
    catch (Exception localException) {}
  }
}
