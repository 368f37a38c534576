/*
 * Builds and runs a page with an entry field (mobilePwdView) that takes its input from an
 * on-screen TokenKeyboardView attached to the host's root view. Layout is rebuilt only when
 * orientation changes between portrait and landscape, reusing the same views each time. Tapping
 * the field shows a keyboard built for the current orientation; if the keyboard would cover the
 * field, the page adds padding and scrolls it up. Keyboard callbacks show error toasts, update the
 * field's displayed length, and on completion pass the keyboard to confirmAct.getToken. The page
 * then scrolls back to the top and hides the keyboard.
 */
package com.zentero.qcoinpay.payview.pages;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.safepay.keyboard.Keyboard;
import com.qihoo.safepay.keyboard.KeyboardView;
import com.qihoo.safepay.keyboard.TokenKeyboardView;
import com.qihoo.safepay.keyboard.bean.KeyboardInfo;
import com.zentero.framework.Logger;
import com.zentero.framework.ui.OnSingleClickListener;
import com.zentero.qcoinpay.BasePage;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.host.PageHost;
import com.zentero.qcoinpay.main.MimaConfirmAct;
import com.zentero.qcoinpay.payview.customview.CustomScrollView;
import com.zentero.qcoinpay.payview.customview.TitleBar;
import com.zentero.qcoinpay.safeboard.MobileKeyBoardEditView;
import com.zentero.qcoinpay.utils.ToastUtil;
import com.zentero.qcoinpay.utils.ViewUtils;

public class MimaConfirmPage extends BasePage {
  private static final String TAG = "MimaConfirmActPage";
  private CustomScrollView scrollView;
  private RelativeLayout contentLayout;
  PageHost host;
  private TextView titleView;
  MobileKeyBoardEditView mobilePwdView;
  TokenKeyboardView keyboardView;
  RelativeLayout passwordLayout;
  /**
   * Holds the orientation code (1 portrait, 2 landscape) that the current keyboard layout was
   * built for; the starting 0 matches neither, so the first showKeyboard call always builds a
   * keyboard.
   */
  private int keyboardType = 0;
  MimaConfirmAct confirmAct;

  /**
   * confirmAct is assigned after init(); in the code shown it is only read later, inside the
   * keyboard's completion callback.
   */
  public MimaConfirmPage(Activity activity, MimaConfirmAct act, PageHost host) {
    super(activity);
    this.host = host;
    init();
    confirmAct = act;

  }

