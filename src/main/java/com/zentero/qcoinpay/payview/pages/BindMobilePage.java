/*
 * Builds a screen where the user enters a mobile number to bind: a hint, a labelled numeric input
 * of up to 11 characters, and a next button, all inside a scroll view. initContentView creates the
 * scroll view and its content layout, then passes the current configuration through
 * onConfigurationChanged to updateViewByDirection. When the direction changes,
 * updateViewByDirection clears the content and runs the portrait or landscape builder. Both
 * builders create each child view once, reuse it, detach children before adding them again and
 * rewrite their layout params. Input listeners enable or disable nextButton, and a tap on it sends
 * the trimmed number to bindMobileAct.checkAccountExist.
 */
package com.zentero.qcoinpay.payview.pages;

import android.view.Gravity;
import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentero.framework.Logger;
import com.zentero.qcoinpay.BasePage;
import com.zentero.qcoinpay.common.DrawableFactory;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.main.BindMobileAct;
import com.zentero.qcoinpay.payview.customview.CodeInputView;
import com.zentero.qcoinpay.payview.customview.TitleBar;
import com.zentero.qcoinpay.utils.ViewUtils;

public class BindMobilePage extends BasePage {
    /**
     * Log tag used by the title bar setup and by the invalid-direction error.
     */
    private static final String TAG = "BindMobileActPage";
    /**
     * Package-private so the input listeners in this package can enable it when the number is
     * complete and disable it otherwise.
     */
    TextView nextButton;
    /**
     * Parent of the hint, the input row and the next button. It is reused across orientation
     * rebuilds and added to contentLayout again on each build.
     */
    private RelativeLayout rootLayout;
    private ScrollView scrollView;
    /**
     * Only child of scrollView and emptied by updateViewByDirection before each rebuild, so
     * initContentView must create it before any direction is applied.
     */
    private RelativeLayout contentLayout;
    //绑定提示
    private TextView hintView;
    //输入框所在层
    private RelativeLayout inputRow;
    //手机号码
    private TextView phoneLabel;
    //输入
    private CodeInputView phoneInput;
    /**
     * Host that supplies bindLabel and handles back, exit and the account check; package-private
     * so the listener classes can reach it.
     */
    BindMobileAct bindMobileAct;

    public BindMobilePage(Activity paramActivity, BindMobileAct paramBindMobileAct) {
        super(paramActivity);
        // Stored before init() runs, so the field is already set if init reaches methods of this
        // page that read bindMobileAct.
        this.bindMobileAct = paramBindMobileAct;
        init();
    }

