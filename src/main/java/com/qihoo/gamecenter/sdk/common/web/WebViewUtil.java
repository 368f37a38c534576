/*
 * Static helpers around Android WebView: clearing and setting cookies through the shared
 * CookieManager, tearing down a WebView, loading a URL after checking its arguments, and testing
 * whether a URL already has cookies. Each cookie writer calls CookieSyncManager.createInstance
 * before touching CookieManager and calls sync afterwards, so changes are flushed on platforms
 * that still use the sync manager. hasCookie reads back through getCookie2, so it sees whatever
 * setCookies stored for the same URL. clearCookies, destroyWebView and loadUrl catch exceptions,
 * so failures there never reach the caller.
 */
package com.qihoo.gamecenter.sdk.common.web;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.qihoo.gamecenter.sdk.common.util.Log2;

public class WebViewUtil {
    /**
     * Tag passed to every Log2 call in this class.
     */
    private static final String CLASS_NAME = WebViewUtil.class.getSimpleName();

    /**
     * 清理Webview 缓存在cookie里面的内容
     *
     * @param context the context
     */
    public static void clearCookies(Context context) {
        Log2.debug(CLASS_NAME, "clear all cookies");
        try {
            // createInstance must run before CookieSyncManager.getInstance() below, which throws
            // if no instance exists; both sit inside the try, so a failure is only logged.
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Log2.error(CLASS_NAME, e.toString());
        }
    }

    /**
     * 释放WebView占用的资源
     *
     * @param webview 需要清理的WebView
     */
    public static void destroyWebView(WebView webview) {
        Log2.debug(CLASS_NAME, "destroy webView");
        try {
            if (webview != null) {
                // Detaching from the parent first keeps the view hierarchy from holding a
                // destroyed WebView; a null parent means the view was never attached, and removal
                // is skipped.
                ViewGroup parent = (ViewGroup) webview.getParent();
                if (parent != null) {
                    parent.removeView(webview);
                }
                // Child views and back/forward history are cleared before destroy(), which has to
                // be the last call made on this instance.
                webview.removeAllViews();
                webview.clearHistory();
                webview.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载url，和loadurl相比不会出现各种类型的空指针错误
     *
     * @param webview 承载url的View
     * @param url     要加载的含有html代码的url链接
     */
    public static void loadUrl(WebView webview, String url) {

        Log2.debug(CLASS_NAME, "webView=", webview != null ? webview.toString() : "null");
        Log2.debug(CLASS_NAME, "loadUrl=", url);

        // 加载参数检查
        if (webview == null || TextUtils.isEmpty(url)) {
            // A null view or empty url returns silently; this check is the null-pointer protection
            // the method doc promises.
            return;
        }

        // Before the real URL, a javascript: URL assigns an empty string to the page global
        // searchBoxJavaBridge_, ending in void(0) so the current page is not replaced; both loads
        // share one try, so an exception from either is dropped.
        try {
            // 加载数据
            webview.loadUrl("javascript:searchBoxJavaBridge_=\"\";void(0)");
            webview.loadUrl(url);
        } catch (Exception e) {
        }
    }

    /**
     * @param url      url
     * @param cookies  需要设置的cookie
     * @param expires  cookie过期信息 可传空
     * @param path     路径  可传空
     * @param domain   domain  可传空
     * @return true or false
     */
    public static boolean setCookies(Context ctx, String url, String[] cookies, String expires, String path, String domain) {
        // Becomes true once the url and a non-empty array pass the check, even if every entry is
        // empty and skipped; it does not report whether CookieManager stored anything.
        boolean success = false;
        if (!TextUtils.isEmpty(url) && cookies != null && cookies.length > 0) {
            CookieSyncManager.createInstance(ctx);
            CookieManager cookieManager = CookieManager.getInstance();
            // Switches on cookie acceptance for the app-wide CookieManager before any cookie is
            // written.
            cookieManager.setAcceptCookie(true);

            for (String cookie : cookies) {
                if (!TextUtils.isEmpty(cookie)) {
                    String trim = cookie.trim();
                    // Each optional attribute is appended only when it is given and not already in
                    // the cookie text. Example: cookie " Q=abc " with empty expires, path "/" and
                    // domain "d" trims to "Q=abc", then becomes "Q=abc; path=/", then "Q=abc;
                    // path=/; domain=d".
                    if (!TextUtils.isEmpty(expires) && trim.indexOf("expires=") == -1) {
                        if (!trim.endsWith(";")) {
                            trim += "; ";
                        }

                        trim += "expires=" + expires.trim();
                    }

                    if (!TextUtils.isEmpty(path) && trim.indexOf("path=") == -1) {
                        if (!trim.endsWith(";")) {
                            trim += "; ";
                        }

                        trim += "path=" + path.trim();
                    }

                    if (!TextUtils.isEmpty(domain) && trim.indexOf("domain=") == -1) {
                        if (!trim.endsWith("; ")) {
                            trim += "; ";
                        }

                        trim += "domain=" + domain.trim();
                    }

                    Log2.debug(CLASS_NAME, "set cookie");

                    cookieManager.setCookie(url, trim);
                }
            }
            // A single sync after the loop flushes every cookie set above.
            CookieSyncManager.getInstance().sync();
            success = true;
        } else {
            Log2.debug(CLASS_NAME, "The url or cookie is undefined");
        }
        return success;
    }

    /**
     * 检查url是否已有同步的cookie
     */
    public static boolean hasCookie(String url) {
        // An empty url returns false without querying CookieManager; otherwise the result is true
        // only when getCookie2 returns a non-empty string.
        boolean has = false;
        if (TextUtils.isEmpty(url)) {
            Log2.debug(CLASS_NAME, "The url is undefined");
        } else {
            String coo = getCookie2(url);
            // Only whether a cookie is present is logged, never its value.
            Log2.debug(CLASS_NAME, "The Synced Cookie: ", TextUtils.isEmpty(coo) ? "empty" : "present");
            if (!TextUtils.isEmpty(coo)) {
                has = true;
            }
        }
        return has;
    }

    /**
     * Returns the cookie string CookieManager holds for url, or null when it has none.
     */
    public static String getCookie2(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
