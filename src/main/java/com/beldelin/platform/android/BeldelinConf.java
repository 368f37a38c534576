package com.beldelin.platform.android;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK配置: 参数(param)及各地区(location)的服务器URL.
 * 所有URL由参数domain(manifest meta-data "Beldelin.domain")和地区组成: https://&lt;domain&gt;/&lt;服务&gt;/&lt;地区&gt;/&lt;接口&gt;;
 * 参数scheme(meta-data "Beldelin.scheme")可另给协议, 如本机的服务器用http
 */
public class BeldelinConf {
    /** 各地区的产品线ID(acid)与默认语系 */
    private static final String[][] LOCATIONS = {
            {"cn", "1", "cn"}, {"tw", "2", "tw"}, {"kr", "3", "kr"}, {"jp", "4", "jp"}, {"jp2", "4", "jp"},
            {"en", "5", "en"}, {"ru", "6", "ru"}, {"cn-supercell", "7", "cn"}};

    private static final Bundle params = new Bundle();
    private static BeldelinConf conf = new BeldelinConf();

    private final Map<String, String> urls = new HashMap<String, String>();
    private String googlePlayChannel = "googleplay";

    /**
     * 生成URL: 参数只含参数名("lang,pid")时追加&amp;名=值, 其它("&amp;price=1", "/getorderid.php")原样追加
     */
    public static class Url {
        private final String url;

        Url(String url) {
            this.url = url == null ? "" : url;
        }

        public String build(String... args) {
            if (url.length() == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder(url);
            for (String arg : args) {
                if (arg == null) {
                    continue;
                }
                if (isKeyList(arg)) {
                    for (String key : arg.split(",")) {
                        sb.append("&").append(key).append("=").append(java.net.URLEncoder.encode(getParam(key)));
                    }
                } else {
                    sb.append(arg);
                }
            }
            String result = sb.toString();
            if (result.indexOf('?') < 0 && result.indexOf('&') >= 0) {
                result = result.replaceFirst("&", "?");
            }
            return result;
        }

        private static boolean isKeyList(String arg) {
            if (arg.indexOf(',') >= 0) {
                return arg.matches("[A-Za-z][A-Za-z0-9_]*(,[A-Za-z][A-Za-z0-9_]*)+");
            }
            return arg.matches("[A-Za-z][A-Za-z0-9_]*") && params.containsKey(arg);
        }
    }

    public static BeldelinConf getConf() {
        return conf;
    }

    public static void setParam(String key, Object value) {
        params.putString(key, value == null ? "" : String.valueOf(value));
    }

    public static String getParam(String key) {
        String value = params.getString(key);
        return value == null ? "" : value;
    }

    /**
     * @param keys 逗号分隔的参数名; "" 返回参数表本身
     */
    public static Bundle getBundle(String keys) {
        if (keys == null || keys.length() == 0) {
            return params;
        }
        Bundle bundle = new Bundle();
        for (String key : keys.split(",")) {
            bundle.putString(key, getParam(key));
        }
        return bundle;
    }

    /**
     * 按当前地区(location)与domain加载URL表
     */
    public static void loadConf() {
        String location = getParam("location");
        String[] entry = null;
        for (String[] l : LOCATIONS) {
            if (l[0].equals(location)) {
                entry = l;
            }
        }
        BeldelinConf c = new BeldelinConf();
        if (entry != null) {
            setParam("acid", entry[1]);
            if (getParam("lang").length() == 0) {
                setParam("lang", entry[2]);
            }
            String scheme = getParam("scheme");
            String host = (scheme.length() == 0 ? "https" : scheme) + "://" + getParam("domain") + "/";
            String sdk = host + "sdk/" + location + "/";
            String pay = host + "pay/" + location + "/";
            String page = host + "connect/" + location + "/";
            c.urls.put("login", sdk + "login.php");
            c.urls.put("regist", sdk + "regist.php");
            c.urls.put("bind", sdk + "bind.php");
            c.urls.put("changePwd", sdk + "changepwd.php");
            c.urls.put("thirdPartyLogin", sdk + "thirdparty.php");
            c.urls.put("serverApi", host + "gamesdk/" + location + "/api.php");
            c.urls.put("adReport", host + "ad/" + location + "/report.php");
            c.urls.put("payInterface", pay);
            c.urls.put("payment", pay + "payment.php");
            c.urls.put("purchaseHistory", pay + "history.php");
            c.urls.put("loginPage", page + "login.php");
            c.urls.put("entrance", page + "entrance.php");
            c.urls.put("facebookLogin", page + "facebook.php");
            c.urls.put("redirect", page + "redirect.php");
            c.urls.put("userCenter", page + "usercenter.php");
            c.urls.put("connect", host + "connect/");
            // 账号托管(inherit)只在日本地区
            if (location.startsWith("jp")) {
                c.urls.put("inheritPwd", sdk + "inheritpwd.php");
                c.urls.put("setInherit", sdk + "setinherit.php");
                c.urls.put("inheritByPwd", sdk + "inheritbypwd.php");
                c.urls.put("inheritLogin", sdk + "inheritlogin.php");
                c.urls.put("userCode", sdk + "usercode.php");
                c.googlePlayChannel = "googleplayjp";
            }
        }
        conf = c;
    }

    private Url url(String name) {
        return new Url(urls.get(name));
    }

    public String googlePlayChannel() {
        return googlePlayChannel;
    }

    public Url adReportUrl() {
        return url("adReport");
    }

    public Url bindUrl() {
        return url("bind");
    }

    public Url changePwdUrl() {
        return url("changePwd");
    }

    public Url connectUrl() {
        return url("connect");
    }

    public Url entranceUrl() {
        return url("entrance");
    }

    public Url facebookLoginUrl() {
        return url("facebookLogin");
    }

    public Url inheritByPwdUrl() {
        return url("inheritByPwd");
    }

    public Url inheritLoginUrl() {
        return url("inheritLogin");
    }

    public Url inheritPwdUrl() {
        return url("inheritPwd");
    }

    public Url loginPageUrl() {
        return url("loginPage");
    }

    public Url loginUrl() {
        return url("login");
    }

    public Url payInterfaceUrl() {
        return url("payInterface");
    }

    public Url paymentUrl() {
        return url("payment");
    }

    public Url purchaseHistoryUrl() {
        return url("purchaseHistory");
    }

    public Url redirectUrl() {
        return url("redirect");
    }

    public Url registUrl() {
        return url("regist");
    }

    public Url serverApiUrl() {
        return url("serverApi");
    }

    public Url setInheritUrl() {
        return url("setInherit");
    }

    public Url thirdPartyLoginUrl() {
        return url("thirdPartyLogin");
    }

    public Url userCenterUrl() {
        return url("userCenter");
    }

    public Url userCodeUrl() {
        return url("userCode");
    }
}
