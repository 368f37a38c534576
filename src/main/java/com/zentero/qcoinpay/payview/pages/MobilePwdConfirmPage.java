/*
 * Second entry of the mobile payment password: a hint, a masked input and a confirm button sit in
 * a scroll view, with a secure keyboard docked to the bottom of the host's root view. Orientation
 * goes through onConfigurationChanged to updateViewByDirection, which rebuilds the form only when
 * the direction changes, and then to showKeyboard, whose mode of 1 or 2 picks the keyboard layout.
 * The helper listener classes share this page's package-private fields: the keyboard listener
 * fills confirmedPwd and confirmedPwdMd5, and the confirm listeners hand them to pageHost.
 */
package com.zentero.qcoinpay.payview.pages;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.safepay.keyboard.Keyboard;
import com.qihoo.safepay.keyboard.KeyboardView;
import com.qihoo.safepay.keyboard.bean.KeyboardInfo;
import com.zentero.framework.Logger;
import com.zentero.qcoinpay.BasePage;
import com.zentero.qcoinpay.host.PageHost;
import com.zentero.qcoinpay.common.DrawableFactory;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.payview.customview.CustomScrollView;
import com.zentero.qcoinpay.payview.customview.TitleBar;
import com.zentero.qcoinpay.safeboard.MobileKeyBoardEditView;
import com.zentero.qcoinpay.utils.ViewUtils;

/**
 * 二次输入支付密码页面
 */
public class MobilePwdConfirmPage extends BasePage {
    /**
     * Created lazily by the first showKeyboard call and reused after that. It is attached to
     * pageHost's root view, not to this page's layout.
     */
    KeyboardView keyboardView;
    RelativeLayout pwdContainer;
    /**
     * The keyboard mode last applied. It is 0 until showKeyboard first runs, then 1 from portrait
     * callers or 2 from landscape callers. Whether the keyboard is rebuilt or only made visible
     * depends on comparing against this value.
     */
    private int currentMode = 0;
    private CustomScrollView scrollView;
    private TextView hintView;
    MobileKeyBoardEditView pwdEditView;
    TextView nextButton;
    PageHost pageHost;
    private RelativeLayout contentLayout;
    /**
     * Registered on the keyboard when showKeyboard creates it, so length, completion and error
     * events reach this page.
     */
    private KeyboardView.OnKeyboardLegalActionListener keyboardListener = new KeyboardChangeListener(this);

    public MobilePwdConfirmPage(Activity activity, PageHost pageHost) {
        super(activity);
        this.pageHost = pageHost;
        init();
    }

    private static final String TAG = "MimaSetConfirmActPage";

    /**
     * Set by KeyboardChangeListener.onCompleted and reset to the empty string by resetInputs. The
     * confirm listeners read it and treat empty as nothing entered yet.
     */
    String confirmedPwd;
    String confirmedPwdMd5;

