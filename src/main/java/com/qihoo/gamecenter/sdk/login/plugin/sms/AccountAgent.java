/*
 * Holds login state for one context and intent, and builds login requests. auth picks an SDK-side
 * or account-service request through createAuthenticator, attaches a LoginHost callback object
 * bound to this agent, and starts it. The last request not started from the cache is kept, so
 * doAuth can replay it with a new listener. The host callbacks write the three flags that the is*
 * getters expose and resetFlags clears, and setSession lets a request replace the account service.
 * logout and getUserList call the account service on new background threads and report to their
 * listeners on those threads.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import android.content.Context;
import android.content.Intent;

import com.qihoo.remote.aidl.IAccountService;
import com.qihoo.gamecenter.sdk.login.plugin.db.UserTokenDbHelper;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.login.plugin.account.connect.ConnectResult;
import com.qihoo.gamecenter.sdk.login.plugin.util.ClientInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆请求主控类
 *
 */

public class AccountAgent {

    /**
     * Supplies the package name, the signature lookup and the token database, and is handed to
     * requests through the host.
     */
    Context context;
    /**
     * Passed to ClientInfo.getSign and exposed to requests through the host's getIntent.
     */
    Intent intent;
    /**
     * 账号回调
     */
    private ConnectResult callback;
    /**
     * 登陆服务接口
     */
    IAccountService accountService;
    /**
     * true登陆请求处理中
     */
    boolean loginInProgress = false;
    /**
     * switchaccount 标记
     */
    boolean switchAccount = false;
    /**
     * 缓存用户登陆的标记
     */
    boolean fromCache = false;
    /**
     * LoginRequest
     */
    private LoginRequest lastAuth = null;

    public AccountAgent(Context context, Intent intent) {

        this.context = context;
        this.intent = intent;
    }

    /**
     * 有账号服务时由服务登录，否则由SDK登录
     *
     * @param listener
     * @param params
     * @param forceFromSdk
     * @return
     */
    private LoginRequest createAuthenticator(LoginListener listener, LoginParams params, boolean forceFromSdk) {

        // Falls back to SdkLoginRequest when no service is bound, when forceFromSdk is set, or
        // when params.getType() is 4; otherwise a ServiceLoginRequest is built. Either way the
        // request is bound to this agent before it is returned.
        LoginRequest auth;
        if ((this.accountService == null) || (forceFromSdk) || (params.getType() == 4)) {

            auth = new SdkLoginRequest(params, listener);
        } else {

            auth = new ServiceLoginRequest(params, listener);
        }

        bindCallbacks(auth);

        return auth;
    }

    /**
     * 注册各个请求的回调
     */
    private void bindCallbacks(LoginRequest auth) {

        // Each request gets its own anonymous host, but all hosts write the same agent fields, so
        // the most recent call from any request wins.
        auth.setHost(new LoginHost() {

            // setHandled, setRetryable and setFailed write loginInProgress, switchAccount and
            // fromCache respectively, which are the values read by isLoginInProgress,
            // isSwitchAccount and isFromCache.
            @Override
            public void setHandled(boolean flag) {

                loginInProgress = flag;
            }

            @Override
            public void setRetryable(boolean flag) {

                switchAccount = flag;
            }

            @Override
            public void setFailed(boolean flag) {

                fromCache = flag;
            }

            @Override
            public Context getContext() {

                return context;
            }

            /**
             * 获取账号服务
             *
             * @return AccountService
             */
            @Override
            public IAccountService getService() {

                return accountService;
            }

            // A request may swap the service here; later createAuthenticator calls,
            // isServiceAvailable, logout and getUserList all see the new value.
            @Override
            public void setSession(IAccountService service) {

                accountService = service;
            }

            // Lets a request start a follow-up login through auth, which replaces lastAuth unless
            // loadCache is true.
            @Override
            public void startLogin(LoginListener listener, LoginParams params, boolean forceFromSdk, boolean loadCache) {

                AccountAgent.this.auth(listener, params, forceFromSdk, loadCache);

            }

            @Override
            public Intent getIntent() {
                return intent;
            }

            @Override
            public void finish() {
            }
        });
    }

    /**
     * @param service AccountService
     */
    public void setAccountService(IAccountService service) {

        // Setting null sends later requests through SdkLoginRequest and makes logout and
        // getUserList report failure.
        this.accountService = service;
    }

    public void setCallback(ConnectResult callback) {

        this.callback = callback;
    }

    /**
     * Do auth
     */
    public void doAuth(LoginListener listener) {

        // Replays the stored request with the new listener; with none stored, the listener gets a
        // null result at once, on the caller's thread.
        Logger.debug("AccountAgent", "doAuth Entry! last = ", this.lastAuth);
        if (this.lastAuth != null) {

            this.lastAuth.setCallback(listener);
            this.lastAuth.login();
        } else {

            listener.onLoginResult(null);
        }
    }