    /**
     * Accepts only IS_PORT or IS_LAND; any other value is logged and ignored. The layout is
     * rebuilt only when the value differs from the stored direction. For example, orientation 2
     * gives IS_LAND, and a repeat call with IS_LAND finds it already stored and leaves the views
     * unchanged.
     */
    private void updateViewByDirection(String paramString) {
        if (("IS_PORT".equals(paramString)) || ("IS_LAND".equals(paramString))) {
            if (!(paramString.equals(this.direction))) {
                this.direction = paramString;
                // Detaches rootLayout so the builder can add it again, because a view can have
                // only one parent.
                this.contentLayout.removeAllViews();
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
     * Portrait: the root has no padding, the hint has 15dp side padding, and the next button is
     * 330dp wide and centred. Each view is created only on first use, so listeners and text set in
     * the creation blocks keep the values from whichever layout built them first.
     */
    private void buildPortLayout() {
        if (this.rootLayout == null) {
            this.rootLayout = new RelativeLayout(this.activity);
            // Zero-size params are a placeholder so that getLayoutParams is non-null; the real
            // size is written below on every build.
            this.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        // Clears children added by an earlier build so they can be added again without already
        // having a parent.
        this.rootLayout.removeAllViews();
        // Undoes the 15dp padding that the landscape layout puts on the root.
        this.rootLayout.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) this.rootLayout.getLayoutParams();
        localLayoutParams.width = -1;
        localLayoutParams.height = -1;
        // Rule 14 is CENTER_HORIZONTAL, and -1 width and height mean MATCH_PARENT. addRule on
        // reused params adds to whatever rules an earlier build left there.
        localLayoutParams.addRule(14, -1);
        this.contentLayout.addView(this.rootLayout, localLayoutParams);
        if (this.hintView == null) {
            this.hintView = new TextView(this.activity);
            this.hintView.setId(ViewUtils.generateViewId());
            this.hintView.setTextColor(-6710887);
            this.hintView.setTextSize(1, 16.0F);
            // The hint shows bindLabel when it is non-empty and the default string otherwise; this
            // is read only when the view is first created.
            if (TextUtils.isEmpty(this.bindMobileAct.bindLabel))
                this.hintView.setText(StringResources.getString(StringKey.bind_mobile_hint1));
            else
                this.hintView.setText(this.bindMobileAct.bindLabel);
            this.hintView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        localLayoutParams = (RelativeLayout.LayoutParams) this.hintView.getLayoutParams();
        localLayoutParams.width = -1;
        localLayoutParams.height = -2;
        localLayoutParams.topMargin = ViewUtils.dip2px(this.activity, 18.0F);
        // Rule 10 (ALIGN_PARENT_TOP) pins the hint to the top of the root, 18dp down.
        localLayoutParams.addRule(10, -1);
        this.hintView.setPadding(ViewUtils.dip2px(this.activity, 15.0F), 0, ViewUtils.dip2px(this.activity, 15.0F), 0);
        this.rootLayout.addView(this.hintView, localLayoutParams);
        if (this.inputRow == null) {
            this.inputRow = new RelativeLayout(this.activity);
            this.inputRow.setId(ViewUtils.generateViewId());
            this.inputRow.setBackgroundDrawable(DrawableFactory.createStrokeDrawable(-1, 0, -2236963, 1));
            this.inputRow.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        // Detaches phoneLabel and phoneInput so they can be added back below.
        this.inputRow.removeAllViews();
        localLayoutParams = (RelativeLayout.LayoutParams) this.inputRow.getLayoutParams();
        localLayoutParams.width = -1;
        localLayoutParams.height = ViewUtils.dip2px(this.activity, 51.0F);
        // Rule 3 (BELOW) places the row under the hint, which is why the hint needs a generated
        // id.
        localLayoutParams.addRule(3, this.hintView.getId());
        localLayoutParams.topMargin = ViewUtils.dip2px(this.activity, 10.0F);
        this.inputRow.setPadding(ViewUtils.dip2px(this.activity, 15.0F), 0, ViewUtils.dip2px(this.activity, 15.0F), 0);
        this.rootLayout.addView(this.inputRow, localLayoutParams);

        if (this.phoneLabel == null) {
            this.phoneLabel = new TextView(this.activity);
            this.phoneLabel.setId(ViewUtils.generateViewId());
            this.phoneLabel.setTextSize(1, 16.0F);
            this.phoneLabel.setText(StringResources.getString(StringKey.mobile_phone_number));
            this.phoneLabel.setTextColor(-16777216);
            this.phoneLabel.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        localLayoutParams = (RelativeLayout.LayoutParams) this.phoneLabel.getLayoutParams();
        localLayoutParams.width = -2;
        localLayoutParams.height = -2;
        // Rules 9 and 15 align the label to the row's left edge and centre it vertically.
        localLayoutParams.addRule(9, -1);
        localLayoutParams.addRule(15, -1);
        this.inputRow.addView(this.phoneLabel, localLayoutParams);

        if (phoneInput == null) {
            phoneInput = new CodeInputView(activity);
            // Numeric input type (2), limited to 11 characters. The listener toggles nextButton
            // when CodeInputView reports the input as complete or incomplete.
            phoneInput.setMaxLength(11);
            phoneInput.setInputListener(new PortMobileInputListener(this));
            phoneInput.setInputType(2);
            phoneInput.setId(ViewUtils.generateViewId());
            phoneInput.setTextSize(1, 16.0F);
            phoneInput.setTextColor(-13421773);
            phoneInput.setHintTextColor(-6710887);
            phoneInput.setHint(StringResources.getString(StringKey.enter_mobile_hint));
            phoneInput.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) phoneInput.getLayoutParams();
        lp.width = -1;
        lp.height = ViewUtils.dip2px(activity, 45.0f);
        lp.leftMargin = ViewUtils.dip2px(activity, 15.0f);
        // Rule 1 (RIGHT_OF) places the input after the label, so its MATCH_PARENT width fills the
        // rest of the row.
        lp.addRule(1, phoneLabel.getId());
        lp.addRule(15, -1);
        inputRow.addView(phoneInput, lp);

        if (nextButton == null) {
            nextButton = new TextView(activity);
            nextButton.setOnClickListener(new PortNextClickListener(this));
            nextButton.setBackgroundDrawable(DrawableFactory.createStateDrawable(
                    -300544, -3355444, -2007296, ViewUtils.dip2px(activity, 3.0F)));
            // Disabled until the input listener reports a complete number.
            nextButton.setEnabled(false);
            nextButton.setGravity(Gravity.CENTER);
            nextButton.setTextSize(1, 16.0F);
            nextButton.setTextColor(-1);
            nextButton.setText(StringResources.getString(StringKey.next_step));
            nextButton.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        lp = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
        lp.width = ViewUtils.dip2px(activity, 330.0f);
        lp.height = ViewUtils.dip2px(activity, 45.0f);
        // Centred horizontally below the input row, with a 25dp gap.
        lp.addRule(14, -1);
        lp.addRule(3, inputRow.getId());
        lp.topMargin = ViewUtils.dip2px(activity, 25.0f);
        rootLayout.addView(nextButton, lp);
    }

    /**
     * Landscape: the 15dp side padding moves from the hint to the root, and the next button spans
     * the full padded width instead of 330dp.
     */
    private void buildLandLayout() {
        if (rootLayout == null) {
            rootLayout = new RelativeLayout(activity);
            rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        rootLayout.removeAllViews();
        int padding = ViewUtils.dip2px(activity, 15.0f);
        // The root gets 15dp side padding here, which the portrait build resets to zero.
        rootLayout.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        lp.width = -1;
        lp.height = -1;
        lp.addRule(14, -1);
        contentLayout.addView(rootLayout, lp);

        if (hintView == null) {
            hintView = new TextView(activity);
            hintView.setId(ViewUtils.generateViewId());
            hintView.setTextColor(-6710887);
            hintView.setTextSize(1, 16.0f);
            if (TextUtils.isEmpty(bindMobileAct.bindLabel)) {
                hintView.setText(StringResources.getString(StringKey.bind_mobile_hint1));
            } else {
                hintView.setText(bindMobileAct.bindLabel);
            }
            hintView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        // Clears the side padding that a portrait build gave the reused hint.
        hintView.setPadding(0, 0, 0, 0);
        lp = (RelativeLayout.LayoutParams) hintView.getLayoutParams();
        lp.width = -1;
        lp.height = -2;
        lp.addRule(10, -1);
        lp.topMargin = ViewUtils.dip2px(activity, 18.0f);
        rootLayout.addView(hintView, lp);

        if (inputRow == null) {
            inputRow = new RelativeLayout(activity);
            inputRow.setId(ViewUtils.generateViewId());
            inputRow.setBackgroundDrawable(DrawableFactory.createStrokeDrawable(-1, 0, -2236963, 1));
            inputRow.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        inputRow.removeAllViews();
        lp = (RelativeLayout.LayoutParams) inputRow.getLayoutParams();
        lp.width = -1;
        lp.height = ViewUtils.dip2px(activity, 51.0f);
        lp.addRule(3, hintView.getId());
        lp.topMargin = ViewUtils.dip2px(activity, 10.0f);
        inputRow.setPadding(ViewUtils.dip2px(activity, 15.0f), 0, ViewUtils.dip2px(activity, 15.0f), 0);
        rootLayout.addView(inputRow, lp);

        if (phoneLabel == null) {
            phoneLabel = new TextView(activity);
            phoneLabel.setId(ViewUtils.generateViewId());
            phoneLabel.setTextSize(1, 16.0f);
            phoneLabel.setText(StringResources.getString(StringKey.mobile_phone_number));
            phoneLabel.setTextColor(-16777216);
            phoneLabel.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        lp = (RelativeLayout.LayoutParams) phoneLabel.getLayoutParams();
        lp.width = -2;
        lp.height = -2;
        lp.addRule(9, -1);
        lp.addRule(15, -1);
        inputRow.addView(phoneLabel, lp);

        if (phoneInput == null) {
            phoneInput = new CodeInputView(activity);
            phoneInput.setMaxLength(11);
            // The landscape listener is attached only if this build creates the input first;
            // otherwise the portrait one stays.
            phoneInput.setInputListener(new LandMobileInputListener(this));
            phoneInput.setInputType(2);
            phoneInput.setId(ViewUtils.generateViewId());
            phoneInput.setTextSize(1, 16.0f);
            phoneInput.setTextColor(-13421773);
            phoneInput.setHintTextColor(-6710887);
            phoneInput.setHint(StringResources.getString(StringKey.enter_mobile_hint));
            phoneInput.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        lp = (RelativeLayout.LayoutParams) phoneInput.getLayoutParams();
        lp.width = -1;
        lp.height = ViewUtils.dip2px(activity, 45.0f);
        lp.leftMargin = ViewUtils.dip2px(activity, 15.0f);
        lp.addRule(1, phoneLabel.getId());
        lp.addRule(15, -1);
        inputRow.addView(phoneInput, lp);

        if (nextButton == null) {
            nextButton = new TextView(activity);
            // The landscape click listener is attached only when this build creates the button;
            // both click listeners make the same call.
            nextButton.setOnClickListener(new LandNextClickListener(this));
            nextButton.setBackgroundDrawable(DrawableFactory.createStateDrawable(-300544, -3355444, -2007296,
                    ViewUtils.dip2px(activity, 3.0f)));
            nextButton.setEnabled(false);
            nextButton.setGravity(Gravity.CENTER);
            nextButton.setTextSize(1, 16.0f);
            nextButton.setTextColor(-1);
            nextButton.setText(StringResources.getString(StringKey.next_step));
            nextButton.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        lp = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
        // MATCH_PARENT width within the root's 15dp padding.
        lp.width = -1;
        lp.height = ViewUtils.dip2px(activity, 45.0f);
        lp.addRule(3, inputRow.getId());
        lp.topMargin = ViewUtils.dip2px(activity, 25.0f);
        rootLayout.addView(nextButton, lp);
    }

    /**
     * Returns the input text with surrounding whitespace trimmed. phoneInput is created only by a
     * layout build, so one must have run before this is called.
     */
    final String getPhoneNumber() {
        return phoneInput.getText().toString().trim();
    }

    @Override
    protected TitleBar createTitleBar() {
        // Title bar showing the bind-mobile title; its back action hides the keyboard and asks
        // bindMobileAct to go back.
        Logger.d(TAG, "enter initTileBar.");
        TitleBar titleBar = new TitleBar(activity, null);
        titleBar.setTitle(StringResources.getString(StringKey.bind_mobile));
        titleBar.setId(ViewUtils.generateViewId());
        titleBar.setOnBackClickListener(new BackClickListener(this));
        return titleBar;
    }

    // Anything other than landscape is laid out as portrait
    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        if (paramConfiguration.orientation == 2)
            updateViewByDirection("IS_LAND");
        else
            updateViewByDirection("IS_PORT");
    }

    @Override
    public void initContentView(RelativeLayout paramRelativeLayout, Configuration paramConfiguration) {
        this.scrollView = new ScrollView(this.activity);
        paramRelativeLayout.addView(this.scrollView, new RelativeLayout.LayoutParams(-1, -1));
        this.contentLayout = new RelativeLayout(this.activity);
        this.scrollView.addView(this.contentLayout, new ViewGroup.LayoutParams(-1, -1));
        onConfigurationChanged(paramConfiguration);
    }

    @Override
    protected void onExit() {
        // Exit handling is passed entirely to the host.
        this.bindMobileAct.handleExit();
    }
}
