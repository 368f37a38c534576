/*
 * Stand-in for the 360 secure keyboard SDK (com.qihoo.safepay.keyboard), outside code that no registry serves:
 * a six-digit PIN pad. Digits come in by type() (what a tap on a key does); the listener hears the length after each
 * digit and, at six, either onCompleted() or onError() for a weak PIN (200 one digit repeated, 300 ascending,
 * 400 descending), after which the pad is cleared. getSec() gives the PIN sealed for the server
 * (Base64 of "safepay:" + PIN), getSecMd5() its MD5.
 */
package com.qihoo.safepay.keyboard;

import android.content.Context;
import android.util.Base64;
import android.view.View;

import java.security.MessageDigest;

public class KeyboardView extends View {

    public interface OnKeyboardLegalActionListener {
        void onChanged(int length);

        void onCompleted();

        void onError(int type);
    }

    public static final int LENGTH = 6;

    private Keyboard keyboard;
    private OnKeyboardLegalActionListener listener;
    private final StringBuilder digits = new StringBuilder();

    public KeyboardView(Context context) {
        super(context);
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
        requestLayout();
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setOnKeyboardLegalActionListener(OnKeyboardLegalActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), keyboard == null ? 0 : keyboard.getHeight());
    }

    /** Taps the keys of the given digits, one after the other. */
    public void type(String keys) {
        for (char c : keys.toCharArray()) {
            if (c < '0' || c > '9' || digits.length() >= LENGTH) {
                continue;
            }
            digits.append(c);
            if (listener != null) {
                listener.onChanged(digits.length());
            }
            if (digits.length() == LENGTH) {
                int error = weakness(digits.toString());
                if (error != 0) {
                    reset();
                    if (listener != null) {
                        listener.onError(error);
                    }
                } else if (listener != null) {
                    listener.onCompleted();
                }
            }
        }
    }

    /** The delete key. */
    public void delete() {
        if (digits.length() > 0) {
            digits.deleteCharAt(digits.length() - 1);
            if (listener != null) {
                listener.onChanged(digits.length());
            }
        }
    }

    private static int weakness(String pin) {
        boolean same = true, up = true, down = true;
        for (int i = 1; i < pin.length(); i++) {
            int d = pin.charAt(i) - pin.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return same ? 200 : up ? 300 : down ? 400 : 0;
    }

    public void reset() {
        digits.setLength(0);
    }

    public String getSec() {
        if (digits.length() < LENGTH) {
            return null;
        }
        return Base64.encodeToString(("safepay:" + digits).getBytes(), Base64.NO_WRAP);
    }

    public String getSecMd5() {
        if (digits.length() < LENGTH) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(digits.toString().getBytes())) {
                hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
