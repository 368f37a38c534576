/*
 * Coordinates share requests across WeChat friends and timeline, Weibo, SMS and the clipboard.
 * setShareInfo supplies the content. Each share method then claims the single callback slot,
 * records the channel and hands a task to runWhenReady. runWhenReady runs the task at once, defers
 * it or fails, depending on whether the share info is loaded. Tasks and platform callbacks read
 * the package-private content fields directly and report back through postResult, which delivers
 * each result via one Handler, while trackShareEvent records statistics events along the way.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sharelogic;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.NetworkUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.support.share3rd.ShareChecker;
import com.qihoo.gamecenter.sdk.support.share3rd.SlotInfoRequest;
import com.qihoo.gamecenter.sdk.support.share3rd.WeixinManager;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.support.utils.ShareUtils;
import com.qihoo.stat.QHStatDo;

import java.util.HashMap;

public class ShareLogic {

    /**
     * Once this is set, every share method refuses further requests by returning false while it
     * stays non-null.
     */
    ShareCallback callback;
    Context context;

    /**
     * The task classes read these fields directly to build the share text; an empty url, title or
     * desc forces a slot info request.
     */
    String url , title , desc, picUrl, iconUrl;
    private String slot;
    private String shareId;
    /**
     * Set by every share method except shareToWeibo and by a click event in trackShareEvent; it
     * names the channel for timeout and WeChat response events.
     */
    String shareChannel;

    int state = 0; // 0 not loaded, 1 loading share info, 2 share info ready, other values: loading failed

    /**
     * Holds the action deferred while share info loads (state 1) or is being started (state 0);
     * only one is kept, so a later call replaces it.
     */
    Runnable pendingAction = null;

    /**
     * The network is checked first, so an offline device fails at once with -1 whatever the state.
     * In state 2 the action runs on the calling thread. States 1 and 0 park it in pendingAction,
     * and state 0 also restarts loading from the stored fields. Any other state fails without
     * retrying.
     */
    private void runWhenReady(Context context, Runnable action) {
        if (action == null) {
            return;
        }
        if (!ShareUtils.isNetworkAvailable(context, "无法连接到网络，请检查您的手机网络设置！")) {
            Logger.info("ShareLogic", "net work unavailable return");
            postResult(ShareResult.create(-1, "网络不通", ""));
        } else if (2 == state) {
            action.run();
        } else if (1 == state) {
            pendingAction = action;
        } else if (0 == state) {
            pendingAction = action;
            initShareInfo(context, url, title, desc, picUrl, iconUrl, slot, shareId);
        } else {
            postResult(ShareResult.create(-1, "get info failed!", "获取分享信息失败"));
        }
    }

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs
     * ShareLogic; posted results and the timeout run there.
     */
    private Handler handler = new Handler();

    /**
     * Posting rather than calling keeps delivery on the handler's thread and after the current
     * call returns.
     */
    void postResult(ShareResult res) {
        handler.post(new ShareResultRunnable(this, res));
    }

    /**
     * Overwrites every stored field, even with null. When url, title and desc are all non-empty,
     * no request is made and state becomes 2. Otherwise, only if the network is up, state becomes
     * 1 and a slot info request is sent using the key from extractSlotKey. Offline, state keeps
     * its old value, so a later runWhenReady in state 0 tries again.
     */
    private void initShareInfo(Context context, String url, String title, String desc, String picUrl, String iconUrl, String slot, String id) {
        Logger.info("ShareLogic", "initShareInfo: url: ", url, " title: ", title, " desc: ", desc, " pic: ", picUrl, " icon: ", iconUrl, " slot: ", slot, " id: ", id);

        this.url = url;
        this.title = title;
        this.desc = desc;
        this.picUrl = picUrl;
        this.iconUrl = iconUrl;
        this.slot = slot;
        this.shareId = id;

        if (!TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(this.desc)) {
            Logger.info("ShareLogic", "key info getted from params");
            state = 2;
        } else {
            if (NetworkUtils.isNetworkAvailable(context)) {
                state = 1;
                new SlotInfoRequest(extractSlotKey(slot), shareId).execute(context, null, new SlotInfoCallback(this, context));
            }
        }
    }

    /**
     * WeChat is set up only when an app id is configured, registering WeixinRespCallback for its
     * responses.
     */
    private void loadSharePlatformInfo(Context context) {
        String appid = ShareUtils.getAppId(context);

        if (!TextUtils.isEmpty(appid)) {
            WeixinManager.init(context, appid, new WeixinRespCallback(this));
        }
    }

    /**
     * Stores the context, then loads or requests the content, then sets up WeChat.
     */
    public void setShareInfo(Context context, String url, String title, String desc, String picUrl, String iconUrl, String slot, String id) {
        this.context = context;
        initShareInfo(context, url, title, desc, picUrl, iconUrl, slot, id);
        loadSharePlatformInfo(context);
    }

    /**
     * A click event also records way as the current channel. The error number and message are
     * attached only when errno is non-empty and not "0", so a message is never sent without a
     * number. The slot reported is extractSlotId(slot).
     */
    public void trackShareEvent(String eventName, String way, String errno, String errmsg) {
        if ("360sdk_social_share_click".equals(eventName)) {
            shareChannel = way;
        }

        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("social_way", way);
        if (!TextUtils.isEmpty(errno) && !"0".equals(errno)) {
            extra.put("social_error_no", "" + errno);
            if (!TextUtils.isEmpty(errmsg)) {
                extra.put("social_error_msg", errmsg);
            }
        }
        extra.put("social_slot", extractSlotId(slot));
        QHStatDo.event(eventName, extra);
    }

    public String getChannel() {
        return shareChannel;
    }

    // Reports a timeout three seconds later when the current channel is WeChat
    public void scheduleShareTimeout(Context context) {
        if (!TextUtils.isEmpty(shareChannel) && ("weixin_friends".equals(shareChannel) || "weixin_timeline".equals(shareChannel))) {
            handler.postDelayed(new ShareTimeoutTask(this), 3000L);
        }
    }

    /**
     * An empty slot maps to "0". For "sdklocalslot:abc:def" the split gives [sdklocalslot, abc,
     * def] and the key is "abc". "sdklocalslot:" splits to one part because trailing empties are
     * dropped, so it is returned unchanged, as is any slot without the prefix.
     */
    public String extractSlotKey(String slot) {
        if (TextUtils.isEmpty(slot)) {
            slot = "0";
        } else if (slot.startsWith("sdklocalslot:")) {
            String[] slots = slot.split(":");
            if (null != slots && slots.length >= 2) {
                slot = slots[1];
            }
        }
        return slot;
    }

    /**
     * Same parsing as extractSlotKey but takes the third part: "sdklocalslot:abc:def" gives "def",
     * while "sdklocalslot:abc" has only two parts and is returned whole.
     */
    public String extractSlotId(String slot) {
        if (TextUtils.isEmpty(slot)) {
            slot = "0";
        } else if (slot.startsWith("sdklocalslot:")) {
            String[] slots = slot.split(":");
            if (null != slots && slots.length >= 3) {
                slot = slots[2];
            }
        }
        return slot;
    }

    /**
     * True only if the WeChat manager exists, reports timeline support and ShareChecker allows the
     * timeline.
     */
    public boolean canShareToTimeline(Context context) {
        WeixinManager weixin = WeixinManager.getInstance();
        if (null != weixin && weixin.supportsTimeline() && ShareChecker.checkTimeline(context)) {
            return true;
        }
        return false;
    }

    /**
     * Returns false only when the callback slot is already taken; otherwise it returns true even
     * when the outcome is a posted error.
     */
    public boolean shareToWeixinTimeline(Context context, ShareCallback cb) {
        if (null != callback) {
            return false;
        }
        callback = cb;
        shareChannel = "weixin_timeline";

        if (!WeixinManager.isAccessible(context)) {
            postResult(ShareResult.create(-1, "weixin access error", "接入错误，未找到WXEntryActivity"));
            return true;
        }

        runWhenReady(context, new WeixinTimelineShareTask(this));

        return true;
    }

    public boolean canShareToFriends(Context context) {
        WeixinManager weixin = WeixinManager.getInstance();
        if (null != weixin && weixin.supportsFriends() && ShareChecker.checkFriends(context)) {
            return true;
        }
        return false;
    }

    /**
     * Same flow as shareToWeixinTimeline, with the friends channel and task.
     */
    public boolean shareToWeixinFriends(Context context, ShareCallback cb) {
        if (null != callback) {
            return false;
        }
        callback = cb;
        shareChannel = "weixin_friends";

        // 未接入微信分享
        if (!WeixinManager.isAccessible(context)) {
            postResult(ShareResult.create(-1, "weixin access error", "接入错误，未找到WXEntryActivity"));
            return true;
        }

        runWhenReady(context, new WeixinFriendsShareTask(this));

        return true;
    }


    /**
     * Leaves shareChannel unchanged; WeiboResultCallback tracks its events under a fixed channel
     * name.
     */
    public boolean shareToWeibo(Context context, ShareCallback cb) {
        if (null != callback) {
            return false;
        }
        callback = cb;

        runWhenReady(context, new WeiboShareTask(this, context));

        return true;
    }

    public boolean canShareBySms(Context context) {
        return ShareChecker.checkSms(context);
    }

    public boolean shareBySms(Context context, ShareCallback cb) {
        if (null != callback) {
            return false;
        }
        callback = cb;
        shareChannel = "sms";

        runWhenReady(context, new SmsShareTask(this, context));

        return true;
    }

    public boolean canShareByClipboard(Context context) {
        // Also requires the network, since runWhenReady fails offline anyway.
        return ShareChecker.checkClipboard(context) && SdkInfo.isNetworkAvailable(context);
    }

    public boolean shareByClipboard(Context context, ShareCallback cb) {
        if (null != callback) {
            return false;
        }
        callback = cb;
        shareChannel = "clipboard";

        runWhenReady(context, new ClipboardShareTask(this, context));

        return true;
    }

    public boolean canShareByOther(Context context) {
        return ShareChecker.checkOther(context);
    }

    /**
     * Flags an error only when an app id is configured but WeixinManager.isAccessible is false;
     * with no app id the returned info has no error.
     */
    public ShareErrorInfo getWeixinError(Context context) {
        ShareErrorInfo info = new ShareErrorInfo();

        // 未接入微信分享
        if (!TextUtils.isEmpty(ShareUtils.getAppId(context)) && !WeixinManager.isAccessible(context)) {
            info.hasError = true;
            info.message = "接入错误，未找到WXEntryActivity";
        }
        return info;
    }

}
