/*
 * Routes SDK function codes to handlers. execute() runs background tasks that answer through a
 * callback, and startOutSDK() opens screen layers in a host activity. Both first require a ready
 * SDK environment and, unless the intent is an in-SDK call or the code is login-free, a valid
 * token. Codes with bit 0x100 go to the login dispatcher with the callback wrapped in
 * LoginCallbackWrapper, and codes with bit 0x400 go to the pay dispatcher when pay is supported.
 * Static fields remember the last opened screen so a duplicate can be dropped.
 */
package com.qihoo.gamecenter.sdk.social.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.ErrorMessages;
import com.qihoo.gamecenter.sdk.common.IDispatcher;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.env.SdkEnvironment;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.login.plugin.LoginDispatcher;
import com.qihoo.gamecenter.sdk.login.plugin.flow.WebViewLayer;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.social.plugin.contacts.PayDispatcherFactory;
import com.qihoo.gamecenter.sdk.social.plugin.friends.ContactSyncTask;
import com.qihoo.gamecenter.sdk.social.plugin.friends.FriendCacheTask;
import com.qihoo.gamecenter.sdk.social.plugin.friends.FriendsService;
import com.qihoo.gamecenter.sdk.social.plugin.friends.InviteDialogTask;
import com.qihoo.gamecenter.sdk.social.plugin.friends.InviteFriendBatchTask;
import com.qihoo.gamecenter.sdk.social.plugin.friends.InviteFriendTask;
import com.qihoo.gamecenter.sdk.social.plugin.friends.InviteListPlugin;
import com.qihoo.gamecenter.sdk.social.plugin.friends.RankFriendListPlugin;
import com.qihoo.gamecenter.sdk.social.plugin.friends.ScoreUploader;
import com.qihoo.gamecenter.sdk.social.plugin.modules.ModuleActivity;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.FriendListTask;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.globalrank.GlobalRankTask;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend.InviteFriendLayer;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend.sub.InviteSubLayer;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.SocialConfig;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.Bulletin2072Layer;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.Bulletin2073Layer;
import com.qihoo.gamecenter.sdk.support.gift.GiftLayer;
import com.qihoo.gamecenter.sdk.support.goldstore.confirmaddress.ConfirmAddressLayer;
import com.qihoo.gamecenter.sdk.support.goldstore.earngold.EarnGoldLayer;
import com.qihoo.gamecenter.sdk.support.goldstore.exchangebox.ExchangeBoxLayer;
import com.qihoo.gamecenter.sdk.support.goldstore.exchangelog.ExchangeLogLayer;
import com.qihoo.gamecenter.sdk.support.goldstore.giftdetail.GiftDetailLayer;
import com.qihoo.gamecenter.sdk.support.goldstore.homepage.GoldStoreHomeLayer;
import com.qihoo.gamecenter.sdk.support.misc.Function2083Layer;
import com.qihoo.gamecenter.sdk.support.pages.Function2049Layer;
import com.qihoo.gamecenter.sdk.support.pages.Function2050Layer;
import com.qihoo.gamecenter.sdk.support.pages.Function2052Task;
import com.qihoo.gamecenter.sdk.support.pages.Function2059Layer;
import com.qihoo.gamecenter.sdk.support.pages.Function2068Layer;
import com.qihoo.gamecenter.sdk.support.pages.SystemMessageLayer;
import com.qihoo.gamecenter.sdk.support.share3rd.ShareLayer;
import com.qihoo.gamecenter.sdk.support.share3rd.ShareTask;
import com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo.BindSinaWeiboLayer;
import com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo.SinaWeiboShareTask;
import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessageManager;
import com.qihoo.gamecenter.sdk.suspend.floatguid.FloatGuideLayer;
import com.qihoo.gamecenter.sdk.suspend.personal.PersonalLayer;

import java.lang.ref.WeakReference;

