/*
 * Contract for push messaging: setting topic tags and starting push work.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

import android.app.Activity;

public interface IPlatformPush {

    /** 消息推送：设置主题 */
    void setTags(String tags);

    /** 启动消息推送的工作 */
    void startWork(Activity activity);

}
