/*
 * Handles clicks on floating-menu entries and records menu show events. onMenuItemClick takes the
 * CurrGameConfigEntity carried in the item's objParam and stops with a toast when offline. It
 * clears the personal flag for personal-center items, wraps the screen orientation and the
 * entity's params in JSON, starts the entity's activity through launchComponent, then records a
 * click event. onMenuStateChanged reads the entity list kept by AppCheckManager and records show
 * events for part of it, depending on the state type.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;

import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.suspend.check.AppCheckManager;
import com.qihoo.gamecenter.sdk.suspend.check.LocalService;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatingIconCallback;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.MenuItemConfig;
import com.qihoo.gamecenter.sdk.suspend.launcher.SuspendHelper;
import com.qihoo.gamecenter.sdk.suspend.launcher.SuspendLogger;
import com.qihoo.gamecenter.sdk.suspend.prefs.FloatPreferences;
import com.qihoo.gamecenter.sdk.suspend.request.model.CurrGameConfigEntity;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingIconCallbackImpl implements FloatingIconCallback {
    private final Context context;
    /**
     * Last clicked entity; it persists between clicks but is read only inside onMenuItemClick.
     */
    private CurrGameConfigEntity selectedItem;

    public FloatingIconCallbackImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onMenuItemClick(MenuItemConfig menuItem) {
        if (context == null || menuItem == null) {
            return;
        }
        // Items without a CurrGameConfigEntity in objParam are logged and ignored.
        if (menuItem.objParam == null ||
                !(menuItem.objParam instanceof CurrGameConfigEntity)) {
            SuspendLogger.log("GameUnionFloatingIconCallbackImpl",
                    "menuData.objParam   is null or not the instance of CurrgameConfigEntity!!");
            return;
        }
        selectedItem = (CurrGameConfigEntity) menuItem.objParam;

        boolean hasNetwork = SdkInfo
                .isNetworkAvailable(context);
        // float_setting items do nothing on click: no launch and no event.
        if (!"float_setting".equals(selectedItem.getItemType())) {
            if (!hasNetwork && !"alarm_clock".endsWith(selectedItem.getItemType())) {
                // 网络断开或不通且不是启动闹钟就不启动界面
                ToastUtils.showWithGravity(
                        context,
                        "\u7f51\u7edc\u73af\u5883\u4e0d\u901a\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u8bd5",
                        Gravity.BOTTOM);
                return;
            }

            // Opening the personal center stores false under the personal key for this game
            // package and the current user.
            if ("float_personal".equals(selectedItem.getItemType())) {
                FloatPreferences
                        .setPersonal(
                                context,
                                selectedItem.getGamePackage(),
                                false);
            }
            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject();

                // Stored as a boolean, true when the current configuration is landscape.
                jsonData.put("screen_orientation", context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                // The params string is parsed back into an object so it nests as JSON, and an
                // empty string stays an empty string. Malformed params throw JSONException,
                // leaving screen_orientation set but no params key.
                jsonData.put("params",
                        TextUtils.isEmpty(selectedItem.getParams()) ? "" : new JSONObject(
                                selectedItem.getParams()));
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            SuspendLogger.log("GameUnionFloatingIconCallbackImpl",
                    "JSON:[" + jsonData.toString() + "]");
            try {
                // 启动这个插件界面
                launchComponent(selectedItem.getGamePackage(), selectedItem.getTargetPackage(),
                        selectedItem.getActivityName(), jsonData.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            SuspendHelper.launch("360FloatSdk_click_" + selectedItem.getItemType(), selectedItem.getGamePackage(), context);
        }
    }

    /**
     * Starts packageName/activityName as an explicit component, with the JSON under params, tag
     * under pkg_name and the user token from LocalService under pkg_qt. A blank tag, package or
     * activity makes it a no-op.
     */
    public void launchComponent(String tag, String packageName, String activityName, String paramJson) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(activityName)) {
            return;
        }
        SuspendLogger.log("GameUnionFloatingIconCallbackImpl", "packgename:[" + tag + "] .activityName:[" + activityName + "] . paramJson:[" + paramJson + "]");
        Intent intent = new Intent();
        // NEW_TASK is required because startActivity throws when called from a non-Activity
        // context without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("params", paramJson);
        intent.putExtra("pkg_name", tag);
        intent.putExtra("pkg_qt", LocalService.getInstance(context).getUserToken());
        intent.setComponent(
                new ComponentName(packageName, activityName));
        context.startActivity(intent);
    }

    @Override
    public void onMenuStateChanged(int type) {
        // Type 1 records show events from the start of the list, and type 4 records them from
        // index 4 on; other types do nothing.
        if (1 == type) {
            List<CurrGameConfigEntity> mList = AppCheckManager
                    .getInstance().getMenuConfig();
            Logger.log(
                    "GameUnionFloatingIconCallbackImpl",
                    "mList is null : ",
                    mList == null);
            if (mList == null || mList.size() <= 0) {
                // do nothing.
            } else {
                int size = mList.size();
                // For example, with 7 entries type 1 records indices 0 to 3 and type 4 records 4
                // to 6. With 5 entries, type 1 records all five and type 4 records none.
                if (size > 5) {
                    size = 4;
                }
                for (int i = 0; i < size; i++) {
                    CurrGameConfigEntity curr = mList.get(i);
                    SuspendHelper.launch("360FloatSdk_show_after_click_" + curr.getItemType(), curr.getGamePackage(), context);
                }
            }
        } else if (4 == type) {
            List<CurrGameConfigEntity> mList = AppCheckManager.getInstance().getMenuConfig();
            if (mList == null || mList.size() <= 0) {
                // do nothing.
            } else {
                int size = mList.size();
                if (size > 5) {
                    for (int i = 4; i < size; i++) {
                        CurrGameConfigEntity curr = mList.get(i);
                        SuspendHelper.launch("360FloatSdk_show_after_click_" + curr.getItemType(), curr.getGamePackage(), context);
                    }
                }
            }
        }
    }

}
