package com.zentero.qcoinpay.page;

/**
 * 非BasePage的页面
 */
public class Page {

    /** 宿主转给页面的提示与生命周期 */
    public interface PageCallback {
        void showTip(String tip);

        void onPause();

        void onResume();

        void onDestroy();
    }
}
