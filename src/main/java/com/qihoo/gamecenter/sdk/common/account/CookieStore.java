package com.qihoo.gamecenter.sdk.common.account;

import android.text.TextUtils;

/**
 * The logged-in user's 360 cookies (Q and T, kept by CurrentUser) and qid.
 */
public class CookieStore {

    public static void setUserId(String qid) {
        CurrentUser.setUserId(qid);
    }

    /** The qid of the logged-in user. */
    public static String getUserName() {
        return CurrentUser.getUserId();
    }

    public static boolean saveCookies(String[] cookies) {
        return CurrentUser.saveCookies(cookies);
    }

    public static String[] getCookies() {
        return CurrentUser.getCookies();
    }

    /** The session cookie: "Q=…;T=…;". */
    public static String getSessionCookie() {
        return CurrentUser.getCookie();
    }

    /** [0] = "Q=…", [1] = "T=…" (empty parts when unknown). */
    public static String[] getSavedCookies() {
        String[] saved = new String[]{"", ""};
        String[] cookies = CurrentUser.getCookies();
        if (cookies != null) {
            for (String cookie : cookies) {
                if (TextUtils.isEmpty(cookie)) {
                    continue;
                }
                String c = cookie.trim();
                if (c.startsWith("Q=")) {
                    saved[0] = c;
                } else if (c.startsWith("T=")) {
                    saved[1] = c;
                }
            }
        }
        return saved;
    }
}
