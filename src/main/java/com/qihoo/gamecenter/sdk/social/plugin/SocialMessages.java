/*
 * Maps ResourceKeys to fixed Chinese UI strings filled once in a static block; getMessage returns
 * null for any key without an entry.
 */
package com.qihoo.gamecenter.sdk.social.plugin;

import java.util.HashMap;

public final class SocialMessages
{
  private static final HashMap messages = new HashMap();

  static
  {
    messages.put(ResourceKeys.network_not_connected, "无法连接到网络，请检查您的手机网络设置！");
    messages.put(ResourceKeys.access_contacts_dlg_title, "查找通讯录中的朋友");
    messages.put(ResourceKeys.processing, "处理中……");
  }

  public static String getMessage(ResourceKeys key)
  {
    return (String)messages.get(key);
  }
}
