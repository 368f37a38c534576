/*
 * Collects a new mobile payment password on a secure numeric keyboard and hands it to the host for
 * confirmation. The page builds a portrait or landscape form, with a hint and an entry field,
 * inside a scroll view. Tapping the field attaches the keyboard to the bottom of the host's root
 * view. If the field would sit under the keyboard, the form is padded and scrolled up by the
 * overlap. Keyboard callbacks update the field's digit count and, on completion, pass the secret
 * to the host or show a failure toast. The view is then scrolled back, and after the animation the
 * host's background alpha is set.
 */
package com.zentero.qcoinpay.payview.pages;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.zentero.framework.ui.OnSingleClickListener;
import com.zentero.qcoinpay.BasePage;
import com.zentero.qcoinpay.host.SetMobilePwdHost;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.payview.customview.CustomScrollView;
import com.zentero.qcoinpay.payview.customview.TitleBar;
import com.zentero.qcoinpay.safeboard.MobileKeyBoardEditView;
import com.zentero.qcoinpay.utils.ToastUtil;
import com.zentero.qcoinpay.utils.ViewUtils;

public class SetMobilePwdPage
  extends BasePage
{
  private static final String TAG = "MimaSetActPage";
  private CustomScrollView scrollView;
  private RelativeLayout contentLayout;
  RelativeLayout pwdLayout;
  private TextView hintView;
  MobileKeyBoardEditView pwdEditView;
  KeyboardView keyboardView;
  private int keyboardHeight;
  /**
   * Usable screen height (display height minus status bar), computed lazily by addKeyboardToRoot;
   * zero means it must be recomputed.
   */
  private int availableHeight;
  /**
   * Screen type the current keyboard was built for: 1 portrait, 2 landscape, 0 none yet.
   * showKeyboard rebuilds the keyboard only when the requested type differs.
   */
  private int keyboardType = 0;
  SetMobilePwdHost callback;
  
  public SetMobilePwdPage(Activity activity, SetMobilePwdHost callback)
  {
    super(activity);
    this.callback = callback;
    init();
  }
  
  @Override
  protected TitleBar createTitleBar()
  {
    TitleBar titleBar = new TitleBar(activity, null);
    titleBar.setTitle(StringResources.get(StringResources.StringKey.set_mobile_pwd));
    titleBar.setId(ViewUtils.generateViewId());
    titleBar.setOnBackClickListener(new OnSingleClickListener()
    {
      @Override
      public void onSingleClick(View v)
      {
        callback.handleExit();
      }
    });
    return titleBar;
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    // Rotation swaps the display dimensions, so the root is resized to full width and to height
    // minus the status bar.
    ViewGroup rootViewGroup = callback.getRootViewGroup();
    DisplayMetrics dm = activity.getResources()
      .getDisplayMetrics();
    rootViewGroup.getLayoutParams().width = dm.widthPixels;
    rootViewGroup.getLayoutParams().height = 
    
      (dm.heightPixels - ViewUtils.getStatusBarHeight(activity));
    // Cleared so the next addKeyboardToRoot measures the new orientation's height.
    availableHeight = 0;
    // 1 and 2 are Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE; any other value
    // leaves the layout and keyboard unchanged.
    if (newConfig.orientation == 1)
    {
      updateViewByDirection("IS_PORT");
      
      // keyboardType still holds the old type, so this forces a keyboard rebuild for the new
      // orientation.
      showKeyboard(1);
    }
    else if (newConfig.orientation == 2)
    {
      updateViewByDirection("IS_LAND");
      
      showKeyboard(2);
    }
  }
  
  @Override
  public void initContentView(RelativeLayout layout, Configuration newConfig)
  {
    scrollView = new CustomScrollView(activity);
    
    layout.addView(scrollView, new RelativeLayout.LayoutParams(-1, -1));
    
    contentLayout = new RelativeLayout(activity);
    scrollView.addView(contentLayout, new ViewGroup.LayoutParams(
    
      -1, -1));
    // An undefined orientation falls back to the portrait layout.
    if (newConfig.orientation == 1)
    {
      updateViewByDirection("IS_PORT");
    }
    else if (newConfig.orientation == 2)
    {
      updateViewByDirection("IS_LAND");
    }
    else
    {
      updateViewByDirection("IS_PORT");
    }
  }
  
  private void updateViewByDirection(String dir)
  {
    if (("IS_PORT".equals(dir)) || ("IS_LAND".equals(dir)))
    {
      // Views are rebuilt only when the direction actually changes, so repeated calls with the
      // same value keep the current views and typed state.
      if (!dir.equals(direction))
      {
        direction = dir;
        // The build methods re-add the reused pwdLayout, which Android rejects while it still has
        // a parent, so the container is emptied first.
        contentLayout.removeAllViews();
        if ("IS_PORT".equals(direction)) {
          buildPortLayout();
        } else {
          buildLandLayout();
        }
      }
    }
    else {
      Logger.e("MimaSetActPage", "illegal param for updateViewByDirection!");
    }
  }
  
  private void showKeyboard(int screenType)
  {
    if (keyboardView == null)
    {
      keyboardView = new KeyboardView(activity);
      keyboardView.setPadding(0, 1, 0, 0);
      keyboardView.setOnKeyboardLegalActionListener(keyboardListener);
    }
    // For the same type the existing, still attached keyboard is just made visible again.
    if (keyboardType != screenType)
    {
      keyboardType = screenType;
      
      // Detaching here lets addKeyboardToRoot add the view again without a second parent, and it
      // also clears any digits entered so far.
      resetKeyboard(true);
      
      KeyboardInfo keyboardInfo = KeyboardInfo.newStandardInstance(activity, screenType);
      Keyboard keyboard = new Keyboard(activity, keyboardInfo);
      keyboardView.setKeyboard(keyboard);
      
      // The result is the keyboard's top edge in root coordinates. For example, a usable height of
      // 1800 and a keyboard height of 690 give 1110.
      int up = addKeyboardToRoot(ViewUtils.dpToPx(activity, 230.0F));
      Logger.d("MimaSetActPage", "real_top_position is : " + up);
      scrollToKeyboard(up);
    }
    else
    {
      keyboardView.setVisibility(View.VISIBLE);
    }
  }
  
  // Attaches the keyboard to the bottom of the root view and returns the y position of its top edge.
  private int addKeyboardToRoot(int sPortraitHeight)
  {
    Logger.d("MimaSetActPage", "showKeyBoard mKeyBoardHeight : " + keyboardHeight);
    if (availableHeight == 0) {
      availableHeight = (activity.getResources().getDisplayMetrics().heightPixels - ViewUtils.getStatusBarHeight(activity));
    }
    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-1, -2);
    // -1/-2 are MATCH_PARENT/WRAP_CONTENT, and gravity 80 is Gravity.BOTTOM, which pins the
    // keyboard to the root's bottom edge.
    flp.gravity = 80;
    callback.getRootViewGroup().addView(keyboardView, flp);
    
    // The height comes from the Keyboard model, because the view has not been laid out yet right
    // after addView.
    int kHeight = keyboardView.getKeyboard().getHeight();
    return availableHeight - kHeight;
  }
  
  /**
   * Clears the field's digits and resets the keyboard's input state; with remove true it also
   * detaches the keyboard from its parent.
   */
  public void resetKeyboard(boolean remove)
  {
    if (pwdEditView != null) {
      pwdEditView.clear();
    }
    if (keyboardView != null)
    {
      ViewParent parent = keyboardView.getParent();
      if ((parent != null) && (remove)) {
        ((ViewGroup)parent).removeView(keyboardView);
      }
      keyboardView.reset();
    }
  }
  
  private void scrollToKeyboard(int up)
  {
    // The field needs 45dp of clearance under its bottom, measured within pwdLayout. At 3x
    // density, a bottom of 1000 gives 1135; with the keyboard top at 1110 the overlap is 25px.
    int mMobilePwdView = pwdEditView.getBottom() + 
      ViewUtils.dpToPx(activity, 45.0F);
    Logger.d("MimaSetActPage", "mMobilePwdView Bottom : " + mMobilePwdView);
    // When the field already clears the keyboard, nothing is padded or scrolled.
    if (mMobilePwdView > up)
    {
      int cha = mMobilePwdView - up;
      updateLayoutParams(cha);
    }
  }
  
  /**
   * The argument is the overlap in pixels, which becomes the scroll distance.
   */
  private void updateLayoutParams(int up)
  {
    Logger.d("MimaSetActPage", "updateSelfParam up is : " + up);
    Configuration config = ViewUtils.getConfiguration(activity);
    int canUseHeight = activity.getResources().getDisplayMetrics().heightPixels - ViewUtils.getStatusBarHeight(activity);
    int topMargin = ViewUtils.dpToPx(activity, 15.0F);
    int sideMargin = ViewUtils.dpToPx(activity, 15.0F);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
    lp.height = -1;
    // The bottom padding leaves enough room for the scroll view to move the input above the keyboard.
    if (config.orientation == 2)
    {
      // In landscape the form keeps the same fixed 330dp width as the landscape entry field.
      lp.width = ViewUtils.dpToPx(activity, 330.0F);
      pwdLayout.setPadding(0, topMargin, 0, canUseHeight);
    }
    else
    {
      lp.width = -1;
      pwdLayout.setPadding(sideMargin, topMargin, sideMargin, canUseHeight);
    }
    // Rule 14 is CENTER_HORIZONTAL, with -1 meaning true. The layout is removed and re-added so
    // the new params take effect.
    lp.addRule(14, -1);
    contentLayout.removeView(pwdLayout);
    contentLayout.addView(pwdLayout, lp);
    // Scrolls by the overlap over 500ms.
    ViewUtils.animateScrollTo(activity, scrollView, up, 500);
  }
  
  public void restoreScrollPosition(Configuration config)
  {
    ViewUtils.animateScrollTo(activity, scrollView, 0, 500);
    

    // The delay equals the scroll animation's 500ms, so the host's alpha changes only after the
    // view is back at the top.
    new Handler().postDelayed(new Runnable()
    {
      public void run()
      {
        if (callback != null) {
          callback.updateBgAlpha(206);
        }
      }
    }, 500L);
  }
  
  private KeyboardView.OnKeyboardLegalActionListener keyboardListener = new KeyboardView.OnKeyboardLegalActionListener()
  {
    @Override
    public void onChanged(int count)
    {
      // The count of entered digits drives how many positions the field shows as filled.
      pwdEditView.setLength(count);
    }
    
    @Override
    public void onCompleted()
    {
      String t = keyboardView.getSec();
      // An empty secret shows the check-fail toast instead of advancing; either way the scroll
      // position is restored afterwards.
      if (TextUtils.isEmpty(t))
      {
        ToastUtil.show(activity, StringResources.get(StringResources.StringKey.mp_check_fail));
      }
      else
      {
        callback.gotoConfirmMobilePwd(t);
      }
      Configuration config = ViewUtils.getConfiguration(activity);
      SetMobilePwdPage.this.restoreScrollPosition(config);
    }
    
    @Override
    public void onError(int code)
    {
      StringResources.StringKey key;
      // Each known error code selects its own message key, and any other code falls back to
      // illegal_input_other.
      switch (code)
      {
      case 400: 
        key = StringResources.StringKey.illegal_input_loopdown;
        break;
      case 300: 
        key = StringResources.StringKey.illegal_input_loopup;
        break;
      case 200: 
        key = StringResources.StringKey.illegal_input_repeat;
        break;
      default: 
        key = StringResources.StringKey.illegal_input_other;
      }
      ToastUtil.show(activity.getApplicationContext(), StringResources.get(key));
    }
  };
  
  @Override
  protected void onBackPressed()
  {
    callback.handleExit();
  }
  
  public boolean isKeyboardShowing()
  {
    // 0 is View.VISIBLE; this is false until showKeyboard has first created the view.
    return (keyboardView != null) && (keyboardView.getVisibility() == 0);
  }
  
  private void buildPortLayout()
  {
    // The form views are created once and reused across orientation rebuilds, so each build
    // re-applies their params.
    if (pwdLayout == null)
    {
      pwdLayout = new RelativeLayout(activity);
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
      pwdLayout.setLayoutParams(lp);
    }
    // The children are removed so they can be re-added without a parent conflict. Resetting the
    // padding undoes the bottom padding that updateLayoutParams may have set.
    pwdLayout.removeAllViews();
    pwdLayout.setPadding(0, 0, 0, 0);
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)pwdLayout.getLayoutParams();
    lp.width = -1;
    lp.height = -1;
    lp.addRule(14, -1);
    
    contentLayout.addView(pwdLayout, lp);
    if (hintView == null)
    {
      hintView = new TextView(activity);
      hintView.setId(ViewUtils.generateViewId());
      hintView.setTextColor(Color.parseColor("#333333"));
      hintView.setTextSize(1, 16.0F);
      hintView.setText(StringResources.get(StringResources.StringKey.mobile_pwd_hint1));
      RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(0, 0);
      
      hintView.setLayoutParams(rLayoutParams);
    }
    lp = (RelativeLayout.LayoutParams)hintView.getLayoutParams();
    lp.width = -2;
    lp.height = -2;
    
    // Portrait places the hint 45dp from the top; landscape uses 20dp.
    lp.topMargin = ViewUtils.dpToPx(activity, 45.0F);
    lp.addRule(14, -1);
    pwdLayout.addView(hintView, lp);
    if (pwdEditView == null)
    {
      pwdEditView = new MobileKeyBoardEditView(activity);
      pwdEditView.setId(ViewUtils.generateViewId());
      RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(0, 0);
      
      pwdEditView.setLayoutParams(rLayoutParams);
    }
    // Re-assigned on every build so that a tap opens the keyboard for the current orientation's
    // screen type.
    pwdEditView.setOnClickListener(new OnSingleClickListener()
    {
      @Override
      public void onSingleClick(View v)
      {
        showKeyboard(1);
      }
    });
    lp = (RelativeLayout.LayoutParams)pwdEditView.getLayoutParams();
    lp.width = -1;
    lp.height = ViewUtils.dpToPx(activity, 55.0F);
    lp.leftMargin = ViewUtils.dpToPx(activity, 15.0F);
    lp.rightMargin = ViewUtils.dpToPx(activity, 15.0F);
    lp.topMargin = ViewUtils.dpToPx(activity, 15.0F);
    // Rule 3 is BELOW, which places the field under the hint; its width fills the form minus 15dp
    // on each side.
    lp.addRule(3, hintView.getId());
    pwdLayout.addView(pwdEditView, lp);
  }
  
  /**
   * Mirrors buildPortLayout, but with a 20dp hint margin, a centered 330dp field and taps that
   * open the landscape keyboard (type 2).
   */
  private void buildLandLayout()
  {
    if (pwdLayout == null)
    {
      pwdLayout = new RelativeLayout(activity);
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
      pwdLayout.setLayoutParams(lp);
    }
    pwdLayout.removeAllViews();
    pwdLayout.setPadding(0, 0, 0, 0);
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)pwdLayout.getLayoutParams();
    lp.width = -1;
    lp.height = -1;
    lp.addRule(14, -1);
    
    contentLayout.addView(pwdLayout, lp);
    if (hintView == null)
    {
      hintView = new TextView(activity);
      hintView.setId(ViewUtils.generateViewId());
      hintView.setTextColor(Color.parseColor("#333333"));
      hintView.setTextSize(1, 16.0F);
      hintView.setText(StringResources.get(StringResources.StringKey.mobile_pwd_hint1));
      RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(0, 0);
      
      hintView.setLayoutParams(rLayoutParams);
    }
    lp = (RelativeLayout.LayoutParams)hintView.getLayoutParams();
    lp.width = -2;
    lp.height = -2;
    
    lp.topMargin = ViewUtils.dpToPx(activity, 20.0F);
    lp.addRule(14, -1);
    pwdLayout.addView(hintView, lp);
    if (pwdEditView == null)
    {
      pwdEditView = new MobileKeyBoardEditView(activity);
      pwdEditView.setId(ViewUtils.generateViewId());
      RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(0, 0);
      
      pwdEditView.setLayoutParams(rLayoutParams);
    }
    pwdEditView.setOnClickListener(new OnSingleClickListener()
    {
      @Override
      public void onSingleClick(View v)
      {
        showKeyboard(2);
      }
    });
    lp = (RelativeLayout.LayoutParams)pwdEditView.getLayoutParams();
    lp.width = ViewUtils.dpToPx(activity, 330.0F);
    lp.height = ViewUtils.dpToPx(activity, 55.0F);
    lp.addRule(3, hintView.getId());
    // The width is fixed, so the field is centered explicitly rather than stretched.
    lp.addRule(14, -1);
    lp.topMargin = ViewUtils.dpToPx(activity, 15.0F);
    pwdLayout.addView(pwdEditView, lp);
    pwdLayout.invalidate();
  }
  
  public void hideKeyboard()
  {
    // GONE keeps the keyboard attached, so a later showKeyboard with the same type only makes it
    // visible again.
    if (keyboardView != null) {
      keyboardView.setVisibility(View.GONE);
    }
  }
  
  public void triggerEditClick()
  {
    // The click fires only while the field is on screen, so the keyboard opens for the orientation
    // whose listener is currently set.
    if ((pwdEditView != null) && (pwdEditView.isShown())) {
      pwdEditView.performClick();
    }
  }
}
