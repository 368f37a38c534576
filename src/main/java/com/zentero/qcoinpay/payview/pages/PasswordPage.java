/*
 * Builds the mobile-password page of the pay view. The page is a scrollable list with a hint line,
 * a password row and a forget-password row, and the rows start the flows below. initContentView
 * creates the scroll view and root layout, lets onConfigurationChanged build the rows for the
 * current orientation, then calls setModifyMode to pick labels, visibility and click handlers from
 * PayConstants.modifyFlag. The row widgets are created once and kept in fields, so a rotation only
 * detaches and re-adds them, and text and listeners set earlier stay in place. Click handlers push
 * verification and password-editing pages and report the outcome to the PayHandler.
 */
package com.zentero.qcoinpay.payview.pages;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentero.framework.Logger;
import com.zentero.qcoinpay.BasePage;
import com.zentero.qcoinpay.common.DrawableFactory;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.config.PayConstants;
import com.zentero.qcoinpay.handler.PayHandler;
import com.zentero.qcoinpay.payview.customview.TitleBar;
import com.zentero.qcoinpay.utils.ViewUtils;

public class PasswordPage extends BasePage {
    /**
     * Log tag used when updateLayoutByDirection receives a direction other than "IS_PORT" or
     * "IS_LAND".
     */
    private static final String TAG = "MimaActPage";

    /**
     * Outer scroll container added to the parent in initContentView; rootLayout is its only child.
     */
    private ScrollView scrollView;

    /**
     * Cleared on every orientation switch, after which the layout builders add contentLayout to it
     * again.
     */
    private RelativeLayout rootLayout;

    /**
     * Created on the first build and reused afterwards; its side padding depends on orientation: 0
     * in portrait, 15 dip on both sides in landscape.
     */
    private RelativeLayout contentLayout;

    /**
     * Its generated id anchors the password row below it; in modify mode it is hidden, otherwise
     * it shows the mobile_pwd_hint text.
     */
    private TextView hintText;

    /**
     * Tappable row that keeps its click listener across rotations, because the same object is
     * re-added rather than recreated; its id anchors the forget row.
     */
    private RelativeLayout pwdRowLayout;

    private TextView pwdLabel;

    private ImageView arrowIcon;

    /**
     * Forget-password row. Its label and arrow children are built only once, by whichever builder
     * runs first, so that orientation fixes the label size: 16 dip from the portrait builder, 17
     * dip from the landscape one.
     */
    private RelativeLayout forgetPwdLayout;

