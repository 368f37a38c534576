package com.qihoo.gamecenter.sdk.support.share3rd.sharelogic;

import android.content.Context;

import com.qihoo.gamecenter.sdk.social.plugin.privacy.RequestWithLogin;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.ResponseSource;

/**
 * Runs a request of the share functions as RequestWithLogin runs the social ones (again after a new login).
 */
public class RequestExecutor {

    public interface RequestProvider {
        String buildRequest();
    }

    public static String execute(Context context, final RequestProvider provider) {
        return RequestWithLogin.resolveRawResult(context, new ResponseSource() {
            @Override
            public String fetch() {
                return provider.buildRequest();
            }
        });
    }
}
