/*
 * Runnable that passes the stored key and value to a_2.a when run, ignoring any exception.
 */
package com.sellerex.titan;

import com.helpshift.a_2;

final class HelpshiftKeyValueTask implements Runnable
{
  final String key;
  final String value;
  
  HelpshiftKeyValueTask(String key, String value)
  {
    this.key = key;
    this.value = value;
  }
  
  @Override
  public final void run()
  {
    try
    {
      a_2.a(this.key, this.value);
    }
    catch (Exception localException) {}
  }
}
