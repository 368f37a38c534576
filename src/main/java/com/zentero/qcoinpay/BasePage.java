package com.zentero.qcoinpay;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import com.zentero.qcoinpay.payview.customview.TitleBar;
import com.zentero.qcoinpay.resource.ResourceLoader;
import com.zentero.qcoinpay.utils.ViewUtils;

/**
 * 页面基类：标题栏在上，内容在下。子类在构造时设好自己的字段后调用init()
 */
public abstract class BasePage {

    public Activity activity;
    /** "IS_PORT" or "IS_LAND": the orientation the content is laid out for */
    protected String direction;
    protected ResourceLoader resourceProvider;
    private RelativeLayout rootView;

    public BasePage(Activity activity) {
        this.activity = activity;
        this.resourceProvider = ResourceLoader.getInstance(activity);
    }

    /** builds the title bar and the content */
    protected void init() {
        rootView = new RelativeLayout(activity);
        rootView.setBackgroundColor(0xffffffff);
        TitleBar titleBar = createTitleBar();
        RelativeLayout content = new RelativeLayout(activity);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -1);
        if (titleBar != null) {
            if (titleBar.getId() == View.NO_ID) {
                titleBar.setId(ViewUtils.generateViewId());
            }
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, ViewUtils.dip2px(activity, 48));
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            rootView.addView(titleBar, titleParams);
            contentParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        }
        rootView.addView(content, contentParams);
        initContentView(content, ViewUtils.getConfiguration(activity));
    }

    protected abstract TitleBar createTitleBar();

    public abstract void initContentView(RelativeLayout content, Configuration config);

    public View getRootView() {
        return rootView;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** the page leaves */
    protected void onExit() {
    }

    protected void onBackPressed() {
        onExit();
    }

    /** another page covers this one */
    protected void onHidden() {
    }

    public void onDestroy() {
    }

    /** the page stack of this page's Activity */
    public PageControl getTopPageControl() {
        return PageControl.get(activity);
    }
}
