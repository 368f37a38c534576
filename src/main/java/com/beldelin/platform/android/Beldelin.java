/*
 * Static entry point that a game calls for account login and registration, third-party sign-in,
 * server selection and in-app payment. init copies manifest meta-data into BeldelinConf params.
 * Most other methods then build a URL from those params through a BeldelinConf.getConf() builder
 * and either open a web dialog or pass the request to asyncRequest with a callback object that
 * reports to the caller's listener. Optional SDKs are reached by reflection; when a class is
 * missing, the method logs, shows a toast or reports a negative code instead of failing. Login
 * state is kept in BeldelinConf params and the static userEntity, and purchase state in
 * purchaseDialogListener and the partnersOrderId param.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.beldelin.platform.android.common.BeldelinActivityUtil;
import com.beldelin.platform.android.common.BeldelinUserDBHelper;
import com.beldelin.platform.widget.BeldelinDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 接口类, 提供了Kunlun平台大部分接口.

 *
 *<ul>
 *<li>[主要功能]</li>
 *<li>用户登录/注册</li>
 *<li>设备绑定</li>
 *<li>账号托管</li>
 *<li>登录其他平台</li>
 *<li>预付费</li>
 *<li>访问用户中心</li>
 *</ul>
 */
public class Beldelin {
    /**
     * init stores this as the "v" param, so every URL builder that lists "v" sends it, and
     * paymentUrl, redirectUrl and userCenterUrl all list it.
     */
    public static final String _VERSION = "5.3.4";
    /**
     * Created on the first getUserCode call and reused by every later one; getUserCode is the only
     * method here that submits work to it.
     */
    private static ExecutorService executorService;
    /**
     * Cache of the manifest meta-data. loadMetaData fills it once, and init and the channel checks
     * read from it instead of asking the PackageManager again.
     */
    static android.os.Bundle metaData = new android.os.Bundle();
    /**
     * Starts as a blank entity and is replaced in this class only by saveUserEntity, which never
     * stores null, so isLogin depends on the klsso param rather than on this field.
     */
    static BeldelinEntity userEntity = new BeldelinEntity();
    /**
     * Written by startPurchase and prepareSingleChannelPurchase, which may store null.
     * purchaseClose reports to it but never clears it, so one listener keeps getting closes until
     * the next purchase replaces it.
     */
    static PurchaseDialogListener purchaseDialogListener = null;
    /**
     * Holds the listener passed to setPurchaseSuccessListener; each call overwrites the previous
     * one.
     */
    static PurchaseListener purchaseSuccessListener = null;
    /**
     * Assigned in init from BeldelinOrderListUtil.getInstance, but the methods here call
     * getInstance directly rather than reading this field.
     */
    static BeldelinOrderListUtil orderListUtil = null;
    static boolean isInited = false;
    /**
     * Set by getServerList and never reset in this class; initServer sends its login report only
     * once this is true.
     */
    private static boolean serverListRequested = false;
    /**
     * getUserCode recycles and clears this at the start of each call, so a bitmap from an earlier
     * call is not kept alive across requests.
     */
    static Bitmap cachedBitmap = null;

    /**
     * Dialog logins such as appLogin, doLogin and entrance, and reflective logins such as
     * googlePlusLogin, naverLogin and weixinLogin, pass the caller's listener through this wrapper
     * together with the context, so they share one way of handling a successful result.
     */
    static LoginListener wrapLoginListener(Context paramContext, LoginListener paramLoginListener) {
        return new LoginListenerWrapper(paramLoginListener, paramContext);
    }

    /**
     * Counterpart of wrapLoginListener that pairs a registration listener with the context in a
     * RegistListenerWrapper.
     */
    static RegistListener wrapRegistListener(Context paramContext, RegistListener paramRegistListener) {
        return new RegistListenerWrapper(paramRegistListener, paramContext);
    }