    /**
     * When the mode differs from currentMode, this clears the inputs, installs a new standard
     * Keyboard for that mode, re-attaches the view at the bottom of the root and scrolls if the
     * input would be hidden. With the same mode it only makes the existing keyboard visible again.
     */
    void showKeyboard(int mode) {
        if (keyboardView == null) {
            keyboardView = new KeyboardView(activity);
            keyboardView.setPadding(0, 1, 0, 0);
            keyboardView.setOnKeyboardLegalActionListener(keyboardListener);
        }
        if (currentMode != mode) {
            // resetInputs(true) detaches the keyboard from its old parent. Without that,
            // addKeyboardToRoot's addView would fail, because an Android view can have only one
            // parent. Switching modes therefore also drops any digits already typed.
            currentMode = mode;
            // 重置所有输入框
            resetInputs(true);
            KeyboardInfo info = KeyboardInfo.newStandardInstance(activity, mode);
            Keyboard keyboard = new Keyboard(activity, info);
            keyboardView.setKeyboard(keyboard);
            int rawTop = ViewUtils.dpToPx(activity, 230.0f);
            int top = addKeyboardToRoot(rawTop);
            Logger.d(TAG, "real_top_position is : " + top);
            /*
             * 键盘弹出后，若输入框被键盘遮挡则上移页面
             */
            scrollIfKeyboardCovers(top);

        } else {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The input counts as covered when its bottom plus a 45 dp allowance lies below the keyboard
     * top. For example, a bottom of 1200 px plus 135 px (45 dp at density 3) gives 1335; against a
     * keyboard top of 1160 the form scrolls up 175 px. Otherwise nothing changes.
     */
    private void scrollIfKeyboardCovers(int keyboardTop) {
        int bottom = pwdEditView.getBottom();
        bottom = bottom + ViewUtils.dpToPx(activity, 45.0f);
        Logger.d(TAG, "mMobilePwdView Bottom : " + bottom);
        int margin = bottom - keyboardTop;
        if (bottom > keyboardTop) {
            updateLayoutParams(margin);
        }
    }

    /**
     * Re-adds pwdContainer with new params so the new width and padding take effect, then animates
     * the scroll view to up. The bottom padding equals the usable height (screen minus status
     * bar), which makes the content tall enough for the scroll view to move that far.
     */
    private void updateLayoutParams(int up) {
        Logger.d(TAG, "updateSelfParam up is : " + up);
        Configuration configuration = ViewUtils.getConfiguration(activity);
        DisplayMetrics localDisplayMetrics = activity.getResources().getDisplayMetrics();
        int i = localDisplayMetrics.heightPixels - ViewUtils.getStatusBarHeight(activity);
        int j = ViewUtils.dpToPx(activity, 15.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Landscape keeps a centered column 330 dp wide with only top and bottom padding. Portrait
        // fills the width and adds 15 dp of padding on each side.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = ViewUtils.dpToPx(activity, 330f);
            pwdContainer.setPadding(0, j, 0, i);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            pwdContainer.setPadding(j, j, j, i);
        }

        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        contentLayout.removeView(pwdContainer);
        contentLayout.addView(pwdContainer, params);
        ViewUtils.smoothScrollTo(activity, scrollView, up, 500);
    }

    private static final String IS_PORT = "IS_PORT";
    private static final String IS_LAND = "IS_LAND";

    /**
     * Only IS_PORT and IS_LAND are accepted; anything else is logged and ignored. The form is torn
     * down and rebuilt only when the value differs from the stored direction, so a repeat call
     * with the same orientation leaves the current views in place.
     */
    private void updateViewByDirection(String orientation) {
        if (!IS_PORT.equals(orientation) && !IS_LAND.equals(orientation)) {
            Logger.e(TAG, "illegal param for updateViewByDirection!");
            return;
        }
        if (!orientation.equals(this.direction)) {
            this.direction = orientation;
            contentLayout.removeAllViews();
            if (IS_PORT.equals(direction)) {
                buildPortraitLayout();
            } else {
                buildLandscapeLayout();
            }
        }
    }

    /**
     * 将键盘贴底加入根布局，返回键盘顶部的位置
     */
    private int addKeyboardToRoot(int mTop) {
        // The returned top is the usable height minus the keyboard's height. For example, 1920 −
        // 60 − 700 = 1160 px. Gravity 80 is Gravity.BOTTOM, and -1 and -2 are MATCH_PARENT and
        // WRAP_CONTENT, so the keyboard spans the width along the root's bottom edge.
        DisplayMetrics localDisplayMetrics = activity.getResources().getDisplayMetrics();
        int i = localDisplayMetrics.heightPixels - ViewUtils.getStatusBarHeight(activity);
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -2);
        localLayoutParams.gravity = 80;
        pageHost.getRootViewGroup().addView(keyboardView, localLayoutParams);
        int i1 = keyboardView.getKeyboard().getHeight();
        int i2 = i - i1;
        return i2;
    }

    /**
     * Re-enables the scroll view, then jumps to up without animation. Only scrollToTop calls this.
     */
    private void scrollToPosition(int up) {
        scrollView.setEnabled(true);
        scrollView.scrollTo(0, up);
    }

    /**
     * 竖屏页面
     */

    private void buildPortraitLayout() {
        // Views are created once and reused. Each build strips pwdContainer's children and re-adds
        // them with portrait sizes and margins. updateViewByDirection has already removed
        // pwdContainer from contentLayout, so adding it here does not break the one-parent rule.
        if (pwdContainer == null) {
            pwdContainer = new RelativeLayout(activity);
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(0, 0);
            pwdContainer.setLayoutParams(localLayoutParams);
        }
        pwdContainer.removeAllViews();

        // Clears any padding that updateLayoutParams left behind after an earlier scroll.
        pwdContainer.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) pwdContainer.getLayoutParams();
        localLayoutParams.width = -1;
        localLayoutParams.height = -1;
        localLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        contentLayout.addView(pwdContainer, localLayoutParams);
        /* hintView */
        if (hintView == null) {
            hintView = new TextView(activity);
            hintView.setId(ViewUtils.generateViewId());
            hintView.setTextColor(-13421773);
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            hintView.setText(StringResources.getString(StringKey.mobile_pwd_hint3));
            hintView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }

        RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams) hintView.getLayoutParams();
        localLayoutParams1.width = -2;
        localLayoutParams1.height = -2;
        localLayoutParams1.topMargin = ViewUtils.dpToPx(activity, 45.0f);
        // 14 and -1 are RelativeLayout.CENTER_HORIZONTAL and RelativeLayout.TRUE.
        localLayoutParams1.addRule(14, -1);
        pwdContainer.addView(hintView, localLayoutParams1);
        /* pwdEditView */
        if (pwdEditView == null) {
            pwdEditView = new MobileKeyBoardEditView(activity);
            pwdEditView.setId(ViewUtils.generateViewId());
            pwdEditView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        // The listener is replaced on every build, so clicking the input opens the keyboard in the
        // current orientation's mode.
        pwdEditView.setOnClickListener(new PortKeyboardToggleListener(this));

        RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams) pwdEditView.getLayoutParams();
        localLayoutParams2.width = -1;
        localLayoutParams2.height = ViewUtils.dpToPx(activity, 55.0f);
        localLayoutParams2.leftMargin = ViewUtils.dpToPx(activity, 15.0f);
        localLayoutParams2.rightMargin = ViewUtils.dpToPx(activity, 15.0f);
        localLayoutParams2.topMargin = ViewUtils.dpToPx(activity, 15.0f);
        localLayoutParams2.addRule(RelativeLayout.BELOW, hintView.getId());
        pwdContainer.addView(pwdEditView, localLayoutParams2);

