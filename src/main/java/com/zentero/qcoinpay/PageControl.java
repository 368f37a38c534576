package com.zentero.qcoinpay;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 一个Activity的页面栈：页面叠放在同一个容器里，最上面的可见
 */
public class PageControl {

    private static final WeakHashMap<Activity, PageControl> controls = new WeakHashMap<Activity, PageControl>();

    private final FrameLayout container;
    private final ArrayList<BasePage> pages = new ArrayList<BasePage>();

    private PageControl(Activity activity) {
        container = new FrameLayout(activity);
    }

    public static PageControl get(Activity activity) {
        PageControl control = controls.get(activity);
        if (control == null) {
            control = new PageControl(activity);
            controls.put(activity, control);
            final Activity host = activity;
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) {}
                public void onActivityStarted(Activity a) {}
                public void onActivityResumed(Activity a) {}
                public void onActivityPaused(Activity a) {}
                public void onActivityStopped(Activity a) {}
                public void onActivitySaveInstanceState(Activity a, Bundle b) {}
                public void onActivityDestroyed(Activity a) {
                    if (a == host) {
                        controls.remove(a);
                        a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        }
        return control;
    }

    /** the view that holds the pages; the host shows it */
    public ViewGroup getContainer() {
        return container;
    }

    public BasePage getTopPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public void pushPage(BasePage page) {
        pushPage(page, null);
    }

    /** shows the page on top */
    public void pushPage(BasePage page, Object tag) {
        BasePage top = getTopPage();
        if (top != null) {
            top.onHidden();
            top.getRootView().setVisibility(View.GONE);
        }
        pages.add(page);
        container.addView(page.getRootView(), new FrameLayout.LayoutParams(-1, -1));
    }

    public void popPage() {
        BasePage top = getTopPage();
        if (top != null) {
            pages.remove(pages.size() - 1);
            container.removeView(top.getRootView());
            top.onDestroy();
            if (getTopPage() != null) {
                getTopPage().getRootView().setVisibility(View.VISIBLE);
            }
        }
    }

    /** the back key: the top page handles it; false when there is none */
    public boolean onBackPressed() {
        BasePage top = getTopPage();
        if (top == null) {
            return false;
        }
        top.onBackPressed();
        return true;
    }
}
