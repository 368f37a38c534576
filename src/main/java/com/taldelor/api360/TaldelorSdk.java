/*
 * Holds one process-wide SDK entry point, which must be set up once through init with a Context
 * and a metadata Bundle before getUserApi is called. init loads configuration, reads the app key,
 * prepares network settings and creates two task runners, one of them on a dedicated
 * HandlerThread. getUserApi then hands out a chat client per user name. It keeps one client as the
 * current user and caches clients under the app key followed by the user name. Asking for a
 * different name logs out the current user first.
 */
package com.taldelor.api360;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;

import com.taldelor.api360.chat.BaseChatClient;
import com.taldelor.api360.chat.ChatClient;
import com.taldelor.api360.handler.MainHandler;
import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.helper.ConfigProperties;
import com.taldelor.api360.helper.RequestSender;
import com.taldelor.api360.helper.TaskRunner;
import com.taldelor.api360.net.config.NetConfig;
import com.taldelor.api360.net.sender.SenderFactory;
import com.taldelor.api360.utils.CharsetUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * <p> SDK 主接口 </p>
 */
public final class TaldelorSdk {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static TaldelorSdk instance = new TaldelorSdk();
    private UserApi currentUser;
    private TaskRunner dataHandler;
    private ConfigProperties config;
    private boolean initialized = false;
    private String appKey;
    private AndroidHelper contextHelper;
    private TaskRunner workHandler;
    /**
     * Raw map from app-key-plus-username strings to UserApi clients; every access locks the map
     * itself.
     */
    private Map userCache = new HashMap();

    private TaldelorSdk() {
    }

    public static TaldelorSdk getInstance() {
        return instance;
    }

    /**
     * Returns the current client when the name matches it. Otherwise it takes a cached client or
     * builds a new one, then stores it both as current and in the cache. A blank name throws
     * NullPointerException; a call before init throws RuntimeException.
     */
    public final UserApi getUserApi(String userName) {

        if (CharsetUtils.isBlank(userName)) {
            throw new NullPointerException("username is empty string.");
        }

        if (initialized == false) {
            initialized = false;
            throw new RuntimeException("taldelor api not init");
        }

        UserApi api;
        if (this.currentUser != null && this.currentUser.getUsername().equals(userName)) {
            api = this.currentUser;
        } else {
            // A different name replaces the current user, so the old session is logged out and
            // currentUser is cleared before the lookup below.
            if (this.currentUser != null && !this.currentUser.getUsername().equals(userName)) {
                this.currentUser.logout();
                synchronized (this.userCache) {
                    this.userCache.remove(new StringBuilder(String.valueOf(this.appKey)).append(userName).toString());
                }
                this.currentUser = null;
            }

            synchronized (this.userCache) {
                // The key is String.valueOf(appKey) plus the name, so a null app key becomes the
                // text null; app key k with user alice gives kalice.
                api = (UserApi) this.userCache.get(new StringBuilder(String.valueOf(this.appKey)).append(userName).toString());
                this.currentUser = api;
            }

            if (api == null) {
                RequestSender sender = SenderFactory.getSender(userName);
                // The client class depends only on whether NetConfig.currentValue equals
                // NetConfig.defaultValue element by element: equal arrays give ChatClient,
                // anything else gives BaseChatClient, with identical constructor arguments.
                if (Arrays.equals(NetConfig.currentValue, NetConfig.defaultValue)) {
                    api = new ChatClient(this.contextHelper, this.appKey, userName, this.config, this.dataHandler, sender, this.workHandler, false);
                } else {
                    api = new BaseChatClient(this.contextHelper, this.appKey, userName, this.config, this.dataHandler, sender, this.workHandler, false);
                }
            }

            synchronized (this.userCache) {
                this.userCache.put(new StringBuilder(String.valueOf(this.appKey)).append(userName).toString(), api);
                this.currentUser = api;
            }
        }

        return api;
    }

    /**
     * 初始化
     *
     * @param context
     * @param bundle  相关meta资源数据
     */
    public final void init(Context context, Bundle bundle) {

        // Check-and-set under the instance lock, so only the first caller runs the setup below;
        // later calls return at once, even with a different context or bundle.
        synchronized (this) {
            if (initialized == true) {
                return;
            }
            initialized = true;
        }

        // Configuration has to exist first, because both the app key lookup and NetConfig.load
        // read from it.
        this.config = new ConfigProperties(bundle);

        this.appKey = this.config.getValue("taldelor.app.appkey");
        NetConfig.load(this.config);
        this.contextHelper = new AndroidHelper(context.getApplicationContext());
        this.dataHandler = new MainHandler();

        // The thread must be started before getLooper is called, since its Looper only exists once
        // the thread runs.
        HandlerThread thread = new HandlerThread("");
        thread.start();
        this.workHandler = new MainHandler(thread.getLooper());

        // The keyword request receives the background runner as its callback before the fetch
        // starts.
        com.taldelor.api360.net.keyword.KeywordRequest.callback = this.workHandler;
        com.taldelor.api360.net.keyword.KeywordRequest.fetchKeywords(context);
    }
}
