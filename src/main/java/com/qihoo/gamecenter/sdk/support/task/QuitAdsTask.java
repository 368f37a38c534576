/*
 * Builds a GET request for the current app's exit-screen ad and parses the JSON reply into a
 * Window that describes either a news list or a picture. HttpTask drives the request: buildGetUrl
 * forms the address, and parseToResult passes the reply to parseResponse. The first parameter goes
 * into the path, and the second, read as a boolean, picks landscape or portrait.
 */
package com.qihoo.gamecenter.sdk.support.task;

import android.content.Context;
import android.graphics.Color;

import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuitAdsTask extends HttpTask {
    @Override
    protected String buildGetUrl(Context context, String... params) {
        // Any params[1] other than a case-insensitive "true" keeps portrait.
        String str = "portrait";
        if (Boolean.parseBoolean(params[1])) {
            str = "landscape";
        }
        // The path alternates names and values for the package name, app key and device id, then
        // adds params[0] and the orientation pair.
        StringBuilder sb = new StringBuilder();
        sb.append("http://exitads.example/msdk/getexit/");
        sb.append("package_name");
        sb.append("/");
        sb.append(context.getPackageName());
        sb.append("/");
        sb.append("app_key");
        sb.append("/");
        sb.append(AppInfo.getAppKey(context));
        sb.append("/");
        sb.append("imei");
        sb.append("/");
        sb.append(AppInfo.getDeviceId(context));
        sb.append("");
        sb.append(params[0]).append("/");
        sb.append("screen_orientations");
        sb.append("/");
        sb.append(str);
        return sb.toString();
    }

    protected QuitAdsTask() {
        super(null, null, false);
    }

    /**
     * Parsed reply. errno is -1 when absent, and windowType stays "default" unless the data block
     * sets it; only the fields of the matching window type are filled.
     */
    public static class Window {
        int errno;
        String errmsg;
        String windowTitle;
        String windowType = "default";
        NewsItem[] news;
        String directPicUrl;
        final QuitAdsTask owner;
        String picUrl;

        public Window(QuitAdsTask owner2) {
            this.owner = owner2;
        }

        public boolean isSuccess() {
            return this.errno == 0;
        }
    }

    /**
     * One entry of a news window: its text, its color as an int from Color.parseColor, and its
     * target link.
     */
    public static class NewsItem {
        int color;
        String title;
        String url;
        final QuitAdsTask owner;

        public NewsItem(QuitAdsTask owner2) {
            this.owner = owner2;
        }
    }

    @Override
    protected Map buildPostParams(Context context, String... params) {
        return null;
    }

    @Override
    protected Object parseToResult(JSONObject response) {
        return parseResponse(response);
    }

    @Override
    protected String getUrl() {
        return null;
    }

    /**
     * Returns null only for a null reply. For a nonzero errno, a missing data or window_content
     * block, or a window type other than news or pic, the Window carries only errno, errmsg and
     * its type.
     */
    protected Window parseResponse(JSONObject data) {
        Window window = null;
        if (data != null) {
            window = new Window(this);
            window.errno = data.optInt("errno", -1);
            window.errmsg = data.optString("errmsg", "");
            if (window.isSuccess()) {
                JSONObject nd = data.optJSONObject("data");
                if (nd != null) {
                    window.windowType = nd.optString("window_type", "default");
                    JSONObject windowContent = nd.optJSONObject("window_content");
                    if (windowContent != null) {
                        if (window.windowType.equals("news")) {
                            window.picUrl = windowContent.optString("window_pic", "");
                            window.windowTitle = windowContent.optString("window_title", "");
                            JSONArray jsonArray = windowContent.optJSONArray("news");
                            if (jsonArray != null) {
                                // The array is sized from the JSON before it is filled; if any
                                // item throws, for example on a color string Color.parseColor
                                // rejects, the loop stops, the error is logged and the remaining
                                // slots stay null.
                                window.news = new NewsItem[jsonArray.length()];
                                try {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        window.news[i] = new NewsItem(this);
                                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                                        window.news[i].title = jsonObj.optString("title");
                                        window.news[i].color = Color.parseColor(jsonObj.optString("color"));
                                        window.news[i].url = jsonObj.optString("url");
                                    }
                                } catch (Exception e) {
                                    Logger.error("GCGetQuitAdsTask", e.toString());
                                }
                            }
                        } else if (window.windowType.equals("pic")) {
                            // A picture window also carries a direct picture link; missing fields
                            // become empty strings.
                            window.picUrl = windowContent.optString("window_pic", "");
                            window.windowTitle = windowContent.optString("window_title", "");
                            window.directPicUrl = windowContent.optString("pic_direct", "");
                        }
                    }
                }
            }
        }
        return window;
    }
}
