/*
 * Hosts an InputEditText in a transparent, full-screen dialog so the soft keyboard can be raised
 * over the game and measured. showKeyboard styles the edit text either as a visible, screen-wide
 * field at the bottom or as a one-pixel invisible one, re-applies the window flags, shows the
 * dialog, focuses the field and asks for the keyboard. The first show() runs onCreate, which
 * builds the layout and captures the default typeface. computeKeyboardHeight reads the dialog's
 * visible frame while VirtualKeyboardHandler reports the keyboard as visible. hideKeyboard hides
 * the dialog and keyboard and tells GameApp the overlay closed.
 */
package com.sellerex.titan;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

public final class KeyboardHeightCalculator extends Dialog {

    GameApp gameApp;
    InputEditText inputView;
    /**
     * Null until onCreate runs on the first show(); showKeyboard applies it after
     * setTextAppearance.
     */
    private Typeface typeface;
    /**
     * Reused by every computeKeyboardHeight call rather than allocated each time.
     */
    private final Rect visibleFrame = new Rect();
    /**
     * Read once in the constructor from the default display; used as the edit text width in text
     * mode.
     */
    private int screenWidth;

    public KeyboardHeightCalculator(GameApp appContex) {
        super(appContex);
        gameApp = appContex;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        inputView = new InputEditText(gameApp);

        Point point = new Point();
        gameApp.getWindowManager().getDefaultDisplay().getSize(point);
        screenWidth = point.x;
    }

    /**
     * Returns 0 unless the keyboard flag is set; otherwise returns the part of the screen not
     * covered by the visible frame plus the edit text height, clamped at 0.
     */
    public final float computeKeyboardHeight(int screenHeightPoints) {
        if (VirtualKeyboardHandler.keyboardVisible) {
            inputView.getWindowVisibleDisplayFrame(visibleFrame);
            // Example: screenHeightPoints 1920 and a frame from top 0 to bottom 1100 give 1920 -
            // 1100 = 820.
            float keyboardHeight = screenHeightPoints - (visibleFrame.bottom - visibleFrame.top);
            // Adds the edit text height so the bottom-aligned field counts as covered; with a
            // 120-pixel field the example gives 940.
            keyboardHeight += inputView.getHeight();
            return keyboardHeight < 0 ? 0 : keyboardHeight;
        }
        return 0;
    }

    /**
     * Called from onCreate and again at the start of each showKeyboard. Removes dimming, makes the
     * background transparent, fills the screen, and hides the status bar; the translucent-bar
     * flags are set only from API 19.
     */
    public final void applyWindowFlags() {
        Window hiddenTextWindow = getWindow();
        hiddenTextWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        hiddenTextWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        hiddenTextWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT >= 19) {
            hiddenTextWindow.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            hiddenTextWindow.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        hiddenTextWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public final void setText(String text) {
        inputView.updateText(text);
    }

    /**
     * Hides the dialog first, then the soft input. If the input method service or inputView is
     * null, it returns early, and onOverlayClosed is then not called.
     */
    public final void hideKeyboard(boolean hideByCancel, boolean forceHide) {
        hide();

        InputMethodManager imm = (InputMethodManager) gameApp.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm == null || inputView == null) {
            return;
        }

        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        inputView.clearFocus();

        // Posts HideInputRunnable only for a cancel that is not forced.
        if (hideByCancel && !forceHide) {
            gameApp.postRunnable(new HideInputRunnable(this));
        }

        gameApp.onOverlayClosed();
    }

    public final void setInputFilters(InputFilter[] filters) {
        inputView.setFilters(filters);
    }

    /**
     * Returns whether a showSoftInput call reported success; the window flags are re-applied on
     * every call because the dialog window may already exist.
     */
    public final boolean showKeyboard(boolean showText, String text) {
        applyWindowFlags();

        if (showText) {
            inputView.setBackgroundResource(R.drawable.edit_text_style);
            inputView.setTextAppearance(gameApp, R.style.largeEdittextText);

            inputView.setWidth(screenWidth);
            inputView.setTypeface(typeface);

            // Text is set only when it has a non-whitespace character, and it is posted through
            // gameApp rather than set inline.
            if (text != null && text.trim().length() > 0) {
                gameApp.postRunnable(new SetTextRunnable(this, text));
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            inputView.setLayoutParams(params);
        } else {
            inputView.setBackgroundDrawable(null);
            inputView.setTextAppearance(gameApp, R.style.invisibleText);

            // One pixel wide with an invisible text style, so the field stays in the layout and
            // can take focus while showing nothing.
            inputView.setWidth(1);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            inputView.setLayoutParams(params);
        }

        Window hiddenTextWindow = getWindow();
        // With adjust-resize, the window shrinks when the keyboard opens, which is what
        // computeKeyboardHeight reads through the visible frame.
        hiddenTextWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // show() comes before requestFocus so the edit text is attached to a shown window; the
        // first call also triggers onCreate.
        show();

        inputView.requestFocus();

        InputMethodManager mgr = (InputMethodManager) gameApp.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Tries a plain request, then SHOW_FORCED, then toggleSoftInput. The toggle's effect is
        // not captured, so false is returned even if the toggle opens the keyboard.
        boolean shown = mgr.showSoftInput(inputView, 0);
        if (!shown) {
            shown = mgr.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
            if (!shown) {
                mgr.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }

        return shown;
    }

    public final void setImeAction(int action) {
        inputView.setImeOptions(action);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured before any style change, so showKeyboard can restore the original face after
        // setTextAppearance.
        typeface = inputView.getTypeface();

        inputView.setFocusable(true);
        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        inputView.setSingleLine();
        inputView.setPrivateImeOptions("nm");

        InputContainer container = new InputContainer(gameApp);
        // Touches on the full-screen container go to TouchForwarder, which dispatches them to the
        // game surface view.
        container.setOnTouchListener(new TouchForwarder(this));

        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        RelativeLayout.LayoutParams inputViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        inputViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The container fills the window and the edit text is added aligned to its bottom.
        setContentView(container, containerLayoutParams);
        container.addView(inputView, inputViewLayoutParams);

        applyWindowFlags();
    }
}