public class SocialDispatcher
  implements IDispatcher
{
  /**
   * Weak so the last shown activity can still be collected; with the two fields below it records
   * the most recent screen opened by startOutSDK, shared by all instances.
   */
  private static WeakReference lastActivity = new WeakReference(null);
  private static int lastFunctionCode = 0;
  private static int lastOrientation = 2;
  private IDispatcher loginDispatcher = null;
  private IDispatcher payDispatcher = null;

  /**
   * The login dispatcher is always created; payDispatcher stays null unless
   * SocialConfig.paySupported, which turns off both pay branches of routing.
   */
  public SocialDispatcher()
  {
    this.loginDispatcher = new LoginDispatcher();
    if (SocialConfig.paySupported)
      this.payDispatcher = PayDispatcherFactory.create();
  }

  /**
   * Returns the callback as is when it is null or already a wrapper, so a callback is never
   * wrapped twice.
   */
  private IDispatcherCallback wrapLoginCallback(Object host, Intent intent, int functionCode, IDispatcherCallback callback)
  {
    if ((callback != null) && (!(callback instanceof LoginCallbackWrapper)))
    {
      return new LoginCallbackWrapper(host, intent, functionCode, callback);
    }
    return callback;
  }

  /**
   * For screens the callback travels by id in the intent. This looks up the callback registered
   * under callback_id, registers a wrapped copy under a new id and writes that id back. When
   * nothing is found under the id, the intent is left unchanged.
   */
  private void hookCallback4LoginModule(Object host, Intent intent, int functionCode)
  {
    Logger.debug("DispatcherSocial", new Object[] { "hookCallback4LoginModule Entry!" });
    long originalId = intent.getLongExtra("callback_id", 0L);
    IDispatcherCallback callback = CallbackRegistry.get(originalId);
    if (callback != null)
    {
      long newId = CallbackRegistry.register(wrapLoginCallback(host, intent, functionCode, callback));
      intent.putExtra("callback_id", newId);
      Logger.debug("DispatcherSocial", new Object[] { "orgid = ", Long.valueOf(originalId), "newid = ", Long.valueOf(newId) });
    }
  }

  @Override
  public void execute(Context context, int functionCode, Intent intent, IDispatcherCallback callback)
  {
    TaskHandler handler = null;
    Logger.debug("DispatcherSocial", new Object[] { "execute() called, functionCode is ", Integer.valueOf(functionCode) });
    Logger.debug("DispatcherSocial", new Object[] { "execute() called, param is ", intent.getExtras() });
    // Returns without calling the callback when the environment is not ready.
    if (!SdkEnvironment.isReady(context))
      return;
    // The login check is skipped for in-SDK calls and login-free codes. The error is chosen in
    // order: no login call yet when isNeedBind() is false, then a missing session cookie, then
    // missing user info. If all are present, error stays null and the call proceeds despite the
    // invalid token.
    if (((intent == null) || (!intent.getBooleanExtra("is_in_sdk_call", false))) && (!AppInfo.isLoginFree(functionCode)) && (!LoginHelper.isTokenValid()))
    {
      String error;
      if (!CurrentUser.isNeedBind())
        error = String.format(ErrorMessages.errorFormat, new Object[] { "尚未调用登录接口" });
      else if (TextUtils.isEmpty(LoginHelper.getSessionCookie()))
        error = String.format(ErrorMessages.errorFormat, new Object[] { "SDK无登录状态QT" });
      else if (TextUtils.isEmpty(LoginHelper.getUserInfo()))
        error = String.format(ErrorMessages.errorFormat, new Object[] { "SDK无登录状态access_token" });
      else
        error = null;
      if (!TextUtils.isEmpty(error))
      {
        if (callback != null)
          callback.onFinished(error);
        return;
      }
    }
    // Bit test, for example 257 is 0x101 and has 0x100 set, so it goes to the login dispatcher;
    // 514 is 0x202 and does not.
    if ((this.loginDispatcher != null) && ((functionCode & 0x100) == 256))
    {
      Logger.debug("DispatcherSocial", new Object[] { "switch to login dispatcher execute!" });
      this.loginDispatcher.execute(context, functionCode, intent, wrapLoginCallback(context, intent, functionCode, callback));
      return;
    }
    // Checked after the login branch, so a code with both bits set goes to login; here the
    // caller's callback is passed unwrapped.
    if ((this.payDispatcher != null) && ((functionCode & 0x400) == 1024))
    {
      com.qihoo.gamecenter.sdk.common.util.Logger.debug("DispatcherSocial", "switch to pay dispatcher execute!");
      this.payDispatcher.execute(context, functionCode, intent, callback);
      return;
    }
    long startTime = System.currentTimeMillis();
    // Each task below reports through DispatchCallback, which holds the function code and start
    // time along with the caller's callback.
    DispatchCallback dispatchCallback = new DispatchCallback(this, functionCode, startTime, callback);
    switch (functionCode)
    {
    case 514:
      handler = new FriendsService(context);
      break;
    case 515:
      String qid = intent.getStringExtra("qid");
      Logger.debug("DispatcherSocial", new Object[] { "QID=" + qid });
      handler = new FriendListTask(qid, "");
      break;
    case 516:
      handler = new ScoreUploader(context);
      break;
    // With no phone extra a single invite task runs; with one, the batch task runs.
    case 517:
      if (TextUtils.isEmpty(intent.getStringExtra("phone")))
      {
        handler = new InviteFriendTask(context);
        break;
      }
      handler = new InviteFriendBatchTask(context);
      break;
    // Uses a shared instance, while the other cases build a new handler for each call.
    case 518:
      handler = InviteListPlugin.getInstance();
      break;
    case 519:
      handler = new SinaWeiboShareTask(context);
      break;
    case 521:
      handler = new ContactSyncTask(context);
      break;
    case 522:
      handler = new RankFriendListPlugin(context);
      break;
    case 523:
      handler = new InviteDialogTask(context);
      break;
    case 532:
      handler = new FriendCacheTask();
      break;
    case 2052:
      handler = new Function2052Task(context);
      break;
    case 2070:
      handler = new ShareTask();
      break;
    // Unknown codes answer the caller directly with an error and leave handler null, so nothing
    // runs below.
    default:
      Logger.debug("DispatcherSocial", "Unrecognizedexecute function code: " + functionCode);
      if (callback != null)
        callback.onFinished(String.format(ErrorMessages.errorFormat, new Object[] { "unknown function code: " + functionCode }));
      break;
    }
    if (handler != null)
      handler.execute(context, intent, dispatchCallback);
  }

  @Override
  public void startOutSDK(ActivityControl activityControl, int functionCode, Intent intent)
  {
    LayerHandler layer = null;
    Logger.debug("DispatcherSocial", new Object[] { "startOutSDK() called, functionCode is ", Integer.valueOf(functionCode) });
    Logger.debug("DispatcherSocial", new Object[] { "startOutSDK() called, param is ", intent.getExtras() });
    // Here the host activity is finished, while execute() just returns.
    if (!SdkEnvironment.isReady((Context)activityControl))
    {
      ((Activity)activityControl).finish();
      return;
    }
    // Code 0 finishes and returns only when activityControl is an Activity; otherwise the code
    // falls through to the checks below.
    if (functionCode == 0)
    {
      Logger.debug("DispatcherSocial", new Object[] { "unknown function code finish!" });
      if ((activityControl != null) && ((activityControl instanceof Activity)))
      {
        ((Activity)activityControl).finish();
        return;
      }
    }
    if (((intent == null) || (!intent.getBooleanExtra("is_in_sdk_call", false))) && (!AppInfo.isLoginFree(functionCode)) && (!LoginHelper.isTokenValid()))
    {
      String error;
      if (!CurrentUser.isNeedBind())
        error = String.format(ErrorMessages.errorFormat, new Object[] { "尚未调用登录接口" });
      else if (TextUtils.isEmpty(LoginHelper.getSessionCookie()))
        error = String.format(ErrorMessages.errorFormat, new Object[] { "SDK无登录状态QT" });
      else if (TextUtils.isEmpty(LoginHelper.getUserInfo()))
        error = String.format(ErrorMessages.errorFormat, new Object[] { "SDK无登录状态access_token" });
      else
        error = null;
      // The error goes to the callback held by the activity, and then the activity is finished.
      if (!TextUtils.isEmpty(error))
      {
        ((ActivityControllable)activityControl).execCallback(error);
        ((Activity)activityControl).finish();
        return;
      }
    }
    if ((this.loginDispatcher != null) && ((functionCode & 0x100) == 256))
    {
      Logger.debug("DispatcherSocial", new Object[] { "switch to login dispatcher!" });
      // The hook rewrites callback_id before the intent is handed on, so the login dispatcher
      // receives the id of the wrapper.
      hookCallback4LoginModule(activityControl, intent, functionCode);
      this.loginDispatcher.startOutSDK(activityControl, functionCode, intent);
      return;
    }
    if ((this.payDispatcher != null) && ((functionCode & 0x400) == 1024))
    {
      Logger.debug("DispatcherSocial", new Object[] { "switch to pay dispatcher!" });
      // The current user info is added to the intent as access_token before the pay dispatcher
      // opens its screen.
      if (intent != null)
        intent.putExtra("access_token", LoginHelper.getUserInfo());
      this.payDispatcher.startOutSDK(activityControl, functionCode, intent);
      return;
    }
    // Example: opening 2075 while an earlier 2075 activity is still alive and not finishing, in
    // the same orientation, finishes the new activity. A rotation, or a finished earlier activity,
    // lets it through and records the new one.
    synchronized (lastActivity)
    {
      Activity previous = (Activity)lastActivity.get();
      int orientation = ((Activity)activityControl).getResources().getConfiguration().orientation;
      // The same function is still shown in the same orientation: drop the new activity
      if ((lastFunctionCode == functionCode) && (previous != null) && (!previous.isFinishing()) && (lastOrientation == orientation))
      {
        ((Activity)activityControl).finish();
        return;
      }
      // Recorded before the switch, so even an unrecognized code becomes the last function.
      lastFunctionCode = functionCode;
      lastActivity = new WeakReference((Activity)activityControl);
      lastOrientation = orientation;
    }
    switch (functionCode)
    {
    case 263:
      layer = new WebViewLayer();
      break;
    case 526:
      layer = new InviteFriendLayer();
      break;
    case 527:
      layer = new GlobalRankTask();
      break;
    case 529:
      layer = new InviteSubLayer();
      break;
    case 531:
      layer = new ModuleActivity();
      break;
    case 2049:
      layer = new Function2049Layer();
      break;
    case 2050:
      layer = new Function2050Layer();
      break;
    case 2057:
      // Opening the system message screen first marks messages as read.
      SystemMessageManager.getInstance((Activity)activityControl).setHasUnread(false);
      layer = new SystemMessageLayer();
      break;
    case 2059:
      layer = new Function2059Layer();
      break;
    case 2068:
      layer = new Function2068Layer();
      break;
    case 2069:
      layer = new ShareLayer();
      break;
    case 2071:
      layer = new BindSinaWeiboLayer();
      break;
    case 2072:
      layer = new Bulletin2072Layer();
      break;
    case 2073:
      layer = new Bulletin2073Layer();
      break;
    case 2074:
      layer = new GiftLayer();
      break;
    case 2075:
      layer = new GoldStoreHomeLayer();
      break;
    case 2076:
      layer = new ConfirmAddressLayer();
      break;
    case 2077:
      layer = new ExchangeBoxLayer();
      break;
    case 2078:
      layer = new ExchangeLogLayer();
      break;
    case 2079:
      layer = new GiftDetailLayer();
      break;
    case 2080:
      layer = new EarnGoldLayer();
      break;
    case 2081:
      layer = new PersonalLayer();
      break;
    case 2082:
      layer = new FloatGuideLayer();
      break;
    case 2083:
      layer = new Function2083Layer();
      break;
    // Unknown codes are only logged; no callback is called and the activity is left open.
    default:
      Logger.debug("DispatcherSocial", "Unrecognizedfunction code: " + functionCode);
      break;
    }
    if (layer != null)
      layer.run(activityControl, intent);
  }
}