  @Override
  protected TitleBar createTitleBar() {
    Logger.d("MimaConfirmActPage", "enter initTileBar.");
    TitleBar titleBar = new TitleBar(activity, null);
    titleBar.setTitle(StringResources.getString(StringResources.StringKey.confirm_mobile_pwd));

    titleBar.setId(ViewUtils.generateViewId());
    // The back button exits through onExit, which hands exit handling to the host.
    titleBar.setOnBackClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        MimaConfirmPage.this.onExit();
      }
    });
    return titleBar;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // The root is resized to the full screen width and to the screen height minus the status bar,
    // the same usable height used when placing the keyboard.
    ViewGroup rootViewGroup = host.getRootViewGroup();
    DisplayMetrics dm = activity.getResources().getDisplayMetrics();
    rootViewGroup.getLayoutParams().width = dm.widthPixels;
    rootViewGroup.getLayoutParams().height = (dm.heightPixels - ViewUtils.getStatusBarHeight(activity));
    // 1 and 2 are Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE; any other value
    // leaves the layout and keyboard untouched. Passing the new code to showKeyboard differs from
    // keyboardType, so a keyboard for the new orientation is built.
    if (newConfig.orientation == 1) {
      updateViewByDirection("IS_PORT");
      showKeyboard(1);
    } else if (newConfig.orientation == 2) {
      updateViewByDirection("IS_LAND");
      showKeyboard(2);
    }
  }

  @Override
  public void initContentView(RelativeLayout mContentLayout, Configuration newConfig) {
    // Content sits in a scroll view, so updateLayoutOffset can later scroll it up to clear the
    // keyboard.
    this.scrollView = new CustomScrollView(this.activity);
    mContentLayout.addView(this.scrollView, new RelativeLayout.LayoutParams(-1, -1));
    this.contentLayout = new RelativeLayout(this.activity);
    this.scrollView.addView(this.contentLayout, new ViewGroup.LayoutParams(-1, -1));

    // Only landscape gets the landscape layout; every other orientation value falls back to
    // portrait.
    if ((newConfig.orientation != 1) && (newConfig.orientation == 2)) {
      updateViewByDirection("IS_LAND");
    } else {
      updateViewByDirection("IS_PORT");
    }
  }

  /**
   * The direction field comes from BasePage. Rebuilding only when it changes makes repeated calls
   * with the same value no-ops. Any string other than the two accepted ones is logged and ignored.
   */
  private void updateViewByDirection(String direction) {
    if (("IS_PORT".equals(direction)) || ("IS_LAND".equals(direction))) {
      if (!direction.equals(this.direction)) {
        this.direction = direction;
        // Detaches passwordLayout along with everything else, so the build methods can add it back
        // without it already having a parent.
        this.contentLayout.removeAllViews();
        if ("IS_PORT".equals(this.direction))
          buildPortraitLayout();
        else
          buildLandscapeLayout();
      }
    } else
      Logger.e("MimaConfirmActPage", "illegal param for updateViewByDirection!");
  }

  /**
   * Views are created once and reused across rebuilds, so their generated IDs stay fixed and the
   * BELOW rule on the field keeps pointing at titleView.
   */
  private void buildPortraitLayout() {
    if (this.passwordLayout == null) {
      this.passwordLayout = new RelativeLayout(this.activity);
      // Zero-size placeholder params ensure getLayoutParams can later be cast to
      // RelativeLayout.LayoutParams.
      this.passwordLayout.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
    }
    // titleView and mobilePwdView must be detached before being added again, because addView
    // throws for a view that already has a parent.
    this.passwordLayout.removeAllViews();
    this.passwordLayout.setPadding(0, 0, 0, 0);
    RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) this.passwordLayout
        .getLayoutParams();
    contentParams.width = -1;
    contentParams.height = -1;
    // 14 is RelativeLayout.CENTER_HORIZONTAL and -1 is RelativeLayout.TRUE; -1 and -2 as sizes are
    // MATCH_PARENT and WRAP_CONTENT.
    contentParams.addRule(14, -1);
    this.contentLayout.addView(this.passwordLayout, contentParams);

    if (this.titleView == null) {
      this.titleView = new TextView(this.activity);
      this.titleView.setId(ViewUtils.generateViewId());
      this.titleView.setTextColor(-13421773);
      this.titleView.setTextSize(1, 16.0F);
      this.titleView
          .setText(StringResources.getString(StringResources.StringKey.input_mobile_pwd_to_validate_identity));
      this.titleView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
    }
    RelativeLayout.LayoutParams linkParams = (RelativeLayout.LayoutParams) this.titleView
        .getLayoutParams();
    linkParams.width = -2;
    linkParams.height = -2;
    // Portrait places the title 45dp from the top; landscape uses 20dp to save vertical space.
    linkParams.topMargin = ViewUtils.dipToPx(this.activity, 45.0F);
    linkParams.addRule(14, -1);
    this.passwordLayout.addView(this.titleView, linkParams);

    if (this.mobilePwdView == null) {
      this.mobilePwdView = new MobileKeyBoardEditView(this.activity);
      this.mobilePwdView.setId(ViewUtils.generateViewId());
      this.mobilePwdView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
    }
    // The listener is set on every rebuild so that a tap requests the keyboard for this layout's
    // orientation code.
    this.mobilePwdView.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        MimaConfirmPage.this.showKeyboard(1);
      }
    });
    RelativeLayout.LayoutParams pwdParams = (RelativeLayout.LayoutParams) this.mobilePwdView
        .getLayoutParams();
    pwdParams.width = -1;
    pwdParams.height = ViewUtils.dipToPx(this.activity, 55.0F);
    pwdParams.leftMargin = ViewUtils.dipToPx(this.activity, 15.0F);
    pwdParams.rightMargin = ViewUtils.dipToPx(this.activity, 15.0F);
    pwdParams.topMargin = ViewUtils.dipToPx(this.activity, 15.0F);
    // 3 is RelativeLayout.BELOW, placing the field under the title.
    pwdParams.addRule(3, this.titleView.getId());
    this.passwordLayout.addView(this.mobilePwdView, pwdParams);
  }

  /**
   * Same steps as the portrait build, but the field is a fixed 330dp wide and centred instead of
   * filling the width with side margins.
   */
  private void buildLandscapeLayout() {
    if (this.passwordLayout == null) {
      this.passwordLayout = new RelativeLayout(this.activity);
      this.passwordLayout.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
    }
    this.passwordLayout.removeAllViews();
    this.passwordLayout.setPadding(0, 0, 0, 0);
    RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) this.passwordLayout
        .getLayoutParams();
    contentParams.width = -1;
    contentParams.height = -1;
    contentParams.addRule(14, -1);
    this.contentLayout.addView(this.passwordLayout, contentParams);

    if (this.titleView == null) {
      this.titleView = new TextView(this.activity);
      this.titleView.setId(ViewUtils.generateViewId());
      this.titleView.setTextColor(-13421773);
      this.titleView.setTextSize(1, 16.0F);
      this.titleView
          .setText(StringResources.getString(StringResources.StringKey.input_mobile_pwd_to_validate_identity));
      this.titleView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
    }
    RelativeLayout.LayoutParams linkParams = (RelativeLayout.LayoutParams) this.titleView
        .getLayoutParams();
    linkParams.width = -2;
    linkParams.height = -2;
    linkParams.topMargin = ViewUtils.dipToPx(this.activity, 20.0F);
    linkParams.addRule(14, -1);
    this.passwordLayout.addView(this.titleView, linkParams);

    if (this.mobilePwdView == null) {
      this.mobilePwdView = new MobileKeyBoardEditView(this.activity);
      this.mobilePwdView.setId(ViewUtils.generateViewId());
      this.mobilePwdView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
    }
    this.mobilePwdView.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        MimaConfirmPage.this.showKeyboard(2);
      }
    });
    RelativeLayout.LayoutParams pwdParams = (RelativeLayout.LayoutParams) this.mobilePwdView
        .getLayoutParams();
    pwdParams.width = ViewUtils.dipToPx(this.activity, 330.0F);
    pwdParams.height = ViewUtils.dipToPx(this.activity, 55.0F);
    pwdParams.addRule(3, this.titleView.getId());
    pwdParams.addRule(14, -1);
    pwdParams.topMargin = ViewUtils.dipToPx(this.activity, 15.0F);
    this.passwordLayout.addView(this.mobilePwdView, pwdParams);
    this.passwordLayout.invalidate();
  }

  /**
   * Clears the field, then resets the keyboard. It is detached from its parent only when asked;
   * onHidden passes false so the keyboard stays attached.
   */
  public void resetKeyboard(boolean needRemoveFromView) {
    if (this.mobilePwdView != null)
      this.mobilePwdView.clear();

        if(keyboardView != null) {
            ViewParent parent = keyboardView.getParent();
            if (parent != null && needRemoveFromView)
                ((ViewGroup) parent).removeView(keyboardView);

          this.keyboardView.reset();
        }
  }

  /**
   * Scrolls back to the top over 500 ms and hides the keyboard after the same delay, so it
   * disappears once the scroll ends. new Handler() binds to the calling thread's Looper, so this
   * must run on a thread that has one.
   */
  public void scrollToTop(Configuration newConfig) {
    ViewUtils.smoothScrollTo(this.activity, this.scrollView, 0, 500);
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        MimaConfirmPage.this.hideKeyboard();
      }
    }, 500L);
  }

  @Override
  protected void onHidden() {
    resetKeyboard(false);
  }

  @Override
  protected void onExit() {
    this.host.handleExit();
  }

  /**
   * The keyboard view and its listener are created once. A new keyboard layout is built only when
   * the orientation code changes, e.g. first tap in portrait: 0 to 1, built; rotate: 1 to 2,
   * rebuilt; tap again in landscape: codes match, so it is only made visible.
   */
  private void showKeyboard(int direction) {
        if(keyboardView == null) {
            this.keyboardView = new TokenKeyboardView(this.activity);
            this.keyboardView.setPadding(0, 1, 0, 0);
          this.keyboardView.setOnKeyboardLegalActionListener(this.keyboardListener);
        }

        if (keyboardType != direction) {
            keyboardType = direction;
            // Detaching here matters: computeKeyboardTop adds the view to the root again, and
            // adding a view that still has a parent would throw.
            resetKeyboard(true);

            KeyboardInfo keyboardInfo = KeyboardInfo.newStandardInstance(this.activity, direction);
            Keyboard keyboard = new Keyboard(this.activity, keyboardInfo);
            keyboardView.setKeyboard(keyboard);

            int topDpi = ViewUtils.dipToPx(this.activity, 230.0F);
            // Must follow setKeyboard, because the returned position is based on the new
            // keyboard's height.
            int realTop = computeKeyboardTop(topDpi);

            Logger.d("MimaConfirmActPage", "real_top_position is : " + realTop);
            scrollToKeyboard(realTop);
        }
        else {
            keyboardView.setVisibility(View.VISIBLE);
        }
  }

  /**
   * Uses the field's bottom edge in its parent plus a 45dp gap. Example at density 2: bottom 600 +
   * 90 = 690; with realTop 620 the content is moved up by 70. If the result is at or above
   * realTop, nothing scrolls.
   */
  private void scrollToKeyboard(int realTop) {
    int bottom = this.mobilePwdView.getBottom();
    bottom += ViewUtils.dipToPx(this.activity, 45.0F);
    Logger.d("MimaConfirmActPage", "mMobilePwdView Bottom : " + bottom);
    if (bottom > realTop) {
      int up = bottom - realTop;
      updateLayoutOffset(up);
    }
  }

  /**
   * Reports visibility only; a keyboard that was never shown is null and counts as not showing.
   */
  public boolean isKeyboardShowing() {
    if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
      return true;
    }

    return false;
  }

  public void hideKeyboard() {
    if (keyboardView != null) {
      keyboardView.setVisibility(View.GONE);
    }
  }

  public void triggerPwdClick() {
    if(mobilePwdView != null) {
      // isShown also requires every ancestor to be visible. performClick goes through the same
      // listener, so it shows the keyboard for the current orientation.
      if(mobilePwdView.isShown()) {
          mobilePwdView.performClick();
      }
    }
  }

  // Attaches the keyboard to the bottom of the root view and returns the y position of its top edge.
  private int computeKeyboardTop(int top) {
    DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
    // Example: 1920 px screen minus a 60 px status bar gives 1860; a 600 px keyboard puts its top
    // at 1260.
    int realHeight = metrics.heightPixels - ViewUtils.getStatusBarHeight(this.activity);
    FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(-1, -2);
    // 80 is Gravity.BOTTOM, pinning the keyboard to the bottom of the root view.
    viewParams.gravity = 80;
    this.host.getRootViewGroup().addView(this.keyboardView, viewParams);

    Keyboard keyboard = this.keyboardView.getKeyboard();
    int height = keyboard.getHeight();
    return realHeight - height;
  }

  // Pads the password layout so the scroll view can move it up by the given offset.
  private void updateLayoutOffset(int offset) {
    Logger.d("MimaConfirmActPage", "updateSelfParam up is : " + offset);

    Configuration activityConfig = ViewUtils.getConfiguration(this.activity);
    DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
    int height = dm.heightPixels - ViewUtils.getStatusBarHeight(this.activity);

    // The 15dp value is used both as the top padding and as the portrait side padding.
    int topMargin = ViewUtils.dipToPx(this.activity, 15.0F);
    int leftMargin = ViewUtils.dipToPx(this.activity, 15.0F);

    RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(0, 0);
    contentParams.height = -1;

    if ((activityConfig.orientation != 1) && (activityConfig.orientation == 2)) {
      contentParams.width = ViewUtils.dipToPx(this.activity, 330.0F);
      // Bottom padding equal to the whole usable height gives the scroll view enough content to
      // scroll by the offset, even when the content would otherwise fit on screen.
      this.passwordLayout.setPadding(0, topMargin, 0, height);
    } else {
      contentParams.width = -1;
      this.passwordLayout.setPadding(leftMargin, topMargin, leftMargin, height);
    }
    contentParams.addRule(14, -1);
    // Removing and re-adding with fresh params replaces the earlier rules and size instead of
    // adding to them.
    this.contentLayout.removeView(this.passwordLayout);
    this.contentLayout.addView(this.passwordLayout, contentParams);
    // Animates over 500 ms, matching the scroll duration in scrollToTop.
    ViewUtils.smoothScrollTo(this.activity, this.scrollView, offset, 500);
  }

  /**
   * A field initializer, so it is assigned before the constructor body calls init() and before
   * showKeyboard can attach it.
   */
  private KeyboardView.OnKeyboardLegalActionListener keyboardListener = new KeyboardView.OnKeyboardLegalActionListener() {
    @Override
    public void onError(int error) {
      StringResources.StringKey key;
      // Codes 200, 300 and 400 each map to their own message key; any other code shows the generic
      // message.
      switch (error) {
        case 200:
          key = StringResources.StringKey.illegal_input_repeat;
          break;
        case 300:
          key = StringResources.StringKey.illegal_input_loopup;
          break;
        case 400:
          key = StringResources.StringKey.illegal_input_loopdown;
          break;
        default:
          key = StringResources.StringKey.illegal_input_other;
      }

      ToastUtil.showToast(MimaConfirmPage.this.activity.getApplicationContext(),
          StringResources.getString(key));
    }

    @Override
    public void onCompleted() {
      // The keyboard view itself is passed to confirmAct; the page then scrolls back and hides the
      // keyboard without clearing it.
      confirmAct.getToken(keyboardView);

      Configuration newConfig = ViewUtils.getConfiguration(activity);
      scrollToTop(newConfig);
    }

    @Override
    public void onChanged(int newLen) {
      // Only the length is passed on, so the field shows how many keys were entered, not the keys
      // themselves.
      MimaConfirmPage.this.mobilePwdView.setLength(newLen);
    }
  };
}
