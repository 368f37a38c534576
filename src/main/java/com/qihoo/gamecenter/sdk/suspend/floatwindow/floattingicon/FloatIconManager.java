package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.suspend.launcher.SuspendLogger;
import com.qihoo.gamecenter.sdk.suspend.prefs.FloatPreferences;

import java.util.List;

/**
 * The float icon over the game's screen (on the Activity's window, where FloatPreferences keeps it); a tap
 * opens the menu of its items (a button each, "more" last) and a tap on an item hands it to the callback.
 */
public class FloatIconManager {
    public static final int ID_ICON = 10000160;
    public static final int ID_MENU = 10000161;

    private static FloatIconManager instance;
    private Activity activity;
    private Button icon;
    private LinearLayout menu;
    private List<MenuItemConfig> items;
    private MenuItemConfig moreItem;
    private FloatingIconCallback callback;

    private FloatIconManager(Activity activity) {
        this.activity = activity;
    }

    public static synchronized FloatIconManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new FloatIconManager(activity);
        } else if (activity != null && activity != instance.activity) {
            instance.clear();
            instance.activity = activity;
        }
        return instance;
    }

    public void show(List<MenuItemConfig> items, MenuItemConfig moreItem, FloatingIconCallback callback) {
        this.items = items;
        this.moreItem = moreItem;
        this.callback = callback;
        if (activity == null) {
            return;
        }
        if (icon == null) {
            icon = new Button(activity);
            icon.setId(ID_ICON);
            icon.setText("360");
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleMenu();
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
            params.leftMargin = FloatPreferences.getX(activity);
            params.topMargin = FloatPreferences.getY(activity);
            decor().addView(icon, params);
        }
        SuspendLogger.log("FloatIconManager", "show " + items.size() + " items");
    }

    void toggleMenu() {
        if (menu != null) {
            decor().removeView(menu);
            menu = null;
            return;
        }
        menu = new LinearLayout(activity);
        menu.setId(ID_MENU);
        for (final MenuItemConfig item : items) {
            Button button = new Button(activity);
            button.setText(item.title);
            button.setTag(item);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleMenu();
                    if (callback != null) {
                        callback.onMenuItemClick(item);
                    }
                }
            });
            menu.addView(button);
        }
        if (moreItem != null) {
            final MenuItemConfig more = moreItem;
            Button button = new Button(activity);
            button.setText(more.title);
            button.setTag(more);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleMenu();
                    if (callback != null) {
                        callback.onMenuItemClick(more);
                    }
                }
            });
            menu.addView(button);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = FloatPreferences.getX(activity) + icon.getWidth();
        params.topMargin = FloatPreferences.getY(activity);
        decor().addView(menu, params);
        if (callback != null) {
            callback.onMenuStateChanged(1);
        }
    }

    /** Closes the open menu, so that it shows the item's news (red points) when opened again. */
    public void remove(String what) {
        if (menu != null) {
            decor().removeView(menu);
            menu = null;
        }
    }

    public void clear() {
        if (activity == null) {
            return;
        }
        if (menu != null) {
            decor().removeView(menu);
            menu = null;
        }
        if (icon != null) {
            decor().removeView(icon);
            icon = null;
        }
    }

    private ViewGroup decor() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }
}
