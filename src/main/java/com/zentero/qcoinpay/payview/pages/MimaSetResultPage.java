/*
 * Shows a result screen with an icon, the set_mobile_pwd_succ message and a button that leaves the
 * page, all inside the scroll view that initContentView creates. The container and its three child
 * views are created once and reused. onConfigurationChanged picks portrait or landscape, and
 * updateViewByDirection tears down and rebuilds the arrangement only when the orientation actually
 * changes. The title bar arrow, the on-screen button and the hardware back key all end in
 * callback.handleExit(). scrollToTop scrolls just far enough to bring the button into view.
 */
package com.zentero.qcoinpay.payview.pages;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zentero.framework.Logger;
import com.zentero.framework.ui.OnSingleClickListener;
import com.zentero.qcoinpay.BasePage;
import com.zentero.qcoinpay.callback.SetResultCallback;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.payview.customview.CustomScrollView;
import com.zentero.qcoinpay.payview.customview.TitleBar;
import com.zentero.qcoinpay.utils.ViewUtils;

public class MimaSetResultPage extends BasePage {
    
    SetResultCallback callback;
    
    private RelativeLayout rootLayout;
    
    private RelativeLayout contentLayout;
    
    private ImageView iconView;
    
    private TextView messageView;
    
    private TextView backButton;
    
    private static final String TAG = "MimaSetResultPage";
    
    public MimaSetResultPage(Activity activity,SetResultCallback callback) {
        super(activity);
        // Assigned before init() so the field is already set when the page's views are built.
        this.callback=callback;
        init();
    }
    
    /**
     * Accepts only "IS_PORT" or "IS_LAND"; any other value is logged and ignored. It compares the
     * value with the inherited direction field and does nothing when it is unchanged, so repeated
     * configuration callbacks for the same orientation do not rebuild the views.
     */
    private void updateViewByDirection(String direction) {
        if ("IS_PORT".equals(direction) || "IS_LAND".equals(direction)) {
            if (!direction.equals(this.direction)) {
                this.direction = direction;
                // contentLayout is reused and re-added by the builders, so the root is cleared
                // first to detach it; Android throws if a view that already has a parent is added
                // again.
                rootLayout.removeAllViews();
                if ("IS_PORT".equals(this.direction)) {
                    buildPortLayout();
                } else {
                    buildLandLayout();
                }
            }
        } else {
            Logger.e(TAG, "illegal param for updateViewByDirection!");
        }
    }
    
