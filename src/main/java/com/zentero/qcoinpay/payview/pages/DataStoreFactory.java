package com.zentero.qcoinpay.payview.pages;

import java.util.HashMap;

/**
 * 页面之间传递的键值
 */
class DataStoreFactory {

    private static final HashMap<String, String> store = new HashMap<String, String>();

    static HashMap<String, String> getDataStore() {
        return store;
    }
}
