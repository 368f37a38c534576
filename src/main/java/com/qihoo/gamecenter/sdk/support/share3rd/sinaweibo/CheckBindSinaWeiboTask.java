/*
 * Checks whether the user has bound a Weibo account and, when the server's answer calls for it,
 * opens a container activity with a binding URL. execute starts a CheckBindTask, which performs
 * the request off the main thread and calls back into startBindActivity. The context set here is
 * shared with that task, which also writes the key it uses into bindUrl.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import org.json.JSONObject;

public class CheckBindSinaWeiboTask implements TaskHandler {
    private String containerActivityName = "com.qihoo.gamecenter.sdk.activity.ContainerActivity";
    Context context;
    String bindUrl;

    public CheckBindSinaWeiboTask(Context paramContext) {
        this.context = paramContext;
    }

    /**
     * Returns {"errno":0,"errmsg":"ok","data":{"status":1}} when boolreq is true, or the same
     * object with an empty data object when it is false. Returns null if building the JSON throws.
     */
    final String buildBindResult(final boolean boolreq) {
        String result = null;

        try {
            JSONObject obj = new JSONObject();
            obj.put("errno", 0);
            obj.put("errmsg", "ok");
            JSONObject objdata = new JSONObject();
            if (boolreq) {
                objdata.put("status", 1);
            }
            obj.put("data", objdata);
            Logger.debug("Plugin.CheckBindSinaWeiboTask", String.format("GenBindResString result=%s", obj.toString()));
            result = obj.toString();

        } catch (Exception e) {
            Logger.error("Plugin.CheckBindSinaWeiboTask", "gen bind res error!", e);
            e.printStackTrace();
        }
        return result;

    }

    void startBindActivity(Intent payIntent, JSONObject bindData, IDispatcherCallback callback) {
        String bindurl = "";
        try {
            // A missing "bindurl" key leaves the URL empty, and the activity is still started.
            bindurl = bindData.getString("bindurl");
        } catch (Exception e) {
            Logger.error("Plugin.CheckBindSinaWeiboTask", "", e);
        }
        Logger.debug("Plugin.CheckBindSinaWeiboTask",
                String.format("CheckBindSinaWeiboTask  BindUrl is %s", bindurl));
        Intent container = new Intent();
        container.setClassName(this.context.getPackageName(), this.containerActivityName);
        container.putExtra("weibo_bind_url", bindurl);
        container.putExtra("function_code", 0x817);
        container.putExtra("screen_orientation",
                payIntent.getBooleanExtra("screen_orientation", false));
        container.putExtra("is_in_sdk_call", true);
        // Only the registry id travels in the intent; the callback object itself is kept in
        // CallbackRegistry.
        container.putExtra("callback_id", CallbackRegistry.register(callback));
        // Required because context need not be an Activity, and starting an activity from another
        // kind of context needs a new task.
        container.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(container);
    }

    @Override
    public void execute(Context currentActivity, final Intent intent,
                          final IDispatcherCallback callback) {
        Logger.debug("Plugin.CheckBindSinaWeiboTask", "begin CheckBindSinaWeiboTask... ");
        // The result arrives on the main thread after the background request, and it is routed
        // through CheckBindTask.handleResult.
        new CheckBindTask(this, intent, callback).execute(new Void[0]);

    }

}
