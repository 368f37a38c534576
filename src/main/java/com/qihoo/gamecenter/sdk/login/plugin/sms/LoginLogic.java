/*
 * Runs one login attempt from start to finish. It starts authentication through an AccountAgent,
 * takes the JSON result, saves tokens and account history, and sends success or failure
 * statistics. A successful login may first be routed through a phone-binding guide or a plugin
 * call before the caller's listener hears of it. Setters build up per-attempt state (login type,
 * last user name, session id and tokens), and buildLoginParams packs that state into LoginParams.
 * A static current listener marks the live attempt, so results for replaced listeners are dropped.
 * resetLoginState clears this state between attempts, and a StateGate can defer result handling to
 * a background thread.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.AccountUtils;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.util.LogUtils;
import com.qihoo.gamecenter.sdk.common.util.StateGate;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.account.BindPhoneGuide;
import com.qihoo.gamecenter.sdk.login.plugin.account.GuideCallback;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.SmsBindUtil;
import com.qihoo.gamecenter.sdk.login.plugin.db.UserTokenDbHelper;
import com.qihoo.gamecenter.sdk.login.plugin.login.AccountEntry;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.login.plugin.login.UserAccountHistory;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.WelcomeDialog;
import com.qihoo.gamecenter.sdk.login.plugin.account.connect.AccountSvcConnector;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginStat;
import com.qihoo.gamecenter.sdk.login.plugin.util.PreferenceStore;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.remote.aidl.IAccountService;
import com.qihoo.stat.QHStatDo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import org.json.JSONObject;

public class LoginLogic {
  /**
   * Static, so it is shared by every instance. It is only replaced through setCurrentListener,
   * which invalidates the listener it replaces.
   */
  private static LoginListener currentListener = null;
  private long startTime;
  private UserAccountHistory accountManager = null;
  AccountAgent sdkLogin = null;
  private AccountSvcConnector sdkConnector = null;
  /**
   * 0 means no method has been chosen yet. The auto-login checks only pick a method while this is
   * still 0; this class also sets 1, 2 and LoginParams.TYPE_QT.
   */
  private int loginType = 0;  
  TokenInfo loginParams = null;
  private boolean saveQt = false;
  private boolean autoLogin = false;
  String lastUserName = null;
  private String sessionId = null;
  private String qtToken = null;
  private String pwdToken = null;
  private boolean guideEnabled = false;  
  private boolean mainLoginEnabled = true;  
  Completion loginListener = null;  
  StateGate loginGate = new StateGate();
  private boolean loginEnabled = true;
  
  /**
   * At most one guide callback is kept. createTokenCallback cancels the previous one before
   * storing a new one.
   */
  private GuideCallback pendingTask = null;  
  /**
   * Starts true and is cleared once a result is handled. resetLoginState sets it back to true for
   * the next attempt.
   */
  private boolean resultPending = true;
  private boolean statReported = false;
  
  /**
   * Accounts whose login from cache failed. autoLoginByCachedAccount will not pick service login
   * (type 1) for them, and onLoginSuccess removes an account from this set again.
   */
  private HashSet failedAccounts = new HashSet();
  
  /**
   * When this equals lastUserName, startLogin reuses the pending authentication through
   * resetLoginListener instead of starting a new one.
   */
  String pendingAccount = null;
  String qtCache = null;
  /**
   * Set through setAutoLoginAccount. A successful login for exactly this account goes through the
   * plugin call in handleLoginResult, and the field is then cleared so this happens only once.
   */
  private String autoLoginAccount = null;
  private Context context;
  private Intent launchIntent;

  
  /**
   * Cancelling the earlier callback first means only the newest guide can still complete a login.
   */
  private GuideCallback createTokenCallback(final LoginListener listener, final JSONObject res, final String username) {
    if (pendingTask != null) {
      pendingTask.onCancel();
      pendingTask = null;
    }
    pendingTask = new BindGuideCallback(this, listener, username, res);
    
    return pendingTask;
  }

  
  /**
   * The flag comes from computeGuideFlag. The record is both the account the guide checks and the
   * user name handed to the callback.
   */
  private void startLoginTask(String record, LoginListener listener, JSONObject res, int flag) {
    new BindPhoneGuide(context, isGuideEnabled(), isMainLoginEnabled(), flag).startCheck(record, createTokenCallback(listener, res, record));
  }

  
  /**
   * A null user name shows nothing. The password is passed through to WelcomeDialog.create
   * unchanged.
   */
  private void showWelcome(String userName, String message, String password) {
    if (userName != null) {
      WelcomeDialog.create(this.context, password).show(userName, message);
    }
  }

  
  /**
   * Whichever branch runs, the history entry is stored with the marker "auto" rather than the
   * given password. The password and both boolean flags only reach debug logging.
   */
  private void saveUserNameAndPwd(String username, String password, boolean isAutoLogin, boolean isChange) {
    Logger.debug("Plugin.LoginLogic", new Object[]{"saveUserNameAndPwd Entry!"});
    Logger.debug("Plugin.LoginLogic", new Object[]{"userName = " + username});
    Logger.debug("Plugin.LoginLogic", new Object[]{"pwd = " + (password == null ? null : "***")});
    Logger.debug("Plugin.LoginLogic", new Object[]{"isManualLogin = " + isAutoLogin});
    Logger.debug("Plugin.LoginLogic", new Object[]{"isPwdChanged = " + isChange});
    Logger.debug("Plugin.LoginLogic", new Object[]{"logintype = " + loginType});
    
    String convertedPwd = null;
    
    AccountEntry account = accountManager.findAccount(username);
    if ((2 == loginType) || ((account != null) && (account.isMd5Password()))) {
      convertedPwd = "auto";
      Logger.debug("Plugin.LoginLogic", new Object[]{"convertedPwd = " + convertedPwd});
      accountManager.addAccount(username, convertedPwd);
    } else {
      convertedPwd = "auto";
      accountManager.addAccount(username, convertedPwd);
    }
  }

  
  private void statOnLoginReturn(String username, JSONObject res) {
    // Defaults stay in place if reading the result throws. A missing errno counts as -1, so a
    // result without it is reported as a failure.
    int errno = -1;
    String msg = "";
    try {
      errno = res.optInt("errno", -1);
      msg = res.optString("errmsg", "");
      msg = LoginMessages.getErrorMessage(errno, msg);
    } catch (Exception ex) {
      LogUtils.error("Plugin.LoginLogic", "statOnLoginReturn Error!", ex);
    }
      
    HashMap params = new HashMap();
    params.put("login_is_auto", this.autoLogin ? "false" : "true");
    int type = AccountUtils.getAccountType(username);
    // Account type 1 maps to "mail", 2 to "phone", and any other value to "user_name".
    String tName = 1 == type ? "mail" : 2 == type ? "phone" : "user_name";
    params.put("login_account_type", tName);
      
    if (errno != 0) {
      params.put("login_error_msg", msg);
      params.put("login_error_no", errno + "");
    }
      
    // Set whichever event is sent, and it stays true until resetLoginState.
    this.statReported = true;
    if (errno == 0) {
      QHStatDo.event("360sdk_login_success", params);
    } else {
      QHStatDo.event("360sdk_login_failed", params);
    }
  }

  
  /**
   * Edits the given object in place: the top-level "user" and data.qid are removed. onLoginSuccess
   * calls this only after saveTokenAccountAndQT has stored the serialised copy. Any exception is
   * swallowed.
   */
  private void trimLoginResult(JSONObject loginRes) {
    Logger.debug("Plugin.LoginLogic", new Object[]{"trimLoginResult"});
    if (loginRes != null) {
      try {
        if (loginRes.has("user")) {
          loginRes.remove("user");
        }
        JSONObject data = loginRes.optJSONObject("data");
        if ((data != null) && (data.has("qid"))) {
          data.remove("qid");
        }
      } catch (Exception e) {}
    }
  }

  
  /**
   * Channel and log level are set from the user name before the token is read. If "data" is
   * missing, getJSONObject throws and the error is only logged, so the tokens stay as they were.
   * Missing token fields are stored as empty strings.
   */
  private void saveCookieData(JSONObject res, String uname) {
    if (res != null) {
      LoginHelper.setChannel(uname);
      LoginHelper.setLogLevel(AccountUtils.getAccountType(uname));
      
      try {
        JSONObject data = res.getJSONObject("data");
        String token = data.optString("access_token", "");
        LoginHelper.setToken(token);
        LoginHelper.setRefreshToken(data.optString("refresh_token", ""));
      } catch (Throwable e) {
        Logger.error("Plugin.LoginLogic", "save cookie data error! ", e);
      }
    }
  }

  
  void showWelcomeIfNeeded(String userName, JSONObject data) {
    if (data != null) {
      try {
        // Only errno exactly 0 continues. A missing errno reads as -1 and returns without a
        // welcome.
        int errCode = data.optInt("errno", -1);
        if (errCode != 0) {
          Logger.debug("Plugin.LoginLogic", new Object[]{"login error return!"});
          return;
        }
      } catch (Exception e) {
        Logger.error("Plugin.LoginLogic", "check show wellcome error!", e);
        return;
      }
      
      // The welcome is shown for auto logins or when the launch intent asks for autologin_noui.
      // The hide_wellcom extra suppresses it in both cases.
      if ((this.autoLogin) || (this.launchIntent.getBooleanExtra("autologin_noui", false))) {
        if (!this.launchIntent.getBooleanExtra("hide_wellcom", false)) {
          
          Logger.debug("Plugin.LoginLogic", new Object[]{"show Wellcome UI!"});
          loginWithUserAndPwd(userName, null);
        }
      }
    }
  }

  
  final void onLoginReturn(final String userName, final JSONObject loginRes, final LoginListener listener) {
    Logger.debug("Plugin.LoginLogic", "onLoginReturn res = ", loginRes);
    // new Handler() binds to the calling thread's Looper, so this method has to run on a thread
    // that has one. GateWaitRunnable receives the handler so it can post back to that thread.
    final Handler mHandler = new Handler();
    
    // While the gate is set, handling moves to a new thread and this call returns at once.
    // Otherwise the result is handled right away, after login is disabled and the result is marked
    // as no longer pending.
    if (this.loginGate.isSet()) {
      new Thread(new GateWaitRunnable(this, mHandler, userName, loginRes, listener)).start();
      return;
    }
    
    setLoginEnabled(false);
    setResultPending(false);
    handleLoginResult(userName, loginRes, listener);
  }

  
  private void saveTokenAccountAndQT(JSONObject loginRsp, String qid) {
    Logger.debug("Plugin.LoginLogic", new Object[]{"saveTokenAccountAndQT Entry! account: " + qid + " res: " + loginRsp});
    UserTokenDbHelper db = UserTokenDbHelper.getInstance(this.context);
    if (db != null) {
      String token = null;
      
      // The current session cookie is used as the qt value stored with the token.
      String sid = LoginHelper.getSessionCookie();
      String qt = sid;
      
      String loginRspStr = null;
      try {
        JSONObject data = loginRsp.getJSONObject("data");
        token = data.getString("access_token");
        // Overwrites data.qid with LoginHelper.getUserName() before serialising, which also
        // changes the caller's object.
        data.put("qid", LoginHelper.getUserName());
        loginRspStr = loginRsp.toString();
      } catch (Exception e) {
        Logger.error("Plugin.LoginLogic", "saveTokenAccountAndQT Exception!", e);
      }
      // A row is written only when the token, the serialised response, the account and the cookie
      // are all non-empty. Otherwise nothing is stored and the token is not updated.
      if ((!TextUtils.isEmpty(token)) && (!TextUtils.isEmpty(loginRspStr)) && (!TextUtils.isEmpty(qid)) && (!TextUtils.isEmpty(qt))) {
        db.addUserInfo(qid, token, qt, loginRspStr);
        LoginHelper.setToken(token);
      }
    }
  }

  
  /**
   * True only when a current listener exists, has not been invalidated, and is the same instance
   * (compared by reference) as the one given.
   */
  boolean isCurrentListener(LoginListener listener) {
    boolean isCurrentListener = false;
    if ((currentListener == null) || (currentListener.isInvalid())) {
      Logger.debug("Plugin.LoginLogic", new Object[]{"current login listener is invalid"});
    } else if (currentListener != listener) {
      Logger.debug("Plugin.LoginLogic", new Object[]{"current login is a new one"});
    } else {
      isCurrentListener = true;
    }
    return isCurrentListener;
  }

  
  private void markBindExecuted(String username) {
    PreferenceStore.setCurrentUser(this.context, username);
    PreferenceStore.setPluginBoolean(this.context, "gamecenter_sdk_plugin_key_excute_bind", true);
  }

  
  /**
   * Synchronized, like isLoginEnabled, so the flag is read and written under the instance lock.
   */
  synchronized void setLoginEnabled(boolean enabled) {
    this.loginEnabled = enabled;
  }

  
  /**
   * Does something only when saveQt is set and a session cookie exists; the account name, not the
   * cookie, goes to saveQtAccount. The loginParams check only logs.
   */
  private void saveQtToken(String username) {
    if (this.saveQt) {
      if (this.loginParams != null) {
        Logger.debug("Plugin.LoginLogic", new Object[]{"Token param have data"});
      }
      String qt = LoginHelper.getSessionCookie();
      if (!TextUtils.isEmpty(qt)) {
        Logger.debug("Plugin.LoginLogic", new Object[]{"save qt: ***"});
        SdkInfo.saveQtAccount(this.context, username);
      }
    }
  }

  
  synchronized void setResultPending(boolean pending) {
    this.resultPending = pending;
  }

  
  /**
   * hideGuide gives 0. With no guide_flg extra the result is 2; otherwise the extra's value is
   * used, with flag 2 removed through SdkInfo.clearFlag when the phone or the current user is
   * already bound. A result of 0 makes handleLoginResult skip the guide.
   */
  private int computeGuideFlag(boolean hideGuide) {
    int flag = 0;
    if (!hideGuide) {
      
      if (!this.launchIntent.hasExtra("guide_flg")) {
        flag = 2;
      } else {
        flag = this.launchIntent.getIntExtra("guide_flg", 0);
        if (SdkInfo.hasFlag(flag, 2)) {
          boolean passBind = SmsBindUtil.isBound(this.context);
          boolean emailBind = SmsBindUtil.isUserBound(this.context, LoginHelper.getUserName());
          if ((passBind) || (emailBind)) {
            flag = SdkInfo.clearFlag(flag, 2);
          }
        }
      }
    }
    return flag;
  }

  
  /**
   * Cancels the guide callback but keeps the reference; createTokenCallback cancels it again
   * before replacing it.
   */
  private void cancelPendingTask() {
    if (this.pendingTask != null) {
      this.pendingTask.onCancel();
    }
  }
  
  /**
   * accountManager stays null until createAccountManager is called. The history-based checks and
   * saveUserNameAndPwd read it, so that call has to come first.
   */
  public LoginLogic(Context _context, Intent _intent) {
    this.context = _context;
    this.launchIntent = _intent;
    this.sdkLogin = new AccountAgent(this.context, this.launchIntent);
  }

  
  public int getLoginType() {
    return this.loginType;
  }

  
  /**
   * Switching to a different listener invalidates the old one, so its late results fail
   * isCurrentListener. Passing the same listener again does nothing, and passing null invalidates
   * the current one and clears it.
   */
  public static synchronized void setCurrentListener(LoginListener listener) {
    if ((currentListener != listener) && (currentListener != null)) {
      currentListener.invalidate();
    }
    currentListener = listener;
  }

  
  /**
   * Name and password are set only for a non-empty name. Token fields are set only when
   * loginParams exists, and qt and pwdToken only when non-empty. Session id, auto flag, last user
   * name and login type are always copied.
   */
  public LoginParams buildLoginParams(boolean forceManual, boolean auto, String loginName, String loginPwd) {
    LoginParams params = new LoginParams();
    params.setForceManual(forceManual);
    
    if (!TextUtils.isEmpty(loginName)) {
      params.setLoginName(loginName);
      params.setLoginPwd(loginPwd);
    }
    
    params.setSessionId(this.sessionId);
    params.setAuto(auto);
    params.setAccount(this.lastUserName);
    params.setLoginType(this.loginType);
    
    if (this.loginParams != null) {
      params.setToken(this.loginParams.getToken());
      params.setTokenQt(this.loginParams.getQt());
    }
    if (!TextUtils.isEmpty(this.qtToken)) {
      params.setQt(this.qtToken);
    }
    if (!TextUtils.isEmpty(this.pwdToken)) {
      params.setPwdToken(this.pwdToken);
    }
    return params;
  }

  
  public UserAccountHistory createAccountManager(LinkedList history) {
    this.accountManager = new UserAccountHistory(this.context, history);
    return this.accountManager;
  }

  
  /**
   * Logs every entry, then walks the array backwards and skips empty or ignored accounts.
   * Non-phone accounts end up in reverse input order. Only one phone account is kept, the one with
   * the lowest index, and it is appended last.
   */
  public LinkedList filterRemoteUsers(String[] userList) {
    LinkedList users = new LinkedList();
    if (userList != null) {
      Logger.debug("Plugin.LoginLogic", new Object[]{"remote users: "});
      String[] remoteUsers = userList;int count = remoteUsers.length;
      for (int position = 0; position < count; position++) {
        String user = remoteUsers[position];
        Logger.debug("Plugin.LoginLogic", new Object[]{user});
      }
      Logger.debug("Plugin.LoginLogic", new Object[]{"remote users end"});
      
      // Phone accounts are collected separately and appended last.
      String phoneAccount = null;
      if ((userList != null) && (userList.length > 0)) {
        // Example: ["a","p1","b","p2"] with p1 and p2 as phone accounts. p2 is taken first, then b
        // is added, then p1 replaces p2, then a is added, giving ["b","a","p1"].
        for (int index = userList.length - 1; index >= 0; index--) {
          if ((!TextUtils.isEmpty(userList[index])) && (!LoginMessages.isIgnoredAccount(this.context, userList[index])))
            if (SdkInfo.isPhoneAccount(this.context, userList[index])) {
              phoneAccount = userList[index];
            } else {
              users.add(userList[index]);
            }
        }
      }
      if (!TextUtils.isEmpty(phoneAccount)) {
        users.add(phoneAccount);
        Logger.debug("Plugin.LoginLogic", new Object[]{"add phone account " + phoneAccount});
      }
    }
    return users;
  }

  
  public void setLoginType(int type) {
    this.loginType = type;
  }

  
  public void setSdkListener(IAccountService listener) {
    this.sdkLogin.setAccountService(listener);
  }

  
  /**
   * The connector is created once and reused. Each call connects again with a new
   * ServiceConnectCallback wrapping the given callback.
   */
  public void setLoginCallback(final AccountServiceListener loginCallback) {
    if (this.sdkConnector == null) {
      this.sdkConnector = new AccountSvcConnector(this.context);
    }
    
    this.sdkConnector.connect(new ServiceConnectCallback(this, loginCallback));
  }


  
  public void startLogin(LoginListener listener, LoginParams params, boolean reLogin)
  {
    if (this.launchIntent != null) {
      boolean debug = this.launchIntent.getBooleanExtra("social_share_debug", false);
      LoginHelper.setLoginFlag(debug);
    }
    QHStatDo.event("360sdk_login_start", null);
    
    // Login data is cleared and the start time taken before the listener is registered.
    // handleLoginResult later measures the time cost from this start time.
    LoginHelper.clearLoginData();
    this.startTime = System.currentTimeMillis();
    // Registering the listener must happen before auth, or the returning result fails
    // isCurrentListener and is dropped.
    setCurrentListener(listener);
    

    Logger.debug("Plugin.LoginLogic", new Object[] { "login method = ", Integer.valueOf(params.getLoginType()) });
    Logger.debug("Plugin.LoginLogic", new Object[] { "login account = ", params.getAccount() });
    if (params.getLoginType() == LoginParams.TYPE_QT) {
      Logger.debug("Plugin.LoginLogic", new Object[] { "login qt = ", params.getQt() == null ? null : "***" });
    }
    

    // Applies only when the caller has not already asked for reLogin. With an agent callback that
    // reports no encryption support, any login type other than 1 is switched to reLogin.
    if ((!reLogin) && (this.sdkLogin.getCallback() != null) && (!this.sdkLogin.getCallback().supportsEncrypt)) {
      Logger.debug("Plugin.LoginLogic", new Object[] { "detect appstore not support encrypt! appver = ", Integer.valueOf(this.sdkLogin.getCallback().appVersion) });
      if (params.getLoginType() != 1) {
        Logger.debug("Plugin.LoginLogic", new Object[] { "force use sdk!" });
        reLogin = true; 
      }
    }
    
    LoginReturnListener callback = new LoginReturnListener(this, params, listener);
    // A pending account equal to the last user name continues through resetLoginListener, which
    // also clears pendingAccount.
    if ((this.pendingAccount != null) && (this.pendingAccount.equals(this.lastUserName))) {
      resetLoginListener(callback);
    } else {
      this.sdkLogin.auth(callback, params, reLogin, true);
    }
  }



  /**
   * Parameters are built with forceManual and auto both true and no name or password. Unlike
   * startLogin, this registers no current listener, clears no login data and takes no start time.
   */
  public void quickLogin(ResultHandler listener)
  {
    LoginParams params = buildLoginParams(true, true, null, null);
    QuickLoginListener callback = new QuickLoginListener(this, listener);

    boolean needForceWeb = false;
    // An agent callback with appVersion below 70 and a login type other than 1 sets the forcing
    // flag passed to auth.
    if ((this.sdkLogin.getCallback() != null) && (this.sdkLogin.getCallback().appVersion < 70)) {
      Logger.debug("Plugin.LoginLogic", new Object[] { "detect appstore not support encrypt! appver = " + this.sdkLogin.getCallback().appVersion });
      if (params.getLoginType() != 1) {
        needForceWeb = true;
        Logger.debug("Plugin.LoginLogic", new Object[] { "force use sdk!" });
      }
    }
    
    this.sdkLogin.auth(callback, params, needForceWeb, false);
  }


  public void setLoginParams(TokenInfo tokenInfo)
  {
    this.loginParams = tokenInfo;
  }

  
  public void setCompletion(Completion completion) {
    this.loginListener = completion;
  }

  
  public void requestWithSession(LogoutListener session, String ac) {
    this.sdkLogin.logout(session, ac);
  }

  
  public void setCallback(PluginTask callback) {
    this.sdkLogin.getUserList(callback);
  }

  
  public void setLastUserName(String _lastUserName) {
    this.lastUserName = _lastUserName;
  }

  
  /**
   * Only shows the welcome dialog with the user360 text; no request is sent from here.
   */
  public void loginWithUserAndPwd(String userName, String password) {
    showWelcome(userName, LoginTexts.getMessage(LoginTexts.TextKey.user360), password);
  }


  
  public void handleLoginResult(String userName, JSONObject json, LoginListener listener)
  {
    // Results for a listener that is no longer current are ignored completely, with no saving, no
    // statistics and no callback.
    if (isCurrentListener(listener)) {
      PreferenceStore.setCurrentUser(this.context, userName);
      
      saveCookieData(json, userName);
      boolean hideGuide = this.launchIntent.getBooleanExtra("hide_guide", false);
      
      int flag = computeGuideFlag(hideGuide);
      
      boolean isDoBack = false;
      int errno = json.optInt("errno", -1);
      // On failure, a switched account loses its cached qt. An account whose login came from cache
      // is remembered in failedAccounts, so later cached auto-logins avoid service login for it.
      if (errno != 0) {
        if (this.sdkLogin.isSwitchAccount()) {
          UserTokenDbHelper.getInstance(this.context).setQtByAccount(userName, "");
        }
        if ((this.sdkLogin.isFromCache()) && (!this.failedAccounts.contains(userName))) {
          this.failedAccounts.add(userName);
        }
      }
      
      if (errno == 0) {
        // Success for the account set through setAutoLoginAccount goes to a plugin call with
        // function code 269. Otherwise a non-zero guide flag starts the guide. In both cases the
        // listener is handed to that callback instead of being called here.
        if ((!TextUtils.isEmpty(this.autoLoginAccount)) && (this.autoLoginAccount.equals(userName)))
        {
          Intent intent = new Intent();
          intent.putExtra("is_in_sdk_call", true);
          intent.putExtra("function_code", 269);
          intent.putExtra("screen_orientation", this.launchIntent.getBooleanExtra("screen_orientation", true));
          intent.putExtra("login_name", userName);
          SdkInfo.callPlugin(this.context, 
            intent, new BindPhoneDoneCallback(this, userName, json, listener));
          this.autoLoginAccount = null;
          isDoBack = true;
        } else if ((!hideGuide) && (flag != 0)) {
          startLoginTask(userName, listener, json, flag);
          isDoBack = true;
        }
      }
      
      // Direct delivery: the result is no longer pending, the welcome is shown if needed, and the
      // listener is called.
      if (!isDoBack) {
        setResultPending(false);
        if (errno != 0)
        {

          LoginHelper.clearLoginData();
        }
        
        showWelcomeIfNeeded(userName, json);
        listener.onLoginResult(json);
      }
      
      // Statistics and the time cost are recorded for every result of the current listener,
      // whichever path delivered it.
      statOnLoginReturn(userName, json);
      
      long duration = System.currentTimeMillis() - this.startTime;
      LoginStat.saveLoginTimeCost(this.context, duration);
    }
  }


  
  /**
   * The order matters: cookie data and history are saved first, then the bind mark and qt, then
   * the token row. trimLoginResult comes last because it strips fields the stored copy still
   * needs.
   */
  public void onLoginSuccess(JSONObject res, String uname, String pwd, boolean changePwd)
  {
    // Binding is requested unless the launch intent says this is already inside an SDK call.
    CurrentUser.setNeedBind(!this.launchIntent.getBooleanExtra("is_in_sdk_call", false));
    
    Logger.debug("Plugin.LoginLogic", new Object[]{"onLoginSuccess Entry!"});
    if (this.failedAccounts.contains(uname)) {
      this.failedAccounts.remove(uname);
    }
    
    saveCookieData(res, uname);
    saveUserNameAndPwd(uname, pwd, this.autoLogin, changePwd);
    markBindExecuted(uname);
      
    saveQtToken(uname);
    saveTokenAccountAndQT(res, uname);
    trimLoginResult(res);
    PreferenceStore.setLastLogin360Account(this.context, true);
    Logger.debug("Plugin.LoginLogic", new Object[]{"login cost = " + (System.currentTimeMillis() - this.startTime)});
  }
  
  public void setSaveQt(boolean saveQt2) {
    this.saveQt = saveQt2;
  }

  
  /**
   * qtCache is used as the app id. pendingAccount is cleared so the next startLogin for the same
   * user starts a new authentication.
   */
  public void resetLoginListener(LoginListener listener) {
    LoginHelper.setAppId(this.qtCache);
    this.sdkLogin.doAuth(listener);
    this.pendingAccount = null;
  }

  
  public void setSessionId(String sid) {
    this.sessionId = sid;
  }

  
  public void setAutoLogin(boolean autoLogin) {
    this.autoLogin = autoLogin;
  }

  
  public boolean isAutoLogin() {
    return this.autoLogin;
  }

  
  public String getLastUserName() {
    return this.lastUserName;
  }

  
  public void setQtToken(String qtToken) {
    this.qtToken = qtToken;
  }

  
  public void setGuideEnabled(boolean enabled) {
    this.guideEnabled = enabled;
  }

  
  public UserAccountHistory getAccountManager() {
    return this.accountManager;
  }

  
  public void setPwdToken(String pwdToken) {
    this.pwdToken = pwdToken;
  }

  
  public void setMainLoginEnabled(boolean enabled) {
    this.mainLoginEnabled = enabled;
  }

  
  public LoginListener getCurrentListener() {
    return currentListener;
  }

  
  public void setAutoLoginAccount(String account) {
    this.autoLoginAccount = account;
  }

  
  /**
   * Requires an available service and a last account that is known to the history and has a
   * password set. With applyLoginType false it only checks; with true it also selects type 1 and
   * that user.
   */
  public boolean checkAutoLoginByAccountService(boolean applyLoginType) {
    Logger.debug("Plugin.LoginLogic", new Object[]{"checkAutoLoginByAccountService entry!: ", Boolean.valueOf(applyLoginType)});
    if (this.sdkLogin.isServiceAvailable()) {
      AccountEntry lastUser = this.accountManager.getLastAccount();
      boolean canLogin = (lastUser != null) && (this.accountManager.hasUsername(lastUser.getUsername())) && (lastUser.isPasswordSet());
      if (canLogin) {
        Logger.debug("Plugin.LoginLogic", new Object[]{"should auto login detect can login by service!"});
        if (applyLoginType) {
          setLoginType(1);
          setLastUserName(lastUser.getUsername());
        }
        return true;
      }
    }
    return false;
  }

  
  public boolean isGuideEnabled() {
    return this.guideEnabled;
  }

  
  /**
   * resetLoginState runs first, so any earlier listener, type and tokens are gone before the
   * decision. Service login (type 1) needs an available service, an account not in failedAccounts,
   * and an account present in the history; exceptions there are printed and ignored.
   */
  public boolean autoLoginByCachedAccount(String account) {
    boolean canAutoLogin = false;
    if (!TextUtils.isEmpty(account)) {
      resetLoginState();
      try {
        if ((this.sdkLogin != null) && (this.sdkLogin.isServiceAvailable()) && (!this.failedAccounts.contains(account)) && (this.accountManager.hasUsername(account))) {
          setLoginType(1);
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
      // A cached qt is always stored as qtToken, but it selects TYPE_QT only if service login was
      // not chosen. The method returns true whenever some type was chosen.
      String cachedQt = UserTokenDbHelper.getInstance(this.context).getQtByAccount(account);
      if (!TextUtils.isEmpty(cachedQt)) {
        setQtToken(cachedQt);
        if (getLoginType() == 0) {
          setLoginType(LoginParams.TYPE_QT);
        }
      }
      if (getLoginType() != 0) {
        setLastUserName(account);
        canAutoLogin = true;
      }
    }
    return canAutoLogin;
  }

  
  /**
   * A 32-character stored password selects type 2, but only when no type is set yet. Without one,
   * a cached qt selects TYPE_QT. With neither the method returns false; for example, a
   * 31-character password and no cached qt gives false.
   */
  public boolean canAutoLoginBySdkSelf(boolean applyLoginType) {
    Logger.debug("Plugin.LoginLogic", new Object[]{"canAutoLoginBySdkSelf Entry! ", Boolean.valueOf(applyLoginType)});
    boolean firstAccount = true;
    AccountEntry last = this.accountManager.getLastAccount();
    if (last == null) {
      return false;
    }
    String lastUser = last.getUsername();
    if (!TextUtils.isEmpty(lastUser)) {
      String lastPwd = last.getPassword();
      if ((!TextUtils.isEmpty(lastPwd)) && (lastPwd.length() == 32)) {
        Logger.debug("Plugin.LoginLogic", new Object[]{"detect can auto login by username and pwd!"});
        if ((getLoginType() == 0) && (applyLoginType)) {
          setLoginType(2);
        }
      } else {
        String cachedQt = UserTokenDbHelper.getInstance(this.context).getQtByAccount(lastUser);
        if (!TextUtils.isEmpty(cachedQt)) {
          if (applyLoginType) {
            setQtToken(cachedQt);
            if (getLoginType() == 0) {
              setLoginType(LoginParams.TYPE_QT);
            }
          }
          Logger.debug("Plugin.LoginLogic", new Object[]{"detect can auto login by cached qt!"});
        } else {
          firstAccount = false;
        }
      }
      
      // Only with applyLoginType are the last user name set and autoLogin cleared; otherwise the
      // method just reports the result.
      if ((firstAccount) && (applyLoginType)) {
        setLastUserName(lastUser);
        setAutoLogin(false);
      }
      return firstAccount;
    }
    return false;
  }

  
  public boolean isMainLoginEnabled() {
    return this.mainLoginEnabled;
  }

  
  public boolean hasAccountService() {
    return this.sdkLogin.isLoginInProgress();
  }

  
  /**
   * While the gate is set, onLoginReturn hands results to GateWaitRunnable on a separate thread.
   */
  public synchronized void lockLogin() {
    this.loginGate.set();
  }

  
  public synchronized void unlockLogin() {
    this.loginGate.clear();
  }

  
  public synchronized boolean isLoginGateOpen() {
    return this.loginGate.isSet();
  }

  
  public synchronized boolean isLoginEnabled() {
    return this.loginEnabled;
  }
  
  public synchronized boolean isResultPending() {
    return this.resultPending;
  }

  
  public boolean isStatReported() {
    return this.statReported;
  }

  
  /**
   * Dropping the connector makes setLoginCallback create a new one. Errors are only logged.
   */
  public void closeSdkConnector() {
    try {
      if (this.sdkConnector != null) {
        this.sdkConnector.disconnect();
        this.sdkConnector = null;
      }
      this.sdkLogin.setAccountService(null);
    } catch (Throwable e) {
      Logger.error("Plugin.LoginLogic", "", e);
    }
  }

  
  /**
   * Also reopens login, marks the result pending, cancels the guide callback and resets the gate
   * and agent flags. failedAccounts, autoLoginAccount, pendingAccount and the guide settings are
   * kept.
   */
  public void resetLoginState() {
    Logger.debug("Plugin.LoginLogic", new Object[]{"resetLoginState Entry!"});
    
    setCurrentListener(null);
    this.loginType = 0;
    this.loginParams = null;
    this.saveQt = false;
    this.autoLogin = false;
    this.lastUserName = null;
    this.sessionId = null;
    this.qtToken = null;
    this.pwdToken = null;
    
    setLoginEnabled(true);
    setResultPending(true);
    cancelPendingTask();
    this.statReported = false;
    this.loginGate.reset();
    this.sdkLogin.resetFlags();
  }

  
  public boolean hasCachedAccounts() {
    // True only when the history holds at least one local account and no current user is stored in
    // preferences.
    return (this.accountManager != null) && (this.accountManager.getLocalAccounts() != null) && (this.accountManager.getLocalAccounts().size() > 0) && (TextUtils.isEmpty(PreferenceStore.getCurrentUser(this.context)));
  }

  
  public IAccountService getSdkListener() {
    return this.sdkLogin.getAccountService();
  }

  
}