        /* nextButton */
        if (nextButton == null) {
            // The button and its click listener are fixed by whichever build runs first. A page
            // that starts in landscape keeps LandConfirmClickListener in portrait, and the two
            // listeners act the same. The button starts disabled until the keyboard reports
            // completion.
            nextButton = new TextView(activity);
            nextButton.setOnClickListener(new PortConfirmClickListener(this));
            nextButton.setBackgroundDrawable(DrawableFactory.createStateDrawable(0xfffb6a00, 0xffcccccc, 0xffe15f00, ViewUtils
                    .dpToPx(activity, 3.0f)));
            nextButton.setEnabled(false);
            nextButton.setGravity(Gravity.CENTER);
            nextButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            nextButton.setTextColor(-1);
            nextButton.setText(StringResources.getString(StringKey.confirm));
            nextButton.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        RelativeLayout.LayoutParams localLayoutParams3 = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
        localLayoutParams3.width = ViewUtils.dpToPx(activity, 330.0f);
        localLayoutParams3.height = ViewUtils.dpToPx(activity, 45.0f);
        localLayoutParams3.topMargin = ViewUtils.dpToPx(activity, 25.0f);
        localLayoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        localLayoutParams3.addRule(RelativeLayout.BELOW, pwdEditView.getId());
        pwdContainer.addView(nextButton, localLayoutParams3);
    }

    /**
     * 横屏页面
     */

