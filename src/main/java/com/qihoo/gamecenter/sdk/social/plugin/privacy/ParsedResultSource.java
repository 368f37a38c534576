/*
 * Declares a source that returns a parsed API response on demand.
 */
package com.qihoo.gamecenter.sdk.social.plugin.privacy;

import com.qihoo.gamecenter.sdk.login.plugin.util.ApiResponse;

public abstract interface ParsedResultSource
{
  public abstract ApiResponse getResult();
}
