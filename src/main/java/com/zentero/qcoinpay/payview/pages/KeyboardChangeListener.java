/*
 * Receives events from the secure keyboard on the confirm-password page and writes into that
 * page's package-private fields. Each length change redraws the masked input and may disable the
 * confirm button. Completion stores the values from getSec and getSecMd5, enables the button and
 * resets the scroll. Rejected input shows a toast.
 */
package com.zentero.qcoinpay.payview.pages;

import android.content.res.Configuration;

import com.qihoo.safepay.keyboard.KeyboardView;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.utils.ToastUtil;
import com.zentero.qcoinpay.utils.ViewUtils;

class KeyboardChangeListener implements KeyboardView.OnKeyboardLegalActionListener {
    final MobilePwdConfirmPage outer;

    KeyboardChangeListener(MobilePwdConfirmPage paramMimaSetConfirmActPage) {
        outer = paramMimaSetConfirmActPage;
    }

    @Override
    public void onChanged(int length) {
        // This only ever disables the button. At length 5 it turns off; at 6 it keeps whatever
        // state it had until onCompleted re-enables it.
        if (length < 6) {
            outer.nextButton.setEnabled(false);
        }
        outer.pwdEditView.setLength(length);
    }

    @Override
    public void onCompleted() {
        // The confirm listeners send these two fields to pageHost. resetScroll then scrolls back
        // to the top and reopens the input after a delay.
        outer.confirmedPwd = outer.keyboardView.getSec();
        outer.confirmedPwdMd5 = outer.keyboardView.getSecMd5();
        outer.nextButton.setEnabled(true);
        Configuration configuration = ViewUtils.getConfiguration(outer.activity);
        outer.resetScroll(configuration);
    }

    @Override
    public void onError(int type) {
        StringKey key;
        // Codes 200, 300 and 400 each pick their own message. Any other code falls back to
        // illegal_input_other.
        switch (type) {
            case 200:
                key = StringKey.illegal_input_repeat;
                break;

            case 300:
                key = StringKey.illegal_input_loopup;
                break;

            case 400:
                key = StringKey.illegal_input_loopdown;
                break;

            default:
                key = StringKey.illegal_input_other;
                break;
        }
        ToastUtil.show(outer.activity.getApplicationContext(), StringResources.getString(key));
    }
}