    /**
     * Receives the page's outcome: handleSuccess after a password is set or changed through the
     * flows below, handleExit on back.
     */
    PayHandler payHandler;

    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar = new TitleBar(activity, null);
        titleBar.setTitle(StringResources.get(StringKey.mobile_pwd));
        titleBar.setId(ViewUtils.generateId());
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExit();
            }
        });
        return titleBar;
    }

    public PasswordPage(Activity activity, PayHandler payHandler) {
        super(activity);
        this.payHandler = payHandler;
        init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            updateLayoutByDirection("IS_PORT");
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateLayoutByDirection("IS_LAND");
        } else {
            updateLayoutByDirection("IS_PORT");
        }
    }

    /**
     * Rebuilds only when the requested direction differs from the one stored on the page, so
     * repeated calls for the same orientation leave the views untouched. For example, with
     * "IS_PORT" stored, a request for "IS_LAND" clears rootLayout and runs buildLandscapeLayout,
     * while a second "IS_LAND" does nothing. Any other string is only logged.
     */
    private void updateLayoutByDirection(String direction) {
        if ("IS_PORT".equals(direction)
                || "IS_LAND".equals(direction)) {
            if (!direction.equals(this.direction)) {
                this.direction = direction;
                // 横竖屏切换，判断布局
                this.rootLayout.removeAllViews();
                if ("IS_PORT".equals(this.direction)) {
                    buildPortraitLayout();
                } else {
                    buildLandscapeLayout();
                }
            }
        } else {
            Logger.e(TAG, "illegal param for updateViewByDirection!");
        }
    }

    /**
     * Portrait variant: the content fills the root with no padding, and the hint text carries its
     * own 15 dip side padding. Both rows run edge to edge, each 51 dip tall with 10 dip above it.
     */
    private void buildPortraitLayout() {
        // 内容区域
        if (null == this.contentLayout) {
            this.contentLayout = new RelativeLayout(this.activity);
            // Zero-size params are placeholders so that getLayoutParams below returns a
            // RelativeLayout.LayoutParams to cast and fill in; width and height are overwritten on
            // every build.
            this.contentLayout.setLayoutParams(new LayoutParams(0, 0));
        }
        // Removes the hint and rows from the reused container so they can be added again below
        // without still having a parent.
        this.contentLayout.removeAllViews();
        this.contentLayout.setPadding(0, 0, 0, 0);
        LayoutParams contentLayoutParams = (LayoutParams) this.contentLayout.getLayoutParams();
        contentLayoutParams.width = LayoutParams.MATCH_PARENT;
        contentLayoutParams.height = LayoutParams.MATCH_PARENT;
        contentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        this.rootLayout.addView(this.contentLayout, contentLayoutParams);

        // 提示
        if (null == this.hintText) {
            this.hintText = new TextView(this.activity);
            this.hintText.setGravity(Gravity.CENTER_VERTICAL);
            // A generated id is required because the password row is positioned BELOW this view by
            // id.
            this.hintText.setId(ViewUtils.generateId());
            this.hintText.setTextColor(-10066330);
            this.hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            this.hintText.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        LayoutParams tvLayoutParams = (LayoutParams) this.hintText.getLayoutParams();
        tvLayoutParams.width = LayoutParams.MATCH_PARENT;
        tvLayoutParams.height = LayoutParams.WRAP_CONTENT;
        tvLayoutParams.topMargin = ViewUtils.dipToPx(this.activity, 18);
        tvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        tvLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        this.hintText.setPadding(ViewUtils.dipToPx(this.activity, 15), 0, ViewUtils.dipToPx(this.activity, 15), 0);
        this.contentLayout.addView(this.hintText, tvLayoutParams);

        // 密码图标行
        if (null == this.pwdRowLayout) {
            this.pwdRowLayout = new RelativeLayout(this.activity);
            this.pwdRowLayout.setId(ViewUtils.generateId());
            this.pwdRowLayout.setBackgroundDrawable(DrawableFactory.createBorderDrawable(
                    -1,
                    -2236963,
                    0,
                    -2236963,
                    1));
            this.pwdRowLayout.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        // Detaches the label and arrow from the reused row so they can be added again.
        // forgetPwdLayout's children are not removed here and are not re-added.
        this.pwdRowLayout.removeAllViews();
        LayoutParams layoutParams1 = (LayoutParams) this.pwdRowLayout.getLayoutParams();
        layoutParams1.width = LayoutParams.MATCH_PARENT;
        layoutParams1.height = ViewUtils.dipToPx(this.activity, 51);
        // Stacks the row under the hint, using the id the hint received when it was created.
        layoutParams1.addRule(RelativeLayout.BELOW, this.hintText.getId());
        layoutParams1.topMargin = ViewUtils.dipToPx(this.activity, 10);
        this.contentLayout.addView(this.pwdRowLayout, layoutParams1);
        // 标签
        if (null == this.pwdLabel) {
            this.pwdLabel = new TextView(this.activity);
            this.pwdLabel.setGravity(Gravity.CENTER_VERTICAL);
            this.pwdLabel.setId(ViewUtils.generateId());
            this.pwdLabel.setTextColor(-13421773);
            this.pwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            // Default text only; setModifyMode replaces it, and because this object is reused, the
            // replaced text survives rotations.
            this.pwdLabel.setText(StringResources.get(StringKey.mobile_pwd));
            this.pwdLabel.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        LayoutParams layoutParams3 = (LayoutParams) this.pwdLabel.getLayoutParams();
        layoutParams3.width = LayoutParams.WRAP_CONTENT;
        layoutParams3.height = LayoutParams.WRAP_CONTENT;
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams3.leftMargin = ViewUtils.dipToPx(this.activity, 15);
        this.pwdRowLayout.addView(this.pwdLabel, layoutParams3);
        // 箭头
        if (null == this.arrowIcon) {
            this.arrowIcon = new ImageView(this.activity);
            // Icon taken from IconFactory by numeric key; the forget row's arrow uses the same key
            // through setIcon.
            this.arrowIcon.setBackgroundDrawable(IconFactory.getIcon(1073741843));
            this.arrowIcon.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        LayoutParams layoutParams2 = (LayoutParams) this.arrowIcon.getLayoutParams();
        layoutParams2.width = ViewUtils.dipToPx(this.activity, 14);
        layoutParams2.height = ViewUtils.dipToPx(this.activity, 19);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams2.rightMargin = ViewUtils.dipToPx(this.activity, 10);
        this.pwdRowLayout.addView(this.arrowIcon, layoutParams2);

        // 忘记密码行
        if (null == this.forgetPwdLayout) {
            this.forgetPwdLayout = new RelativeLayout(this.activity);
            this.forgetPwdLayout.setBackgroundDrawable(DrawableFactory.createBorderDrawable(
                    -1,
                    -2236963,
                    0,
                    -2236963,
                    1));
            this.forgetPwdLayout.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));

            TextView labelView = new TextView(this.activity);
            labelView.setGravity(Gravity.CENTER_VERTICAL);
            labelView.setTextColor(-13421773);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            labelView.setText(StringResources.get(StringKey.forget_mobile_pwd));
            LayoutParams labelLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            labelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            labelLayoutParams.leftMargin = ViewUtils.dipToPx(this.activity, 15);
            this.forgetPwdLayout.addView(labelView, labelLayoutParams);

            ImageView arrowView = new ImageView(this.activity);
            IconFactory.setIcon(arrowView, 1073741843);
            LayoutParams arrowLayoutParams = new LayoutParams(
                    ViewUtils.dipToPx(this.activity, 14),
                    ViewUtils.dipToPx(this.activity, 19));
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            arrowLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            arrowLayoutParams.rightMargin = ViewUtils.dipToPx(this.activity, 10);
            this.forgetPwdLayout.addView(arrowView, arrowLayoutParams);
        }
        LayoutParams layoutParams4 = (LayoutParams) this.forgetPwdLayout.getLayoutParams();
        layoutParams4.width = LayoutParams.MATCH_PARENT;
        layoutParams4.height = ViewUtils.dipToPx(this.activity, 51);
        // Places this row under the password row, using the id generated when that row was
        // created.
        layoutParams4.addRule(RelativeLayout.BELOW, this.pwdRowLayout.getId());
        layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams4.topMargin = ViewUtils.dipToPx(this.activity, 10);
        this.contentLayout.addView(this.forgetPwdLayout, layoutParams4);
    }

    /**
     * Landscape variant: the content gets 15 dip side padding and the hint drops its own, so the
     * hint keeps the same 15 dip inset as in portrait while both rows are also inset 15 dip on
     * each side. Widgets still absent at this point are created here with the portrait settings,
     * except where noted.
     */
    private void buildLandscapeLayout() {
        // 内容区域
        if (null == this.contentLayout) {
            this.contentLayout = new RelativeLayout(this.activity);
            this.contentLayout.setLayoutParams(new LayoutParams(0, 0));
        }
        this.contentLayout.removeAllViews();
        int padding = ViewUtils.dipToPx(this.activity, 15);
        this.contentLayout.setPadding(padding, 0, padding, 0);
        LayoutParams contentLayoutParams = (LayoutParams) this.contentLayout.getLayoutParams();
        contentLayoutParams.width = LayoutParams.MATCH_PARENT;
        contentLayoutParams.height = LayoutParams.MATCH_PARENT;
        contentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        this.rootLayout.addView(this.contentLayout, contentLayoutParams);

        // 提示
        if (null == this.hintText) {
            this.hintText = new TextView(this.activity);
            this.hintText.setGravity(Gravity.CENTER_VERTICAL);
            this.hintText.setId(ViewUtils.generateId());
            this.hintText.setTextColor(-10066330);
            this.hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            this.hintText.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        LayoutParams tvLayoutParams = (LayoutParams) this.hintText.getLayoutParams();
        tvLayoutParams.width = LayoutParams.MATCH_PARENT;
        tvLayoutParams.height = LayoutParams.WRAP_CONTENT;
        tvLayoutParams.topMargin = ViewUtils.dipToPx(this.activity, 18);
        tvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        tvLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Reset because the hint may still carry the 15 dip padding from an earlier portrait
        // build.
        this.hintText.setPadding(0, 0, 0, 0);
        this.contentLayout.addView(this.hintText, tvLayoutParams);

        // 密码图标行
        if (null == this.pwdRowLayout) {
            this.pwdRowLayout = new RelativeLayout(this.activity);
            this.pwdRowLayout.setId(ViewUtils.generateId());
            this.pwdRowLayout.setBackgroundDrawable(DrawableFactory.createBorderDrawable(
                    -1,
                    -2236963,
                    0,
                    -2236963,
                    1));
            this.pwdRowLayout.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        this.pwdRowLayout.removeAllViews();
        LayoutParams layoutParams1 = (LayoutParams) this.pwdRowLayout.getLayoutParams();
        layoutParams1.width = LayoutParams.MATCH_PARENT;
        layoutParams1.height = ViewUtils.dipToPx(this.activity, 51);
        layoutParams1.addRule(RelativeLayout.BELOW, this.hintText.getId());
        layoutParams1.topMargin = ViewUtils.dipToPx(this.activity, 10);
        this.contentLayout.addView(this.pwdRowLayout, layoutParams1);
        // 标签
        if (null == this.pwdLabel) {
            this.pwdLabel = new TextView(this.activity);
            this.pwdLabel.setGravity(Gravity.CENTER_VERTICAL);
            this.pwdLabel.setTextColor(-13421773);
            this.pwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            this.pwdLabel.setText(StringResources.get(StringKey.mobile_pwd));
            this.pwdLabel.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        LayoutParams layoutParams3 = (LayoutParams) this.pwdLabel.getLayoutParams();
        // Unlike portrait, where the label wraps its content, here it spans the row's width.
        layoutParams3.width = LayoutParams.MATCH_PARENT;
        layoutParams3.height = LayoutParams.WRAP_CONTENT;
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams3.leftMargin = ViewUtils.dipToPx(this.activity, 15);
        this.pwdRowLayout.addView(this.pwdLabel, layoutParams3);
        // 箭头
        if (null == this.arrowIcon) {
            this.arrowIcon = new ImageView(this.activity);
            this.arrowIcon.setBackgroundDrawable(IconFactory.getIcon(1073741843));
            this.arrowIcon.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        LayoutParams layoutParams2 = (LayoutParams) this.arrowIcon.getLayoutParams();
        layoutParams2.width = ViewUtils.dipToPx(this.activity, 14);
        layoutParams2.height = ViewUtils.dipToPx(this.activity, 19);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams2.rightMargin = ViewUtils.dipToPx(this.activity, 10);
        this.pwdRowLayout.addView(this.arrowIcon, layoutParams2);

        // 忘记密码行
        if (null == this.forgetPwdLayout) {
            this.forgetPwdLayout = new RelativeLayout(this.activity);
            this.forgetPwdLayout.setGravity(Gravity.CENTER_VERTICAL);
            this.forgetPwdLayout.setBackgroundDrawable(DrawableFactory.createBorderDrawable(
                    -1,
                    -2236963,
                    0,
                    -2236963,
                    1));
            this.forgetPwdLayout.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));

            TextView labelView = new TextView(this.activity);
            labelView.setGravity(Gravity.CENTER_VERTICAL);
            labelView.setTextColor(-13421773);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            labelView.setText(StringResources.get(StringKey.forget_mobile_pwd));
            LayoutParams labelLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            labelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            labelLayoutParams.leftMargin = ViewUtils.dipToPx(this.activity, 15);
            this.forgetPwdLayout.addView(labelView, labelLayoutParams);

            ImageView arrowView = new ImageView(this.activity);
            IconFactory.setIcon(arrowView, 1073741843);
            LayoutParams arrowLayoutParams = new LayoutParams(
                    ViewUtils.dipToPx(this.activity, 14),
                    ViewUtils.dipToPx(this.activity, 19));
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            arrowLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            arrowLayoutParams.rightMargin = ViewUtils.dipToPx(this.activity, 10);
            this.forgetPwdLayout.addView(arrowView, arrowLayoutParams);
        }
        LayoutParams layoutParams4 = (LayoutParams) this.forgetPwdLayout.getLayoutParams();
        layoutParams4.width = LayoutParams.MATCH_PARENT;
        layoutParams4.height = ViewUtils.dipToPx(this.activity, 51);
        layoutParams4.addRule(RelativeLayout.BELOW, this.pwdRowLayout.getId());
        layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams4.topMargin = ViewUtils.dipToPx(this.activity, 10);
        this.contentLayout.addView(this.forgetPwdLayout, layoutParams4);
    }

    @Override
    public void initContentView(RelativeLayout parent, Configuration newConfig) {
        // 内容区域
        this.scrollView = new ScrollView(this.activity);
        parent.addView(this.scrollView,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        this.rootLayout = new RelativeLayout(this.activity);
        this.scrollView.addView(this.rootLayout,
                new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));

        onConfigurationChanged(newConfig);

        // Only the exact string "Y" selects modify mode; null or any other value selects set mode.
        if ("Y".equals(PayConstants.modifyFlag)) {
            setModifyMode(true);
        } else {
            setModifyMode(false);
        }
    }

    /**
     * Switches the page between changing an existing password (true) and setting a first one
     * (false). It sets the row label, the hint's visibility or text, the rows' click handlers, and
     * whether the forget row shows.
     */
    public void setModifyMode(boolean modifyMode) {
        if (modifyMode) {
            this.pwdLabel.setText(StringResources.get(StringKey.modify_mobile_pwd));
            this.hintText.setVisibility(View.GONE);
            this.pwdRowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 开启昵称服务时，修改密码强制要经过昵称验证
                    if (PayConstants.nickNameIsOpen && PayConstants.isDefinedName) {
                        // Stores PayConstants.KEY_CHANGE_PASSWORD under CURRENT_APPLY_VERIFY_NICK
                        // in the data store before the YanzhengnichengPage is pushed.
                        DataStoreFactory.getDataStore().put(PayConstants.CURRENT_APPLY_VERIFY_NICK, PayConstants.KEY_CHANGE_PASSWORD);
                        YanzhengnichengPage page = new YanzhengnichengPage(activity, new YanzhengnichengPage.Callback() {
                            @Override
                            public void onSuccess(boolean isRuned) {
                                PageCreator.newSettingPwdPage(activity, PayConstants.REQ_UNIQUE_FLAG, new PasswordEditPage.Callback() {
                                    @Override
                                    public void onSuccess(PasswordEditPage act) {
                                        // Closes the edit page first, then reports success with no
                                        // payload.
                                        act.onExit();
                                        payHandler.handleSuccess(null);
                                    }
                                });
                            }
                        });

                        getTopPageControl().pushPage(page);
                    } else {
                        PageCreator.newSettingPwdPage(activity, PayConstants.REQ_UNIQUE_FLAG, new PasswordEditPage.Callback() {
                            @Override
                            public void onSuccess(PasswordEditPage act) {
                                act.onExit();
                                payHandler.handleSuccess(null);
                            }
                        });
                    }
                }
            });

            // Forget path: pushes a skippable YanzhengPage (CAN_SKIP) titled with
            // modify_mobile_pwd. Completing it leads through a YanzhengnichengPage to the edit
            // page; skipping it replaces it with an OnlyPayPage.
            this.forgetPwdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YanzhengPage page = new YanzhengPage(activity, PayConstants.IS_SET_PWD, PayConstants.CAN_SKIP, StringResources.get(StringKey.modify_mobile_pwd)) {
                        @Override
                        protected void complete() {
                            // Pops the top page before pushing the YanzhengnichengPage, so the new
                            // page takes its place instead of stacking on it.
                            this.getTopPageControl().popPage();
                            getTopPageControl().pushPage(new YanzhengnichengPage(this.activity, new YanzhengnichengPage.Callback() {
                                @Override
                                public void onSuccess(boolean isRuned) {
                                    PageCreator.newSettingPwdPage(activity, PayConstants.REQ_UNIQUE_FLAG, new PasswordEditPage.Callback() {
                                        @Override
                                        public void onSuccess(PasswordEditPage act) {
                                            // Unlike the other success callbacks here, this one
                                            // only closes the soft keyboard and the edit page;
                                            // payHandler is not notified.
                                            act.closeSoftInput();

                                            act.onExit();
                                        }

                                    });
                                }
                            }));
                        }

                        @Override
                        protected void onSkip() {
                            this.getTopPageControl().popPage();

                            // Hands the same payHandler on to the OnlyPayPage that replaces the
                            // popped page.
                            getTopPageControl().pushPage(new OnlyPayPage(this.activity, payHandler), null);
                        }
                    };
                    PasswordPage.this.getTopPageControl().pushPage(page, null);
                }
            });

            this.forgetPwdLayout.setVisibility(View.VISIBLE);
        } else {
            this.pwdLabel.setText(StringResources.get(StringKey.set_mobile_pwd));
            // The forget row is hidden further down in this mode, so only the password row
            // responds to taps.
            this.arrowIcon.setVisibility(View.VISIBLE);
            this.hintText.setText(StringResources.get(StringKey.mobile_pwd_hint));
            this.pwdRowLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 三要素或四要素验证
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Uses CANNOT_SKIP with an empty title, and the onSkip override below
                            // is left empty to match.
                            YanzhengPage page = new YanzhengPage(activity, PayConstants.IS_SET_PWD, PayConstants.CANNOT_SKIP, "") {
                                @Override
                                protected void complete() {
                                    PageCreator.newSettingPwdPage(this.activity, PayConstants.REQ_UNIQUE_FLAG, new PasswordEditPage.Callback() {
                                        @Override
                                        public void onSuccess(PasswordEditPage act) {
                                            // Closes the edit page, pops the top page, then
                                            // reports success with no payload, in that order.
                                            act.onExit();
                                            getTopPageControl().popPage();
                                            payHandler.handleSuccess(null);

                                        }
                                    });
                                }

                                @Override
                                protected void onSkip() {
                                    // 不可跳过
                                }
                            };

                            PasswordPage.this.getTopPageControl().pushPage(page);
                        }
                    });
                }
            });

            this.forgetPwdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onExit() {
       payHandler.handleExit();
    }
}
