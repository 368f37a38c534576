/*
 * Holds one remembered account as a username and a stored password value, and classifies that
 * value. The password may be a 32-character digest or one of the marker strings "none" or "auto".
 * isPasswordSet accepts any non-empty value except "none", so "auto" counts as set. isMd5Password
 * also rejects "auto" and requires exactly 32 characters.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.text.TextUtils;

public class AccountEntry {

    /* =====================================================================
     * Instance fields
     * ===================================================================== */

    private String username = null;
    private String password = null;

    /* =====================================================================
     * Class constructors
     * ===================================================================== */

    public AccountEntry(final String username, final String password) {
        this.username = username;
        this.password = password;
    }

    /* =====================================================================
     * Class public methods
     * ===================================================================== */

    /**
     *
     * 判断密码是否有效
     *
     */
    public boolean isPasswordSet() {
        // An empty or null password fails in TextUtils.isEmpty before equals is reached, so a null
        // password never throws here.
        return !TextUtils.isEmpty(this.password) && !this.password.equals("none");
    }

    /**
     *
     * 判断密码是否是一个md5 串（长度32）
     *
     */
    public boolean isMd5Password() {
        return !TextUtils.isEmpty(this.password)
                && !this.password.equals("none")
                && !this.password.equals("auto")
                && 32 == this.password.length();
    }

    /* =====================================================================
     * Class non-public setter/getter
     * ===================================================================== */

    public String getUsername() {
        return  this.username;
    }

    public String getPassword() {
        return  this.password;
    }
}