    /**
     * 从AndroidManifest.xml中加载metadata
     * @param ctx
     */
    static void loadMetaData(Context ctx){
        // The cache is filled only while empty, so later calls do no lookup. If the manifest
        // declares no meta-data, the cache stays empty and the lookup is repeated on every call.
        if(metaData.isEmpty()){
            try {
                // GET_META_DATA is needed or ApplicationInfo.metaData is not populated. Any
                // failure is swallowed and leaves the cache empty, so later reads get defaults
                // such as false or null.
                ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
                if(info != null && info.metaData != null && !info.metaData.isEmpty()){
                    metaData.putAll(info.metaData);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 开始计费流程
     * @param act
     * @param price 价格
     * @param partenersOrderId 订单ID
     * @param dialogListener 回调
     */
    static void startPurchase(final Context act, int price, String partenersOrderId, PurchaseDialogListener dialogListener) {
        // doUnFinishedPurchase is called before any new purchase state is written;
        // prepareSingleChannelPurchase and onUserAuthenticated begin with the same call.
        BeldelinOrderListUtil.getInstance(act).doUnFinishedPurchase();
        // The order id is kept as a conf param so getPartenersOrderId, and through it
        // buildUserJson, can send it with the order request made by getOrder.
        BeldelinConf.setParam("partnersOrderId", partenersOrderId);
        // Stored even when null, which is what purchase(act, id) passes; a null listener makes
        // purchaseClose skip its callback.
        purchaseDialogListener = dialogListener;
        // The first argument names conf params for the builder to append; the others are literal
        // query fragments for price, order id, the klsso token, the SIM operator and the network
        // type name. Both purchase overloads pass price 0.
        String url = BeldelinConf.getConf().paymentUrl().build("debug,location,gameCode,lang,pid,rid,width,height,v", "&price=" + price, "&partnersOrderId=" + partenersOrderId,
                "&token=" + BeldelinConf.getParam("klsso"), "&simOperator=" + BeldelinUtil.getLocalSimOperator(act), "&typeName=" + BeldelinUtil.getLocalNetwordTypeName(act));
        // Each optional channel adds its own true flag only when its check passes, and absent
        // channels add nothing. Example: with just the Alipay classes present and
        // Beldelin.weixin_appid set, the URL gains "&alipay=true&weixinpay=true".
        if (hasAliPay()) {
            url += "&alipay=true";
        }

        if (isQqPayAvailable()) {
            url += "&qpay=true";
        }

        if (isWeixinPayAvailable()) {
            url += "&weixinpay=true";
        }

        if (isTiantianzhuanAvailable()) {
            url += "&tiantianzhuan=true";
        }

        // UPay is detected only from a non-empty Upay.appkey meta-data entry, not by loading any
        // class.
        if (!TextUtils.isEmpty(metaData.getString("Upay.appkey"))) {
            url += "&upay=true";
        }

        BeldelinUtil.logd("Beldelin", new StringBuilder().append(":PAYMENT_URL:").append(url).toString());
        // An exception while creating or showing the payment dialog is swallowed, so in that case
        // the caller's listener gets no callback.
        try {
            new BeldeLinPaymentDialog(act, url).show();
        } catch (Exception e) {
        }
    }

    /**
     * 显示保护者同意确认对话框
     * @param ctx
     * @param goodsId
     * @param age
     */
    static void showParentalConsentDialog(Context ctx, String goodsId, int age) {
        // Both answers continue through listener objects. The yes listener is built with the
        // context, age and goods id; the no listener gets only the context.
        BeldelinDialog dialog = new BeldelinDialog(ctx);
        dialog.setMessage("\u672c\u30b2\u30fc\u30e0\u306e\u30b2\u30fc\u30e0\u30dd\u30a4\u30f3\u30c8\u8cfc\u5165\u306b\u3064\u3044\u3066\u3001\u4fdd\u8b77\u8005\u306e\u65b9\u306e\u540c\u610f\u3092\u5f97\u3066\u3044\u307e\u3059\u304b\uff1f");
        dialog.setPositiveButton("\u306f\u3044", new ParentalConsentYesListener(ctx, age, goodsId));
        dialog.setNegativeButton("\u3044\u3044\u3048", new ParentalConsentNoListener(ctx));
        dialog.show();
    }

    /**
     * 显示年龄确认对话框
     * @param ctx
     * @param goodsId
     * @param age
     */
    static void showAgeConfirmDialog(Context ctx, String goodsId, int age) {
        // Both the yes and no listeners are built with the context, goods id and age, so either
        // answer can carry on with the same purchase data; the title and message are fixed escaped
        // strings.
        BeldelinDialog dialog = new BeldelinDialog(ctx);
        dialog.setTitle("\u5e74\u9f62\u78ba\u8a8d");
        dialog.setMessage("\u672a\u6210\u5e74\u306e\u304a\u5ba2\u69d8\u306f\u3001\u30b3\u30a4\u30f3\u306e\u8cfc\u5165\u306b\u3064\u3044\u3066\u4fdd\u8b77\u8005\u306e\u540c\u610f\u304c\u5fc5\u8981\u3067\u3059\u3002\n\u3042\u306a\u305f\u306f20\u6b73\u4ee5\u4e0a\u3067\u3059\u304b\uff1f");
        dialog.setPositiveButton("\u306f\u3044", new AgeConfirmYesListener(ctx, age, goodsId));
        dialog.setNegativeButton("\u3044\u3044\u3048", new AgeConfirmNoListener(ctx, goodsId, age));
        dialog.show();
    }

    /**
     * 检查配置, 提示DEBUG模式及缺少的KunlunActivity配置
     * @param ctx
     */
    static void showConfigNotice(Context ctx) {
        // Bundle.getBoolean returns false for a missing key, so these notices appear unless the
        // manifest sets Beldelin.notShowConfigNotice to true.
        if (!metaData.getBoolean("Beldelin.notShowConfigNotice")) {
            if (isDebug()) {
                BeldelinToastUtil.showMessage(ctx, "\u60a8\u6b63\u5728\u4f7f\u7528DEBUG\u6a21\u5f0f");
            }
            // Checks whether BeldelinActivity is declared by resolving an explicit intent for it;
            // an activity missing from the manifest resolves to nothing.
            List<ResolveInfo> activities = ctx.getPackageManager()
                    .queryIntentActivities(new Intent(ctx, BeldelinActivity.class), 65536);
            // Only a non-null empty result counts as missing, and the toast then shows the
            // manifest entry to add; a null result shows nothing.
            if (activities != null && activities.size() <= 0) {
                BeldelinToastUtil.showMessage(ctx,
                        "\u8bf7\u5728AndroidManifest.xml\u4e2d\u6dfb\u52a0\u914d\u7f6e\n<activity android:name=\"com.beldelin.platform.android.BeldelinActivity\"\nandroid:configChanges=\"orientation|screenSize|locale|layoutDirection\"\nandroid:theme=\"@style/android:Theme.Translucent.NoTitleBar.Fullscreen\"/>");
            }
        }
    }

    /**
     * 保存当前用户信息到KunlunConf
     * @param useEntity
     */
    static void saveUserEntity(BeldelinEntity useEntity){
        // A null argument becomes a blank entity, so logout, which passes null, writes that blank
        // entity's values over the uid, uname, klsso and klperson params.
        if (useEntity == null) {
            useEntity = new BeldelinEntity();
        }
        BeldelinConf.setParam("uid", useEntity.getUserId());
        BeldelinConf.setParam("uname", useEntity.getUname());
        BeldelinConf.setParam("klsso", useEntity.getKLSSO());
        BeldelinConf.setParam("klperson", useEntity.getKLPERSON());
        // The shared entity is replaced only after the four params it mirrors are written.
        userEntity = useEntity;
    }


    /**
     * 用户登录后,初始化相关状态
     * @param context
     * @param isRegist
     */
    static void onUserAuthenticated(Context context, boolean isRegist) {
        // While the proxy is running, its activity is used as the context for every call below
        // instead of the context passed in.
        Context tmpContext = context;

        if (BeldelinProxy.getInstance().isRunning()) {
            tmpContext = (Context)BeldelinProxy.getInstance().activityRef.get();
        }

        BeldelinUser.getInstance().init(tmpContext);
        // The tracker is given "reg" for registrations and "login" for everything else.
        BeldelinSdkTracker.userLogin(tmpContext, isRegist ? "reg" : "login", 0);
        BeldelinOrderListUtil.getInstance(tmpContext).doUnFinishedPurchase();
        // Only registrations send the ad report, with the app's package name as the app id.
        if(isRegist){
            initAd(tmpContext, tmpContext.getPackageName());
        }
    }

    /**
     * 判断支付宝方式是否可用
     * @return
     */
    static boolean hasAliPay() {
        // True only when both the Alipay SDK class and the Beldelin adapter class load; a
        // ClassNotFoundException from either one leaves the result false.
        boolean bool = false;
        try {
            Class.forName("com.alipay.sdk.app.PayTask");
            Class.forName("com.beldelin.platform.android.alipay.AlipayIAP");
            bool = true;
        } catch (Exception localException) {
        }

        return bool;
    }

    /**
     * 判断QQ钱包方式是否可用
     * @return
     */
    static boolean isQqPayAvailable() {
        boolean bool = false;

        try {
            // Class.forName returns a class or throws, so the result is true exactly when both
            // classes load.
            Class<?> premierClass = Class.forName("com.tenpay.paybyqq.Tenpay");
            Class<?> premierClass2 = Class.forName("com.beldelin.platform.android.paybyqq.PayByQQIAP");
            if (premierClass != null && premierClass2 != null) {
                bool = true;
            }
        } catch (Exception localException) {
        }

        return bool;
    }

    /**
     * 判断微信支付方式是否可用
     * @return
     */
    static boolean isWeixinPayAvailable() {
        // Unlike the other channel checks, weixin pay depends only on a non-empty
        // Beldelin.weixin_appid meta-data entry, with no class lookup.
        return !TextUtils.isEmpty(metaData.getString("Beldelin.weixin_appid"));
    }

    /**
     * 判断天天转支付方式是否可用
     * @return
     */
    private static boolean isTiantianzhuanAvailable(){
        boolean bool = false;
        try {
            // Both classes must load; an exception from either leaves the result false.
            if (Class.forName("com.twm.login.LoginActivity")!=null && Class.forName("com.twm.pt.gamecashflow.PayActivity")!=null ) {
                bool = true;
            }
        } catch (Exception localException) {
        }
        return bool;
    }

    /**
     * 判断vmg是否可用
     * @return
     */
    static boolean hasVmg(Context ctx){
        boolean bool = false;
        // The class is tried only when the meta-data entry exists. A missing class is logged and
        // reported as false.
        if (BeldelinUtil.getMetadata(ctx, "Beldelin.vmg.clientId") != null) {
            try {
                Class<?> premierClass = Class.forName("com.beldelin.platform.android.gamecenter.vmg.BeldelinProxyStubImpl4vmg");
                if (premierClass != null) {
                    bool = true;
                }

            } catch (ClassNotFoundException e) {
                BeldelinUtil.logd("Beldelin", e.getMessage());
            }
        }
        return bool;
    }

    /**
     * 判断google plus是否可用
     * @return
     */
    static boolean hasGooglePlus(Context ctx) {
        boolean bool = false;
        // Two conditions: the meta-data key must exist, and GoogleActivity must both load and be
        // declared in the manifest. queryIntentActivities returns an empty list for an undeclared
        // activity, which keeps the result false.
        if (BeldelinUtil.getMetadata(ctx, "com.google.android.gms.version") != null) {
            try {
                Class<?> premierClass = Class.forName("com.beldelin.platform.android.google.GoogleActivity");
                Intent localIntent = new Intent(ctx, premierClass);
                if (ctx.getPackageManager().queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    bool = true;
                }

            } catch (ClassNotFoundException e) {
                BeldelinUtil.logd("Beldelin", "not hasGooglePlus");
            }
        }
        return bool;
    }

    /**
     * 判断naver是否可用
     * @return
     */
    static boolean hasNaver(Context ctx){
        boolean bool = false;
        // Uses the same two-step test as hasGooglePlus, keyed on naver.client_id and on
        // OAuthLoginActivity being loadable and declared.
        if (BeldelinUtil.getMetadata(ctx, "naver.client_id") != null) {
            try {
                Class<?> premierClass = Class.forName("com.nhn.android.naverlogin.ui.OAuthLoginActivity");
                Intent localIntent = new Intent(ctx, premierClass);
                if (ctx.getPackageManager().queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    bool = true;
                }

            } catch (ClassNotFoundException e) {
                BeldelinUtil.logd("Beldelin", e.getMessage());
            }
        }
        return bool;
    }

    /**
     * 判断facebook登录是否可用
     * @return
     */
    static Intent getFacebookIntent(Context ctx) {
        // Returns an explicit intent for FBActivity only when the fbappid param is non-empty, both
        // classes load and the activity resolves; in every other case it returns null, which
        // callers treat as the SDK being absent. The intent comes back with no extras, so each
        // caller sets act and its own callback before starting it.
        Intent localIntent = null;
        if (!((String)BeldelinConf.getParam("fbappid")).equals("")){
            try {
                Class<?> premierClass = Class.forName("com.facebook.Session");
                Class<?> premierClass2 = Class.forName("com.beldelin.platform.android.facebook.FBActivity");
                if (premierClass == null || premierClass2 == null) {
                    localIntent = null;
                }else{
                    localIntent = new Intent();
                    localIntent.setClass(ctx, premierClass2);
                    if (ctx.getPackageManager().queryIntentActivities(localIntent, 65536).size() <= 0) {
                        localIntent = null;
                    }
                }
            } catch (Exception e) {
                localIntent = null;
            }
        }
        return localIntent;
    }
    //============================================对外接口==========================================
    /**
     * 登录游戏应用方式
     * @param ctx
     * @param listener
     */
    public static void appLogin(Context ctx, LoginListener listener){
        // An exception while creating or showing the login dialog is swallowed, so the listener is
        // not called in that case.
        try {
            new BeldelinLoginAppDialog(ctx, wrapLoginListener(ctx, listener)).show();
        } catch (Exception e) {
        }
    }

    /**
     * 支付宝网关支付
     * @param ctx
     * @param goodsId
     * @param token
     */
    public static void alipayGateway(Context ctx, String goodsId, String token) {
        try {
            // Class.forName returns or throws, so this test never blocks the call. gateway is
            // invoked on a new AlipayIAP instance; its first parameter is declared as Activity, so
            // a context that is not an Activity makes invoke throw, and that exception is
            // swallowed with the rest.
            if(Class.forName("com.alipay.sdk.app.PayTask")!=null){
                Class<?> alipayIAPClass = Class.forName("com.beldelin.platform.android.alipay.AlipayIAP");
                alipayIAPClass.getDeclaredMethod("gateway", Activity.class, String.class, String.class).invoke(alipayIAPClass.newInstance(), ctx, goodsId, token);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 支付宝购买
     * @param ctx
     * @param goodsId
     * @param token
     */
    public static void alipayPurchase(Context ctx, String goodsId, String token) {
        try {
            // Takes the same reflective path as alipayGateway but calls purchase; failures are
            // swallowed with no callback.
            if(Class.forName("com.alipay.sdk.app.PayTask")!=null){
                Class<?> alipayIAPClass = Class.forName("com.beldelin.platform.android.alipay.AlipayIAP");
                alipayIAPClass.getDeclaredMethod("purchase", Activity.class, String.class, String.class).invoke(alipayIAPClass.newInstance(), ctx, goodsId, token);
            }
        } catch (Exception e) {
        }
    }

    /**
     * amazon购买
     * @param ctx
     * @param goodsId
     */
    public static void amazonPurchase(Context ctx, String goodsId) {
        int age = 0;
        // For the jp and jp2 locations the stored age gates the purchase, and ctx must be an
        // Activity on that path. A non-positive age hands off to AmazonPurchaseRunnable on the UI
        // thread and returns. Other locations pass age 0 directly to AmazonIAP.purchase.
        if ("jp".equals(getLocation()) || "jp2".equals(getLocation())) {
            age = getUserAge2(ctx);
            if(age<=0){
                ((Activity)ctx).runOnUiThread(new AmazonPurchaseRunnable(ctx, goodsId));
                return;
            }
        }
        try {
            Class<?> amazonIAPClass = Class.forName("com.beldelin.platform.android.amazon.AmazonIAP");
            amazonIAPClass.getDeclaredMethod("purchase", Context.class, String.class, int.class).invoke(amazonIAPClass, ctx, goodsId, age);
        } catch (Exception e) {
            String errorMessage = "amazonPurchase:" + e.getMessage() + ":";
        }
    }

    /**
     * 应用内支付, 需先登录
     * @param ctx
     * @param goodsId
     * @param price
     */
    public static void appPay(Context ctx, String goodsId, int price){
        // Without a klsso token the user sees a toast and purchaseClose reports code 0 to the
        // dialog listener. Otherwise AppPayRunnable is posted to the shared BeldelinToastUtil
        // handler instead of running here.
        if(!isLogin()){
            BeldelinToastUtil.showMessage(ctx, "\u8bf7\u767b\u5f55\u8d26\u53f7");
            purchaseClose(0, "\u7528\u6237\u672a\u767b\u5f55");
        }else{
            BeldelinToastUtil.handler.post(new AppPayRunnable(ctx, goodsId, price));
        }
    }

    /**
     * 登录游戏应用方式
     * @param ctx
     * @param listener
     */
    public static void entrance(Context ctx, LoginListener listener){
        try {
            // Opens the entrance URL with lang, u, u2 and pid in a login dialog; a failure to
            // create or show the dialog is swallowed.
            new BeldeLinLoginDialog(ctx, BeldelinConf.getConf().entranceUrl().build("lang,u,u2,pid"))
                    .showLogin(wrapLoginListener(ctx, listener));
        } catch (Exception e) {
        }
    }

    /**
     * 异步请求,向指定url以参数发送一个请求，并实现RequestListener接口来处理相应的请求。
     * @param url
     * @param params
     * @param method
     * @param listener
     */
    public static void asyncRequest(String url, Bundle params, String method, RequestListener listener) {
        // An empty url is only logged and the listener is never called; otherwise each call starts
        // its own AsyncRequestThread.
        if (url.equals(""))
            BeldelinUtil.logd("Beldelin", ":Async Request Error:Beldelin Class not init.");
        else
            new AsyncRequestThread(url, method, params, listener).start();
    }

    /**
     * 自动登录
     * @param ctx
     * @param gameVersion
     * @param listener
     */
    public static void autoPlay(Context ctx, String gameVersion, LoginListener listener){
        // A missing context or game version reports -100 before any lookup; an empty auto id
        // reports -110 with the localized not-supported text. Both report a null entity.
        if(ctx==null || gameVersion==null || gameVersion.equals("")){
            listener.onComplete(-100, "Error params.", null);
            return;
        }
        //get tag
        String tag = BeldelinUtil.getAutoId(ctx);
        if(tag==null || tag.equals("")){
            listener.onComplete(-110, BeldelinLang.getInstance().notSupport(), null);
            return;
        }
        // Example: tag "ab12cd34ef56" and version "3" give username "ab12cd34ef56_3@auto" and
        // password "ab12cd34ef", the first ten characters. A tag shorter than ten characters is
        // used whole as the password.
        String username = tag +"_"+gameVersion+"@auto";
        String password = tag.substring(0, Math.min(10, tag.length()));
        // The credentials go through the ordinary login path, and AutoLoginCallback receives the
        // same username and password along with the caller's listener.
        login(ctx, username, password, new AutoLoginCallback(ctx, username, password, listener));
    }

    /**
     * 自动注册
     * @param ctx
     * @param listener
     */
    public static void autoRegist(Context ctx, RegistListener listener){
        //get tag
        String tag = getOpenUDID(ctx);
        // The tag is the hashed id from getOpenUDID, which is empty when no id was found; that
        // case reports -110.
        if(TextUtils.isEmpty(tag)){
            listener.onComplete(-110, BeldelinLang.getInstance().notSupport(), null);
            return;
        }
        // bind rebuilds this username, and for tags of ten or more characters this password, as
        // the old account, so the two derivations must stay the same or binding stops matching the
        // auto-created account.
        String username = tag +"@mobile";
        String password = tag.substring(0, 10);
        // This calls login, not regist; AutoRegistCallback receives the credentials and the
        // registration listener.
        login(ctx, username, password, new AutoRegistCallback(ctx, username, password, listener));
    }

    /**
     * 将临时账号升级成永久账号
     * @param ctx
     * @param uname
     * @param upass
     * @param listener
     */
    public static void bind(Context ctx, String uname, String upass, BindListener listener) {
        // The old account is rebuilt from getOpenUDID the way autoRegist forms it. With an empty
        // tag the old name is "@mobile" and the old password is empty, because Math.min caps the
        // substring at the tag length.
        String tag = Beldelin.getOpenUDID(ctx);
        String oldUname = tag + "@mobile";
        String oldUpass = tag.substring(0, Math.min(10, tag.length()));

        Bundle params = new Bundle();
        params.putString("user_name", oldUname);
        params.putString("new_user_name", uname);
        // Both the old and new passwords are sent as md5 hashes; the new user name is sent as
        // given.
        params.putString("password", BeldelinUtil.md5(oldUpass));
        params.putString("new_password", BeldelinUtil.md5(upass));
        String url = BeldelinConf.getConf().bindUrl().build("lang,pid");
        asyncRequest(url, params, "POST", new BindCallback(listener));

    }

    /**
     * BluePay购买
     * @param aty
     * @param goodsId
     * @param token
     * @param tokenUrl
     */
    public static void bluePayPurchase(Activity aty, String goodsId, String token, String tokenUrl) {
        try {
            Class<?> bluePayIAPClass = Class.forName("com.beldelin.platform.android.bluePay.BluePayIAP");
            // purchase is invoked on a new BluePayIAP instance; a missing class or any other
            // failure is swallowed, and nothing is reported.
            bluePayIAPClass.getDeclaredMethod("purchase", Activity.class, String.class, String.class, String.class).invoke(bluePayIAPClass.newInstance(), aty, goodsId, token, tokenUrl);
        } catch (Exception e) {
        }
    }

    /**
     * 修改密码
     * @param ctx
     * @param uname
     * @param oldPw
     * @param newPw
     * @param listener
     */
    public static void changePassword(Context ctx, String uname, String oldPw, String newPw, ChangePwdListener listener){
        Bundle params = new Bundle();
        params.putString("user_name", uname);
        // Both passwords are md5-hashed before sending, while the user name goes as given;
        // ChangePwdCallback reports the result to the listener.
        params.putString("password", BeldelinUtil.md5(oldPw));
        params.putString("new_password", BeldelinUtil.md5(newPw));
        String url = BeldelinConf.getConf().changePwdUrl().build("lang,pid");
        asyncRequest(url, params, "POST", new ChangePwdCallback(listener));
    }

    /**
     * DianHun登录
     * @param ctx
     * @param listener
     */
    public static void dianhunLogin(Context ctx, LoginListener listener){
        try {
            // Any failure, including a missing class, a context that is not an Activity or an
            // exception from init, reports -10 to the listener. On success the result arrives
            // later through DianhunInitCallback, which holds the stub, the context and the
            // listener.
            BeldelinProxyStub proxyStub = (BeldelinProxyStub)Class.forName("com.beldelin.platform.android.gamecenter.dianhun.BeldelinProxyStubImpl4dianhun").newInstance();
            proxyStub.init((Activity)ctx, new DianhunInitCallback(proxyStub, ctx, listener));
        } catch (Exception e) {
            listener.onComplete(-10, "dianhun jar not available", null);
            BeldelinUtil.logd("Beldelin", ("dianhun jar not available" + e.getMessage()));
        }
    }

    /**
     * Dianhun2登录
     * @param ctx
     * @param listener
     */
    public static void dianhun2Login(Context ctx, LoginListener listener){
        try {
            // Follows the same flow as dianhunLogin, using the dianhun2 stub and
            // Dianhun2InitCallback.
            BeldelinProxyStub proxyStub = (BeldelinProxyStub)Class.forName("com.beldelin.platform.android.gamecenter.dianhun2.BeldelinProxyStubImpl4dianhun2").newInstance();
            proxyStub.init((Activity)ctx, new Dianhun2InitCallback(proxyStub, ctx, listener));
        } catch (Exception e) {
            listener.onComplete(-10, "dianhun2 jar not available", null);
            BeldelinUtil.logd("Beldelin", ("dianhun2 jar not available" + e.getMessage()));
        }

    }

    /**
     * 显示登录界面
     * @param ctx
     * @param listener
     */
    public static void doLogin(Context ctx, LoginListener listener){
        // Starts from the login page URL and appends optional flags in order: fbapp when
        // getFacebookIntent finds a usable setup, kl_utmp when a value is stored under "kl_utmp_"
        // plus the location, and googleplus when hasGooglePlus passes. Example: location "jp" with
        // stored value "x" appends "&kl_utmp=x".
        String url = BeldelinConf.getConf().loginPageUrl().build("lang,pid,u,u2,width,height,v");
        url = url + (getFacebookIntent(ctx) == null ? "" : "&fbapp=true");
        // A null location makes the key "kl_utmp_null" through string concatenation.
        String utmp = BeldelinUtil.readData("kl_utmp_" + getLocation());
        if (utmp != null && !"".equals(utmp)) {
            url = url + "&kl_utmp=" + utmp;
        }
        url = url + (hasGooglePlus(ctx) ? "&googleplus=true" : "");
        try {
            // A failure to build or show the dialog is swallowed, so the listener is not called.
            new BeldeLinLoginDialog(ctx, url).showLogin(wrapLoginListener(ctx, listener));
        } catch (Exception e) {
        }
    }

    /**
     * 根据物品ID下载游戏
     * @param ctx
     * @param downLoadId
     * @param productCode
     * @param preview
     * @param listener
     */
    public static void downloadApk(Context ctx, String downLoadId, String productCode, boolean preview, DownloadListener listener){
        ((Activity)ctx).runOnUiThread(new DownloadRunnable(preview, listener, ctx, BeldelinUtil.getApplicationName(ctx), ctx.getPackageName(), BeldelinUtil.getApplicationVersionCode(ctx)+1, downLoadId, productCode));
    }

    /**
     * facebook登录
     * @param ctx
     * @param listener
     */
    public static void facebookAppLogin(Context ctx, LoginListener listener){
        // Reports -10 when getFacebookIntent finds no usable setup. Otherwise
        // FacebookLoginCallback is registered with BeldelinActivityUtil.addCallback, and only the
        // value that addCallback returns is placed in the intent.
        Intent localIntent = getFacebookIntent(ctx);
        if (localIntent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            listener.onComplete(-10, "Please add facebookSDK.", null);
        } else {
            localIntent.putExtra("act", "login");
            localIntent.putExtra("facebookLoginUrl", BeldelinConf.getConf().facebookLoginUrl().build("lang"));
            localIntent.putExtra("fbappid", (String)BeldelinConf.getParam("fbappid"));
            localIntent.putExtra("callback", BeldelinActivityUtil.addCallback(new FacebookLoginCallback(ctx, listener)));
            ctx.startActivity(localIntent);
        }
    }

    /**
     * 获取使用过该游戏的朋友
     * @param ctx
     * @param listener
     * @param limit
     * @param offset
     * @param isGetAll
     */
    public static void facebookGetAppFriends(Context ctx,RequestListener listener, int limit, int offset, boolean isGetAll){
        // When the SDK is missing, only a toast appears and the listener is never called. isGetAll
        // is sent under the key isAppUser, with limit and offset as ints.
        Intent localIntent = getFacebookIntent(ctx);
        if (localIntent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(ctx, "Please add facebookSDK.");
        } else {
            Bundle params = new Bundle();
            params.putBoolean("isAppUser", isGetAll);
            params.putInt("limit", limit);
            params.putInt("offset", offset);

            localIntent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
            localIntent.putExtra("act", "getAppFriends");
            localIntent.putExtras(params);
            ctx.startActivity(localIntent);
        }
    }

    /**
     * 获取朋友列表
     * @param ctx
     * @param listener
     * @param limit
     * @param offset
     */
    public static void facebookGetFriends(Context ctx,RequestListener listener, int limit, int offset){
        // Same launch as facebookGetAppFriends, but with act getFriends and no isAppUser flag.
        Intent localIntent = getFacebookIntent(ctx);
        if (localIntent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(ctx, "Please add facebookSDK.");
        } else {
            Bundle params = new Bundle();
            params.putInt("limit", limit);
            params.putInt("offset", offset);

            localIntent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
            localIntent.putExtra("act", "getFriends");
            localIntent.putExtras(params);
            ctx.startActivity(localIntent);
        }
    }

    /**
     * 根据名称获取朋友列表
     * @param ctx
     * @param listener
     * @param name
     * @param limit
     * @param offset
     */
    public static void facebookGetFriendsByNamePrefix(Context ctx,RequestListener listener, String name, int limit, int offset){
        // The name filter travels under namePrefix, with the same limit and offset paging as the
        // other friend queries.
        Intent localIntent = getFacebookIntent(ctx);
        if (localIntent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(ctx, "Please add facebookSDK.");
        } else {
            Bundle params = new Bundle();
            params.putString("namePrefix", name);
            params.putInt("limit", limit);
            params.putInt("offset", offset);

            localIntent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
            localIntent.putExtra("act", "getFriendsByNamePrefix");
            localIntent.putExtras(params);
            ctx.startActivity(localIntent);
        }
    }

    /**
     * facebook退出
     * @param ctx
     */
    public static void facebookLogout(Context ctx) {
        try {
            // logout is invoked through reflection with the FBActivity class as receiver. Any
            // failure, including a missing class, is only logged, so logout goes on to the next
            // platform.
            Class<?> premierClass = Class.forName("com.facebook.Session");
            Class<?> premierClass2 = Class.forName("com.beldelin.platform.android.facebook.FBActivity");
            if (premierClass2 != null && premierClass != null) {
                premierClass2.getDeclaredMethod("logout").invoke(premierClass2);
            }
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "FBActivity not available");
        }
    }

    /**
     * 往个人时间线上发布
     * @param ctx
     * @param name
     * @param caption
     * @param description
     * @param link
     * @param picture
     * @param listener
     */
    public static void facebookPublishFeed(Context ctx,String name, String caption, String description, String link, String picture,DialogListener listener){
        // Each argument goes in under its own key, and act is set to feed, which tells this launch
        // apart from the login, friend and request launches that use the same activity.
        Intent localIntent = getFacebookIntent(ctx);
        if (localIntent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(ctx, "Please add facebookSDK.");
        } else {
            Bundle params = new Bundle();
            params.putString("name", name);
            params.putString("caption", caption);
            params.putString("description", description);
            params.putString("link", link);
            params.putString("picture", picture);
            localIntent.putExtra("act", "feed");
            localIntent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
            localIntent.putExtras(params);
            ctx.startActivity(localIntent);
        }
    }

    /**
     * 邀请朋友玩这个游戏
     * @param ctx
     * @param msg
     * @param listener
     */
    public static void facebookSendRequest(Context ctx, String msg, DialogListener listener) {
        // Both request methods use act request; this one sends only the message, while
        // facebookSendRequestByIds also adds a to list.
        Intent localIntent = getFacebookIntent(ctx);
        if (localIntent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(ctx, "Please add facebookSDK.");
        } else {
            Bundle params = new Bundle();
            params.putString("message", msg);
            localIntent.putExtra("act", "request");
            localIntent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
            localIntent.putExtras(params);
            ctx.startActivity(localIntent);
        }
    }

    /**
     * 邀请朋友玩这个游戏
     * @param ctx
     * @param msg
     * @param pids
     * @param listener
     */
    public static void facebookSendRequestByIds(Context ctx, String msg, List<String> pids, DialogListener listener) {
        Intent localIntent = getFacebookIntent(ctx);
        if (localIntent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(ctx, "Please add facebookSDK.");
        } else {
            Bundle params = new Bundle();
            params.putString("message", msg);
            String str = "";
            // Joins the ids with commas and no trailing comma: ["1","2","3"] gives "1,2,3", a
            // single id gives just that id, and an empty list gives an empty string.
            for(int i=0; i<pids.size(); i++){
                str += (i!=pids.size()-1) ? (pids.get(i)+",") : pids.get(i);
            }
            params.putString("to", str);
            localIntent.putExtra("act", "request");
            localIntent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
            localIntent.putExtras(params);
            ctx.startActivity(localIntent);
        }
    }

    /**
     * 获取domain
     * @return
     */
    public static String getDomain() {
        // Returns the value that init copied from the Beldelin.domain meta-data; buildUserJson
        // also sends it as platform_domain.
        return ((String)BeldelinConf.getParam("domain"));
    }

    /**
     * 从服务器获取托管密码
     * @param ctx
     * @param listener
     */
    public static void getInheritPwd(Context ctx, RequestDataListener listener){
        // Delegates with an empty usercode.
        getInheritPwd(ctx, "", listener);
    }

    /**
     * 从服务器获取托管密码
     * @param ctx
     * @param usercode
     * @param listener
     */
    public static void getInheritPwd(Context ctx, String usercode, RequestDataListener listener){
        // Requires a login and reports -100 otherwise. The device id is the raw auto id encrypted
        // with the public key, unlike inheritLogin, which sends the md5 form from getOpenUDID.
        if(!isLogin()){
            listener.onComplete(-100, "User not login", null);
            return;
        }
        Bundle params = BeldelinConf.getBundle("pid,klsso");
        params.putString("usercode", usercode);
        String tag = BeldelinUtil.getAutoId(ctx);
        tag = BeldelinUtil.encryptByPublic(tag, BeldelinUtil.tagPrefix);
        params.putString("deviceId", tag);
        String url = BeldelinConf.getConf().inheritPwdUrl().build("lang");
        asyncRequest(url, params, "POST", new InheritPwdCallback(listener));
    }

    /**
     * 获取KLPERSON
     * @return
     */
    public static String getKLPERSON(){
        // Returns what saveUserEntity last stored from the entity's KLPERSON value.
        return BeldelinConf.getParam("klperson");
    }

    /**
     * 获取当前登录用户的sso
     * @return
     */
    public static String getKLSSO(){
        // isLogin and showUserCenter both use this token to decide whether a user is signed in.
        return ((String)BeldelinConf.getParam("klsso"));
    }

    /**
     * 获取当前语系
     * @return
     */
    public static String getLang() {
        return ((String)BeldelinConf.getParam("lang"));
    }

    /**
     * 获取当前地区
     * @return
     */
    public static String getLocation() {
        // The jp and jp2 values turn on the age gate in amazonPurchase and googlePlayPurchaseV3,
        // and one specific value makes getOpenUDID skip the device id.
        return ((String)BeldelinConf.getParam("location"));
    }

    /**
     * 获取手机ID
     * @param paramContext
     * @return
     */
    public static String getOpenUDID(Context paramContext) {
        String localObject = null;
        try {
            // Chooses an id in order: the device id unless the location is cn-supercell, then the
            // Android id when that is null or empty.
            if (!"cn-supercell".equals(getLocation())) {
                localObject = BeldelinUtil.getLocalDeviceId(paramContext);
            }
            if (localObject == null || localObject.equals("")) {
                localObject = BeldelinUtil.getLocalAndroidId(paramContext);
            }

            // Either of these two fixed values is replaced by getDeviceUuid.
            if ("9774d56d682e549c".equals(localObject)) {
                localObject = BeldelinUtil.getDeviceUuid(paramContext);
            }
            if ("00499901064000".equals(localObject)) {
                localObject = BeldelinUtil.getDeviceUuid(paramContext);
            }
        } catch (Exception localException) {
        }

        // An exception partway through keeps whatever value was picked so far. Only null becomes
        // an empty string; every other value is returned as its md5.
        if (localObject == null) {
            localObject = "";
        } else {
            localObject = BeldelinUtil.md5((String)localObject);
        }
        return (String)localObject;
    }

    /**
     * 获取当前订单信息
     * @param payChannel
     * @return
     */
    public static BeldelinDataEntity getOrder(String payChannel) {
        // Stores the channel as payChannel and posts the user JSON and payOrderExt to
        // getorderid.php on that channel's pay interface, blocking until it finishes. A network
        // failure still yields an entity, built from syncRequest's default retcode -1 JSON.
        BeldelinConf.setParam("payChannel", payChannel);
        String url = getPayInterfaceUrl(payChannel, "/getorderid.php");
        Bundle params = new Bundle();
        params.putString("customData", buildUserJson());
        params.putString("customDataExt1", (String)BeldelinConf.getParam("payOrderExt"));
        String syncRequest = syncRequest(url, params, "POST");
        BeldelinDataEntity beldelinDataEntity = new BeldelinDataEntity(syncRequest);
        return beldelinDataEntity;
    }

    /**
     * 获取当前订单信息
     * @param payChannel
     * @param listener
     */
    public static void getOrder(String payChannel, GetOrderListener listener) {
        BeldelinConf.setParam("payChannel", payChannel);
        // Only the URL uses the mapped channel: "googleplay" becomes the configured
        // googlePlayChannel, while the payChannel param keeps "googleplay". Every other value
        // passes through unchanged.
        String payChannel2 = "googleplay".equals(payChannel) ? BeldelinConf.getConf().googlePlayChannel() : payChannel;
        String url = getPayInterfaceUrl(payChannel2, "/getorderid.php");
        Bundle params = new Bundle();
        params.putString("customData", buildUserJson());
        params.putString("customDataExt1", (String)BeldelinConf.getParam("payOrderExt"));
        asyncRequest(url, params, "POST", new GetOrderCallback(listener));
    }

    /**
     * 获取合作方订单ID
     * @return
     */
    public static String getPartenersOrderId(){
        // Returns the id stored by startPurchase, prepareSingleChannelPurchase or
        // setPartenersOrderId.
        return ((String)BeldelinConf.getParam("partnersOrderId"));
    }

    /**
     * 获取支付URL
     * @param paramArray
     * @return
     */
    public static String getPayInterfaceUrl(String... paramArray) {
        // The arguments go straight to the builder; getOrder passes the channel and the script
        // name, for example getPayInterfaceUrl("mychannel", "/getorderid.php").
        return BeldelinConf.getConf().payInterfaceUrl().build(paramArray);
    }

    /**
     * 获取当前产品ID
     * @return
     */
    public static String getProductId(){
        return ((String)BeldelinConf.getParam("pid"));
    }

    /**
     * 获取当前SERVER ID
     * @return
     */
    public static String getServerId() {
        return ((String)BeldelinConf.getParam("rid"));
    }

    /**
     * 获取SERVER列表
     * @param ctx
     * @param listener
     * @param isCache
     */
    public static void getServerList(Context ctx, GetServerListListener listener, boolean isCache) {
        // Marks that a server list was asked for, which initServer requires before it sends a
        // login report. Params come from lang, pid, uid and klsso plus the app's version code and
        // name, sent by GET.
        serverListRequested = true;
        Bundle params = BeldelinConf.getBundle("lang,pid,uid,klsso");
        params.putString("act", "User.getServersLista");
        params.putString("version_code", String.valueOf(BeldelinUtil.getApplicationVersionCode(ctx)));
        params.putString("version_name", BeldelinUtil.getApplicationVersion(ctx));
        String url = BeldelinConf.getConf().serverApiUrl().build();
        asyncRequest(url, params, "GET", new ServerListCallback(isCache, listener));
    }

    /**
     * 获取SERVER列表
     * @param ctx
     * @param listener
     * @param isCache
     * @param uid
     * @param uname
     * @param klsso
     */
    public static void getServerList(Context ctx, GetServerListListener listener, boolean isCache, String uid, String uname, String klsso){
        // Saves the given ids as the current user first, so the request below and later isLogin
        // checks use them; klperson is whatever a new entity holds.
        BeldelinEntity entity = new BeldelinEntity();
        entity.setUserId(uid);
        entity.setUname(uname);
        entity.setKLSSO(klsso);
        saveUserEntity(entity);
        getServerList(ctx, listener, isCache);
    }

    /**
     * 获取当前登录用户的UNAME
     * @return
     */
    public static String getUname(){
        return ((String)BeldelinConf.getParam("uname"));
    }

    /**
     * 获取2维码QRCODE
     * @param context
     * @param listener
     */
    public static void getUserCode(Context context, GetUserCodeListener listener){
        // The request carries the auto id, encrypted with the public key, as the r fragment.
        String url = BeldelinConf.getConf().userCodeUrl().build("&r=", BeldelinUtil.encryptByPublic(BeldelinUtil.getAutoId(context), BeldelinUtil.tagPrefix));
        BeldelinUtil.logd("Beldelin", "codeUrl:"+url);

        // The previous bitmap is recycled before the next request, so any bitmap handed out by an
        // earlier call must no longer be drawn once this runs.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        // The pool is created on first use and reused afterwards; UserCodeTask runs on it with the
        // url and listener, so the listener is not called on this thread.
        if(executorService == null){
            executorService = Executors.newCachedThreadPool();
        }
        executorService.execute(new UserCodeTask(url, listener));
    }

    /**
     * 获取当前登录用户ID
     * @return
     */
    public static String getUserId(){
        return ((String)BeldelinConf.getParam("uid"));
    }

    /**
     * 获取当前用户Entity(保存用户ID,UNAME,SSO等)
     * @return
     */
    public static BeldelinEntity getUserEntity(){
        // Returns the shared object itself, not a copy; saveUserEntity replaces the reference
        // instead of changing the old object.
        return userEntity;
    }

    /**
     * googleplay支付, 使用V3方式
     * @param ctx
     * @param goodsId
     */
    public static void googlePlayPurchase(Context ctx, String goodsId) {
        // Always uses the V3 flow.
        googlePlayPurchaseV3(ctx, goodsId);
    }

    /**
     * google play支付, V3方式
     * @param ctx
     * @param goodsId
     */
    public static void googlePlayPurchaseV3(Context ctx, String goodsId) {
        Class<?> googlePlayV3Class = null;
        int age = 0;
        // Only jp and jp2 read the stored age, and ctx must be an Activity there. Example:
        // location jp with stored age 0 goes to GooglePlayPurchaseRunnable on the UI thread; jp
        // with age 25 launches with age 25; any other location launches with age 0.
        if ("jp".equals(getLocation()) || "jp2".equals(getLocation())) {
            age = getUserAge2(ctx);
            if(age<=0){
                ((Activity)ctx).runOnUiThread(new GooglePlayPurchaseRunnable(ctx, goodsId));
                return;
            }
        }
        try {
            // A missing class only logs and shows a toast; unlike kTPurchase, it does not call
            // purchaseClose.
            googlePlayV3Class = Class.forName("com.beldelin.platform.android.googleplayv3.GooglePlayV3Activity");
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd("Beldelin", "GooglePlay not available");
            BeldelinToastUtil.showMessage(ctx, "GooglePlay not available.");
        }
        if (googlePlayV3Class != null) {
            Intent localIntent = new Intent();
            localIntent.setClass(ctx, googlePlayV3Class);
            // The activity is started only if it is declared in the manifest; otherwise nothing
            // happens and nothing is reported.
            if (ctx.getPackageManager().queryIntentActivities(localIntent, 65536).size() > 0) {
                localIntent.setFlags(536870912);
                localIntent.setFlags(67108864);
                localIntent.putExtra("goodsId", (goodsId + ""));
                localIntent.putExtra("age", age);
                // isLandscape is true when the screen is wider than it is tall: 1920 by 1080
                // pixels gives true, and 1080 by 1920 gives false.
                localIntent.putExtra("isLandscape", ctx.getResources().getDisplayMetrics().widthPixels>ctx.getResources().getDisplayMetrics().heightPixels);
                ctx.startActivity(localIntent);
            }
        }
    }

    /**
     * google plus登录
     * @param context
     * @param listener
     */
    public static void googlePlusLogin(Context context, LoginListener listener){
        try {
            Class<?> premierClass = Class.forName("com.beldelin.platform.android.google.GoogleSdk");
            // setAccessible allows a login method that is not public to be called; it is invoked
            // with the class as receiver and a wrapped listener. Any failure reports -10 to the
            // caller's listener without wrapping.
            Method localMethod = premierClass.getDeclaredMethod("login", new Class[] { Context.class, LoginListener.class });
            localMethod.setAccessible(true);
            localMethod.invoke(premierClass, new Object[] { context, wrapLoginListener(context, listener) });
        } catch (Exception localException) {
            localException.getMessage();
            listener.onComplete(-10, "GoogleSdk not available", null);
            BeldelinUtil.logd("Beldelin", "GoogleSdk not available");
        }
    }

    /**
     * google plus退出
     * @param paramContext
     */
    public static void googlePlusLogout(Context paramContext) {
        try {
            // The SDK is called only when hasGooglePlus passes; other failures are logged and do
            // not stop logout.
            if (hasGooglePlus(paramContext)){
                Class<?> premierClass = Class.forName("com.beldelin.platform.android.google.GoogleSdk");
                premierClass.getDeclaredMethod("logout", new Class[] { Context.class }).invoke(premierClass, new Object[] { paramContext });
            }
        } catch (Exception localException) {
            BeldelinUtil.logd("Beldelin", "GoogleSdk not available");
        }
    }

    /**
     * 由托管账号密码登录
     * @param context
     * @param userName
     * @param pwd
     * @param listener
     */
    public static void inheritLogin(Context context, String userName, String pwd, LoginListener listener){
        // The device id is the md5 form from getOpenUDID and the password is md5-hashed;
        // InheritLoginCallback gets the context and the listener.
        Bundle params = BeldelinConf.getBundle("pid");
        params.putString("deviceId", getOpenUDID(context));
        params.putString("uname", userName);
        params.putString("pass", BeldelinUtil.md5(pwd));
        String url = BeldelinConf.getConf().inheritLoginUrl().build("lang");
        asyncRequest(url, params, "POST", new InheritLoginCallback(context, listener));
    }

    /**
     * KunLun初始化
     * @param act
     */
    static void init(Context act){
        // loadMetaData must run first because every metaData read below depends on it. The bundle
        // that getBundle("") returns is cleared before the params are written.
        loadMetaData(act);
        BeldelinConf.getBundle("").clear();
        BeldelinConf.setParam("v", _VERSION);
        // The debug flag comes from Beldelin.debugMode and is false when absent.
        BeldelinConf.setParam("debug", metaData.getBoolean("Beldelin.debugMode"));
        BeldelinConf.setParam("location", metaData.get("Beldelin.location"));
        BeldelinConf.setParam("domain", metaData.get("Beldelin.domain"));
        BeldelinConf.setParam("scheme", metaData.get("Beldelin.scheme"));
        BeldelinConf.setParam("pid", metaData.get("Beldelin.productId"));
        BeldelinConf.setParam("u", metaData.get("Beldelin.unionId"));
        BeldelinConf.setParam("u2", metaData.get("Beldelin.unionSid"));
        BeldelinConf.setParam("gameCode", metaData.get("Beldelin.gameCode"));
        BeldelinConf.setParam("payChannel", metaData.get("Beldelin.payChannel"));
        BeldelinConf.setParam("appkey", metaData.get("Beldelin.appKey"));
        BeldelinConf.setParam("fbappid", metaData.get("com.facebook.sdk.ApplicationId"));
        BeldelinConf.setParam("package", act.getPackageName());
        BeldelinConf.setParam("width", act.getResources().getDisplayMetrics().widthPixels);
        BeldelinConf.setParam("height", act.getResources().getDisplayMetrics().heightPixels);
        BeldelinConf.setParam("density", act.getResources().getDisplayMetrics().density);
        // loadConf runs after every param above is set; setLocation likewise calls it after
        // changing location.
        BeldelinConf.loadConf();
        orderListUtil = BeldelinOrderListUtil.getInstance(act);
        BeldelinSdkTracker.init(act, 0);
        // InitRunnable is posted to the shared handler instead of running here.
        BeldelinToastUtil.handler.post(new InitRunnable(act));
        BeldelinUtil.debugEnabled = isDebug();
        // File logging turns on only when the APK holds a META-INF marker whose name ends with
        // today's date in yyyyMMdd form, so a given marker works for one day only.
        BeldelinUtil.logToFileEnabled = !TextUtils.isEmpty(BeldelinUtil.getSourceFile(act, "META-INF/kunlunlog"+new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())));
        BeldelinUtil.logd("Beldelin", "beldelin init complate:"+BeldelinConf.getBundle(""));
    }

    /**
     * 向服务器发送广告相关信息
     * @param ctx
     * @param appId
     */
    public static void initAd(Context ctx, String appId){
        // Two raw ids are sent after rot47 and then rot13, while openudid is the md5 form from
        // getOpenUDID; the MAC, the advertising id and the install referrer go as they are. In
        // this class, only onUserAuthenticated calls it, after a registration.
        String referrer = BeldelinReceiver.getReferrer(ctx);
        Bundle params = new Bundle();
        params.putString("udid", BeldelinUtil.rot13(BeldelinUtil.rot47(BeldelinUtil.getLocalDeviceId(ctx))));
        params.putString("udid2", BeldelinUtil.rot13(BeldelinUtil.rot47(BeldelinUtil.getLocalAndroidId(ctx))));
        params.putString("openudid", getOpenUDID(ctx));
        params.putString("mac", BeldelinUtil.getLocalMacAddress(ctx));
        params.putString("gaid", BeldelinUtil.getGoogleAdvertisingId(ctx));
        params.putString("referrer", referrer);
        params.putString("appid", appId);
        params.putString("act", "User.getAdReport");
        String url = BeldelinConf.getConf().adReportUrl().build();
        asyncRequest(url, params, "GET", new InitAdCallback());
    }

    /**
     * 初始化SERVER_ID
     * @param rid
     */
    public static void initServer(String rid){
        // The server id is always stored. The login report is sent only when getServerList has run
        // in this process and a klsso token exists. Its timestamp is in whole seconds: 12345678 ms
        // becomes "12345".
        BeldelinConf.setParam("rid", rid);
        BeldelinUtil.logd("Beldelin", (":INIT_SERVER_ID:" + rid));
        if (serverListRequested && isLogin()) {
            Bundle params = BeldelinConf.getBundle("pid,rid,uid,uname,klsso,package");
            params.putString("act", "User.login");
            params.putString("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
            params.putString("unionid", ((String)BeldelinConf.getParam("u")));
            params.putString("unionsid", ((String)BeldelinConf.getParam("u2")));
            String url = BeldelinConf.getConf().serverApiUrl().build();
            asyncRequest(url, params, "GET", new InitServerCallback());
        }
    }

    /**
     * 是否是DEBUG模式
     * @return
     */
    public static boolean isDebug(){
        // The debug param is parsed as text, so only "true", in any letter case, counts as debug
        // mode.
        return Boolean.parseBoolean((String)BeldelinConf.getParam("debug"));
    }

    /**
     * 用户是否已登录
     * @return
     */
    public static boolean isLogin(){
        // userEntity is never null in this class's code, so in practice this checks that a klsso
        // token is set.
        return userEntity != null && !TextUtils.isEmpty(getKLSSO());
    }

    /**
     * KT购买
     * @param ctx
     * @param appId
     * @param diId
     */
    public static void kTPurchase(Context ctx, String appId, String diId) {
        // A missing class ends the purchase with code 0 through purchaseClose, so the dialog
        // listener hears about it. An undeclared activity launches nothing and reports nothing.
        Class<?> ktIAPActivityClass = null;
        try {
            ktIAPActivityClass = Class.forName("com.beldelin.platform.android.kt.KTIAPActivity");
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd("Beldelin", "KT lib not available");
            BeldelinToastUtil.showMessage(ctx, "Please add KT SDK.");
            purchaseClose(0, "kTPurchase");
        }
        if (ktIAPActivityClass != null) {
            Bundle params = new Bundle();
            params.putString("app_id", appId);
            params.putString("di_id", diId);
            Intent localIntent = new Intent();
            localIntent.setClass(ctx, ktIAPActivityClass);
            if (ctx.getPackageManager().queryIntentActivities(
                    localIntent, 65536).size() > 0) {
                localIntent.setFlags(536870912);
                localIntent.setFlags(67108864);
                localIntent.putExtras(params);
                localIntent.putExtra("isLandscape", ctx.getResources().getDisplayMetrics().widthPixels>ctx.getResources().getDisplayMetrics().heightPixels);
                ctx.startActivity(localIntent);
            }
        }
    }

    /**
     * kakao购买
     * @param ctx
     * @param itemCode
     */
    public static void kakaoPurchase(Context ctx, String itemCode) {
        // Launched through BeldelinActivityUtil.startActivity, which takes an Activity, so ctx
        // must be an Activity on this path.
        Class<?> kakaoIAPActivityClass = null;
        try {
            kakaoIAPActivityClass = Class.forName("com.beldelin.platform.android.kakao.KakaoIAPActivity");
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd("Beldelin", "kakao lib not available");
            BeldelinToastUtil.showMessage(ctx, "Please add kakao SDK.");
            purchaseClose(0, "naverPurchase");
        }
        if (kakaoIAPActivityClass != null) {
            Intent localIntent = new Intent();
            localIntent.setClass(ctx, kakaoIAPActivityClass);
            if (ctx.getPackageManager().queryIntentActivities(
                    localIntent, 65536).size() > 0) {
                localIntent.setFlags(536870912);
                localIntent.setFlags(67108864);
                localIntent.putExtra("itemCode", (itemCode+ ""));
                localIntent.putExtra("isLandscape", ctx.getResources().getDisplayMetrics().widthPixels>ctx.getResources().getDisplayMetrics().heightPixels);
                BeldelinActivityUtil.startActivity((Activity)ctx, localIntent);
            }
        }
    }

    /**
     * 账号登录
     * @param act
     * @param uname
     * @param upass
     * @param listener
     */
    public static void login(Context act, String uname, String upass, LoginListener listener) {
        // Only the md5 of the password leaves this method, under the keys username and userpass.
        String u = BeldelinUtil.md5(upass);
        Bundle params = new Bundle();
        params.putString("username", uname);
        params.putString("userpass", u);
        loginRequst(act, params, listener);
    }

    /**
     * 登录请求
     * @param ctx
     * @param params
     * @param listener
     */
    public static void loginRequst(Context ctx, Bundle params, LoginListener listener){
        // u and u2 are added to the caller's own bundle, so the bundle passed in is changed.
        params.putAll(BeldelinConf.getBundle("u,u2"));
        String url = BeldelinConf.getConf().loginUrl().build("lang,pid");
        asyncRequest(url, params, "POST", new LoginRequestCallback(ctx, listener));
    }

    /**
     * 登出,清空sso、uid等信息,相当于清空userEntity的值,并退出各第三方平台
     * @param ctx
     */
    public static void logout(Context ctx){
        // Local state is cleared first: the user params through saveUserEntity(null), the saved
        // account, and all WebView cookies.
        saveUserEntity(null);
        BeldelinLoginAppDialog.saveAccount(ctx, "", "");
        // CookieSyncManager.getInstance requires createInstance to have run first, so this line
        // must stay before the sync call.
        CookieSyncManager.createInstance(ctx);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Each third-party logout catches its own failures, so a missing SDK does not stop the
        // ones after it.
        facebookLogout(ctx);
        googlePlusLogout(ctx);
        naverLogout(ctx);
        vmgLogout(ctx);
        weixinLogout(ctx);
    }

    /**
     * naver登录
     * @param context
     * @param listener
     */
    public static void naverLogin(Context context, LoginListener listener){
        Class<?> naverLoginIAPClass;
        // naverLogin is invoked with the class as receiver, an Activity cast of the context and a
        // wrapped listener. Any failure reports -10.
        try {
            naverLoginIAPClass = Class.forName("com.beldelin.platform.android.naver.NaverLoginIAP");
            Method naverLoginMethod = naverLoginIAPClass.getDeclaredMethod("naverLogin", Activity.class, LoginListener.class);
            naverLoginMethod.setAccessible(true);
            naverLoginMethod.invoke(naverLoginIAPClass, (Activity)context, wrapLoginListener(context, listener));
        } catch (Exception e) {
            listener.onComplete(-10, "Naver Sdk not available", null);
            BeldelinUtil.logd("Beldelin", ("NaverLoginSdk not available" + e.getMessage()));
        }
    }

    /**
     * naver退出
     * @param ctx
     */
    public static void naverLogout(Context ctx){
        Class<?> naverLoginIAPClass;
        try {
            // Runs only when hasNaver passes, and also needs the OAuthLogin class to load before
            // NaverLoginIAP is called.
            if (hasNaver(ctx)) {
                Class.forName("com.nhn.android.naverlogin.OAuthLogin");
                naverLoginIAPClass = Class.forName("com.beldelin.platform.android.naver.NaverLoginIAP");
                naverLoginIAPClass.getDeclaredMethod("naverLogout", Context.class).invoke(naverLoginIAPClass, ctx);
            }
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "NaverLoginSdk not available");
        }

    }

    /**
     * naver购买
     * @param ctx
     * @param goodsId
     */
    public static void naverPurchase(Context ctx, String goodsId) {
        // A missing class closes the purchase with code 0. Otherwise the activity starts through
        // BeldelinActivityUtil, so ctx must be an Activity.
        Class<?> naverIAPActivityClass = null;
        try {
            naverIAPActivityClass = Class.forName("com.beldelin.platform.android.naver.NaverIAPActivity");
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd("Beldelin", "naver lib not available");
            BeldelinToastUtil.showMessage(ctx, "Please add naver SDK.");
            purchaseClose(0, "naverPurchase");
        }
        if (naverIAPActivityClass != null) {
            Intent localIntent = new Intent();
            localIntent.setClass(ctx, naverIAPActivityClass);
            if (ctx.getPackageManager().queryIntentActivities(
                    localIntent, 65536).size() > 0) {
                localIntent.setFlags(536870912);
                localIntent.setFlags(67108864);
                localIntent.putExtra("goodsId", (goodsId+ ""));
                localIntent.putExtra("isLandscape", ctx.getResources().getDisplayMetrics().widthPixels>ctx.getResources().getDisplayMetrics().heightPixels);
                BeldelinActivityUtil.startActivity((Activity)ctx, localIntent);
            }
        }
    }

    /**
     * 准备调用单计费渠道
     * @param context
     * @param partnersOrderId
     * @param listener
     */
    public static void prepareSingleChannelPurchase(final Context context, String partnersOrderId, PurchaseDialogListener listener){
        // Sets the same state as startPurchase, meaning the order-list call, the order id and the
        // listener, but opens no dialog, so a single-channel purchase started afterwards still
        // reaches this listener through purchaseClose.
        BeldelinOrderListUtil.getInstance(context).doUnFinishedPurchase();
        BeldelinConf.setParam("partnersOrderId", partnersOrderId);
        purchaseDialogListener = listener;
    }

    /**
     * 开始计费，显示计费窗口
     * @param act
     * @param partenersOrderId 订单ID
     */
    public static void purchase(Context act, String partenersOrderId) {
        // Passes price 0 and a null listener, so any listener set by an earlier purchase is
        // dropped.
        startPurchase(act, 0, partenersOrderId, null);
    }

    /**
     * 开始计费，显示计费窗口
     * @param act
     * @param partenersOrderId 订单ID
     * @param listener 回调
     */
    public static void purchase(Context act, String partenersOrderId, PurchaseDialogListener listener) {
        startPurchase(act, 0, partenersOrderId, listener);
    }

    /**
     * 关闭POP窗口回调
     * @param retCode
     * @param retMsg
     */
    public static void purchaseClose(int retCode, String retMsg) {
        BeldelinUtil.logd("Beldelin", new StringBuilder(":retCode:").append(retCode).append(":purchaseClose:").append(retMsg).toString());
        // Code 88888 gets extra handling only while the proxy is running and its activity
        // reference is still set: PurchaseCloseRunnable then runs on that activity's UI thread.
        // The listener is called for every code, on the caller's thread.
        if (retCode == 88888 && BeldelinProxy.getInstance().isRunning()) {
            Activity localObject = (Activity)BeldelinProxy.getInstance().activityRef.get();
            if (localObject != null) {
                ((Activity)localObject).runOnUiThread(new PurchaseCloseRunnable(localObject));
            }
        }

        if (purchaseDialogListener != null) {
            purchaseDialogListener.onComplete(retCode, retMsg);
        }
    }

    /**
     * Shorthand that reports code 0 with the given message.
     */
    public static void purchaseClose(String retMsg) {
        purchaseClose(0, retMsg);
    }

    /**
     * qq购买
     * @param ctx
     * @param goodsId
     * @param token
     * @param tokenUrl
     */
    public static void qqPurchase(Context ctx, String goodsId, String token, String tokenUrl) {
        try {
            // purchase is invoked on a new PayByQQIAP instance with the token and token URL; a
            // missing class or any other failure is swallowed.
            if(Class.forName("com.tenpay.paybyqq.Tenpay")!=null){
                Class<?> payByQQForAndroidNDKClass = Class.forName("com.beldelin.platform.android.paybyqq.PayByQQIAP");
                payByQQForAndroidNDKClass.getDeclaredMethod("purchase", new Class[] { Context.class, String.class, String.class, String.class }).invoke(payByQQForAndroidNDKClass.newInstance(), new Object[] { ctx, goodsId, token, tokenUrl });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 重定向RUL
     * @param ctx
     * @param ref
     */
    public static void redirectUrl(Context ctx, String ref){
        // Delegates with a null listener.
        redirectUrl(ctx, ref, null);
    }

    /**
     * 重定向RUL
     * @param ctx
     * @param ref
     * @param listener
     */
    public static void redirectUrl(Context ctx, String ref, DialogListener listener){
        // Builds the redirect URL from lang, pid, klsso and v plus the ref, then opens it in a web
        // dialog; dialog failures are swallowed.
        String url = BeldelinConf.getConf().redirectUrl().build("lang,pid,klsso,v", "&ref=", ref);
        try {
            new BeldeLinLoginDialog(ctx, url).showWeb(listener);
        } catch (Exception e) {
        }
    }

    /**
     * 账号注册
     * @param act
     * @param uname
     * @param upass
     * @param listener
     */
    public static void regist(Context act, String uname, String upass, RegistListener listener) {
        // Registration sends user_name and password, while login sends username and userpass; in
        // both, only the md5 of the password is sent.
        String u = BeldelinUtil.md5(upass);
        Bundle params = new Bundle();
        params.putString("user_name", uname);
        params.putString("password", u);
        registRequest(act, params, listener);
    }

    /**
     * 注册请求
     * @param ctx
     * @param params
     * @param listener
     */
    public static void registRequest(Context ctx, Bundle params, RegistListener listener){
        // u and u2 are added to the caller's own bundle, so the bundle passed in is changed.
        params.putAll(BeldelinConf.getBundle("u,u2"));
        String url = BeldelinConf.getConf().registUrl().build("lang,pid");
        asyncRequest(url, params, "POST", new RegistRequestCallback(ctx, listener));
    }


    /**
     * 设置公司名称
     * @param company
     */
    public static void setCompany(String company){
        // Stored as the company param; no method in this class reads it back.
        BeldelinConf.setParam("company", company);
    }

    /**
     * 设置托管账号密码
     * @param ctx
     * @param pwd
     * @param rpwd
     * @param listener
     */
    public static void setInherit(Context ctx, String pwd, String rpwd, RequestDataListener listener){
        // Reports -100 without a login. Both passwords are md5-hashed and sent with the current
        // pid and klsso.
        if(!isLogin()){
            listener.onComplete(-100, "User not login", null);
            return;
        }
        Bundle params = BeldelinConf.getBundle("pid,klsso");
        params.putString("pass", BeldelinUtil.md5(pwd));
        params.putString("rpass", BeldelinUtil.md5(rpwd));
        String url = BeldelinConf.getConf().setInheritUrl().build("lang");
        asyncRequest(url, params, "POST", new SetInheritCallback(listener));
    }

    /**
     * 由托管密码登录
     * @param ctx
     * @param pwd 托管密码
     * @param listener
     */
    public static void setInheritByPwd(Context ctx, String pwd, LoginListener listener){
        setInheritByPwd(ctx, pwd, "", listener);
    }

    /**
     * 由托管密码登录
     * @param ctx
     * @param pwd 托管密码
     * @param usercode
     * @param listener
     */
    public static void setInheritByPwd(Context ctx, String pwd, String usercode, LoginListener listener){
        // The device id is sent plain when no user code URL is configured and encrypted with the
        // public key otherwise. The password is always encrypted with the public key, not
        // md5-hashed.
        Bundle params = BeldelinConf.getBundle("pid");
        String tag;
        if(TextUtils.isEmpty(BeldelinConf.getConf().userCodeUrl().build())){
            tag = BeldelinUtil.getAutoId(ctx);
            params.putString("deviceId", tag);
        }else{
            tag = BeldelinUtil.getAutoId(ctx);
            tag = BeldelinUtil.encryptByPublic(tag, BeldelinUtil.tagPrefix);
            params.putString("deviceId", tag);
        }
        params.putString("pass", BeldelinUtil.encryptByPublic(pwd, BeldelinUtil.tagPrefix));

        params.putString("usercode", usercode);
        String url = BeldelinConf.getConf().inheritByPwdUrl().build("lang,u,u2,pid");
        asyncRequest(url, params, "POST", new SetInheritByPwdCallback(ctx, listener));
    }

    /**
     * 设置语系
     * @param lang
     */
    public static void setLang(String lang){
        // The lang param changes first, and BeldelinLang.getInstance is called right after.
        BeldelinConf.setParam("lang", lang);
        BeldelinLang.getInstance();
    }

    /**
     * 设置地区
     * @param location
     */
    public static void setLocation(String location) {
        // loadConf runs again after the change, just as init calls it after setting location.
        BeldelinConf.setParam("location", location);
        BeldelinConf.loadConf();
    }

    /**
     * 设置合作方订单ID
     * @param partnersOrderId
     */
    public static void setPartenersOrderId(String partnersOrderId){
        BeldelinConf.setParam("partnersOrderId", partnersOrderId);
    }

    /**
     * 设置订单额外参数
     * @param jsonArray
     */
    public static void setPayOrderExt(List<?> jsonArray){
        // The JSON is read back by both getOrder overloads as customDataExt1.
        BeldelinConf.setParam("payOrderExt", BeldelinUtil.listToJson(jsonArray));
    }

    /**
     * 设置当前产品ID
     * @param productId
     */
    public static void setProductId(String productId){
        // Replaces the pid that init took from Beldelin.productId; later URLs and requests that
        // list pid use the new value.
        BeldelinConf.setParam("pid", productId);
    }

    /**
     * 设置订单计费监听器
     * @param listener
     */
    public static void setPurchaseSuccessListener(PurchaseListener listener){
        // The listener is kept in a static field, and each call replaces the previous one.
        purchaseSuccessListener = listener;
    }

    /**
     * 显示历史订单
     * @param ctx
     */
    public static void showPurchaseHistory(Context ctx) {
        // Order ids for the current user and server are appended raw as ids after the built URL;
        // the dialog is created with false as its extra flag.
        String orderIds = BeldelinOrderListUtil.getInstance(ctx).getOrderListId(getUserId(), getServerId());
        String url = BeldelinConf.getConf().purchaseHistoryUrl().build("debug,location,lang,pid,rid,width,height,v", "&token=", (String)BeldelinConf.getParam("klsso")) + "&ids=" + orderIds;
        BeldelinUtil.logd("Beldelin", new StringBuilder(":HISTORY_URL:").append(url).toString());
        try {
            new BeldeLinPaymentDialog(ctx, url, false).show();
        } catch (Exception localException) {
        }
    }

    /**
     * 显示用户中心-----------------------------------------
     * @param ctx
     * @param listener
     */
    public static void showUserCenter(Context ctx, DialogListener listener){
        // Reports -1 when no user center URL is configured and -10 without a klsso token; only
        // then is the web dialog opened.
        if(TextUtils.isEmpty(BeldelinConf.getConf().userCenterUrl().build())){
            listener.onComplete(-1, "User center url not found");
            return;
        }
        if(TextUtils.isEmpty(getKLSSO())){
            listener.onComplete(-10, "Please login first");
            return;
        }
        String url = BeldelinConf.getConf().userCenterUrl().build("lang,pid,rid,package,v", "&sso=", getKLSSO());
        try {
            new BeldeLinLoginDialog(ctx, url).showWeb(listener);
        } catch (Exception e) {
        }
    }

    /**
     * Kunlun的同步请求,直接返回请求响应的内容。
     * @param url 请求URL
     * @param params 请求参数
     * @param method GET/POST
     * @return
     */
    public static String syncRequest(String url, Bundle params, String method){
        // Blocks the calling thread. An empty url or any exception returns the default failure
        // JSON with retcode -1, so the failure paths never return null.
        String result = "{\"retcode\":-1,\"retmsg\":\"Connect network failure.\"}";
        if (url.equals("")){
            BeldelinUtil.logd("Beldelin", ":Sync Request Error: Beldelin Class not init.");
        }else{
            try {
                result = BeldelinUtil.openUrl(url, method, params, "");
            } catch (MalformedURLException e) {
                BeldelinUtil.logd("Beldelin", (":MalformedURLException:" + e.getMessage()));
            } catch (IOException e) {
                BeldelinUtil.logd("Beldelin", (":IOException:" + e.getMessage()));
            }catch(Exception e){
                BeldelinUtil.logd("Beldelin", (":Exception:" + e.getMessage()));
            }
        }
        return result;
    }

    /**
     * 使用T Store payment v13
     * @param ctx
     * @param goodsId
     * @param orderId
     */
    public static void tStorePurchase(Context ctx, String goodsId, String orderId){
        // Always uses the v13 flow.
        tStroePurchaseV13(ctx, goodsId, orderId);
    }

    /**
     * 使用T Store payment v13
     * @param ctx
     * @param goodsId
     * @param orderId
     */
    public static void tStroePurchaseV13(Context ctx, String goodsId, String orderId) {
        try {
            // purchase is invoked with the class as receiver; a missing class or any other failure
            // is swallowed and nothing is reported.
            Class<?> T_StoreIAPClass = Class.forName("com.beldelin.platform.android.tstorev13.TStoreIAP");
            T_StoreIAPClass.getDeclaredMethod("purchase", Context.class, String.class, String.class).invoke(T_StoreIAPClass, ctx, goodsId, orderId);
        } catch (Exception e) {
            String errorMessage = "TStoreIAP:" + e.getMessage() + ":";
        }

    }
    /**
     * 自定义第三方登录流程---------------------------------------------
     */
    public static void thirdPartyLogin(Context ctx, String checkSign, String packageName, boolean isDebug, RegistListener listener){
        // packageName is sent under suffix, and isDebug as "true" or "false", by GET with
        // ThirdPartyLoginCallback.
        Bundle params = new Bundle();
        params.putString("checkSign", checkSign);
        params.putString("suffix", packageName);
        params.putString("isDebug", String.valueOf(isDebug));

        String url = BeldelinConf.getConf().thirdPartyLoginUrl().build("lang,pid,u,u2");
        asyncRequest(url, params, "GET", new ThirdPartyLoginCallback(listener));
    }

    /**
     * 使用天天转payment
     * @param aty
     * @param goodsId
     */
    public static void tiantianzhuanPurchase(final Activity aty, String goodsId){
        try {
            // The TWM login class must load first; purchase is then invoked on a new adapter
            // instance, and failures are swallowed.
            Class<?> cls = Class.forName("com.twm.login.LoginActivity");
            if(cls!=null){
                Class<?> payByUpayClass = Class.forName("com.beldelin.platform.android.payBytiantianzhuan.PayByTiantianzhuanIAP");
                payByUpayClass.getDeclaredMethod("purchase", new Class[] { Activity.class, String.class }).invoke(payByUpayClass.newInstance(), new Object[] { aty, goodsId });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 单机计费方式-台湾的电信（第三方SDK）
     * @param ctx
     * @param goodsId
     */
    public static void twMobilePurchase(Context ctx, String goodsId) {
        // A missing class closes the purchase with code 0; an undeclared activity launches nothing
        // and reports nothing.
        Class<?> twSDKIAPActivityClass = null;
        try {
            twSDKIAPActivityClass = Class.forName("com.beldelin.platform.android.taiwanmobile.TaiWanMobileActivity");
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd("Beldelin", "TaiWanMobile lib not available");
            BeldelinToastUtil.showMessage(ctx, "Please add TaiwanMobile SDK.");
            purchaseClose(0, "twMobilePurchase");
        }
        if (twSDKIAPActivityClass != null) {
            Bundle params = new Bundle();
            params.putString("goodsId", goodsId);
            Intent localIntent = new Intent();
            localIntent.setClass(ctx, twSDKIAPActivityClass);
            if (ctx.getPackageManager().queryIntentActivities(
                    localIntent, 65536).size() > 0) {
                localIntent.setFlags(536870912);
                localIntent.setFlags(67108864);
                localIntent.putExtras(params);
                localIntent.putExtra("isLandscape", ctx.getResources().getDisplayMetrics().widthPixels>ctx.getResources().getDisplayMetrics().heightPixels);
                ctx.startActivity(localIntent);
            }
        }
    }

    /**
     * 使用UPay支付
     * @param aty
     * @param goodsId
     */
    public static void upayPurchase(final Activity aty, String goodsId){
        try {
            // UpayActivity must load first; purchase is then invoked on a new PayByUpayIAP
            // instance, and failures are swallowed.
            Class<?> cls = Class.forName("com.upay.billing.UpayActivity");
            if(cls!=null){
                Class<?> payByUpayClass = Class.forName("com.beldelin.platform.android.payByUpay.PayByUpayIAP");
                payByUpayClass.getDeclaredMethod("purchase", new Class[] { Activity.class, String.class }).invoke(payByUpayClass.newInstance(), new Object[] { aty, goodsId });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 使用webview 显示vkontakte登录界面-----------------------------------------
     * @param ctx
     * @param listener
     */
    public static void vkWebLogin(Context ctx, LoginListener listener){
        // The ref param is the login page URL with vk=true added, percent-encoded so it stays one
        // query value; u and u2 are appended as raw param values.
        String url = BeldelinConf.getConf().connectUrl().build()+"?act=login.vkontakte&u="+BeldelinConf.getParam("u")+"&u2="+BeldelinConf.getParam("u2")+"&ref="
                + URLEncoder.encode(BeldelinConf.getConf().loginPageUrl().build("lang,pid,u,u2,width,height,v", "&vk=true"));
        new BeldeLinLoginDialog(ctx, url).showLogin(wrapLoginListener(ctx, listener));//显示vk登录
    }


    /**
     * VMG登录
     * @param ctx
     * @param listener
     */
    public static void vmgLogin(final Context ctx, final LoginListener listener){
        try {
            // Follows the same flow as dianhunLogin with the vmg stub; any failure reports -10,
            // and success arrives through VmgInitCallback.
            BeldelinProxyStub proxyStub = (BeldelinProxyStub)Class.forName("com.beldelin.platform.android.gamecenter.vmg.BeldelinProxyStubImpl4vmg").newInstance();
            proxyStub.init((Activity)ctx, new VmgInitCallback(proxyStub, ctx, listener));
        } catch (Exception e) {
            listener.onComplete(-10, "VMG Sdk not available", null);
            BeldelinUtil.logd("Beldelin", ("VMGLoginSdk not available" + e.getMessage()));
        }
    }

    /**
     * VMG退出
     * @param ctx
     */
    public static void vmgLogout(Context ctx) {
        try {
            // Runs only when hasVmg passes; logout is invoked on a new stub instance.
            if (hasVmg(ctx)) {
                Class<?> vmgLoginSdkClass = Class.forName("com.beldelin.platform.android.gamecenter.vmg.BeldelinProxyStubImpl4vmg");
                vmgLoginSdkClass.getDeclaredMethod("logout", Context.class).invoke(vmgLoginSdkClass.newInstance(), ctx);
            }
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "VMGLoginSdk not available");
        }
    }

    /**
     * weibo登录
     * @param ctx
     * @param listener
     */
    public static void weiboLogin(Context ctx, LoginListener listener){
        try {
            // The control is built through its LoginListener constructor with a wrapped listener
            // and handed to BeldelinActivity.start; any failure reports -10.
            BeldelinActivity.start(ctx, (BeldelinActivityControl)(Class.forName("com.beldelin.platform.android.control.WeiboControl").getConstructor(LoginListener.class).newInstance(wrapLoginListener(ctx, listener))));
        } catch (Exception e) {
            listener.onComplete(-10, "Weibo Sdk not available", null);
            BeldelinUtil.logd("Beldelin", "weibo SDK not available");
        }
    }

    /**
     * weixin登录
     * @param ctx
     * @param listener
     */
    public static void weixinLogin(Context ctx, LoginListener listener){
        try {
            // The IWXAPI class is checked first, then the adapter object comes from the static
            // instance(Context), and doLogin is called on that object. Any failure reports -10.
            Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
            Class<?> weixinSdkClazz = Class.forName("com.beldelin.platform.android.weixin.WeixinSdk");
            Object obj = weixinSdkClazz.getMethod("instance", Context.class).invoke(weixinSdkClazz, ctx);
            weixinSdkClazz.getMethod("doLogin", Context.class, LoginListener.class).invoke(obj, ctx, wrapLoginListener(ctx, listener));
        } catch (Exception e) {
            listener.onComplete(-10, "IWXAPI not available", null);
            BeldelinUtil.logd("Beldelin", ("weixin sdk not available" + e.getMessage()));
        }
    }

    /**
     * weixin退出
     * @param ctx
     */
    public static void weixinLogout(Context ctx){
        try {
            // Uses the same lookup as weixinLogin and calls logout; failures are only logged so
            // logout can continue.
            Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
            Class<?> weixinSdkClazz = Class.forName("com.beldelin.platform.android.weixin.WeixinSdk");
            Object obj = weixinSdkClazz.getMethod("instance", Context.class).invoke(weixinSdkClazz, ctx);
            weixinSdkClazz.getMethod("logout", Context.class).invoke(obj, ctx);
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", ("weixin sdk not available" + e.getMessage()));
        }
    }

    /**
     * weixin购买
     * @param ctx
     * @param goodsId
     * @param ver
     */
    public static void weixinPurchase(Context ctx, String goodsId, int ver){
        try {
            // Uses the same lookup as weixinLogin, passing ver through to purchase; failures are
            // swallowed and nothing is reported.
            Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
            Class<?> weixinSdkClazz = Class.forName("com.beldelin.platform.android.weixin.WeixinSdk");
            Object obj = weixinSdkClazz.getMethod("instance", Context.class).invoke(weixinSdkClazz, ctx);
            weixinSdkClazz.getMethod("purchase", Context.class, String.class, int.class).invoke(obj, ctx, goodsId, ver);
        } catch (Exception e) {
        }
    }



    /**
     * 获取当前用户年龄, 本地没有记录时从数据库读取
     * @param ctx
     * @return
     */
    private static int getUserAge2(Context ctx){
        // Ages are cached per user id in the BELDELIN_USER_AGE preferences, where -1 means no
        // entry. On a miss the database value is read and stored whatever it is, with commit
        // writing at once. Example: no cached entry and a database age of 17 stores 17, and the
        // next call reads 17 from preferences.
        SharedPreferences preferences = ctx.getSharedPreferences("BELDELIN_USER_AGE", Context.MODE_PRIVATE);
        int age = preferences.getInt(Beldelin.getUserId(), -1);
        if(age<0){
            age = new BeldelinUserDBHelper(ctx).getUserAge(getUserId());
            preferences.edit().putInt(Beldelin.getUserId(), age).commit();
        }
        return age;
    }

    /**
     * 生成订单附带的用户信息JSON
     * @return
     */
    private static String buildUserJson() {
        // Each entry is the key, the text ":" and the value, with no outer quotes; for example uid
        // 42 gives uid":"42. BeldelinUtil.listToJson builds the final text, and all values are
        // read from current params at call time.
        List<String> jsonArray = new ArrayList<String>();
        jsonArray.add("uid\":\""+getUserId());
        jsonArray.add("uname\":\""+getUname());
        jsonArray.add("pid\":\""+getProductId());
        jsonArray.add("rid\":\""+getServerId());
        jsonArray.add("ac_id\":\""+BeldelinConf.getParam("acid"));
        jsonArray.add("platform_domain\":\""+BeldelinConf.getParam("domain"));
        jsonArray.add("pay_partners_order_id\":\""+getPartenersOrderId());
        return BeldelinUtil.listToJson(jsonArray);
    }

    /**
     * 初始化完成后在主线程执行: 检查配置
     * @param ctx
     */
    static void initSdk(Context ctx) {
        // Only runs showConfigNotice.
        showConfigNotice(ctx);
    }

    /**
     * 显示Toast
     * @param ctx
     * @param message
     * @param duration
     */
    static void showToast(Context ctx, String message, int duration) {
        // Shows the message through Toast.makeText with the given duration.
        Toast.makeText(ctx, message, duration).show();
    }

    //============================================回调接口==========================================
    public interface LoginListener {
        /**
         * The failure codes sent from this class are -10, -100 and -110, always with a null
         * entity.
         */
        void onComplete(int retCode, String retMsg, BeldelinEntity entity);
    }

    public interface RegistListener {
        /**
         * autoRegist reports -110 here with a null entity when no device id is found.
         */
        void onComplete(int retCode, String retMsg, BeldelinEntity entity);
    }

    public interface BindListener {
        void onComplete(int retCode, String retMsg, BeldelinEntity entity);
    }

    public interface ChangePwdListener {
        void onComplete(int retCode, String retMsg, BeldelinEntity entity);
    }

    public interface RequestListener {
        void onComplete(String response);

        void onFileNotFoundException(FileNotFoundException e);

        void onIOException(IOException e);

        void onMalformedURLException(MalformedURLException e);
    }

    public interface RequestDataListener {
        void onComplete(int retCode, String retMsg, BeldelinDataEntity entity);
    }

    public interface GetOrderListener {
        void onComplete(int retCode, String retMsg, BeldelinDataEntity entity);
    }

    public interface GetServerListListener {
        void onComplete(int retCode, String retMsg, List<BeldelinServerListEntity> serverList, String data);
    }

    public interface GetUserCodeListener {
        void onComplete(int retCode, String retMsg, Bitmap bitmap);
    }

    public interface DownloadListener {
        void onProgress(long downloaded, long total);

        void onComplete(int retCode, String retMsg);
    }

    public interface DialogListener {
        void onComplete(int retCode, String retMsg);
    }

    public interface PurchaseDialogListener {
        /**
         * purchaseClose calls this with its code and message, including code 0 when a purchase
         * could not start for lack of a login or an SDK.
         */
        void onComplete(int retCode, String retMsg);
    }

    public interface PurchaseListener {
        void onComplete(int retCode, String orderId);
    }

    public interface ExitCallback {
        void onComplete();
    }

    public interface LogoutListener {
        void onLogout(String msg);
    }

    public interface initCallback {
        void onComplete(int retCode, Object data);
    }
}