    /**
     * Portrait arrangement: a 360dp-wide column centred in the root, padded 107dp at the top and
     * 15dp at the sides. It holds the 100dp icon, the message 21dp below the icon, and a
     * full-width 45dp-high button 200dp below the message. Each view is created on the first build
     * of either orientation; later builds only change its layout params, so ids, text and click
     * listeners survive rotation.
     */
    private void buildPortLayout() {
        if (contentLayout == null) {
            contentLayout = new RelativeLayout(activity);
            contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    0, 0));
        }
        // Detaches the reused children so they can be added again below without having two
        // parents.
        contentLayout.removeAllViews();
        int topPadding = ViewUtils.dip2px(activity, 107);
        int sidePadding = ViewUtils.dip2px(activity, 15);
        // Padding is set on every portrait build because the landscape builder resets it to zero.
        contentLayout.setPadding(sidePadding, topPadding, sidePadding, 0);

        RelativeLayout.LayoutParams contentLayoutParam = (LayoutParams) contentLayout
                .getLayoutParams();
        contentLayoutParam.width = ViewUtils.dip2px(activity, 360);
        contentLayoutParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        // addRule accumulates on the reused params, but both builders set the same rules on each
        // view, so switching orientation leaves no stray rule behind.
        contentLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        rootLayout.addView(contentLayout, contentLayoutParam);

        if (iconView == null) {
            iconView = new ImageView(activity);
            iconView.setId(ViewUtils.generateViewId());
            iconView.setBackgroundDrawable(resourceProvider.getDrawable(1073741850));
            iconView.setScaleType(ScaleType.FIT_XY);
            iconView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        RelativeLayout.LayoutParams iconParam = (LayoutParams) iconView
                .getLayoutParams();
        iconParam.width = ViewUtils.dip2px(activity, 100);
        iconParam.height = ViewUtils.dip2px(activity, 100);

        iconParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                RelativeLayout.TRUE);
        iconParam.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        // Explicitly zeroed because the shared params may still hold the 45dp margin from a
        // landscape build.
        iconParam.topMargin = 0;
        contentLayout.addView(iconView, iconParam);

        if (messageView == null) {
            messageView = new TextView(activity);
            messageView.setId(ViewUtils.generateViewId());
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(Color.BLACK);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            messageView.setText(StringResources.getString(StringKey.set_mobile_pwd_succ));
            messageView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        RelativeLayout.LayoutParams messageParam = (LayoutParams) messageView
                .getLayoutParams();
        messageParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        messageParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        // Positioning by id is why every view gets a generated id when it is created.
        messageParam.addRule(RelativeLayout.BELOW, iconView.getId());
        messageParam.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        messageParam.topMargin = ViewUtils.dip2px(activity, 21);
        contentLayout.addView(messageView, messageParam);

        if (backButton == null) {
            backButton = new TextView(activity);
            // The listener is attached once, at creation, and stays with the reused view across
            // rebuilds.
            backButton.setOnClickListener(new OnSingleClickListener() {
                
                @Override
                public void onSingleClick(View v) {
                    callback.handleExit();
                }
            });
            resourceProvider.setBackgroundStates(backButton, -1073741801, -1073741800, -1073741801);
            backButton.setId(ViewUtils.generateViewId());
            backButton.setGravity(Gravity.CENTER);
            backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            backButton.setTextColor(Color.WHITE);
            backButton.setText(StringResources.getString(StringKey.goback));
            backButton.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        RelativeLayout.LayoutParams backParam = (LayoutParams) backButton
                .getLayoutParams();
        backParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        backParam.height = ViewUtils.dip2px(activity, 45);
        backParam.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        backParam.addRule(RelativeLayout.BELOW, messageView.getId());
        backParam.topMargin = ViewUtils.dip2px(activity, 200);
        contentLayout.addView(backButton, backParam);
    }

    /**
     * Landscape arrangement: the container fills the root with no padding. The icon shrinks to
     * 75dp with a 45dp top margin, and the message sits 10dp below it. The button is a fixed 330dp
     * wide and 47dp below the message.
     */
    private void buildLandLayout() {
        if (contentLayout == null) {
            contentLayout = new RelativeLayout(activity);
            contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    0, 0));
        }
        contentLayout.removeAllViews();
        // Clears the 107dp/15dp padding that a portrait build leaves on the shared container.
        contentLayout.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams contentLayoutParam = (LayoutParams) contentLayout
                .getLayoutParams();
        contentLayoutParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        contentLayoutParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        contentLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        rootLayout.addView(contentLayout, contentLayoutParam);

        if (iconView == null) {
            iconView = new ImageView(activity);
            iconView.setId(ViewUtils.generateViewId());
            iconView.setBackgroundDrawable(resourceProvider.getDrawable(1073741850));
            iconView.setScaleType(ScaleType.FIT_XY);
            iconView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        RelativeLayout.LayoutParams iconParam = (LayoutParams) iconView
                .getLayoutParams();
        iconParam.width = ViewUtils.dip2px(activity, 75);
        iconParam.height = ViewUtils.dip2px(activity, 75);

        iconParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                RelativeLayout.TRUE);
        iconParam.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        iconParam.topMargin = ViewUtils.dip2px(activity, 45);
        contentLayout.addView(iconView, iconParam);

        if (messageView == null) {
            messageView = new TextView(activity);
            messageView.setId(ViewUtils.generateViewId());
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(Color.BLACK);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            messageView.setText(StringResources.getString(StringKey.set_mobile_pwd_succ));
            messageView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        RelativeLayout.LayoutParams messageParam = (LayoutParams) messageView
                .getLayoutParams();
        messageParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        messageParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        messageParam.addRule(RelativeLayout.BELOW, iconView.getId());
        messageParam.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        messageParam.topMargin = ViewUtils.dip2px(activity, 10);
        contentLayout.addView(messageView, messageParam);

        if (backButton == null) {
            backButton = new TextView(activity);
            backButton.setOnClickListener(new OnSingleClickListener() {
                
                @Override
                public void onSingleClick(View v) {
                    callback.handleExit();
                }
            });
            resourceProvider.setBackgroundStates(backButton, -1073741801, -1073741800, -1073741801);
            backButton.setId(ViewUtils.generateViewId());
            backButton.setGravity(Gravity.CENTER);
            backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            backButton.setTextColor(Color.WHITE);
            backButton.setText(StringResources.getString(StringKey.goback));
            backButton.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        RelativeLayout.LayoutParams backParam = (LayoutParams) backButton
                .getLayoutParams();
        backParam.width = ViewUtils.dip2px(activity, 330);
        backParam.height = ViewUtils.dip2px(activity, 45);
        backParam.addRule(RelativeLayout.BELOW, messageView.getId());
        backParam.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        backParam.topMargin = ViewUtils.dip2px(activity, 47);
        contentLayout.addView(backButton, backParam);
    }
    
    @Override
    protected TitleBar createTitleBar() {
        Logger.d(TAG, "enter initTileBar.");
        TitleBar titleBar=new TitleBar(activity,null);
        titleBar.setTitle(StringResources.getString(StringKey.set_mobile_pwd));
        titleBar.setId(ViewUtils.generateViewId());
        // The arrow leaves the page through the same callback as the on-screen button and the back
        // key.
        titleBar.setOnBackClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                callback.handleExit();
            }
        });
        return titleBar;
    }
    
    /**
     * Maps the configuration's orientation onto the two direction strings; updateViewByDirection
     * then decides whether a rebuild is needed.
     */
    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        // anything that is not landscape is laid out as portrait
        if (paramConfiguration.orientation != Configuration.ORIENTATION_PORTRAIT
                && paramConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateViewByDirection("IS_LAND");
        } else {
            updateViewByDirection("IS_PORT");
        }
    }
    
    /**
     * Builds the fixed shell, a CustomScrollView filling parentLayout with rootLayout inside it.
     * It then calls onConfigurationChanged with the starting configuration to create the first
     * arrangement. rootLayout must exist before that call because the builders add into it.
     */
    @Override
    public void initContentView(RelativeLayout parentLayout, Configuration config) {
        this.scrollView = new CustomScrollView(activity);
        parentLayout.addView(this.scrollView, new RelativeLayout.LayoutParams(-1, -1));
        this.rootLayout = new RelativeLayout(this.activity);
        this.scrollView.addView(this.rootLayout, new ViewGroup.LayoutParams(-1, -1));
        onConfigurationChanged(config);
    }

    /**
     * Set by initContentView and scrolled by scrollToTop.
     */
    private CustomScrollView scrollView;
    @Override
    protected void onBackPressed() {
        callback.handleExit();
    }

    /**
     * Works from the back button's laid-out position, so it needs initContentView to have run.
     * Before layout, getBottom and getHeight are zero, the result comes out negative and nothing
     * scrolls.
     */
    public void scrollToTop() {
        int screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;
        // Visible height once the status bar is taken off the screen height.
        int up = screenHeight - ViewUtils.getStatusBarHeight(this.activity);
        // Needed scroll = button bottom + its height + 45dp − visible height. For example, with a
        // visible height of 1845 px, bottom 1700, height 135 and 45dp as 135 px: up = 1700 + 135 −
        // 1845 + 135 = 125.
        up = this.backButton.getBottom() + this.backButton.getHeight() - up + ViewUtils.dip2px(activity, 45);
        Logger.d(TAG, "scrollToTop up : " + up);
        Logger.d(TAG, "scrollToTop mBack.getBottom() : " + this.backButton.getBottom());
        Logger.d(TAG, "scrollToTop mBack.getHeight() : " + this.backButton.getHeight());
        // Zero or less means the button already fits, so no scroll is started.
        if (up > 0) {
            ViewUtils.smoothScrollBy(this.activity, this.scrollView, up, 500);
        }
    }
}
