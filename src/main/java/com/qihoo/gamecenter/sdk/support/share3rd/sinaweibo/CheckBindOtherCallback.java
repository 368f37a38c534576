package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

/**
 * The bind screen for an unbound account has closed: its answer says whether the account is bound now.
 */
class CheckBindOtherCallback implements IDispatcherCallback {
    final CheckBindTask task;

    CheckBindOtherCallback(CheckBindTask task) {
        this.task = task;
    }

    @Override
    public void onFinished(String data) {
        boolean bound = false;
        try {
            JSONObject json = new JSONObject(data);
            bound = json.optInt("errno", -1) == 0 && json.getJSONObject("data").optInt("status", -1) == 1;
        } catch (Exception e) {
            bound = false;
        }
        task.callback.onFinished(task.owner.buildBindResult(bound));
    }
}