    private void buildLandscapeLayout() {
        // Uses the same reuse scheme as buildPortraitLayout. The differences are an 18 dp top
        // margin on the hint and a centered input 330 dp wide in place of a full-width one.
        if (pwdContainer == null) {
            pwdContainer = new RelativeLayout(activity);
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(0, 0);
            pwdContainer.setLayoutParams(localLayoutParams);
        }
        pwdContainer.removeAllViews();

        pwdContainer.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) pwdContainer.getLayoutParams();
        localLayoutParams.width = -1;
        localLayoutParams.height = -1;
        localLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        contentLayout.addView(pwdContainer, localLayoutParams);
        /* hintView */
        if (hintView == null) {
            hintView = new TextView(activity);
            hintView.setId(ViewUtils.generateViewId());
            hintView.setTextColor(-13421773);
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            hintView.setText(StringResources.getString(StringKey.mobile_pwd_hint3));
            hintView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }

        RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams) hintView.getLayoutParams();
        localLayoutParams1.width = -2;
        localLayoutParams1.height = -2;
        localLayoutParams1.topMargin = ViewUtils.dpToPx(activity, 18.0f);
        localLayoutParams1.addRule(14, -1);
        pwdContainer.addView(hintView, localLayoutParams1);
        /* pwdEditView */
        if (pwdEditView == null) {
            pwdEditView = new MobileKeyBoardEditView(activity);
            pwdEditView.setId(ViewUtils.generateViewId());
            pwdEditView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        // Clicks on the landscape input request keyboard mode 2.
        pwdEditView.setOnClickListener(new LandKeyboardToggleListener(this));

        RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams) pwdEditView.getLayoutParams();
        localLayoutParams2.width = ViewUtils.dpToPx(activity, 330f);
        localLayoutParams2.height = ViewUtils.dpToPx(activity, 55.0f);
        localLayoutParams2.addRule(RelativeLayout.BELOW, hintView.getId());
        localLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        localLayoutParams2.topMargin = ViewUtils.dpToPx(activity, 15.0f);
        pwdContainer.addView(pwdEditView, localLayoutParams2);

        /* nextButton */
        if (nextButton == null) {
            nextButton = new TextView(activity);
            nextButton.setOnClickListener(new LandConfirmClickListener(this));
            nextButton.setBackgroundDrawable(DrawableFactory.createStateDrawable(0xfffb6a00, 0xffcccccc, 0xffe15f00, ViewUtils
                    .dpToPx(activity, 3.0f)));
            nextButton.setEnabled(false);
            nextButton.setGravity(Gravity.CENTER);
            nextButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            nextButton.setTextColor(-1);
            nextButton.setText(StringResources.getString(StringKey.confirm));
            nextButton.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        RelativeLayout.LayoutParams localLayoutParams3 = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
        localLayoutParams3.width = ViewUtils.dpToPx(activity, 330.0f);
        localLayoutParams3.height = ViewUtils.dpToPx(activity, 45.0f);
        localLayoutParams3.topMargin = ViewUtils.dpToPx(activity, 25.0f);
        localLayoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        localLayoutParams3.addRule(RelativeLayout.BELOW, pwdEditView.getId());
        pwdContainer.addView(nextButton, localLayoutParams3);
    }

    @Override
    protected TitleBar createTitleBar() {
        TitleBar title = new TitleBar(activity, null);
        title.setTitle(StringResources.getString(StringKey.set_confirm_mobile_pwd));
        title.setId(ViewUtils.generateViewId());
        // Back goes straight to pageHost.handleExit, the same call onExit makes.
        title.setOnBackClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                pageHost.handleExit();
            }
        });
        return title;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resizes the host root to the full width and to the height minus the status bar, for
        // example 1920 − 60 = 1860 px. After the rebuild, the keyboard is shown in mode 1 or 2.
        // When that mode differs from the previous one, any partly typed password is cleared. Any
        // other orientation only resizes.
        ViewGroup root = pageHost.getRootViewGroup();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        root.getLayoutParams().width = dm.widthPixels;
        root.getLayoutParams().height = dm.heightPixels - ViewUtils.getStatusBarHeight(activity);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            updateViewByDirection(IS_PORT);
            showKeyboard(1);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            updateViewByDirection(IS_LAND);
            showKeyboard(2);
        }
    }

    @Override
    public void initContentView(RelativeLayout content, Configuration newConfig) {
        // Builds the nesting scrollView, then contentLayout, then pwdContainer. The keyboard is
        // not created here; that waits for the first showKeyboard call.
        scrollView = new CustomScrollView(activity);
        content.addView(scrollView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, // 宽度
                RelativeLayout.LayoutParams.MATCH_PARENT));
        contentLayout = new RelativeLayout(activity);
        scrollView.addView(contentLayout, new ViewGroup.LayoutParams(-1, -1));
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            updateViewByDirection(IS_LAND);
        } else {
            updateViewByDirection(IS_PORT);
        }

    }

    /**
     * Clears the masked input, disables confirm, resets the keyboard and empties both stored
     * values. Passing true also detaches the keyboard, which showKeyboard needs before it can
     * re-add it. onHidden passes false and leaves it attached.
     */
    public void resetInputs(boolean needAddKeyboardAgain) {
        if (pwdEditView != null) {
            pwdEditView.clear();
        }
        if (nextButton != null) {
            nextButton.setEnabled(false);
        }
        if (keyboardView != null) {
            ViewParent parent = keyboardView.getParent();
            if (parent != null && needAddKeyboardAgain) {
                ((ViewGroup) parent).removeView(keyboardView);
            }
            keyboardView.reset();
        }
        confirmedPwd = "";
        confirmedPwdMd5 = "";
    }

    /**
     * Animates back to the top. Then, 500 ms later on this thread's looper, it clicks the input if
     * the window still has a decor view and the input is shown. The toggle listener then calls
     * showKeyboard with the unchanged mode, which only makes the keyboard visible again.
     */
    public void resetScroll(Configuration newConfig) {
        ViewUtils.smoothScrollTo(activity, scrollView, 0, 500);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Activity activity = MobilePwdConfirmPage.this.activity;
                if (activity != null && (activity.getWindow().peekDecorView() != null)) {
                    if (pwdEditView != null && pwdEditView.isShown()) {
                        pwdEditView.performClick();
                    }
                }
            }
        }, 500L);
    }

    @Override
    protected void onHidden() {
        resetInputs(false);
    }

    @Override
    protected void onExit() {
        pageHost.handleExit();
    }

    /**
     * up = 45 dp + button bottom + button height − usable height. For example, 135 + 1700 + 135 −
     * 1860 = 110, so the view jumps to 110. Zero or a negative value means the button already
     * fits, and nothing moves. nextButton must already exist.
     */
    public void scrollToTop() {
        DisplayMetrics localDisplayMetrics = activity.getResources().getDisplayMetrics();
        int i = localDisplayMetrics.heightPixels - ViewUtils.getStatusBarHeight(activity);
        int j = ViewUtils.dpToPx(activity, 45.0f);
        int k = nextButton.getBottom();
        int up = j + k + nextButton.getHeight() - i;
        Logger.d(TAG, "scrollToTop up : " + up);
        Logger.d(TAG, "scrollToTop mNext.getBottom() : " + nextButton.getBottom());
        Logger.d(TAG, "scrollToTop mNext.getHeight() : " + nextButton.getHeight());

        if (up > 0) {
            scrollToPosition(up);
        }
    }

    /**
     * A hidden keyboard is only GONE and stays attached. showKeyboard with the same mode makes it
     * visible again.
     */
    public boolean isKeyboardShown() {
        return keyboardView != null && keyboardView.getVisibility() == View.VISIBLE;
    }

    public void hideKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }
    }

    /**
     * Performs the same click as the delayed step in resetScroll, opening or revealing the
     * keyboard through the input's toggle listener. Does nothing before the form exists or while
     * the input is not shown.
     */
    public void activatePwdInput() {
        if (pwdEditView != null && pwdEditView.isShown()) {
            pwdEditView.performClick();
        }
    }
}