    /**
     * @param listener     回调
     * @param params
     * @param forceSdkLogin
     * @param sdkLastLogin
     */
    public void auth(LoginListener listener, LoginParams params, boolean forceSdkLogin,
                     boolean sdkLastLogin) {

        LoginRequest auth = createAuthenticator(listener, params, forceSdkLogin);
        // Requests started with sdkLastLogin true are not stored, so doAuth keeps replaying the
        // earlier request.
        if (!sdkLastLogin) {

            this.lastAuth = auth;
        }
        auth.startLogin(sdkLastLogin);
    }

    /**
     * Logout
     *
     * @param account Account
     */
    public void logout(final LogoutListener cb, final String account) {

        // The local token entry is removed first, whatever the remote result; a failure there is
        // printed, and the remote logout still runs.
        new Thread() {

            @Override
            public void run() {

                try {

                    UserTokenDbHelper.getInstance(context).removeUserInfo(account);
                } catch (Throwable localThrowable1) {

                    localThrowable1.printStackTrace();
                }

                if (accountService != null) {

                    String packageName = AccountAgent.this.context.getPackageName();
                    String sign = ClientInfo.getSign(context, intent);
                    // Output slots filled by the service; only errno 0 counts as success.
                    String[] result = new String[2];
                    try {

                        int errno = accountService.logout(packageName, account, sign, result);

                        Logger.debug("AccountAgent", new Object[]{"AccountService.logout errno=" + errno});

                        if (errno == 0) {

                            Logger.debug("AccountAgent", new Object[]{
                                    new StringBuilder("result[0]=").append(result[0] != null ? result[0] : "null")
                                            .toString()});
                            Logger.debug("AccountAgent", new Object[]{
                                    new StringBuilder("result[1]=").append(result[1] != null ? result[1] : "null")
                                            .toString()});

                            // Success returns early, so the false callback below fires only for a
                            // missing service, a non-zero errno or an exception.
                            cb.onLogoutResult(true, account);
                            return;
                        }
                    } catch (Exception localThrowable) {

                        Logger.error("AccountAgent", "remove remote user error!", localThrowable);
                    }
                }
                cb.onLogoutResult(false, account);
            }
        }.start();
    }

    /**
     * 获取账号服务中的用户列表
     *
     * @param listener
     */
    public void getUserList(final PluginTask listener) {

        new Thread() {

            @Override
            public void run() {

                if (AccountAgent.this.accountService != null) {

                    String packageName = AccountAgent.this.context.getPackageName();
                    String sign = ClientInfo.getSign(context, intent);
                    String[] result = new String[2];
                    try {

                        // Uses the same package name and signature scheme as logout, with 10 as
                        // the third argument.
                        int errno = AccountAgent.this.accountService.getUserList(packageName, sign, 10, result);

                        Logger.debug(
                                "AccountAgent",
                                new Object[]{"AccountService.getUserList errno=" + errno});

                        if (errno == 0) {

                            Logger.debug("AccountAgent", new Object[]{
                                    new StringBuilder("result[0]=").append(result[0] != null ? result[0] : "null")
                                            .toString()});
                            Logger.debug("AccountAgent", new Object[]{
                                    new StringBuilder("result[1]=").append(result[1] != null ? result[1] : "null")
                                            .toString()});
                            // result[1] must be JSON whose account field holds names joined by
                            // semicolons; for example {"account":"a;b"} gives ["a","b"]. A missing
                            // field or bad JSON falls through to the null callback.
                            String returnString = result[1];

                            try {
                                JSONObject localJSONObject = new JSONObject(returnString);
                                String pair[] = localJSONObject.getString("account").split(";");

                                listener.onUserList(pair);
                                // Returning here keeps the listener to a single callback per call.
                                return;
                            } catch (JSONException localJSONException) {

                                Logger.error("USER_LIST", "get remote user list js error!",
                                        localJSONException);
                            }
                        }
                    } catch (Exception msg) {

                        Logger.error("USER_LIST", "get remote user list error!", msg);
                    }
                }
                // Reached when the service is missing, errno is non-zero, or the remote call or
                // parsing failed; the listener then receives null.
                listener.onUserList(null);
            }
        }.start();
    }

    public boolean isServiceAvailable() {

        return this.accountService != null;
    }

    public IAccountService getAccountService() {

        return this.accountService;
    }

    public ConnectResult getCallback() {

        return this.callback;
    }

    public boolean isLoginInProgress() {

        return this.loginInProgress;
    }

    public boolean isSwitchAccount() {

        return this.switchAccount;
    }

    public boolean isFromCache() {

        return this.fromCache;
    }

    /**
     * Clears all three flags set through the host callbacks, leaving lastAuth and the service
     * untouched.
     */
    public void resetFlags() {

        this.loginInProgress = false;
        this.switchAccount = false;
        this.fromCache = false;
    }
}
