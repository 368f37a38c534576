package com.beldelin.platform.android;

/**
 * 按参数lang返回提示文字
 */
public class BeldelinLang {
    private static BeldelinLang instance;
    private String lang = "";

    public static BeldelinLang getInstance() {
        String lang = BeldelinConf.getParam("lang");
        if (instance == null || !instance.lang.equals(lang)) {
            instance = new BeldelinLang();
            instance.lang = lang;
        }
        return instance;
    }

    public String notSupport() {
        if ("cn".equals(lang)) {
            return "\u60a8\u7684\u8bbe\u5907\u4e0d\u652f\u6301\u8be5\u529f\u80fd";
        } else if ("tw".equals(lang)) {
            return "\u60a8\u7684\u88dd\u7f6e\u4e0d\u652f\u63f4\u6b64\u529f\u80fd";
        } else if ("jp".equals(lang)) {
            return "\u304a\u4f7f\u3044\u306e\u7aef\u672b\u306f\u3053\u306e\u6a5f\u80fd\u306b\u5bfe\u5fdc\u3057\u3066\u3044\u307e\u305b\u3093";
        }
        return "Your device does not support this feature.";
    }
}
