package com.qihoo.gamecenter.sdk.common.http;

import com.qihoo.gamecenter.sdk.common.task.HttpTask;

import org.json.JSONObject;

/** A task callback whose result is the answer's JSON content. */
public abstract class JsonCallback implements HttpTask.TaskCallback<JSONObject> {
}
