/*
 * Simulates a platform SDK with a popup whose title and buttons depend on an integer window type,
 * and reports the user's choice through SdkWindowCallback. The constructor inflates one layout by
 * resource name, wires the buttons to this class, and builds two PopupWindows over the same
 * content view: one matching the parent and one sized from the screen. showWindow picks one of
 * them by type, shows it centred, fills in the texts and stores the type in the static
 * currentType, which PopupDismissListener reads. onClick fills the response created for that show
 * and passes it, with currentType, to the callback.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.PelsaZoResponse;

public final class SdkPopupWindow implements View.OnClickListener {
    private static String TAG = "SDKPopupWindow";
    /**
     * Static, so PopupDismissListener can read the type of the last shown window; all instances
     * share it.
     */
    static int currentType = 0;
    /**
     * Slot 0 holds the width and slot 1 the height in natural rotation; they are swapped when the
     * display is rotated.
     */
    private static int[] screenSize = new int[2];
    private PelsaZoResponse response;
    private Bundle params;
    private SdkWindowCallback callback;
    private int windowType = 0;
    Activity activity;

    private View contentView;
    private int containerId;
    private int negativeButtonId;
    private int positiveButtonId;
    private int positiveButton2Id;
    private int backButtonId;

    private LinearLayout infoContainer;
    private Button negativeButton;
    private Button positiveButton;
    private Button positiveButton2;
    private ImageButton backButton;
    private TextView titleView;

    /**
     * Refers to whichever of dialogWindow or fullWindow showWindow chose last; the key and dismiss
     * handlers act on it.
     */
    PopupWindow popupWindow;
    private PopupWindow dialogWindow;
    private PopupWindow fullWindow;

    private SdkPopupWindow() {
    }

    private SdkPopupWindow(Activity paramActivity) {
        activity = paramActivity;
        if (popupWindow != null) {
            return;
        }

        try {
            // The layout and ids are looked up by name at run time, so the host app must ship
            // resources with these names. A missing name yields id 0 and a null view, and the
            // exception that follows is caught below, leaving the windows null.
            int i = activity.
                    getResources().getIdentifier("sdk_framework_channel_window", "layout", activity.getPackageName());
            contentView = LayoutInflater.from(activity).inflate(i, null);
            containerId = activity.getResources()
                    .getIdentifier("sdk_channel_window_info_container", "id", activity.getPackageName());
            negativeButtonId = activity.getResources()
                    .getIdentifier("sdk_channel_dialog_negative", "id", activity.getPackageName());
            positiveButtonId = activity.getResources()
                    .getIdentifier("sdk_channel_dialog_positive", "id", activity.getPackageName());
            positiveButton2Id = activity.getResources()
                    .getIdentifier("sdk_channel_dialog_positive_2", "id", activity.getPackageName());
            backButtonId = activity.getResources()
                    .getIdentifier("sdk_channel_window_backbtn", "id", activity.getPackageName());


            infoContainer = ((LinearLayout) contentView.findViewById(containerId));
            negativeButton = ((Button) contentView.findViewById(negativeButtonId));
            positiveButton = ((Button) contentView.findViewById(positiveButtonId));
            positiveButton2 = ((Button) contentView.findViewById(positiveButton2Id));
            backButton = ((ImageButton) contentView.findViewById(backButtonId));
            titleView = ((TextView) contentView.findViewById(activity.getResources()
                    .getIdentifier("sdk_channel_window_title", "id", activity.getPackageName())));
            positiveButton.setOnClickListener(this);
            positiveButton.setOnClickListener(this);
            positiveButton2.setOnClickListener(this);
            negativeButton.setOnClickListener(this);
            backButton.setOnClickListener(this);

            Activity curActivity = activity;
            DisplayMetrics dm = new DisplayMetrics();
            curActivity.getWindowManager()
                    .getDefaultDisplay().getMetrics(dm);
            // For any rotation other than 0, width and height are swapped so screenSize stays in
            // natural orientation; 1920x1080 read in landscape becomes 1080 and 1920.
            if (curActivity.getWindowManager()
                    .getDefaultDisplay().getOrientation() == Surface.ROTATION_0) {
                screenSize[0] = dm.widthPixels;
                screenSize[1] = dm.heightPixels;
            } else {
                screenSize[1] = dm.widthPixels;
                screenSize[0] = dm.heightPixels;
            }
            int[] ss = screenSize;
            // -1 is MATCH_PARENT for both sizes; focusable is true, so the popup can receive key
            // events for the back-key listener.
            popupWindow = new PopupWindow(contentView, -1, -1, true);
            dialogWindow = popupWindow;
            // Width is half of screenSize[1] and height all of screenSize[0]; on a 1080x1920
            // display that gives 960 by 1080.
            fullWindow = new PopupWindow(contentView, screenSize[1] * 3 / 6, screenSize[0] * 7 / 7, true);
            contentView.setOnKeyListener(new KeyDismissListener(this));
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    private TextView findViewByName(String paramString) {
        return (TextView) contentView.findViewById(activity.getResources().getIdentifier(paramString, "id", activity.getPackageName()));
    }

    public static SdkPopupWindow create(Activity paramActivity) {
        return new SdkPopupWindow(paramActivity);
    }

    private void showWindow(int paramInt, Bundle paramBundle, SdkWindowCallback paramSDKWindowCallback) {
        Log.i(TAG, "enter showDialog");

        // Both windows hold the same content view, so the showing one is dismissed before
        // switching to the other.
        if ((this.popupWindow != null) && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }

        // Types 1, 3, 9 and 16 use the sized window; every other type uses the match-parent
        // window.
        if ((paramInt == 1) || (paramInt == 3) || (paramInt == 9) || (paramInt == 16))
            this.popupWindow = this.fullWindow;
        else
            this.popupWindow = this.dialogWindow;

        if (this.popupWindow == null) {
            throw new NullPointerException("Cann't show PopupWindow , because the window object is null!");
        }

        Log.i(TAG, "sdkWindow not null");
        if (this.popupWindow.isShowing()) {
            Log.i(TAG, "sdkWindow.isShowing()");
            this.popupWindow.dismiss();
        }

        this.params = paramBundle;
        // A new response for each show, so a click reports only this window's outcome.
        this.response = new PelsaZoResponse();
        this.response.setHead(new ResponseHead());
        this.response.setBody(new ResponseBody());

        this.negativeButton.setVisibility(View.VISIBLE);
        this.positiveButton.setVisibility(View.VISIBLE);

        Log.i(TAG, "showAtLocation#" + activity.getClass().getName());
        // Gravity 17 is CENTER (1 for horizontal plus 16 for vertical); zero offsets place the
        // popup in the middle of the decor view.
        this.popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), 17, 0, 0);

        // Set only after the earlier window was dismissed, so that window's dismiss listener still
        // saw the previous type.
        currentType = paramInt;
        this.callback = paramSDKWindowCallback;
        this.popupWindow.setOnDismissListener(new PopupDismissListener(this));

        Log.i(TAG, "begin assign");

        // 0 is VISIBLE and 4 is INVISIBLE: the info rows show only for type 6, and while hidden
        // they still take up their space.
        this.infoContainer.setVisibility(currentType == 6 ? 0 : 4);
        this.positiveButton2.setVisibility(View.GONE);
        // The default branch and type 16 set no title, so the title from the previous show
        // remains.
        switch (currentType) {
            case 0:
                this.titleView.setText("平台SDK模拟-初始化");
                this.negativeButton.setText("初始化失败");
                this.positiveButton.setText("初始化成功");
                break;
            case 1:
                this.titleView.setText("平台SDK模拟-登录");
                this.negativeButton.setText("登录失败");
                this.positiveButton.setText("账号一");
                this.positiveButton2.setText("账号二");
                this.positiveButton2.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 4:
            case 5:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            default:
                this.negativeButton.setText("失败");
                this.positiveButton.setText("成功");
                break;
            case 3:
                this.titleView.setText("平台SDK模拟-注销");
                this.positiveButton.setText("注销成功");
                this.negativeButton.setVisibility(View.GONE);
                break;
            case 6:
                // Type 6 reads these bundle keys, so it needs a non-null bundle; a missing string
                // key shows null and a missing amount shows 0.
                findViewByName("sdk_channel_window_info_1").setText("商品编号：" + this.params.getString("productid"));
                findViewByName("sdk_channel_window_info_2").setText("充值金额：" + this.params.getInt("amount") + " 元");
                findViewByName("sdk_channel_window_info_3").setText("商品名称：" + this.params.getString("productName"));
                findViewByName("sdk_channel_window_info_4").setText("区服编号：" + this.params.getString("serviceid"));

                this.titleView.setText("平台SDK模拟-支付");
                this.negativeButton.setText("支付失败");
                this.positiveButton.setText("支付成功");
                break;
            case 7:
                this.titleView.setText("平台SDK模拟-用户中心");
                this.positiveButton.setText("切换帐号");
                this.negativeButton.setVisibility(View.GONE);
                break;
            case 9:
                this.titleView.setText("平台SDK模拟-分享");
                this.positiveButton.setText("分享");
                this.negativeButton.setVisibility(View.GONE);
                break;
            case 16:
                this.positiveButton.setText("通知栏推送");
                this.negativeButton.setText("游戏内推送");
        }
    }

    /**
     * Throws if the constructor failed to build the windows.
     */
    public final void dismiss() {
        if (this.popupWindow == null) {
            throw new NullPointerException("Cann't dismiss PopupWindow , because the window object is null!");
        }
        this.popupWindow.dismiss();
    }

    public final void setWindowType(int paramInt) {
        this.windowType = paramInt;
    }

    /**
     * Always shows type 6, whatever number is passed; the bundle feeds the payment rows.
     */
    public final void showPayWindow(int paramInt, Bundle paramBundle, SdkWindowCallback paramSDKWindowCallback) {
        showWindow(6, paramBundle, paramSDKWindowCallback);
    }

    public final void showWindowWithCallback(int paramInt, SdkWindowCallback paramSDKWindowCallback) {
        // Passes a null bundle, so this path suits types that need no parameters.
        showWindow(paramInt, null, paramSDKWindowCallback);
    }

    public final void setActivity(Activity paramActivity) {
        activity = paramActivity;
    }

    /**
     * A show must come first, since it sets the callback and the response; a click before that
     * throws.
     */
    public final void onClick(View paramView) {
        if (callback == null) {
            throw new NullPointerException("The callback listener can not be null ");
        }

        // Negative: status -1, with the button label as the message.
        if (paramView.getId() == this.negativeButtonId) {
            response.getHead().setErrorMsg(((Button) paramView).getText().toString());
            response.getHead().setStatus(-1);
            callback.setNegativeButton(response, currentType);
        } else if ((paramView.getId() == this.positiveButtonId) || (paramView.getId() == this.positiveButton2Id)) {
            response.getHead().setErrorMsg(((Button) paramView).getText().toString());
            response.getHead().setStatus(1);
            // Code "0" for the first positive button and "1" for the second, which type 1 labels
            // as the two accounts.
            response.getHead().setCode(paramView.getId() == this.positiveButtonId ? "0" : "1");
            callback.setPositiveButton(response, currentType);
        } else {
            // The back button only closes the popup without calling the callback, though the
            // dismiss listener still runs.
            if ((paramView.getId() == this.backButtonId) && (this.popupWindow != null))
                this.popupWindow.dismiss();
        }
    }
}
